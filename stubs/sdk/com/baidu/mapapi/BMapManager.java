// Stand-in for the Baidu map SDK's BMapManager: the engine the real SDK starts before any map is
// shown. The stand-in's MapView draws by itself and there is no key check or network engine here,
// so init only reports whether it was given a context, and the listener is never called back.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private final Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(MKGeneralListener listener) {
		return context != null;
	}
}
