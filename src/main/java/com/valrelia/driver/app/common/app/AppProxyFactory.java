package com.valrelia.driver.app.common.app;

import android.content.Context;

/**
 * Holds the one application proxy. EDJApp registers it by class; everything else reaches it
 * through getProxy(), which returns null until registerProxy has run.
 */
public final class AppProxyFactory {

    private static IAppProxy sProxy;

    private AppProxyFactory() {
    }

    /**
     * Creates the proxy with its no-arg constructor and initializes it with ctx. A repeated call
     * with the class already registered keeps the current instance.
     */
    public static synchronized void registerProxy(Context ctx, Class<? extends IAppProxy> cls) {
        if (sProxy != null && sProxy.getClass() == cls) {
            return;
        }
        IAppProxy proxy;
        try {
            proxy = cls.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("cannot create proxy " + cls.getName(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create proxy " + cls.getName(), e);
        }
        proxy.init(ctx);
        sProxy = proxy;
    }

    public static IAppProxy getProxy() {
        return sProxy;
    }
}
