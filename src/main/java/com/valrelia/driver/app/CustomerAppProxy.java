/*
 * Supplies the app's AppProxy subclass. It owns one AppConfig and one Otto event bus, hands out a
 * shared Handler and lazily built image display options, and registers an API error filter class
 * on init. Callers reach it through getProxy, which casts whatever AppProxyFactory holds.
 */
package com.valrelia.driver.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.valrelia.driver.app.common.app.AppProxy;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.app.IAppConfig;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.otto.Bus;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class CustomerAppProxy extends AppProxy {
    //android message queue
    private static Handler sHandler = new Handler();

    private AppConfig mAppConfig = null;
    private Bus mEventBus = null;

    // 司机头像
    private DisplayImageOptions mDriverHeadDisplayOptions;

    private static List<WeakReference<Activity>> sGlobalActivityStack = new LinkedList<WeakReference<Activity>>();

    public CustomerAppProxy() {
        mAppConfig = new AppConfig();
        mEventBus = new Bus();
    }

    public static CustomerAppProxy getProxy() {
        // Throws ClassCastException if a different AppProxy subclass was registered.
        return (CustomerAppProxy)AppProxyFactory.getProxy();
    }

    public Bus getEventBus() {
        return mEventBus;
    }

    public Handler getHandler() {
        return sHandler;
    }

    @Override
    public void init(Context ctx) {
        super.init(ctx);

        //allow ApiRequest apply error filter
        ApiRequest.registerErrorFilter(ApiRequestErrorFilterImpl.class);
    }

    @Override
    public IAppConfig getAppConfig() {
        return mAppConfig;
    }

    public DisplayImageOptions getDriverHeadDisplayOptions() {
        if (mDriverHeadDisplayOptions == null) {
            // Built on first use and reused after that, with memory and disk caching on.
            mDriverHeadDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }
        return mDriverHeadDisplayOptions;
    }

    public static class ApiRequestErrorFilterImpl implements ApiRequest.ApiRequestErrorFilter {
        private boolean mAlertLogout = false;

        @Override
        public boolean shouldFilterError(EDJError error) {

            return false;
        }
    }
}
