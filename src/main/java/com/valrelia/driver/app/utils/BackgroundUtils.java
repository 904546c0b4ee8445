package com.valrelia.driver.app.utils;

import android.content.Intent;

import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.activity.message.MessageListActivity;
import com.valrelia.driver.app.activity.shuttle.DriverWithdrawActivity;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusCustomerHistoryActivity;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusDriverMainActivity;

/**
 * Tracks whether the app is in the foreground. Every BaseActivity reports its onStart and onStop;
 * the app is in the foreground while at least one of them is started. On each change from
 * background to foreground "APP_ENTER_FOREGROUND_BROADCAST" is sent (EDJApp listens for it).
 */
public class BackgroundUtils {
	public static final String APP_ENTER_FOREGROUND_BROADCAST = "APP_ENTER_FOREGROUND_BROADCAST";

	private static BackgroundUtils sInstance;

	private int mStartedCount = 0;
	private volatile boolean mForeground = false;

	public static synchronized BackgroundUtils getInstance() {
		if (sInstance == null) {
			sInstance = new BackgroundUtils();
		}
		return sInstance;
	}

	public boolean isAppOnForeground() {
		return mForeground;
	}

	/**
	 * An activity of the app started (started true) or stopped (false); name is for the log.
	 */
	public synchronized void dealAppRunState(String name, boolean started) {
		Logger.d("BackgroundUtils", "dealAppRunState " + name + " started=" + started);
		if (started) {
			mStartedCount++;
			if (!mForeground) {
				mForeground = true;
				EDJApp app = EDJApp.getInstance();
				if (app != null) {
					app.sendBroadcast(new Intent(APP_ENTER_FOREGROUND_BROADCAST));
				}
			}
		} else {
			if (mStartedCount > 0) {
				mStartedCount--;
			}
			if (mStartedCount == 0) {
				mForeground = false;
			}
		}
	}

	/**
	 * An activity of the app stopped.
	 */
	public void dealAppRunState() {
		dealAppRunState("", false);
	}

	public static boolean driverWithNoticeOnForeground() {
		return isShownOnForeground(MessageListActivity.class);
	}

	public static boolean driverWithdrawOnForeground() {
		return isShownOnForeground(DriverWithdrawActivity.class);
	}

	public static boolean driverWorkingOnForeground() {
		return isShownOnForeground(ShuttleBusDriverMainActivity.class);
	}

	public static boolean driverHistoryOrderOnForeground() {
		return isShownOnForeground(ShuttleBusCustomerHistoryActivity.class);
	}

	/**
	 * True when the app is in the foreground and its newest screen is a screenClass.
	 */
	private static boolean isShownOnForeground(Class<?> screenClass) {
		return getInstance().isAppOnForeground()
				&& screenClass.isInstance(EDJApp.getInstance().getLastActivity());
	}
}
