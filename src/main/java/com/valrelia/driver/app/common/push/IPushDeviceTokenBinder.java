/*
 * Contract for uploading or unbinding a push token, cancelling the active request, and reporting
 * outcomes to a single listener.
 */
package com.valrelia.driver.app.common.push;

public interface IPushDeviceTokenBinder {
    public void uploadDeviceToken(String token);
    public void unbindDeviceToken(String token);
    public void cancelProcess();

    public PushDeviceTokenBinderListener getListener();

    public void setListener(PushDeviceTokenBinderListener listener);

}
