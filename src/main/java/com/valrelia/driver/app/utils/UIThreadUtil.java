package com.valrelia.driver.app.utils;

import android.os.Looper;

import com.valrelia.driver.app.EDJApp;

public class UIThreadUtil {

	/**
	 * Runs r on the main thread: at once when already there, otherwise posted to EDJApp's
	 * main-thread handler.
	 */
	public static void run(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			EDJApp.handler.post(r);
		}
	}
}
