// Stand-in for the Baidu location SDK's LocationClient: the device's locator. On start() (and then
// every scanSpan ms when the option's span is at least 1000) and on requestLocation() while started,
// it reads the host's last known location from android.location.LocationManager, trying the GPS
// provider (when the option opens GPS), then network, then passive, and hands the first one found to
// every registered listener as a BDLocation of type 61 (a GPS fix) or 161 (any other provider); with
// none it hands on a BDLocation of type 62. Results are delivered by a Handler on the main looper.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	private final Runnable once = new Runnable() {
		@Override
		public void run() {
			deliver();
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
		handler.removeCallbacks(once);
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			handler.post(once);
		}
	}

	private void deliver() {
		BDLocation result = locate();
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(result);
		}
	}

	private BDLocation locate() {
		Location fix = lastKnown();
		if (fix == null) {
			return new BDLocation(BDLocation.TYPE_NO_FIX, 0, 0, false, 0f, System.currentTimeMillis());
		}
		int type = android.location.LocationManager.GPS_PROVIDER.equals(fix.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		return new BDLocation(type, fix.getLatitude(), fix.getLongitude(), fix.hasAccuracy(), fix.getAccuracy(),
				fix.getTime());
	}

	private Location lastKnown() {
		if (context == null) {
			return null;
		}
		android.location.LocationManager manager = (android.location.LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		String[] providers = option.openGps
				? new String[] { android.location.LocationManager.GPS_PROVIDER,
						android.location.LocationManager.NETWORK_PROVIDER, android.location.LocationManager.PASSIVE_PROVIDER }
				: new String[] { android.location.LocationManager.NETWORK_PROVIDER,
						android.location.LocationManager.PASSIVE_PROVIDER };
		for (String provider : providers) {
			try {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null) {
					return fix;
				}
			} catch (SecurityException e) {
				// No location permission: no provider can be read.
				return null;
			} catch (IllegalArgumentException e) {
				// This host has no such provider; try the next.
			}
		}
		return null;
	}
}
