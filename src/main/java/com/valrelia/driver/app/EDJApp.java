/*
 * Sets up the app's services once, in the main process only, and keeps a list of live activities
 * for navigation and shutdown. onCreate stores the static instance and calls initApp. initApp
 * checks the process name, then starts config, push, image loading, crash handling, the database,
 * position reporting, screen scaling and the map manager, and registers the app proxy last. The
 * activity list backs getLastActivity, the login redirect and exit.
 */
package com.valrelia.driver.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.activeandroid.ActiveAndroid;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.igexin.sdk.PushManager;
import com.valrelia.driver.app.activity.LoginActivity;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.manager.ReportPositionManager;
import com.valrelia.driver.app.utils.CrashHandler;
import com.valrelia.driver.app.utils.Logger;
import com.valrelia.driver.app.utils.PhoneFunc;
import com.valrelia.driver.app.utils.ScreenAdapter;
import com.networkbench.agent.impl.NBSAppAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EDJApp extends Application {
    public static Handler handler = new Handler();


    private static EDJApp instance;


    /**
     * Shared options that show default_pic while loading, for an empty URI and on failure.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic)
            .showImageForEmptyUri(R.drawable.default_pic)
            .showImageOnFail(R.drawable.default_pic)
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static EDJApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate and initApp so that code run during start-up can already use
        // getInstance.
        instance = this;
        super.onCreate();
        initApp();
    }

    private List<Activity> mActivityList = new LinkedList<Activity>();
    private AlarmManager am = null;
    private BMapManager mBMapMan = null;
    private PendingIntent pendingIntent = null;

    public synchronized void initApp() {
        // Android creates this Application in every process of the app; only the main process runs
        // the setup below.
        if (shouldInit()) {
            Logger.d("appinit", "should init ");
            // must init at first time
            PhoneFunc.init(this);
            // Reads the stored environment before anything builds URLs from it.
            AppConfig.loadContextMode();

            // process
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getRunningAppProcesses();

            registerForgroudReceiver();
            //个推
            PushManager.getInstance().initialize(this.getApplicationContext());

            // 图片缓存加载器配置
            ImageLoaderConfiguration imageconfig = new 			ImageLoaderConfiguration.Builder(
                    this.getApplicationContext()).threadPriority(Thread.NORM_PRIORITY)//加载图片的线程优先级
                    .denyCacheImageMultipleSizesInMemory()// 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
                    .tasksProcessingOrder(QueueProcessingType.LIFO) // 设置图片下载队列的执行顺序 此为后进先出
                    .build();
            ImageLoader.getInstance().init(imageconfig);
            CrashHandler.init(this.getApplicationContext());

            ActiveAndroid.initialize(this);
            ReportPositionManager.getInstance(this);

            // 分辨率适配
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            ScreenAdapter.init(dm.widthPixels, dm.heightPixels, dm.scaledDensity);
            mBMapMan = new BMapManager(getApplicationContext());
            mBMapMan.init(new MKGeneralListener() {
                @Override
                public void onGetPermissionState(int error) {
                }

                @Override
                public void onGetNetworkState(int error) {
                    Logger.d("dfjadslfkja");
                }
            });

            // 设置TNBS的 License Key
            NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(this);

            // Until this runs, CustomerAppProxy.getProxy, the AppConfig URL getters and
            // AppConstant's H5 URLs cannot be resolved.
            AppProxyFactory.registerProxy(getApplicationContext(), CustomerAppProxy.class);
        }
        // This sits outside the shouldInit check, so it runs in every process; a failure is
        // printed and start-up goes on.
        try {
            com.obbetor.push.client.PushManager.init(this, "kkpinchedriver", AppInfo.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BMapManager getBMapManager() {
        return mBMapMan;
    }

    /**
     * Finishes every listed activity first, then ends the process.
     */
    public void exit() {
        finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void onTerminate() {
        ActiveAndroid.dispose();
        // Unbinds the connection held by ReportPositionManager before the process is ended.
        unbindService(ReportPositionManager.getInstance(this).getServiceConnection());
        super.onTerminate();
        exit();
    }

    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * Returns the activity added most recently and not yet removed, or null when the list is
     * empty.
     */
    public Activity getLastActivity() {
        return (mActivityList.size() == 0) ? null : mActivityList.get(mActivityList.size() - 1);
    }

    private void finishAllActivities() {
        try {
            // An exception from one finish call stops the loop, but the list is still cleared
            // afterwards.
            for (Activity activity : mActivityList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mActivityList.clear();
    }

    public static void goToLoginActivity() {
        // Skips the redirect when LoginActivity is already the last activity.
        if (!(getInstance().getLastActivity() instanceof LoginActivity)) {
            // new Handler() needs a looper on the calling thread. The redirect runs 500 ms later
            // and reads the last activity again at that time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With an activity, it opens login from that activity and finishes it; without
                    // one, it starts login from the application context, which needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (EDJApp.getInstance().getLastActivity() != null) {
                        Activity activity = EDJApp.getInstance().getLastActivity();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        Intent intent = new Intent(EDJApp.getInstance(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        EDJApp.getInstance().startActivity(intent);
                    }
                }
            }, 500);
        }
    }

    public List<Dialog> dialogs = new ArrayList<Dialog>();
    public boolean isShowGrapingDialog = false;

    private BroadcastReceiver forgroudReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private void registerForgroudReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("APP_ENTER_FOREGROUND_BROADCAST");

        registerReceiver(forgroudReceiver, filter);
    }

    private boolean shouldInit() {
        // Looks for this pid among the running processes and returns true only when its process
        // name equals the package name, the default name of the main process; if nothing matches,
        // it returns false.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
