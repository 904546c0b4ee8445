package com.valrelia.driver.app.common.app;

/**
 * Server and signing settings. BaseRequestFactory prefixes every API path with getApiHostUrl().
 */
public interface IAppConfig {

    /**
     * get version of app
     * @return
     */
    public String getAppVersion();

    /**
     * get http request timeout
     * @return
     */
    public int getHttpTimeout();

    /**
     * get app api host url
     * @return
     */
    public String getApiHostUrl();

    /**
     * get h5 page host url
     * @return
     */
    public String getH5HostUrl();

    /**
     * get app key when communicate with server
     * @return
     */
    public String getAppKey();

    /**
     * get secure key when sign with server
     * @return
     */
    public String getSecureKey();
}
