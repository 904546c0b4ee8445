/*
 * Gathers location fixes, filters them and reports one chosen position to the server at an
 * interval. onCreate registers a LocationManager listener. Every fix or failure counts one tick,
 * and only fixes that pass both checks go into a buffer. Once ticks times 10 reach delayTime,
 * reportPosition takes the newest GPS fix, or else the network fix with the smallest radius, sends
 * it, empties the buffer and sets the next interval and report type from the current order count.
 * The accuracy filter compares each fix with the shared LocationManager.mLastFixLocation.
 * checkReportPositon restarts location after more than two minutes without a successful report.
 */
package com.valrelia.driver.app.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.valrelia.driver.app.CustomerAppProxy;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.manager.LocationManager;
import com.valrelia.driver.app.manager.ShuttleOrderManager;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.utils.FileUtils;
import com.valrelia.driver.app.utils.Logger;
import com.valrelia.driver.app.utils.TimeUtil;
import com.valrelia.driver.app.utils.Util;
import com.valrelia.driver.app.utils.alarm.AlarmManagerFactory;
import com.valrelia.driver.app.view.SelectDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class ReportPositionService extends Service {

	static final String TAG = ReportPositionService.class.getSimpleName();

	/**
	 * Report type sent with each request: 2 until the first report, then 3 with no orders or 4
	 * with orders.
	 */
	private short mType = 2;

    /**
     * Compared with mTime * 10, so 30 means a report on every third callback.
     */
    private long delayTime = 30;

	/**
	 * Listener callbacks since the last report, counting both fixes and failures.
	 */
	private long mTime = 0;

	private SelectDialog dialog = null;

	/**
	 * Fixes that passed both checks since the last report attempt; emptied on every attempt.
	 */
	private ArrayList<BDLocation> locationArrayList = new ArrayList<BDLocation>();

	private ServiceBinder mServiceBinder;
	public LocationManager.LocationListener mLocationListener;

	private PendingIntent pendingIntent;

	@Override
	public IBinder onBind(Intent intent) {
		return mServiceBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mServiceBinder = new ServiceBinder();

		mLocationListener = new LocationManager.LocationListener() {

			@Override
			public void onGetLocation(BDLocation location) {
				// Both checks always run. isAccurateLocation also moves the reference fix, and it
				// does so even when the fix fails isValidLocation.
				boolean locValid = isValidLocation(location);
                boolean accurateResult = isAccurateLocation(location);

                //判断location点是否有效，如果有效放到队列里
                if(locValid && accurateResult){
                    locationArrayList.add(location);
                }

				//上报或者存储数据
				readyeportPostion();

				saveLocationLog(location);
                if(accurateResult){
                    FileUtils.writeToLocationFile("定位点有效\n--------------------");
                }else{
                    FileUtils.writeToLocationFile("定位点无效\n--------------------");
                }
			}

			@Override
			public void onGetCityName() {

			}

			@Override
			public void onFailed() {
				readyeportPostion();
				saveLocationLog(null);
			}
		};

		// Removed again in onDestroy, so the listener lives exactly as long as the service.
		LocationManager.addLocationListener(mLocationListener);
		LocationManager.startLocService();

		//注册后台定位广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("location_repeating");
		registerReceiver(mBroadcastReceiver, myIntentFilter);

		Intent intent = new Intent();
		intent.setAction("location_repeating");
		// The alarm sends this broadcast to mBroadcastReceiver, which is registered above and
		// removed in onDestroy.
		pendingIntent = PendingIntent.getBroadcast(ReportPositionService.this, 0, intent, 0);
	}

	@Override
	public void onDestroy() {
		LocationManager.removeLocationListener(mLocationListener);
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	//添加有效定位点，定时上报位置
	private void readyeportPostion(){
		mTime = mTime + 1;
		// Example with delayTime 20: tick 1 gives 10 < 20, tick 2 gives 20 >= 20, so it reports
		// and resets to 0.
		if (mTime * 10 >= delayTime) {
			reportPosition();
			mTime = 0;
		}
	}

    /**
     * Rejects null, values out of range, and a latitude or longitude of exactly 0, which drops
     * (0,0) and any point lying on the equator or the prime meridian.
     */
    private boolean isValidLocation(BDLocation location) {
        return location != null
                && Math.abs(location.getLatitude()) <= 90.0
                && Math.abs(location.getLatitude()) > 0
                && Math.abs(location.getLongitude()) <= 180.0
                && Math.abs(location.getLongitude()) > 0;
    }

    private static final int MAX_SPEED = 150; // km/h

    /**
     * GPS fixes need a radius of at most 200 and skip the time and speed checks. Network fixes
     * with a radius above 2000 are rejected. Every other fix is accepted outright when there is no
     * reference or isRelocation is set. Otherwise it is rejected if it is older than the reference
     * or implies more than 150 km/h. Each accepted fix becomes the new reference.
     */
    private boolean isAccurateLocation(BDLocation location) {
        boolean resultLocation = false;
        if (location != null) {
            if (LocationManager.mLastFixLocation != null) {
                FileUtils.writeToLocationFile("mLastFixLocation\n");
                saveLocationLog(LocationManager.mLastFixLocation);
            }
            int type = location.getLocType();
            if (type == BDLocation.TypeGpsLocation ) { // GPS定位结果
                if (location.getRadius() > 200) { // GPS定位结果，直接丢弃
					Logger.d("resultLocation = radius1");
                } else {
                    LocationManager.mLastFixLocation = location;
                    resultLocation = true;
                }
            } else if (type != BDLocation.TypeNetWorkLocation || !(location.getRadius() > 2000)) { // wifi定位，阈值2000
				if (LocationManager.mLastFixLocation == null || LocationManager.isRelocation) {
                    LocationManager.mLastFixLocation = location;
                    resultLocation = true;
                } else {
                    // parseTime falls back to the current time, so a fix with an unreadable
                    // timestamp counts as the newest.
                    long nowTime = parseTime(location.getTime());
                    long mLastTime = parseTime(LocationManager.mLastFixLocation.getTime());
                    if (nowTime < mLastTime) { // 异常
						Logger.d("resultLocation = time");
                    } else if (isTooFar(location, LocationManager.mLastFixLocation)) {
						Logger.d("resultLocation = toofar");
                    } else {
                        LocationManager.mLastFixLocation = location;
                        resultLocation = true;
                    }
                }
			} else {
				Logger.d("resultLocation = radius2");
			}
        }
        return resultLocation;
    }

	private static final SimpleDateFormat YMD_HMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * A time string that doesn't match yyyy-MM-dd HH:mm:ss yields the current time instead of an
	 * error.
	 */
	public long parseTime(String time) {
		long millis;
		try {
			millis = YMD_HMS.parse(time).getTime();
		} catch (ParseException e) {
			millis = System.currentTimeMillis();
		}
		return millis;
	}

	/**
	 * 判断两个定位点之间的时速是否超过阈值
	 * 
	 * @return true:超过
	 */
	public boolean isTooFar(BDLocation location, BDLocation last) {

		boolean tooFar = true;

		if (isValidLocation(location)) {
			long time = parseTime(location.getTime());
			long tlast = parseTime(last.getTime());

			long timeElapse = time - tlast;
			if (timeElapse <= 0) {
				tooFar = false;
			} else {
				float second = Math.abs(timeElapse) / 1000.0f;
				double dist = getDistance(last, location);
				if (dist / second * 3.6 > MAX_SPEED) {
					tooFar = true;
				} else {
					tooFar = false;
				}
			}
		}
		return tooFar;
	}

	private double getDistance(BDLocation last, BDLocation location) {
		double distance = 0d;
		// If either point is invalid the distance is 0, so isTooFar then sees a speed of 0 and
		// returns false.
		if (isValidLocation(last) && isValidLocation(location)) {
			distance = Util.getLongDistance(location.getLongitude(), location.getLatitude(),
					last.getLongitude(), last.getLatitude());
		}
		return distance;
	}

	/**
	 * Schedules the location_repeating broadcast as a repeating alarm through the alarm adapter;
	 * stopHeartbeat cancels the same PendingIntent.
	 */
	public void heartbeat() {
		AlarmManagerFactory.getAdapter().setRepeatingRct(this, 0, (1000 * 5), pendingIntent);
	}

	private void stopHeartbeat() {
		AlarmManagerFactory.getAdapter().cancel(pendingIntent);
	}

	public void reportPosition() {
        // Sends a report only when a customer is logged in and a route is set.
        if(CustomerManager.instance().isCustomerLogin() && CustomerManager.instance().getRoute() != null) {

            // 从最新的定位点往前找：有GPS点则取GPS，否则取半径最小的网络定位点
            double longitude = 0.0;
            double latitude = 0.0;
            float radius = Float.MAX_VALUE;
            // The loop scans from newest to oldest, and the first GPS fix it meets overrides any
            // network pick and ends the loop. Example: with [network r=80, GPS, network r=30],
            // r=30 is picked first, then the GPS fix replaces it. With equal radii the newer fix
            // stays.
            for(int i = locationArrayList.size() - 1; i >= 0; i --){
                BDLocation bdLocation = locationArrayList.get(i);
                if (bdLocation.getLocType() == 65) {
                    Logger.d(" reportPosition 定位缓存 = " + bdLocation);
                }
                if(bdLocation.getLocType() == BDLocation.TypeGpsLocation){
                    longitude = bdLocation.getLongitude();
                    latitude = bdLocation.getLatitude();
                    Logger.d(" reportPosition GPS = " + bdLocation);
                    break;
                }else if((bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == 66)
                        && bdLocation.hasRadius()){
                    float tempRadius = bdLocation.getRadius();
                    if(tempRadius < radius){
                        longitude = bdLocation.getLongitude();
                        latitude = bdLocation.getLatitude();
                        radius = tempRadius;
                        Logger.d(" reportPosition WIFI = " + bdLocation +
                                "radius =" + bdLocation.getRadius());
                    }
                }
            }
            // Cleared whether or not a usable point was found, so each report uses only fixes
            // gathered since the last attempt.
            locationArrayList.clear();

            // A (0,0) result means no usable fix was found, and it counts as a failed report.
            if (longitude != 0 && latitude != 0) {
                ApiJsonRequest request = RequestFactory.location.createReportPositionRequest(mType,
                        longitude, latitude);
                request.setListener(new ApiRequest.ApiRequestListener<JSONObject>() {
                    @Override
                    public void onRequestSuccess(JSONObject content) {
                        Log.d(TAG, "report success");
						FileUtils.writeToLocationFile(new StringBuilder().append("上传坐标成功").append("\n").append("--------------------").toString());
						Date date = new Date();
						try {
							// A success restarts the failure window, so later failures are
							// measured from this report.
							mLastReportPosition = TimeUtil.getTimestamp(date);
							mFailureWindowStart = mLastReportPosition;
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

                    @Override
                    public void onRequestError(EDJError error) {
                        Log.d(TAG, "report fail");
						FileUtils.writeToLocationFile(new StringBuilder().append("上传坐标失败：").append(error.getMessage())
                                .append("\n").append("--------------------")
                                .toString());
						checkReportPositon();
                    }

                });

                CustomerAppProxy.getProxy().getNetworkManager().enqueueRequest(request);

                // Runs as soon as the request is queued, whatever its outcome. A configured value
                // must be an integer string; without one the interval is 30 with no orders and 20
                // with orders.
                if (ShuttleOrderManager.instance().currentOrderCount == 0) {
					if (CustomerManager.instance().getmWorkingWithOutOrder() == null) {
						delayTime = 30;
					} else {
						delayTime = Integer.parseInt(CustomerManager.instance().getmWorkingWithOutOrder().value);
					}
                    mType = 3;
                } else {
					if (CustomerManager.instance().getmWorkingWithOrder() == null) {
						delayTime = 20;
					} else {
						delayTime = Integer.parseInt(CustomerManager.instance().getmWorkingWithOrder().value);

					}
                    mType = 4;
                }
            } else {
                FileUtils.writeToLocationFile(new StringBuilder().append("上传坐标失败：").append("定位坐标获取失败(0,0)")
                        .append("\n").append("--------------------").toString());
                checkReportPositon();
            }
        } else {
            if(!CustomerManager.instance().isCustomerLogin()) {
                FileUtils.writeToLocationFile("司机未登录\n--------------------");
            }

            if (CustomerManager.instance().getRoute() == null) {
                FileUtils.writeToLocationFile("司机未开始工作\n--------------------");
            }
            // Nothing is reported, and these fixes are not the position of a later report.
            locationArrayList.clear();
        }
	}

	/**
	 * 检测2分钟内是否发送坐标
	 */
	public void checkReportPositon() {
		try {
			Date date = new Date();
			long nowDate = TimeUtil.getTimestamp(date);
			if (mFailureWindowStart == 0) {
				mFailureWindowStart = nowDate;
			} else {
				if (nowDate - mFailureWindowStart > 120 * 1000) {
					mFailureWindowStart = nowDate;
					LocationManager.mLastFixLocation = null;
					LocationManager.startLocService();
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private long mLastReportPosition = 0;

	private long mFailureWindowStart = 0;

	public static void saveLocationLog(BDLocation bdLocation) {
	}

	private static void startLocationToFile() {
        FileUtils.writeToLocationFile("开始定位\n--------------------");
	}

	/**
	 * Returned by onBind, so a client in the same process gets this service object and can call
	 * its public methods directly.
	 */
	public class ServiceBinder extends Binder {

		public ReportPositionService getService() {
			return ReportPositionService.this;
		}

	}

	/**
	 * Fired by the heartbeat alarm; it only logs the action.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("location_repeating")) {
				Logger.d("location_repeating");
			}
		}

	};
}
