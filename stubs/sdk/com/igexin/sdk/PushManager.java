// Stand-in for the Getui push SDK's PushManager. There is no Getui service here (the app's own push
// client carries its messages), so initialize only records the application context it was given
// and reports whether it had one; no client id is ever broadcast.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private Context context;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public boolean initialize(Context context) {
		this.context = context != null ? context.getApplicationContext() : null;
		return this.context != null;
	}
}
