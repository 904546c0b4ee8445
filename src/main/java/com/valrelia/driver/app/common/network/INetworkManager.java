package com.valrelia.driver.app.common.network;

/**
 * network manager
 */
public interface INetworkManager {

    /**
     * enqueue an api request object to be executed.
     *
     * @param request the ApiRequest object
     */
    public void enqueueRequest(ApiRequest request);

    /**
     * cancel all tagged API request
     */
    public void cancelAllRequest();

}
