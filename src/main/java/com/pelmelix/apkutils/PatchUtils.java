package com.pelmelix.apkutils;

public class PatchUtils {

	static {
		System.loadLibrary("ApkPatchLibrary");
	}

	/**
	 * 合并补丁包
	 * @param oldApk
	 * @param newApk
	 * @param patchPath
	 * @return
	 */
	public native static int patch(String oldApk, String newApk,
								   String patchPath);
}
