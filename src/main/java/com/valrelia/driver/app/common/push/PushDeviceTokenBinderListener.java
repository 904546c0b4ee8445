/*
 * Callbacks that a token binder fires when an upload or unbind succeeds or fails; failures carry
 * the error.
 */
package com.valrelia.driver.app.common.push;

public interface PushDeviceTokenBinderListener {
    void onUploadDeviceTokenSuccess();
    void onUploadDeviceTokenFailed(Exception error);
    void onUnbindDeviceTokenSuccess();
    void onUnbindDeviceTokenFailed(Exception error);
}
