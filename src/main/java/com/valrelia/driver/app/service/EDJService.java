/*
 * Runs each delivered intent on a worker thread, one at a time, and acts only on actions that
 * begin with UpgradeManager.ACTION_HEADER. It passes those whole to the UpgradeManager fetched in
 * onCreate. The call-log and storage actions are matched but start no work. A Handler bound at
 * construction can show short Toast messages.
 */
package com.valrelia.driver.app.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.valrelia.driver.app.manager.UpgradeManager;

public class EDJService extends IntentService {

	public static final String ACTION_UPDATE_APP_SPLASH = "cn.obbetor.android.ACTION_UPDATE_APP_SPLASH";

	//初始化存储目录
	public static final String ACTION_INIT_DATA_STORAGE = "cn.obbetor.android.ACTION_INIT_DATA_STORAGE";

	public static final String ACTION_SAVE_CALL_LOG = "cn.obbetor.android.ACTION_SAVE_CALL_LOG";
	public static final String ACTION_UPLOAD_CALL_LOG = "cn.obbetor.android.ACTION_UPLOAD_CALL_LOG";

	UpgradeManager upgradeManager;

	public EDJService() {
		super("EDJService");
		// With redelivery on, if the process dies before onHandleIntent returns, the system
		// restarts the service and delivers the last intent again.
		this.setIntentRedelivery(true);
	}

	public void onCreate() {
		super.onCreate();
		// Must run before any intent is handled, because onHandleIntent calls upgradeManager
		// without a null check; the application context outlives this service.
		upgradeManager = UpgradeManager.getInstance(this.getApplicationContext());
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.e("NewApkUpdate", "onHandleIntent" + intent.getAction());

		if (intent == null || intent.getAction() == null) {
			return;
		}

		String gotAction = intent.getAction();

		if (ACTION_UPLOAD_CALL_LOG.equals(gotAction)) {

		} else if (ACTION_SAVE_CALL_LOG.equals(gotAction)) {

		} else if (ACTION_INIT_DATA_STORAGE.equals(gotAction)) {

		}

		// 升级相关的action交给UpgradeManager处理
		if (gotAction.startsWith(UpgradeManager.ACTION_HEADER)) {
			upgradeManager.onHandleIntent(intent);
		}
	}

	private static final int MSG_SHOW_INFO = 0x1;

	public static Handler refresh_sms_handler;

	private boolean cancelUpdate = false;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
					case MSG_SHOW_INFO:
						Toast.makeText(EDJService.this, msg.obj.toString(), Toast.LENGTH_SHORT)
								.show();
						break;
					default:
						break;
				}
			}
		}
	};
}
