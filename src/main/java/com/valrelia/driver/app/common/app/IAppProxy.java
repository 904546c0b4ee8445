package com.valrelia.driver.app.common.app;

import android.content.Context;

import com.valrelia.driver.app.common.network.INetworkManager;
import com.valrelia.driver.app.common.push.IPushMessageManager;

/**
 * Application-wide access point, reached through AppProxyFactory.getProxy(), for the context and
 * the network manager used by models and request factories.
 */
public interface IAppProxy {

    /**
     * initialize proxy
     */
    public void init(Context ctx);

    /**
     * get context
     * @return
     */
    public Context getContext();

    /**
     * get network manager
     * @return
     */
    public INetworkManager getNetworkManager();

    /**
     * get push manager
     * @return
     */
    public IPushMessageManager getPushManager();

    /**
     * get app's configuration
     * @return
     */
    public IAppConfig getAppConfig();
}
