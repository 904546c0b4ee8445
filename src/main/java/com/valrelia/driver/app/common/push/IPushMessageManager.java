/*
 * Exposes the current push token together with the binder and message handler that serve it.
 */
package com.valrelia.driver.app.common.push;

public interface IPushMessageManager {
    public String getDeviceToken();

    public IPushDeviceTokenBinder getDeviceTokenBinder();
    public IPushMessageHandler getPushMessageHandler();

}
