/*
 * A bound service that exposes a control binder (start, stop, sendMessage, hasStarted) over a
 * MessageThread created in onCreate. The flag mStarted is shared by the binder, onStartCommand and
 * onDestroy. One receiver forwards heartbeat broadcasts to the thread. It also closes the socket
 * when a connectivity change leaves the socket's local address off the device's address list.
 * onCreate sets a repeating alarm that starts the service every 300 seconds, and onDestroy starts
 * it again if push is still on.
 */
package com.obbetor.push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obbetor.push.client.PushManager;
import com.obbetor.push.interfaces.PushCommand;
import com.obbetor.push.interfaces.PushData;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PushService extends BaseService {

    public static final String ACTION_HEARTBEAT = "cn.valrelia.push.heartbeat";
    /**
     * The action name for the log broadcast sent by sendLog.
     */
    public static final String ACTION_LOG = "cn.valrelia.push.log";

    private Context mContext;

    private AlarmManager mAlarmManager;
    private PendingIntent mRestartIntent;

    /**
     * Owns the connection. It is created and started in onCreate and quit in onDestroy.
     */
    private MessageThread mMessageThread;

    /**
     * 保存推送是否开启，如果开启，那么无论是 WIFI还是 网络 都需要开启推送
     */
    private boolean mStarted;

    /**
     * Needs PushManager.sApp to be set. The message goes out as the "log" extra.
     */
    public static void sendLog(String message) {
        PushManager
                .sApp
                .sendBroadcast(new Intent(ACTION_LOG).putExtra("log", message));
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // No null check is needed here, because the receiver is registered only after
            // mMessageThread is assigned.
            if (ACTION_HEARTBEAT.equals(action)) {
                // 定时心跳
                mMessageThread.heartbeat();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                String sokcetIP = "";
                if (mMessageThread != null && mMessageThread.getSocket() != null) {
                    sokcetIP = mMessageThread.getSocket().getLocalAddress().getHostAddress();
                }
                ArrayList<String> localIPArray = Util.getLocalIPAddressArrayPriorityWIFI();

                boolean checkIP = false;

                if (!TextUtils.isEmpty(sokcetIP) && !localIPArray.isEmpty()) {
                    if (!localIPArray.contains(sokcetIP)) {
                        checkIP = true;
                    }
                }

                if (checkIP) {
                    Util.closeSocket(mMessageThread.getSocket());
                }

                L.v("PushService.onReceive,sokcetIP=%s,localIPArray=%s", sokcetIP, localIPArray.toString());
                PushService.sendLog("network connectivity change send log for wake up driverclient");
            }
        }
    };

    // 控制接口
    private PushCommand.Stub mPushCommandStub = new PushCommand.Stub() {
        // The mStarted check makes start run only once. A second start while already started does
        // nothing, and the start broadcast goes out before startPush.
        @Override
        public void start() throws RemoteException {
            if (!mStarted) {
                mStarted = true;
                L.v("send BEGIN. Push Command : start");
                PushManager.sApp.sendBroadcast(new Intent("cn.valrelia.android.push.start"));

                // 开始推送
                mMessageThread.startPush();
            }
        }

        @Override
        public void stop() throws RemoteException {
            if (mStarted) {
                mStarted = false;
                L.v("send END. Push Command : end");
                PushManager.sApp.sendBroadcast(new Intent("cn.valrelia.android.push.stop"));
                // 关闭推送
                mMessageThread.stopPush();
            }
        }

        @Override
        public boolean sendMessage(PushData pushData) throws RemoteException {
            // Forwards straight to the thread whether or not mStarted is set, and returns the
            // thread's result.
            return mMessageThread.write(pushData.getData());
        }

        @Override
        public boolean hasStarted() throws RemoteException {
            // Reports true only if the flag is set and the thread still needs pushing.
            return mStarted && mMessageThread.needPushing();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;
        mMessageThread = new MessageThread(mContext);
        mMessageThread.start();

        // Registered after mMessageThread exists, which is what the heartbeat branch relies on.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HEARTBEAT);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);


        /**
         * 创建基础目录
         */
        File file = new File(Const.BASE_FOLDER);
        if (!file.exists()) {
            // A failed mkdirs is only logged, and onCreate goes on.
            if (!file.mkdirs()) {
                L.v("error in create folder:%s", file.getAbsolutePath());
            }
        }

        /**
         * 创建接收到的消息ID的存储路径
         */
        file = new File(getFilesDir(), "msg_id");
        if (!file.exists()) {
            file.mkdir();
        }

        // 每 300 秒重新启动一次服务
        mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Uses request code 1 with FLAG_UPDATE_CURRENT. The cancel clears any alarm already set
        // for this PendingIntent before the new one is scheduled, with its first trigger at the
        // current time.
        mRestartIntent = PendingIntent.getService(this, 1, new Intent(this, PushService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarmManager.cancel(mRestartIntent);
        long interval = TimeUnit.SECONDS.toMillis(300L);
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, mRestartIntent);

        // Calls the stub in the same process. A RemoteException is only logged.
        if (PushManager.getStatusFromSp()) { // 保存的状态为开启时继续推送
            try {
                mPushCommandStub.start();
            } catch (RemoteException e) {
                L.v("PushService.onCreate,e=%s", e.toString());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, including the ones the alarm triggers.
        tryStartPush("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }


    @Override// 推送开启时重新启动服务
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // The thread is quit first. If mStarted is still true, the service then starts itself
        // again.
        mMessageThread.quit();
        if (mStarted) {
            startService(new Intent(this, PushService.class));
        }
        L.v("PushService onDestroy,mStarted=%b", mStarted);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mPushCommandStub;
    }

    /**
     * 开启推送
     */
    public void tryStartPush(String source) {
        /**
         * 1. 标记为开启推送
         * 2. 网络可用
         * 然后会开启连接
         */
        if (mStarted && Util.isNetworkAvailable(mContext)) {
            L.v("send begin: %s", source);
            mMessageThread.startPush();
        }
    }
}
