package com.valrelia.driver.app;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.valrelia.driver.app.manager.UpgradeManager;

/**
 * App-wide facts and toasts. Needs only EDJApp.getInstance(), not the app proxy, so every
 * process can use it.
 */
public class AppInfo {

	/** Height of the status bar in px; 0 until BaseActivity has measured it. */
	public static int statusBarHeight = 0;

	public static void showToast(Context context, String text) {
		Toast.makeText(toastContext(context), text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(toastContext(context), resId, Toast.LENGTH_SHORT).show();
	}

	public static String getAppVersion() {
		return UpgradeManager.getAppVersion();
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	// The last activity may already be gone (null), so the application context stands in for it.
	private static Context toastContext(Context context) {
		return context != null ? context : EDJApp.getInstance();
	}
}
