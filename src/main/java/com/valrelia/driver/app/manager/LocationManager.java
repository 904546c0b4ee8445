/*
 * Static wrapper around one Baidu LocationClient, created in the class's static initializer. It
 * starts and stops updates, stores the latest fix as an Address and passes results to registered
 * listeners. A GPS or network fix becomes the current address and goes to every listener. Any
 * other result triggers further requests until retryTimes reaches retryTimeMax, and then listeners
 * get onFailed. getLat and getLng read the stored address as strings.
 */
package com.valrelia.driver.app.manager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.beans.Address;
import com.valrelia.driver.app.beans.LatLng;
import com.valrelia.driver.app.utils.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationManager {
	public static BDLocation mLastFixLocation;
	private static Address mAddress;
	private static LocationClientOption option;
	
	private static LocationClient locationClient = null;
	/**
	 * CopyOnWriteArrayList lets a listener add or remove itself during a callback loop without a
	 * ConcurrentModificationException.
	 */
	private static List<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();
	private static  final int retryTimeMax = 2;
	/**
	 * Only onFailed increments this and only requestLoc sets it. Starting from 0, two retries
	 * happen before onFailed is reported. After requestLoc sets it to 1, one retry happens, since
	 * 1 < 2 retries and 2 < 2 does not.
	 */
	private static int retryTimes = 0;
	private static boolean locating = false;
	
	public static boolean isLocating(){
		return locating;
	}
	
	public static boolean isRelocation = false;
	
	static{
		// Runs once when the class is first touched, so EDJApp.getInstance() must already return
		// the application at that point.
		init();
	}
	
	private static void init(){
		option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setProdName("obbeTor");
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式  
		option.setScanSpan(10000);// 设置发起定位请求的间隔时间为10000ms
		locationClient = new LocationClient(EDJApp.getInstance());
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Every callback, fix or not, clears locating before its type is checked.
				locating = false;
				if (location != null){
					int type = location.getLocType();
					// Only these two location types count as a fix; every other type code goes to
					// the retry path.
					if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation){
						LocationManager.onGetLocation(location);
						LocationManager.isRelocation = false;
					} else {
						onFailed();
					}
				} else {
					onFailed();
				}
			}
		});
	}

	public static synchronized void stopLocService() {
		if (locationClient != null){
			locationClient.stop();
		}

        locating = false;
    }
	/**
     * 启动定位
     */
	public static synchronized void startLocService() {
		// stopLocService always clears locating, so the check below passes whenever a client
		// exists. Each call therefore restarts the client.
		stopLocService();
		if (locationClient != null && !locating){
			locationClient.start();
			locating = true;
		}
	}
	
	  
    /**
     * Does nothing unless the client has been started. Otherwise it requests one fix and leaves a
     * single retry for failure.
     */
    public static void requestLoc() {
        if (locationClient != null && locationClient.isStarted()) {
        	retryTimes = 1;
            locationClient.requestLocation();
            locating = true;
        }
    }
    
    public interface LocationListener {
        public void onGetLocation(BDLocation location);
        public void onGetCityName();
        public void onFailed();
    }
    
	/**
	 * The contains check uses the listener's equals, so a second registration of an equal listener
	 * is ignored.
	 */
	public static void addLocationListener(LocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
	
	public static void removeLocationListener(LocationListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
	
	
	/**
	 * Stores the fix as the current Address (address string plus latitude and longitude) before
	 * notifying listeners. getAddress, getLat and getLng called inside a callback already see the
	 * new point.
	 */
	private static void onGetLocation(BDLocation location) {
		Logger.d("LOCATION", "onGetLocation  lat=" + location.getLatitude() + "long=" + location.getLongitude());
        if (location == null) {
        	onFailed();
        } else {
        	Address currentAddress = new Address();
			currentAddress.setName(location.getAddrStr());
			currentAddress.setPoint(new LatLng(location.getLatitude(), location.getLongitude()));
			setAddress(currentAddress);
			
			if (listeners != null){
				for (LocationListener listener : listeners){
					listener.onGetLocation(location);
				}
			}
        }
    }
	
	/**
	 * While retryTimes is below retryTimeMax it increments and requests again without telling
	 * listeners. At the limit every listener gets onFailed and isRelocation is cleared. retryTimes
	 * is not reset here, so later failures notify at once until requestLoc runs.
	 */
	private static void onFailed() {
		if (retryTimes < retryTimeMax){
			retryTimes++;
			locationClient.requestLocation();
		} else {
			for (LocationListener listener : listeners){
	            listener.onFailed();
	        }
			
			isRelocation = false;
		}
    }
	
	public static void setAddress(Address address){
		mAddress = address;
	}
	
	public static Address getAddress(){
		return mAddress;
	}  
	
	/**
	 * Returns "0.0" while no address is stored, for example before the first fix; getLng does the
	 * same.
	 */
	public static String getLat(){
		return mAddress != null ? String.valueOf(mAddress.getLat()) : "0.0";
	}
	
	public static String getLng(){
		return mAddress != null ? String.valueOf(mAddress.getLng()) : "0.0";
	}
}
