/*
 * Base for the push services: each lifecycle callback defers to Service and logs the concrete
 * subclass's simple name through L.
 */
package com.obbetor.push.service;

import android.app.Service;
import android.content.Intent;

public abstract class BaseService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		L.v("service:%s, onCreate", this.getClass().getSimpleName());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		L.v("service:%s, onStartCommand", this.getClass().getSimpleName());
		// START_STICKY asks the system to recreate the service after it is killed, possibly
		// calling onStartCommand with a null intent.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		L.v("service:%s, onDestroy", this.getClass().getSimpleName());
	}
	
}
