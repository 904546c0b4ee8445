/*
 * Package-private logger: each message is formatted, prefixed with the current thread id, written
 * to logcat under one tag and forwarded to PushService.sendLog.
 */
package com.obbetor.push.service;

import android.util.Log;

import java.text.SimpleDateFormat;

final class L {

    static final String TAG = "obbetor_push";
	static final SimpleDateFormat MD_HMS = new SimpleDateFormat("MM-dd HH:mm:ss");

	public static void v(String msg, Object... arg) {
        // The thread id prefix tells lines from the reader thread apart from those of its callers.
        msg = Thread.currentThread().getId() + " " + String.format(msg, arg);
        Log.v(TAG, msg);
        PushService.sendLog(msg);
	}

	public static void exception(Throwable throwable) {
		v(Log.getStackTraceString(throwable));
	}

}
