/*
 * Runs the app's in-app upgrade flow. Static helpers ask the server for version info and turn the
 * answer into service intents, and a singleton handles those intents, downloads the package and
 * reports through notifications and broadcasts. onHandleIntent compares the requested version and
 * URL with the ones saved in SharedPreferences and resets the saved state when either differs. It
 * then rebuilds the ApkUpdate helper and either posts a new-version notice, starts a download or
 * installs the saved package. The helper calls back into this object for progress, completion and
 * failure. A connectivity receiver, registered when a download begins and removed on completion,
 * posts the failure notice when the network drops.
 */
package com.valrelia.driver.app.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.valrelia.driver.app.CustomerAppProxy;
import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.beans.PromoteVersionInfo;
import com.valrelia.driver.app.common.network.ApiObjectRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.service.EDJService;
import com.valrelia.driver.app.utils.Logger;
import com.valrelia.driver.app.utils.NotificationUtils;
import com.valrelia.driver.app.utils.UIThreadUtil;
import com.valrelia.driver.app.utils.actions.Action1;
import com.valrelia.driver.app.view.SelectDialog;
import com.pelmelix.apkutils.ApkUpdate;
import com.pelmelix.apkutils.ApkUpdateCallback;
import com.pelmelix.apkutils.ApkUpdateVersion;
import com.pelmelix.apkutils.ApkUtils;
import com.pelmelix.apkutils.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class UpgradeManager implements ApkUpdate.DownloadStateChangeListener {


    /**
     * Public upgrade levels with the same values 0, 1 and 2 as ApkUpdateLevel, which is what the
     * comparisons in this class actually use.
     */
    public static final int dontUpgrade = 0;       //不用升级 

    public static final int isAdviceUpgrade = 1;     // 建议升级 

    public static final int isForceUpgrade = 2;    // 强制升级 

    /**
     * Prefix for the four service actions below, so each action string is this value plus a suffix
     * such as .ACTION_SHOW_NOTIFY.
     */
    final static public String ACTION_HEADER = "cn.obbetor.android.UpgradeManager";

    /**
     * Name of the private preferences file; its keys let onHandleIntent compare a new request with
     * the last one and let ACTION_SHOW_NOTIFY tell whether a download was begun, even after a
     * process restart.
     */
    private final static String PRE_KEY_UPGRADE_MANAGER = "obbetor.PRE_KEY_UPGRADE_MANAGER";
    // 记录当前安装的版本 
    private final static String PRE_CURRENT_VERSION = "obbetor.PRE_KEY_UPGRADE_MANAGER.PRE_CURRENT_VERSION";
    // 要下载的最新版本的大小 
    private final static String PRE_FILE_LENGTH = "obbetor.PRE_KEY_UPGRADE_MANAGER.PRE_FILE_LENGTH";
    // 下载的url 
    private final static String PRE_DOWNLOAD_URL = "obbetor.PRE_KEY_UPGRADE_MANAGER.PRE_DOWNLOAD_URL";
    // 是否有下载任务的标知
    private final static String PRE_HAS_DOWNLOADING = "obbetor.PRE_KEY_UPGRADE_MANAGER.PRE_HAS_DOWNLOADING";
    /**
     * Lock objects for getInstance and beginDownload; string literals are interned, so any code
     * that synchronizes on an equal literal shares the same lock.
     */
    private final static String SYNC_GET_INSTANCE_KEY = "SYNC_GET_INSTANCE_KEY";
    private final static String SYNC_DOWNLOADING_KEY = "SYNC_DOWNLOADING_KEY";
    /**
     * Levels read from intents and from PromoteVersionInfo.level: 0 needs nothing, 1 is suggested
     * and lets the dialog be cancelled, and 2 is forced, which exits the app from the dialog and
     * makes the progress notice open the install action.
     */
    protected interface ApkUpdateLevel {
        public final int N_UPDATE = 0;  // 不用升级
        public final int S_UPDATE = 1;  // 建议升级
        public final int F_UPDATE = 2;  // 强制升级
    }
    final static public String ACTION_SHOW_NOTIFY = ACTION_HEADER + ".ACTION_SHOW_NOTIFY";
    final static public String ACTION_SHOW_DOWNLOAD = ACTION_HEADER + ".ACTION_SHOW_DOWNLOAD";
    final static public String ACTION_CLEAR_CACHE = ACTION_HEADER + ".ACTION_CLEAR_CACHE";
    final static public String ACTION_SHOW_INSTALL = ACTION_HEADER + ".ACTION_SHOW_INSTALL";
    /**
     * Extra keys written by the static notify helpers, showHasNew and showFailed, and read back in
     * onHandleIntent.
     */
    final static public String INTENT_KEY_NEW_VERSION = "newVersion";
    final static public String INTENT_KEY_DOWNLOAD_URL = "downloadUrl";
    final static public String INTENT_KEY_DOWNLOAD_MD5 = "downloadmd5";
    final static public String INTENT_KEY_DOWNLOAD_TYPE = "downloadtype";
    final static public String INTENT_KEY_DOWNLOAD_LEVEL = "downloadlever";
    /**
     * File names handed to AppConfig; the directory and APK name are also used by the install
     * branch of onHandleIntent to find the finished package.
     */
    final static public String DOWNLOAD_APPNAME = "kkpinchedriver.apk";
    final static public String DOWNLOAD_PATCHNAME = "update.patch";
    final static public String DOWNLOAD_APKDIRPATH = ".kkpinchedriver";
    /**
     * Every notify call in this class uses this one id, so each new notice replaces the previous
     * one instead of stacking.
     */
    private final static int UPGRADE_NOTIFICATION_ID = R.string.app_name;

    private BufferedOutputStream outputStream = null;
    // 单例 
    private static UpgradeManager instance = null;

    private Context context;
    private HttpGet httpGet;
    private HttpClient httpClient;
    private SharedPreferences preferences;
    private NotificationManager notifiManager;
    private BufferedInputStream inputStream = null;
    /**
     * Built once in showDownloading and then changed in place by updateProgress, which needs both
     * this view and the notification below to exist already.
     */
    RemoteViews updateView;
    private Notification updateProcessNotification;
    private String currentVersion;
    private String downloadUrl;
    private long fileLength;
    private int type;
    private String nextMd5;
    /**
     * Set under SYNC_DOWNLOADING_KEY in beginDownload; the network receiver reacts only while it
     * is true.
     */
    private boolean downloading = false;
    private BroadcastReceiver networkStatusReceiver;
    private boolean receiverRegistered = false;
    /**
     * Last value passed to showDownloading, reused when the network receiver calls beginDownload
     * again.
     */
    private boolean autoInstall = false;
    /**
     * Upgrade level from the most recently handled intent; it stays 0 until an intent sets it.
     */
    private int level = 0;
    /**
     * Loads the saved version, length and URL before any intent is handled, so the first
     * comparison in onHandleIntent is made against the values saved by an earlier run.
     */
    private UpgradeManager(Context context) {
        super();

        this.context = context;

        preferences = context.getSharedPreferences(PRE_KEY_UPGRADE_MANAGER, Context.MODE_PRIVATE);

        initParams();

        notifiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void initParams() {
        currentVersion = preferences.getString(PRE_CURRENT_VERSION, "");
        fileLength = preferences.getLong(PRE_FILE_LENGTH, 0);
        downloadUrl = preferences.getString(PRE_DOWNLOAD_URL, "");
    }

    /**
     * Creates the single instance on the first call and keeps that first Context; later calls
     * return the same object whatever context they pass.
     */
    public static UpgradeManager getInstance(Context context) {
        synchronized (SYNC_GET_INSTANCE_KEY) {
            if (instance == null)
                instance = new UpgradeManager(context);

            return instance;
        }
    }

    /**
     * Called for each service intent. ACTION_CLEAR_CACHE only wipes the saved state. Every other
     * action first reconciles it: if preferences hold version 1.2 with URL A and the intent brings
     * 1.3 with URL A, the versions differ, so the state is cleared and rewritten as 1.3, length 0,
     * URL A, with the downloading flag reset. The helper is then rebuilt from the current fields
     * before the action branch runs.
     */
    public void onHandleIntent(Intent intent) {// 处理请求
        String action = intent.getAction();
        Log.e("Ta", "UpgradeManager onHandleIntent action:  " + action);
        if (ACTION_CLEAR_CACHE.equals(action)) {
            clearData();
        } else {
            String newVersion = intent.getStringExtra(INTENT_KEY_NEW_VERSION);
            String url = intent.getStringExtra(INTENT_KEY_DOWNLOAD_URL);
            // MD5, type and level are not persisted, so they always come from the latest intent;
            // type falls back to 1 and level to 0 when the extra is missing.
            nextMd5 = intent.getStringExtra(INTENT_KEY_DOWNLOAD_MD5);
            type = intent.getIntExtra(INTENT_KEY_DOWNLOAD_TYPE,1);
            level = intent.getIntExtra(INTENT_KEY_DOWNLOAD_LEVEL, 0);
            Log.e("Ta", "UpgradeManager onHandleIntent newVersion:  " + newVersion + "  :url: " + url);
            Log.e("Ta", "UpgradeManager onHandleIntent currentVersion:  " + currentVersion + "  :downloadUrl: " + downloadUrl);
            if (!currentVersion.equals(newVersion) || !url.equals(downloadUrl)) {
                clearData();
                setParams(newVersion, 0, url);
            }
            // Must come before the branches below, because showDownloading ends in beginDownload,
            // which calls the helper this creates.
            initApkPatch();
            if (ACTION_SHOW_DOWNLOAD.equals(action)) {
                showDownloading(true);
            } else if (ACTION_SHOW_NOTIFY.equals(action)) {
                // A saved flag of true means a download was begun earlier, so progress is shown
                // again and the download is started once more with autoInstall false; otherwise
                // only the new-version notice is posted.
                if (getHasDownloadingFlag()) { // 如果有后台下载需要显示下载进度
                    showDownloading(false);
                } else {
                    showHasNew();
                }
            } else if (ACTION_SHOW_INSTALL.equals(action)) {
                // Looks for the package in the download directory; when the file is absent this
                // branch does nothing.
                File oldApkFile = new File(ApkUtils.mkDir(context, DOWNLOAD_APKDIRPATH), DOWNLOAD_APPNAME);
                if (oldApkFile.exists()) {
                    ApkUtils.installApk(context, oldApkFile.getPath());
                }
            }
        }
    }

    /**
     * Posts a notice with sound whose tap sends ACTION_SHOW_DOWNLOAD back to EDJService with the
     * current version, URL, MD5, type and level, so tapping starts the download with the same
     * parameters.
     */
    private void showHasNew() {
        Notification notification = new Notification();

        notification.icon = R.drawable.small_icon;
        notification.tickerText = context.getString(R.string.notifation_new_app_found);
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;

        Intent intent = new Intent(context, EDJService.class);
        intent.setAction(ACTION_SHOW_DOWNLOAD);
        intent.putExtra(INTENT_KEY_NEW_VERSION, currentVersion);
        intent.putExtra(INTENT_KEY_DOWNLOAD_URL, downloadUrl);
        intent.putExtra(INTENT_KEY_DOWNLOAD_MD5, nextMd5);
        intent.putExtra(INTENT_KEY_DOWNLOAD_TYPE, type);
        intent.putExtra(INTENT_KEY_DOWNLOAD_LEVEL, level);

        // The request code is the current time truncated to int, which gives each PendingIntent
        // its own code so the extras of an older notice are not reused.
        PendingIntent pendingIntent = PendingIntent.getService(context, (int) System.currentTimeMillis(), intent, 0);

        notification.contentIntent = pendingIntent;

        notification.contentView = NotificationUtils.createMsgNotificationView(context, context.getString(R.string.notifation_new_app_found));

        notifiManager.notify(UPGRADE_NOTIFICATION_ID, notification);
    }

    /**
     * Builds the progress notification only on first use, posts it and starts the download; later
     * calls repost the existing notification with whatever progress it last showed.
     */
    private void showDownloading(boolean autoInstall) {
        Log.e("NewApkUpdate", "showDownloading");
        this.autoInstall = autoInstall;

        if (updateProcessNotification == null) {
            updateProcessNotification = new Notification();
            updateProcessNotification.icon = R.drawable.small_icon;
            updateProcessNotification.tickerText = context.getString(R.string.update_title);
            updateProcessNotification.defaults = Notification.DEFAULT_LIGHTS;

            updateView = new RemoteViews(context.getPackageName(), R.layout.notification_download);
            updateView.setTextViewText(R.id.update_id_tvProcess,
                    String.format(context.getString(R.string.download_process), 0));
            updateView.setProgressBar(R.id.update_id_pbDownload, 100, 0, false);

            updateProcessNotification.contentView = updateView;

            Intent intent = new Intent(this.context,EDJService.class);
            // For forced upgrades a tap on the progress notice asks the service to install the
            // saved package; for other levels the intent carries no action.
            if (level == ApkUpdateLevel.F_UPDATE) {
                intent.setAction(ACTION_SHOW_INSTALL);
                intent.putExtra(INTENT_KEY_DOWNLOAD_URL, downloadUrl);
            }
            // FLAG_UPDATE_CURRENT makes a PendingIntent that matches an existing one take the new
            // extras.
            PendingIntent pi = PendingIntent.getService(this.context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            updateProcessNotification.contentIntent = pi;
        }

        notifiManager.notify(UPGRADE_NOTIFICATION_ID, updateProcessNotification);
        Log.e("NewApkUpdate", "showDownloading");
        beginDownload(autoInstall);
    }

    /**
     * Builds a fresh notification at 100 percent whose tap sends ACTION_SHOW_INSTALL; it replaces
     * the progress notice because both use the same id.
     */
    public void showCompleted() {
        Log.e("NewApkUpdate", "showCompleted");
        Notification completeNotification = new Notification();
        completeNotification.icon = R.drawable.small_icon;
        completeNotification.tickerText = context.getString(R.string.update_title);
        completeNotification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
        RemoteViews completeView = new RemoteViews(context.getPackageName(), R.layout.notification_download);
        completeView.setTextViewText(R.id.update_id_tvProcess,
                String.format(context.getString(R.string.download_completed), 0));
        // This text goes to the same view as the line before and replaces it, so the process line
        // shows the progress string at 100.
        completeView.setTextViewText(R.id.update_id_tvProcess,
                String.format(context.getString(R.string.download_process), 100));
        completeView.setTextViewText(R.id.update_id_tvDescription, context.getString(R.string.download_completed));
        completeView.setProgressBar(R.id.update_id_pbDownload, 100, 100, false);

        completeNotification.contentView = completeView;
        Intent intent = new Intent(this.context,EDJService.class);
        intent.setAction(ACTION_SHOW_INSTALL);
        intent.putExtra(INTENT_KEY_DOWNLOAD_URL, downloadUrl);
        PendingIntent pi = PendingIntent.getService(this.context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        completeNotification.contentIntent = pi;
        notifiManager.notify(UPGRADE_NOTIFICATION_ID, completeNotification);
    }

    /**
     * Listener callback that the network receiver also calls on disconnect. It posts a failure
     * notice whose tap retries through ACTION_SHOW_DOWNLOAD with the same parameters, and for
     * forced upgrades it also broadcasts a download-error action.
     */
    @Override
    public void showFailed() {
        Notification notification = new Notification();

        notification.icon = R.drawable.small_icon;
        notification.tickerText = context.getString(R.string.notifation_new_app_failed);
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
        notification.contentView = NotificationUtils.createMsgNotificationView(context,
                context.getString(R.string.notifation_new_app_failed));
        Intent intent = new Intent(this.context,EDJService.class);
        intent.setAction(ACTION_SHOW_DOWNLOAD);
        intent.putExtra(INTENT_KEY_NEW_VERSION, currentVersion);
        intent.putExtra(INTENT_KEY_DOWNLOAD_URL, downloadUrl);
        intent.putExtra(INTENT_KEY_DOWNLOAD_MD5, nextMd5);
        intent.putExtra(INTENT_KEY_DOWNLOAD_TYPE, type);
        intent.putExtra(INTENT_KEY_DOWNLOAD_LEVEL, level);

        PendingIntent pendingIntent = PendingIntent.getService(this.context, (int) System.currentTimeMillis(), intent, 0);

        notification.contentIntent = pendingIntent;

        notifiManager.notify(UPGRADE_NOTIFICATION_ID, notification);
        if (level == ApkUpdateLevel.F_UPDATE)
            context.sendBroadcast(new Intent("com.valrelia.driver.app.BROADCAST_ACTION_DOWNLOADERRO"));
    }

    /**
     * Sets the text and bar to a percent in the range 0 to 100, so 42 gives a bar at 42 of 100,
     * and reposts with lights only so that progress updates play no sound.
     */
    private void updateProgress(int downloadPercent) {
        updateView.setTextViewText(R.id.update_id_tvProcess,
                String.format(context.getString(R.string.download_process), downloadPercent));
        updateView.setProgressBar(R.id.update_id_pbDownload, 100, downloadPercent, false);

        updateProcessNotification.contentView = updateView;
        updateProcessNotification.defaults = Notification.DEFAULT_LIGHTS;

        notifiManager.notify(UPGRADE_NOTIFICATION_ID, updateProcessNotification);
    }

    /**
     * The check-and-set under the lock lets only one caller through while downloading is true; a
     * second call, such as one from the network receiver, returns at once. The saved flag is set
     * before doUpdate so that a later ACTION_SHOW_NOTIFY shows progress instead of the new-version
     * notice, and the in-memory flag is cleared after doUpdate returns.
     */
    private void beginDownload(boolean autoInstall) {
        Log.e("NewApkUpdate", "beginDownload");
        synchronized (SYNC_DOWNLOADING_KEY) {
            if (downloading) return;
            downloading = true;
        }
        registerReceiver();
        setHasDownloadingFlag(true);
        // Uses the helper built by the most recent initApkPatch call.
        newApkUpdate.doUpdate();
        downloading = false;
    }

    /**
     * Creates the receiver once and registers it until unregisterReceiver runs; receiverRegistered
     * stops a second call from adding a duplicate registration.
     */
    private void registerReceiver() {
        if (!receiverRegistered) {
            if (networkStatusReceiver == null) {
                networkStatusReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The extra is true when the device has lost all connectivity; a missing
                        // extra counts as connected.
                        boolean isBreak = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                        if (downloading) {
                            if (isBreak) {
                                showFailed(); // 如果当前网络断开显示下载失败
                            } else { // 网络恢复后重新开始下载
                                Log.e("NewApkUpdate", "registerReceiver");
                                beginDownload(autoInstall);
                            }
                        }
                    }
                };
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.setPriority(1000);
            context.registerReceiver(networkStatusReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * Does nothing when the receiver is not registered, so repeated calls after completion have no
     * effect.
     */
    private void unregisterReceiver() {
        if (receiverRegistered && networkStatusReceiver != null) {
            context.unregisterReceiver(networkStatusReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void setParams(String currentVersion, long fileLength, String url) {
        this.currentVersion = (currentVersion == null ? "" : currentVersion);
        this.fileLength = fileLength;
        this.downloadUrl = (url == null ? "" : url);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PRE_CURRENT_VERSION, this.currentVersion);
        editor.putString(PRE_DOWNLOAD_URL, downloadUrl);
        editor.putLong(PRE_FILE_LENGTH, fileLength);
        editor.commit();
    }

    @Override
    public void doProgress(int prePercent, int percent) {
        updateProgress(percent);
        Intent intentProgress = new Intent();
        intentProgress.setAction("com.valrelia.driver.app.BROADCAST_ACTION_PROGRESS");
        intentProgress.putExtra("com.valrelia.driver.app.EXTRA_progress", percent);
        EDJApp.getInstance().sendBroadcast(intentProgress);
    }

    @Override
    public void execError() {

    }

    @Override
    public void showCompleted2() {
        Log.e("NewApkUpdate", "showCompleted2");
        Intent intentDownLoadFinish = new Intent();
        intentDownLoadFinish.setAction("com.valrelia.driver.app.BROADCAST_ACTION_DOWNLOADFINISH");
        EDJApp.getInstance().sendBroadcast(intentDownLoadFinish);

        UIThreadUtil.run(new Runnable() {
            @Override
            public void run() {
                unregisterReceiver();
                showCompleted();
            }
        });

    }

    /**
     * Saved downloading flag, false when it has never been written.
     */
    private boolean getHasDownloadingFlag() {
        return preferences.getBoolean(PRE_HAS_DOWNLOADING, false);
    }
    
    private void setHasDownloadingFlag(boolean hasDownloading) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PRE_HAS_DOWNLOADING, hasDownloading);
        editor.commit();
    }

    /**
     * Resets to an empty version and URL, zero length and no download, so the next onHandleIntent
     * treats any non-empty version or URL as new.
     */
    private void clearData() {
        setParams("", 0, "");
        setHasDownloadingFlag(false);
    }

    /**
     * Queues the version request. Only a successful response reaches the callback: errors are only
     * logged, and an exception while enqueueing is printed and swallowed, so in those cases the
     * callback never runs.
     */
    public static void reqCheckVersion(final Action1<PromoteVersionInfo> callback) {
        ApiObjectRequest<PromoteVersionInfo> request=RequestFactory.system.creatGetVersionUpgradeRequest();
        request.setListener(new ApiRequest.ApiRequestListener<PromoteVersionInfo>() {
            @Override
            public void onRequestSuccess(PromoteVersionInfo response) {
                callback.run(response);
            }

            @Override
            public void onRequestError(EDJError error) {


                Logger.d("" + error);
            }
        });
        try {
            CustomerAppProxy.getProxy().getNetworkManager().enqueueRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hands the server's answer to the caller first; then, only when the level is 0, starts
     * EDJService with ACTION_CLEAR_CACHE so the saved download state is wiped.
     */
    public static void checkAndNotify(final Context context, final Action1<PromoteVersionInfo> action1) {

        reqCheckVersion(new Action1<PromoteVersionInfo>() {
            @Override
            public void run(final PromoteVersionInfo item) {
                if (action1 != null) {
                    action1.run(item);
                }
                if (item.level == ApkUpdateLevel.N_UPDATE) {
                    notifyNoUpdate(context);
                }
            }
        });

    }

    /**
     * Level 2 goes to notifyForcedUpdate, which also broadcasts the start-download action; every
     * other level goes to notifyHasNew.
     */
    public static void hasUpperVersion(Context context, PromoteVersionInfo item) {
        if (item.level == ApkUpdateLevel.F_UPDATE) {
            notifyForcedUpdate(context, item);
        } else {
            notifyHasNew(context, item);
        }
    }

    private static void notifyNoUpdate(Context context) {
        Intent intent = new Intent(ACTION_CLEAR_CACHE);
        intent.setClass(context, EDJService.class);
        context.startService(intent);
    }

    /**
     * Sends the same ACTION_SHOW_DOWNLOAD intent as the forced path, so onHandleIntent starts the
     * download at once for suggested upgrades too.
     */
    private static void notifyHasNew(Context context, PromoteVersionInfo upgradeInfo) {
        Intent intent = new Intent(ACTION_SHOW_DOWNLOAD);
        intent.setClass(context, EDJService.class);
        intent.putExtra(INTENT_KEY_NEW_VERSION, upgradeInfo.latestVersion);
        intent.putExtra(INTENT_KEY_DOWNLOAD_URL, upgradeInfo.packageUrl);
        intent.putExtra(INTENT_KEY_DOWNLOAD_MD5, upgradeInfo.md5);
        intent.putExtra(INTENT_KEY_DOWNLOAD_TYPE, upgradeInfo.type);
        intent.putExtra(INTENT_KEY_DOWNLOAD_LEVEL,upgradeInfo.level);
        context.startService(intent);
    }

    private static void notifyForcedUpdate(Context context, PromoteVersionInfo upgradeInfo) {
        Intent intent = new Intent(ACTION_SHOW_DOWNLOAD);
        intent.setClass(context, EDJService.class);
        intent.putExtra(INTENT_KEY_NEW_VERSION, upgradeInfo.latestVersion);
        intent.putExtra(INTENT_KEY_DOWNLOAD_URL, upgradeInfo.packageUrl);
        intent.putExtra(INTENT_KEY_DOWNLOAD_MD5, upgradeInfo.md5);
        intent.putExtra(INTENT_KEY_DOWNLOAD_TYPE, upgradeInfo.type);
        intent.putExtra(INTENT_KEY_DOWNLOAD_LEVEL, upgradeInfo.level);
        context.startService(intent);

        Intent intentStartDownload = new Intent();
        intentStartDownload.setAction("com.valrelia.driver.app.BROADCAST_ACTION_STARTDOWNLOAD");
        context.sendBroadcast(intentStartDownload);

    }

    /**
     * Returns the installed versionName, or the fixed string 0.8.0 when the package lookup throws.
     */
    public static String getAppVersion() {
        try {
            PackageManager packageManager = EDJApp.getInstance().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(EDJApp.getInstance().getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0.8.0";
    }

    private static boolean isNewVersion(String current, String server, boolean isMandatoryUpgrade) {
        Log.e("client,server", current + "  " + server);
        try {
            boolean result = isMandatoryUpgrade;
            String ori[] = current.split("\\.");
            for (String temp : ori
                    ) {
                Log.e("temp", temp);
            }
            String tar[] = server.split("\\.");
            // A three-part version gets a trailing .0 so it has four parts like a four-part
            // version on the other side.
            if (ori.length == 3) {
                ori = (current + ".0").split("\\.");
            }
            if (tar.length == 3) {
                tar = (server + ".0").split("\\.");
            }

            // Loops over the server's parts only, so extra parts in the current version are never
            // compared.
            for (int i = 0, len = tar.length; i < len; i++) {
                if (Integer.valueOf(ori[i]) > Integer.valueOf(tar[i]))
                    return false;
                else if (Integer.valueOf(ori[i]) < Integer.valueOf(tar[i]))
                    return true;
            }
            return result;


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Shows the upgrade dialog over the app's last activity and adds it to the app's dialog list.
     * Description lines are joined with newlines, so two lines a and b become "a\nb". When there
     * are none, a fixed text is chosen by level.
     */
    public static void showNewVersionDialog(final PromoteVersionInfo item, final Context context) {
        final SelectDialog dialog = new SelectDialog(EDJApp.getInstance().getLastActivity());

        EDJApp.getInstance().dialogs.add(dialog);
        String msg = "";
        if (item.desc != null && item.desc.size() > 0) {
            boolean first = false;
            for (String tempStr : item.desc) {
                if (!first){
                    msg = msg + tempStr;
                    first = true;
                }else {
                    msg = msg + "\n" +tempStr;
                }
            }
        } else {

            if (item.level == ApkUpdateLevel.F_UPDATE)
                msg = "您的版本过低无法使用";
            else
                msg = "暂无更新内容";
        }

        dialog.showTitleWithMessage("发现新版本V" + item.latestVersion, msg);
        // Only level 1 can be cancelled; for level 2 both buttons end by exiting the app.
        dialog.setCancelable(item.level == ApkUpdateLevel.S_UPDATE);
        String titleStr = "稍后再说";
        if (item.level == ApkUpdateLevel.F_UPDATE)
            titleStr = "退出应用";
        dialog.setNegativeButton(titleStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击 稍后再说 如果是 强制升级要退出应用
                if (item.level == ApkUpdateLevel.F_UPDATE) {
                    EDJApp.getInstance().exit();
                }
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service intent is started before exit, so a forced upgrade still requests
                // the download even though the app then exits.
                hasUpperVersion(context, item);
                // 点击 立即更新 如果是 强制升级要退出应用
                if (item.level == ApkUpdateLevel.F_UPDATE) {
                    EDJApp.getInstance().exit();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Replaced on each initApkPatch call; beginDownload uses whichever instance is current.
     */
    private ApkUpdate newApkUpdate;

    /**
     * Copies the current fields into a fresh ApkUpdate with auto-install always on, whatever value
     * was passed to showDownloading, and registers this manager as its listener.
     */
    private void initApkPatch(){
        Log.d("Ta","initApkPatch");
        ApkUpdateVersion apkUpdateVersion = new ApkUpdateVersion();
        apkUpdateVersion.autoInstall = true;
        apkUpdateVersion.currentVersion = this.currentVersion;
        apkUpdateVersion.downloadUrl = this.downloadUrl;
        apkUpdateVersion.fileLength = this.fileLength;
        apkUpdateVersion.nextMd5 = this.nextMd5;
        apkUpdateVersion.type = this.type;
        apkUpdateVersion.autoInstall = true;
        AppConfig appConfig = new AppConfig();
        appConfig.patchName = UpgradeManager.DOWNLOAD_PATCHNAME;
        appConfig.apkDirPath = UpgradeManager.DOWNLOAD_APKDIRPATH;
        appConfig.appName=UpgradeManager.DOWNLOAD_APPNAME;
        newApkUpdate = new ApkUpdate(context,apkUpdateVersion,appConfig,apkUpdateCallback);
        newApkUpdate.setListener(this);
    }

    /**
     * Only md5Validate has any behaviour here; existsUpdate returns false and the other hooks are
     * empty.
     */
    ApkUpdateCallback apkUpdateCallback = new ApkUpdateCallback() {
        @Override
        public boolean existsUpdate(JSONObject json) {
            return false;
        }

        @Override
        public void startDownloadPatchFile() {

        }

        @Override
        public void md5Validate(int step, boolean passed) {
            // A failed check broadcasts the reqCheckVersion action; a passing check does nothing
            // here.
            if (!passed){
                //MD5校验不通过，重新检测版本
                Intent intent = new Intent();
                intent.setAction("com.valrelia.driver.app.manager.UpgradeManager.reqCheckVersion");
                context.sendBroadcast(intent);
            }
        }

        @Override
        public void startDownloadApkFile() {

        }

        @Override
        public void oldApkNotExists() {

        }

        @Override
        public void startPatch() {

        }
    };

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
