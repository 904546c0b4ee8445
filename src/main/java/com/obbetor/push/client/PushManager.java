/*
 * A single shared instance binds the app to PushService and forwards start, stop and message
 * commands to it through the PushCommand binder interface. init stores the application and opens a
 * private preferences file, whose status flag decides whether push starts at once. start either
 * reuses a bound command or saves the flag and binds; onServiceConnected then obtains the command
 * and starts it. stop saves false, unbinds and drops the command, so the next start binds again.
 * savePushLog separately appends text to an hourly log file.
 */
package com.obbetor.push.client;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.obbetor.push.interfaces.PushCommand;
import com.obbetor.push.interfaces.PushData;
import com.obbetor.push.service.PushService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import jalsalix.Push;

/**
 * The single constant is also the ServiceConnection passed to bindService and unbindService, so
 * the unbind always matches the earlier binding.
 */
public enum PushManager implements ServiceConnection {
	INSTANCE;

	public static Application sApp;

	public static final String SP_FILE = "push";
	public static final String SP_KEY_STATUS = "status";
	private static SharedPreferences sSp;

	/** 上报整个包的action */
	public final static String ACTION_CLIENT_ID = "cn.valrelia.android.push.client_id";
	/** 开启service的action */
	public final static String ACTION_START = "cn.valrelia.android.push.start";
	/** 关闭service的action */
	public final static String ACTION_STOP = "cn.valrelia.android.push.stop";
	/** 暂停service的action */
	public final static String ACTION_PAUSE = "cn.valrelia.android.push.pause";
	/** 恢复service的action */
	public final static String ACTION_RESUME = "cn.valrelia.android.push.resume";
	/** 推送消息的action */
	public static final String ACTION_PUSH = "cn.valrelia.android.push.push";

	public static final String PARAM_MSG_ID = "msg_id";
	public static final String PARAM_CLIENT_ID = "client_id";
	public static final String PARAM_DATA = "data";

	/**
	 * Binder proxy set in onServiceConnected and cleared in stop; null means not bound, and every
	 * caller checks it before use.
	 */
	private PushCommand mPushCommand = null;

	public static String sAppId;
	public static String sAppVer;

	public static void init(Application app, String appId, String appVer) {
		sApp = app;
		sSp = app.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		// Must follow the preferences setup above; the flag defaults to true, so push starts on
		// first launch. The id and version are stored only after this start request is issued.
		if (getStatusFromSp())
			INSTANCE.start();
		sAppId = appId;
		sAppVer = appVer;

	}

	public static boolean getStatusFromSp() {
		return sSp.getBoolean(PushManager.SP_KEY_STATUS, true);
	}

	/**
	 * @return
	 *         <ul>
	 *         <li>true, 启动成功</li>
	 *         <li>false, 启动失败</li>
	 *         </ul>
	 */
	public boolean start() {
		Log.i("push", "push will started");
		boolean result = false;
		// When not bound, hasStarted returns false, so start goes on to bind.
		if (hasStarted()) {
			Log.i("push", "push has started");
		} else {
			if (mPushCommand != null) {
				try {
					mPushCommand.start();
					result = true;
				} catch (RemoteException e) {
				}
			} else {
				// The flag is saved before binding; true here only means the bind was requested,
				// and the actual start happens later in onServiceConnected.
				sSp.edit().putBoolean(SP_KEY_STATUS, true).commit();
				result = sApp.bindService(new Intent(sApp, PushService.class),
						this, Context.BIND_AUTO_CREATE);
			}
		}
		return result;
	}

	/**
	 * @return
	 *         <ul>
	 *         <li>true, 停止成功</li>
	 *         <li>false, 停止失败</li>
	 *         </ul>
	 */
	public boolean stop() {
		boolean result = false;
		// If unbound or not running, nothing is changed and false is returned, leaving the saved
		// flag as it was.
		if (hasStarted()) {
			if (mPushCommand != null) {
				try {
					mPushCommand.stop();
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			// Saving false stops init from starting push on the next launch.
			sSp.edit().putBoolean(SP_KEY_STATUS, false).commit();
			sApp.unbindService(this);
			mPushCommand = null;
			result = true;
		}
		return result;
	}

	public void sendMessage(Push.Talk data) {
		// When not bound or not running, the message is dropped without notice.
		if (mPushCommand != null && hasStarted()) {
			try {
				mPushCommand.sendMessage(new PushData(data));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean hasStarted() {
		boolean result = false;
		// A RemoteException leaves the result false.
		if (mPushCommand != null) {
			try {
				result = mPushCommand.hasStarted();
			} catch (RemoteException e) {
			}
		}
		return result;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mPushCommand = PushCommand.Stub.asInterface(service);
		Log.i("push", "push service connected");
		try {
			// Runs on every connection, including rebinds made after a disconnect.
			mPushCommand.start();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.i("push", "push service disconnected");
		// Rebinds only if the old proxy still reports running; a RemoteException from it yields
		// false, so no rebind.
		if (hasStarted() && sApp != null) {
			sApp.bindService(new Intent(sApp, PushService.class), this,
					Context.BIND_AUTO_CREATE);

		}

	}

	public static void savePushLog(String message) {
		File logFile;
		BufferedWriter bw = null;
		BufferedReader br = null;
		try {
			String date = "";
			java.util.Date dt = new java.util.Date();
			java.text.DateFormat sdf = new java.text.SimpleDateFormat(
					"yyyyMMddHH");
			try {
				date = sdf.format(dt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The hour stamp gives one file per hour, so writes within the same hour append to the
			// same file; if formatting fails the stamp stays empty.
			String logPath = "mnt/sdcard/Android/data/com.valrelia.driver.app/kkpush/kkpush"
					+ date + ".txt";
			logFile = new File(logPath);
			if (!logFile.exists()) {
				logFile.getParentFile().mkdirs();
				logFile.createNewFile();
			}
			// Reading the message line by line and writing each with a newline turns every line
			// ending into a newline and ends the text with one.
			br = new BufferedReader(new InputStreamReader(
					new ByteArrayInputStream(message.getBytes())));
			bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(logFile, true)));
			String bStr;
			while ((bStr = br.readLine()) != null) {
				bw.write(bStr);
				bw.write("\n");
			}
			bw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed here even when writing failed.
			try {
				if (br != null) {
					br.close();
				}
				if (bw != null) {
					bw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
