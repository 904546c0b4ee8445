/*
 * Binds to ReportPositionService once, when the singleton is created, and forwards position
 * reports while the binding is live. The ServiceConnection stores the service instance from its
 * binder on connect and clears it on disconnect. reportPosition returns silently while no service
 * is held.
 */
package com.valrelia.driver.app.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.valrelia.driver.app.service.ReportPositionService;

//上报位置
public class ReportPositionManager {

	static final String TAG = ReportPositionManager.class.getSimpleName();

	private static ReportPositionManager mReportPositionManager = null;

	private Context mContext;

	private ReportPositionService mReportPositionService;

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.d(TAG, "onServiceConnected");
			// The cast expects a ReportPositionService.ServiceBinder; any other binder type throws
			// ClassCastException here.
			mReportPositionService = ((ReportPositionService.ServiceBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			Log.d(TAG, "onServiceDisconnected");
			mReportPositionService = null;
		}
	};

	/**
	 * Only the context from the first call is kept and used for binding; contexts passed later are
	 * ignored.
	 */
	public static ReportPositionManager getInstance(Context context) {
		if (mReportPositionManager == null) {
			mReportPositionManager = new ReportPositionManager(context);
		}
		return mReportPositionManager;
	}

	ReportPositionManager(Context context) {
		this.mContext = context;
		bindService();
	}

	/**
	 * 绑定service
	 * 
	 * */
	private void bindService() {
		Intent serviceIntent = new Intent(mContext, ReportPositionService.class);
		// BIND_AUTO_CREATE creates the service if needed. Binding completes asynchronously, so the
		// service field stays null until onServiceConnected runs.
		mContext.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Returns the same connection object used for binding, which unbindService needs to match this
	 * binding.
	 */
	public ServiceConnection getServiceConnection() {
		return mServiceConnection;
	}

	public void reportPosition(short routeType, double longitude, double latitude) {
		// the service is only available while bound
		if (mReportPositionService == null) {
			return;
		}
		mReportPositionService.reportPosition();
	}

}
