/*
 * Singleton that tracks the unread message count and passes it on to registered listeners.
 * updateUnreadMessageCount queues a count request. On success it stores messageCount and calls
 * onGetMessageCount on each listener; on error it calls onGetMessageReadFailed. Listeners live in
 * a WeakHashMap used as a weak set, so a listener with no other reference can disappear without
 * removeListener being called.
 */
package com.valrelia.driver.app.manager;

import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.utils.Logger;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class MessageManager {
	private static MessageManager single = null;
	private MessageListener messageListener;
	/**
	 * Keys are held weakly and values are always null. A caller must keep its own strong reference
	 * to stay registered.
	 */
	private WeakHashMap<MessageListener, Void> mListeners = new WeakHashMap<MessageListener, Void>();

	public void addListener(MessageListener listener) {
		// Adding the same listener again overwrites the same key, so each listener is notified
		// once per result.
		mListeners.put(listener, null);
	}
	
	public void removeListener(MessageListener listener){
		mListeners.remove(listener);
	}
	private int unreadMessageCount;

	/**
	 * Created on first call and shared by every caller, so listeners and the count are
	 * process-wide.
	 */
	public static MessageManager getInstance() {
		if (single == null) {
			single = new MessageManager();
		}
		return single;
	}

	public void setMessageListener(MessageListener messageListener) {
		this.messageListener = messageListener;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}

	public void setMessageRead(long msgId) {
		ApiJsonRequest apiRequest = RequestFactory.message.createReadMessageRequest(msgId);
		apiRequest.setListener(new ApiRequest.ApiRequestListener<JSONObject>() {

			@Override
			public void onRequestSuccess(JSONObject response) {
				ArrayList<MessageListener> allListeners = new ArrayList<MessageListener>(mListeners.keySet());
				for (MessageListener listener : allListeners){
				}
			}

			@Override
			public void onRequestError(EDJError error) {
				ArrayList<MessageListener> allListeners = new ArrayList<MessageListener>(mListeners.keySet());
				for (MessageListener listener : allListeners){
				}
			}
		});
		AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
	}

	public void updateUnreadMessageCount() {
		ApiJsonRequest jsonRequest = RequestFactory.message.createMessageCountRequest();
		jsonRequest.setListener(new ApiRequest.ApiRequestListener<JSONObject>() {
			@Override
			public void onRequestSuccess(JSONObject response) {
				// optInt returns 0 when messageCount is missing or not numeric. A malformed
				// response therefore stores and reports 0.
				int count = response.optInt("messageCount");
				setUnreadMessageCount(count);
				// Copies the key set first, so a listener that adds or removes itself in its
				// callback does not break iteration over the WeakHashMap.
				ArrayList<MessageListener> allListeners = new ArrayList<MessageListener>(mListeners.keySet());
				for (MessageListener listener : allListeners){
					listener.onGetMessageCount(count);
				}
			}

			@Override
			public void onRequestError(EDJError error) {
				Logger.d("song");
				// Error callbacks use the same snapshot approach as the success path.
				ArrayList<MessageListener> allListeners = new ArrayList<MessageListener>(mListeners.keySet());
				for (MessageListener listener : allListeners){
					listener.onGetMessageReadFailed(error);
				}
			}
		});
		AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(jsonRequest);
	}

	public interface MessageListener {
		public void onGetMessageCount(int unreadMessageCount);
		
		public void onGetMessageReadFailed(EDJError error);
	}
}
