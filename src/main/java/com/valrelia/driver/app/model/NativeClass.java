/*
 * Three static methods whose strings come from native code in the hello-jni library, which is
 * loaded when the class initialises.
 */
package com.valrelia.driver.app.model;

public class NativeClass {
	static {
		System.loadLibrary("hello-jni");
	}

	public static native String rsaPrivatekey();

	public static native String rsaPublickey();

	public static native String signkey();
}
