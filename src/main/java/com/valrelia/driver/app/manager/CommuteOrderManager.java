/*
 * Stores commute orders in the app's object cache under keys built from the order id, and keeps a
 * cached list of saved ids. Runs one repeating daemon timer that calls getDriverOrder for one
 * order every ten seconds. Status codes, route-type codes and broadcast action and extra names are
 * shared constants. The singleton from instance() owns the timer, so starting a new poll replaces
 * the previous one.
 */
package com.valrelia.driver.app.manager;

import android.content.Intent;

import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.beans.DriverOrder;
import com.valrelia.driver.app.beans.Order;
import com.valrelia.driver.app.utils.cache.ObjectCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommuteOrderManager {
	public  static final int STATUS_MATCHING = 1;
	public  static final int STATUS_GRABING = 2;
	public  static final int STATUS_PAYWAITING = 3;
	public  static final int STATUS_PAYSUCCESS = 4;
	public  static final int STATUS_CANCEL_WAITING = 5;
	public  static final int STATUS_MATCHINGFAULT = 6;
	public  static final int STATUS_NOBODYBRAB = 7;
	public  static final int STATUS_SENDINGCANCEL = 8;
	public  static final int STATUS_PAYOVERTIME = 9;
	public  static final int STATUS_NOPAYCANCEL = 10;
	public  static final int STATUS_PAYEDCANCEL = 11;
	public  static final int STATUS_CONFIRMTAKEOVERTIME = 12;
	public  static final int STATUS_CANCELCONFIRMOVERTIME = 13;
	public  static final int STATUS_CONFIRMTAKEFINISH = 14;
	public  static final int STATUS_MANAGER_PROCESSING = 30;
	public  static final int STATUS_MANAGER_CONFIRM_INVALID = 31;
	public  static final int STATUS_MANAGER_CONFIRM_VALID = 32;
	
	public final static int ROUTETYPE_GOTOWORK = 1;
	public final static int ROUTETYPE_OFFWORK = 2;
	
	private static final String ORDERSTATUS_CACHE_PREFERENCE_NAME = "orderstatus_cache";
	
	public final static String PASSENGERORDER = "passengerorder";
	
	public final static String DRIVERORDER = "driverorder";
	
	public final static String DRIVER_ORDER_STATUS_CHANGE = "driver_order_status_change";
	
	private static CommuteOrderManager instance = null;
	
	private Timer timer_pullDriverOrder;
	
	/**
	 * Created on the first call and reused after that, so every caller shares one timer field.
	 */
	public static CommuteOrderManager instance(){
		if (instance == null){
			instance = new CommuteOrderManager();
		}
		
		return instance;
	}
	
	public static void handlerPushOrder(String orderId, int orderStatus){
	}
	
	public void saveOrder(Order order){
		// The key is "order:" plus the id, so id 42 is stored as "order:42". getOrder must build
		// the same key to find it.
		ObjectCache.setObject("order:"+order.id, order);
	}
	
	public Order getOrder(String id){
		return (Order) ObjectCache.getObject("order:"+id);
	}
	
	/**
	 * Reads the cached list, appends the id and writes the whole list back under "orderlist". When
	 * nothing is cached yet it starts a new list. Duplicates are not checked, so saving the same
	 * id twice lists it twice.
	 */
	public void saveToOrderList(String id){
		List<String> list = getOrderList();
		if (list == null){
			list = new ArrayList<String>();
		}
		list.add(id);
		ObjectCache.setObject("orderlist", list);
	}
	
	public List<String> getOrderList(){
		return (List<String>) ObjectCache.getObject("orderlist");
	}
	
	public void stopPullDriverOrder(){
		// A cancelled Timer cannot be scheduled again, and the field keeps the cancelled instance.
		// That is why pullDriverOrder always builds a new Timer instead of reusing this one.
		if (timer_pullDriverOrder != null){
			timer_pullDriverOrder.cancel();
		}
	}
	
	/**
	 * Cancels any earlier polling timer first, so at most one poll runs per manager. The new timer
	 * runs on a daemon thread and fires at once (delay 0), then every 10000 ms.
	 */
	public void pullDriverOrder(final String orderId){
		if (timer_pullDriverOrder != null){
			timer_pullDriverOrder.cancel();
		}
		
		timer_pullDriverOrder = new Timer(true);
		timer_pullDriverOrder.schedule(new TimerTask() {

			@Override
			public void run() {
				getDriverOrder(orderId);
			}
		}, 0, 10000);
	}
	
	public void getDriverOrder(String orderId){
	}
	
	private void sendDriverOrder(DriverOrder order) {
		Intent intent = new Intent();
		intent.setAction(DRIVER_ORDER_STATUS_CHANGE);
		intent.putExtra(DRIVERORDER, order);
		EDJApp.getInstance().sendBroadcast(intent);
	}
	

}
