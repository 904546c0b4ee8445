/*
 * Receives broadcasts from the Getui push SDK and routes them by the integer "action" extra.
 * Action 10002 carries a client id, which is stored in PushHelper and uploaded. Action 10001
 * carries a byte payload, which is parsed as JSON into a PushOrderStatus, passed to
 * PushDataHandler and then acknowledged on the Getui channel. Payloads are processed only while a
 * customer is logged in, and exceptions in both handlers are caught and printed.
 */
package com.valrelia.driver.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.receiver.push.PushDataHandler;
import com.valrelia.driver.app.receiver.push.PushHelper;
import com.valrelia.driver.app.receiver.push.PushOrderStatus;
import com.valrelia.driver.app.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class FiveReceiver extends BroadcastReceiver {
	/**
	 * Prefix match, so any action that begins with this string is treated as a push.
	 */
	private final String PUSH_MESSAGE = "com.igexin.sdk.action";
	/**
	 * Kept from the latest onReceive so that handlePushMsg(String) can pass it on to
	 * PushDataHandler.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
	    if (intent == null
	            || intent.getAction() == null) {
	        return;
	    }
	    if (intent.getAction().startsWith(PUSH_MESSAGE)) {
	    	//handle getui push notification
	        handlePushMsg(context, intent);
	        return;
	    }

	}
	
	private void handlePushMsg(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Logger.d("PUSH", "onReceive() action=" + bundle.getInt("action"));

            // A missing "action" extra reads as 0 and matches neither case. If the intent has no
            // extras, bundle is null and the resulting exception is caught below.
            switch (bundle.getInt("action")) {
                case 10002: {
                    String clientid = bundle.getString("clientid");
                    Logger.d("PUSH", "clientid=" + clientid);
                    onGetGetuiClientId(clientid);
                }
                    break;

                case 10001: {
                    byte[] payload = bundle.getByteArray("payload");
                    if (payload != null) {
						// Decoded with the platform default charset.
						String data = new String(payload);
                        Logger.d("PUSH", "Got Payload:" + data);

                        handlePushMsg(data);
                    }
                }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	private void onGetGetuiClientId(String clientId) {
        PushHelper.instance().setGeTuiClientId(clientId);
        PushHelper.instance().uploadGeTuiToken();
    }
	
	/**
	 * Does nothing when no customer is logged in, so the message is neither handled nor
	 * acknowledged.
	 */
	private void handlePushMsg(String data) {
        if (!shouldHandleMsg()) {

        } else {
            try {
                Logger.d("PUSH", data);

                JSONObject obj = NBSJSONObjectInstrumentation.init(data);
                PushOrderStatus pushOrderStatus = new PushOrderStatus();
                pushOrderStatus.parseJsonObj(obj);
                PushDataHandler.handle(context, pushOrderStatus);
                // The acknowledgement is sent after handling, even when PushDataHandler dropped
                // the message as a duplicate.
                PushHelper.instance().askPushMessage(pushOrderStatus.push_msg_id, PushHelper.PUSH_CHANNEL_GETUI);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	private boolean shouldHandleMsg() {
        return CustomerManager.instance().isCustomerLogin();
    }
}
