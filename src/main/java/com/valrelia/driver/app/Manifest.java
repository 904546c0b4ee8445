/*
 * Holds one custom permission name as a constant for this package.
 */
package com.valrelia.driver.app;

public final class Manifest {
	public static final class permission {
		public static final String app = "getui.permission.GetuiService.com.valrelia.driver.app";
	}
}
