// Stand-in for the Umeng analytics SDK's MobclickAgent. Nothing is sent anywhere: page sessions and
// events are written to the log under the tag "MobclickAgent", with how long each page was shown.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static long resumedAt;

	public static void onResume(Context context) {
		resumedAt = SystemClock.elapsedRealtime();
		Log.i(TAG, "page start " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "page end " + context.getClass().getName() + " after "
				+ (SystemClock.elapsedRealtime() - resumedAt) + " ms");
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId + " in " + context.getClass().getName());
	}
}
