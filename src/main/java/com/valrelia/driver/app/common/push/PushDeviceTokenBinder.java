/*
 * Sends token upload and unbind requests through the app's shared network manager, with subclasses
 * building the actual ApiJsonRequest for each. Each request gets its own listener, which forwards
 * success or error to the single PushDeviceTokenBinderListener if one is set. Only the most recent
 * request is kept, so cancelProcess can reach only that one.
 */
package com.valrelia.driver.app.common.push;

import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;

import org.json.JSONObject;

public abstract class PushDeviceTokenBinder implements IPushDeviceTokenBinder {
    /**
     * Replaced on every upload or unbind, so an earlier request can no longer be cancelled unless
     * cancelProcess ran before the new call.
     */
    private ApiJsonRequest mApiRequest;
    private PushDeviceTokenBinderListener mListener;

    @Override
    public void uploadDeviceToken(String token) {
        mApiRequest = this.createUploadTokenRequest(token);
        mApiRequest.setListener(new UploadTokenApiRequestListenerImpl());
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(mApiRequest);
    }

    @Override
    public void unbindDeviceToken(String token) {
        mApiRequest = this.createUnbindDeviceTokenRequest(token);
        mApiRequest.setListener(new UnbindTokenApiRequestListenerImpl());
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(mApiRequest);
    }

    @Override
    public void cancelProcess() {
        // Clearing the field after cancelling makes a second call a no-op.
        if (mApiRequest != null) {
            mApiRequest.cancel();
            mApiRequest = null;
        }
    }

    @Override
    public PushDeviceTokenBinderListener getListener() {
        return mListener;
    }

    @Override
    public void setListener(PushDeviceTokenBinderListener listener) {
        mListener = listener;
    }

    protected abstract ApiJsonRequest createUploadTokenRequest(String token);
    protected abstract ApiJsonRequest createUnbindDeviceTokenRequest(String token);

    private class UploadTokenApiRequestListenerImpl implements ApiRequest.ApiRequestListener<JSONObject> {
        @Override
        public void onRequestSuccess(JSONObject response) {
            // The listener is read when the response arrives, so one set after enqueueing still
            // gets the result, and with none set the outcome is dropped.
            if (getListener() != null) {
                getListener().onUploadDeviceTokenSuccess();
            }
        }

        @Override
        public void onRequestError(EDJError error) {
            if (getListener() != null) {
                getListener().onUploadDeviceTokenFailed(error);
            }
        }
    }

    private class UnbindTokenApiRequestListenerImpl implements ApiRequest.ApiRequestListener<JSONObject> {
        @Override
        public void onRequestSuccess(JSONObject response) {
            if (getListener() != null) {
                getListener().onUnbindDeviceTokenSuccess();
            }
        }

        @Override
        public void onRequestError(EDJError error) {
            if (getListener() != null) {
                getListener().onUnbindDeviceTokenFailed(error);
            }
        }
    }

}
