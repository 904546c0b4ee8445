/*
 * Holds the Context passed to init and hands out app-wide services from it. The network manager is
 * built from that Context on its first request and reused after that, so init must run before
 * getNetworkManager.
 */
package com.valrelia.driver.app.common.app;

import android.content.Context;

import com.valrelia.driver.app.common.network.INetworkManager;
import com.valrelia.driver.app.common.network.NetworkManager;
import com.valrelia.driver.app.common.push.IPushMessageManager;

public class AppProxy implements IAppProxy {

    private Context mContext;
    private NetworkManager mNetworkManager;

    @Override
    public void init(Context ctx) {
        mContext = ctx;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public INetworkManager getNetworkManager() {
        if (mNetworkManager == null) {
            // Built from whatever mContext holds at this moment, which is null if init has not run
            // yet.
            mNetworkManager = new NetworkManager(mContext);
        }
        return mNetworkManager;
    }

    @Override
    public IPushMessageManager getPushManager() {
        return null;
    }

    @Override
    public IAppConfig getAppConfig() {
        return null;
    }
}
