/*
 * Holds app-wide push state: the client ids for the GOPUSH and Getui channels, a per-channel flag
 * recording whether the current id has reached the server, and a map of recently seen message ids.
 * Receivers store ids through the setters, which reset the flag when the id changes. The upload
 * methods then send the id while a customer is logged in and set the flag on success.
 * askPushMessage acknowledges a message and also marks its channel as uploaded. isReceivedPush
 * stops a message that arrives on both channels from being handled twice.
 */
package com.valrelia.driver.app.receiver.push;

import android.text.TextUtils;

import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.utils.Logger;
import com.valrelia.driver.app.utils.actions.Action1;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PushHelper {

	public static final int PUSH_CHANNEL_GETUI = 2;
	public static final int PUSH_CHANNEL_GOPUSH = 3;
	
	public boolean isNewPushUpOk = false;
	public boolean isGeTuiUpOk = false;
	/**
	 * Maps push_msg_id to the first-seen time in milliseconds, stored as a decimal string.
	 */
	private HashMap<String, String> pushHashMap = new HashMap<String, String>();
    /**
     * Zero until the first isReceivedPush call; it marks the start of the interval used to decide
     * when to sweep old entries.
     */
    private long hashMapClearTime = 0L;
	
	private static PushHelper instance;

	/**
	 * Created lazily on first call, with no locking.
	 */
	public static PushHelper instance() {
		if (null == instance) {
			instance = new PushHelper();
		}
		return instance;
	}

	public String getClientId() {
		return clientId;
	}

	/**
	 * 设置ClientId
	 */
	public void setClientId(String clientId) {
		// TextUtils.equals treats two nulls as equal, so setting null again keeps the flag.
		if (!TextUtils.equals(clientId, this.clientId)) {
			isNewPushUpOk = false;
		}
		this.clientId = clientId;
	}

	/**
	 * 获取个推clientId
	 */
	public String getGeTuiClientId() {
        return geTuiClientId;
    }

	public void setGeTuiClientId(String newGeTuiClientId) {
		if (!TextUtils.equals(newGeTuiClientId, geTuiClientId)) {
			isGeTuiUpOk = false;
		}
        geTuiClientId = newGeTuiClientId;
    }

	/**
	 * Only success calls back, with 1. On error nothing happens and the flag stays false, so a
	 * later call retries.
	 */
	private void uploadToken(String token, int pushChannel, final Action1<Integer> callback) {

		ApiJsonRequest apiRequest = RequestFactory.system.creatReportTokenRequest(token, pushChannel);
		apiRequest.setListener(new ApiRequest.ApiRequestListener<JSONObject>() {
            @Override
            public void onRequestSuccess(JSONObject response) {
                callback.run(1);
            }

            @Override
            public void onRequestError(EDJError error) {
            }
        });
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
	}

    public void uploadGeTuiToken(){
        if (CustomerManager.instance().isCustomerLogin() && !isGeTuiUpOk) {
			// With no id yet, returns without touching the flag.
			if (TextUtils.isEmpty(geTuiClientId)) {
				return;
			}
			uploadToken(geTuiClientId, PUSH_CHANNEL_GETUI, new Action1<Integer>() {
                @Override
                public void run(Integer item) {
 					if (item.intValue() == 1) {
						isGeTuiUpOk = true;
						Logger.d("pushtoken upload sClientId = "
								+ clientId);
					}
                }
            });
        }
    }

	public void uploadNewPushToken(){
		if (CustomerManager.instance().isCustomerLogin() && !isNewPushUpOk) {
			if (TextUtils.isEmpty(clientId)) {
				return;
			}
			uploadToken(clientId, PUSH_CHANNEL_GOPUSH, new Action1<Integer>() {
                @Override
                public void run(Integer item) {
 					if (item.intValue() == 1) {
						isNewPushUpOk = true;
						Logger.d("pushtoken upload sClientId = "
								+ clientId);
					}
                }
            });
		}
	}

	//告诉服务器客户端已收到消息
	public void askPushMessage(String pushMsgId, final int pushChannel) {
		if (CustomerManager.instance().isCustomerLogin()) {
			if (pushChannel == PUSH_CHANNEL_GOPUSH) {
				// Setting the flag here stops later token uploads for that channel.
				isNewPushUpOk = true;
			}
			if (pushChannel == PUSH_CHANNEL_GETUI) {
				isGeTuiUpOk = true;
			}
			// Sent only while logged in; both the response and any error are ignored.
			ApiJsonRequest apiRequest = RequestFactory.message.createAckPushMessageRequest(pushMsgId, pushChannel);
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

	/**
	 *go push和个推去重逻辑
	 * 
	 */
	public boolean isReceivedPush(PushOrderStatus pushOrderStatus){
		// Keyed by push_msg_id, so the same message arriving through GOPUSH and Getui is handled
		// once. A null id is also a valid HashMap key, so every id-less message after the first
		// counts as a repeat.
		String msgId =  pushOrderStatus.push_msg_id;
		String value = pushHashMap.get(msgId);
		boolean received = false;
		if (TextUtils.isEmpty(value)) {
			Date nowDate = new Date();
			pushHashMap.put(msgId, String.valueOf(nowDate.getTime()));
		} else {
			received = true;
		}
		
		// The sweep runs after the lookup, so an entry is checked before it can expire.
		clearHashMapPush();
		return received;
	}
	
	private static final long PUSH_HASHMAP_CLEAR_INTERVALTIME = 1000 * 60 * 5;
	private static final long PUSH_HASHMAP_CLEAR_MAXTIME = 1000 * 60 * 10;

	private void clearHashMapPush(){
		Date nowDate = new Date();
		if (hashMapClearTime == 0L) {
            hashMapClearTime = nowDate.getTime();
        } else {
        	// Sweeps only when more than five minutes have passed since hashMapClearTime, which is
        	// set on the first call. Entries older than ten minutes are removed: one seen 11
        	// minutes ago goes, one seen 9 minutes ago stays.
        	if (nowDate.getTime() - hashMapClearTime > PUSH_HASHMAP_CLEAR_INTERVALTIME) {
        		Iterator<Map.Entry<String, String>> iter = pushHashMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    Object val = entry.getValue();
                    long receivedTime = Long.parseLong(String.valueOf(val));

                    if (nowDate.getTime() - receivedTime > PUSH_HASHMAP_CLEAR_MAXTIME) {
                    	iter.remove();
                    }
                }
        	}
        }
	}
	
    private static final String PUSH_TOKEND_CACHE_PREFERENCE_NAME = "push_manager_cache";
    private static final String PUSH_TOKEN_STATE_CACHED_KEY = "push_token_state_cached_key";

    private enum PushTokenState {
        PushTokenStateWaitingUpload,
        PushTokenStateUploaded,
        PushTokenStateUnBinded,
        PushTokenStateBinded
    }

    private static final String PUSH_TOKEN_CACHED_KEY = "push_token_cached_key";

    private PushTokenState tokenState = PushTokenState.PushTokenStateWaitingUpload;
	private String clientId = null;
	private String geTuiClientId = null;

}
