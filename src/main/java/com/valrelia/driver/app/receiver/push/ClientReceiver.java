/*
 * Handles broadcasts from a separate push service identified by cn.valrelia action strings. A stop
 * broadcast clears the stored client id and its upload flag, and a client-id broadcast stores the
 * new id. A push broadcast decodes its UTF-8 JSON into a PushOrderStatus, hands it to
 * PushDataHandler and acknowledges it on the GOPUSH channel. After any action, a token upload is
 * attempted if more than ten seconds have passed since this instance's last attempt.
 */
package com.valrelia.driver.app.receiver.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrelia.driver.app.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class ClientReceiver extends BroadcastReceiver {

	private static final String ACTION_START = "cn.valrelia.android.push.start";
	private static final String ACTION_STOP = "cn.valrelia.android.push.stop";
	private static final String ACTION_RESUME = "cn.valrelia.android.push.resume";
	private static final String ACTION_PAUSE = "cn.valrelia.android.push.pause";
	private static final String ACTION_CLIENT_ID = "cn.valrelia.android.push.client_id";
	private static final String ACTION_RECEIVE = "cn.valrelia.android.push.push";
	private static final String ACTION_LOG = "cn.valrelia.push.log";
	/**
	 * The last client id received; static, so it is shared across receiver instances.
	 */
	public static String sClientId = "";
	private long mTime;

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.d("push",
				"pushResult clientReceiver" + intent.getAction() + "$$$$$$$$$$$$$$$$$ClientId = " + PushHelper.instance().getClientId());

		String action = intent.getAction();

		if (ACTION_START.equals(action)) {
			// nothing to do
		} else if (ACTION_STOP.equals(action)) {
			Logger.d("push", "push stop");
			// Clearing both the id and the flag makes the next client-id broadcast lead to a fresh
			// upload.
			PushHelper.instance().setClientId(null);
			PushHelper.instance().isNewPushUpOk = false;
		} else if (ACTION_RESUME.equals(action)) {
			// nothing to do
		} else if (ACTION_PAUSE.equals(action)) {
			// nothing to do
		} else if (ACTION_CLIENT_ID.equals(action)) {

			sClientId = intent.getStringExtra("client_id");
			Logger.d("push", "sClientId = " + sClientId);
			PushHelper.instance().setClientId(sClientId);

		} else if (ACTION_RECEIVE.equals(action)) {
			// 处理订单推送

			byte[] data = intent.getByteArrayExtra("data");
			// Returns -1 when the extra is missing.
			long msgId = intent.getLongExtra("msg_id", -1);
			try {
				// A missing data extra makes the String constructor throw, and the catch below
				// absorbs it.
				Logger.d("push",
						"pushResult Data = " + new String(data, "UTF-8")
								+ "msgId = " + String.valueOf(msgId));

				JSONObject obj;
				obj = NBSJSONObjectInstrumentation.init(new String(data, "UTF-8"));
				PushOrderStatus pushOrderStatus = new PushOrderStatus();
				pushOrderStatus.parseJsonObj(obj);
				//去重逻辑
				PushDataHandler.handle(context, pushOrderStatus);
				
				PushHelper.instance().askPushMessage(pushOrderStatus.push_msg_id, PushHelper.PUSH_CHANNEL_GOPUSH);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (ACTION_LOG.equals(action)) {
			String log = intent.getStringExtra("log");
			Logger.d("push", "pushResult errorlog = " + log);
		}

		// mTime starts at 0, so the first broadcast on an instance always passes.
		// uploadNewPushToken still does nothing unless a customer is logged in, the token is not
		// yet uploaded and an id is known.
		if (System.currentTimeMillis() - mTime > 10000) {

			mTime = System.currentTimeMillis();
			PushHelper.instance().uploadNewPushToken(); //此处可以直接上传push token

		}
	}

}
