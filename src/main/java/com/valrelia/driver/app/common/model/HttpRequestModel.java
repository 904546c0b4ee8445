/*
 * Model that loads by sending one ApiRequest through the app proxy's network manager and turns
 * that request's callbacks into model notifications. Only one request is tracked at a time: a new
 * load cancels the previous one, and success or failure clears the reference.
 */
package com.valrelia.driver.app.common.model;

import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;

public abstract class HttpRequestModel extends AbstractModel {

    private ApiRequest<?> mApiRequest;

    public HttpRequestModel() {
        super();
    }

    @Override
    public void loadData() {
        super.loadData();

        // Cancels the earlier request so its late reply stays silent, since a canceled request
        // skips its callbacks.
        if (mApiRequest != null) {
            mApiRequest.cancel();
            mApiRequest = null;
        }

        // The subclass must return a non-null request, or setListener throws.
        mApiRequest = onCreateLoadDataRequest();
        mApiRequest.setListener(new ApiRequestListenerImpl());
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(mApiRequest);
        // Start is announced only after the request is queued.
        notifyModelStartLoad();
    }

    @Override
    public void cancelLoad() {
        super.cancelLoad();
        if (mApiRequest != null) {
            mApiRequest.cancel();
            mApiRequest = null;
        }
    }

    protected abstract ApiRequest onCreateLoadDataRequest();

    protected void onLoadSuccess(Object response) {
        mApiRequest = null;
        notifyModelFinishLoad();
    }

    protected void onLoadFailed(EDJError error) {
        mApiRequest = null;
        notifyModelLoadFailed(error);
    }

    private class ApiRequestListenerImpl implements ApiRequest.ApiRequestListener {

        @Override
        public void onRequestSuccess(Object response) {
            onLoadSuccess(response);
        }

        @Override
        public void onRequestError(EDJError error) {
            onLoadFailed(error);
        }
    }
}
