/*
 * Static push helpers. One saves the push client id to app preferences and reports it to the
 * server. Another parses incoming push payloads by their numeric type string. Push type codes are
 * shared constants. Because saveClientId both persists and reports the id, each call sends one
 * network request.
 */
package com.valrelia.driver.app.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.service.EDJSPreferences;
import com.valrelia.driver.app.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiManager {
	
	public static final String SP_CLIENTID = "com.valrelia.driver.app.SP_CLIENTID";
	
	public static final int PUSH_DEFAULT = 0;
	public static final int PUSH_HUODONG = 1;
	public static final int PUSH_BIND_COUPON = 2;
	public static final int PUSH_ROB_ORDER = 10;
	public static final int PUSH_CANCEL_ORDER = 11;
	public static final int PUSH_PAY_ORDER = 12;
	public static final int PUSH_REMIND_ORDER = 13;
	public static final int PUSH_COMMENT_ORDER = 14;
	public static final int PUSH_COLLECT_ORDER = 15;
	public static final int PUSH_REVIEW_RESULT = 16;
	
	public static final int PUSH_ACCEPT_ORDER = 30;
	public static final int PUSH_CANCEL_ORDER2 = 31;
	public static final int PUSH_PAY_ORDER2 = 32;
	public static final int PUSH_REFUND = 33;

	/**
	 * Commits before reporting, so getClientId already returns the new id while the report request
	 * is still queued.
	 */
	public static void saveClientId(final String cId){
		SharedPreferences.Editor editor = EDJSPreferences.edit();
		editor.putString(SP_CLIENTID, cId);
		editor.commit();
		reqReportToken(cId);
	}
	
	/**
	 * Returns the fixed value "123" when no id has been saved, never null unless null was stored.
	 */
	public static String getClientId(){
		return EDJSPreferences.instance().getString(SP_CLIENTID, "123");
	}
	
	/**
	 * type must be a decimal integer string, or Integer.parseInt throws NumberFormatException. For
	 * example "10" selects PUSH_ROB_ORDER. Every other value, including the other declared codes,
	 * reaches default and reads nothing from json.
	 */
	public static void handlerMSG_DATA(final String type, JSONObject json, final Context context) throws JSONException{
		int pushType = Integer.parseInt(type);;
		Logger.d("push type"+pushType);
	  switch (pushType) { 
		  
	case PUSH_ROB_ORDER:
		// getString and getInt throw JSONException when a key is missing or routeType is not
		// numeric. That exception reaches the caller through the declared throws clause.
		String orderId = json.getString("orderId");
		String routeId = json.getString("routeId");
		int routeType = json.getInt("routeType");
		if (!TextUtils.isEmpty(orderId)){
		}
	    break;

	default:
		  break;
	  }
	}
	
	private static void showOrderNotification(final Context context, final Class actionClass, final String title, final String message, final Bundle extras) {
		NotificationManager myNoti = (NotificationManager) context
			.getSystemService(Context.NOTIFICATION_SERVICE);
			
		Notification myNotification = new Notification();		
		myNotification.icon = R.drawable.icon;
		myNotification.tickerText = "KK拼车提示";
			
		Intent myIntent = new Intent(context, actionClass);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.putExtras(extras);
		PendingIntent pi = PendingIntent.getActivity(context, 0, myIntent, 0);
		myNotification.setLatestEventInfo(context, title, message, pi);
		myNoti.notify(1, myNotification);	
		
	}
	
	  /**
     * 上报设备token
     */
	public static void reqReportToken(String deviceToken) {
    	// Builds the request through RequestFactory and queues it on the shared network manager.
    	// Both callbacks ignore the result, so a failed report is not retried here.
    	ApiJsonRequest apiRequest = RequestFactory.system.creatReportTokenRequest(deviceToken, 2);
    	apiRequest.setListener(new ApiRequest.ApiRequestListener<JSONObject>() {
			
        	@Override
        	public void onRequestSuccess(JSONObject response) {
        	    
        	}
        	
        	@Override
        	public void onRequestError(EDJError error) {
         	   
        	}
    	});
    	AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
     }
}
