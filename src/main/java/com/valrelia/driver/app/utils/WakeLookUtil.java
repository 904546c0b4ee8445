package com.valrelia.driver.app.utils;

import android.content.Context;

/**
 * Wakes the screen for a push; the wake lock itself is kept by PhoneFunc.
 */
public class WakeLookUtil {

	public static void wakeUpScreen(Context context) {
		PhoneFunc.wakeUpScreen(context);
	}

	public static void releaseWakeLock(Context context) {
		PhoneFunc.releaseWakeLock(context);
	}
}
