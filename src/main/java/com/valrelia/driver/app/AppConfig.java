/*
 * Picks the server environment the app talks to and returns the matching API and H5 base URLs. The
 * chosen ContextMode is stored as an int in shared preferences. loadContextMode reads it into the
 * static currentContextMode, and saveContextMode writes it and then reloads it. Both URL getters
 * read that field on every call and look the URL up as a string resource through
 * CustomerAppProxy's context, so the proxy must be registered first.
 */
package com.valrelia.driver.app;

import android.content.SharedPreferences;

import com.valrelia.driver.app.common.app.IAppConfig;
import com.valrelia.driver.app.manager.UpgradeManager;
import com.valrelia.driver.app.service.EDJSPreferences;

public class AppConfig implements IAppConfig {
    /**
     * Both flags follow the build's debug flag, so when DEBUG is false, isWriteToFile is false
     * too.
     */
    public static final boolean isDebug = BuildConfig.DEBUG;
    public static final boolean isWriteToFile = isDebug;

    /**
     * Each mode carries the int that is stored under the "ContextMode" preference key.
     */
    public static enum ContextMode {
        TEST(0),
        PRE_ONLINE(1),
        ONLINE(2),
        DEVELOP(3);

        private int value = 0;

        ContextMode(int value) {
            this.value = value;
        }

        /**
         * Maps a stored int back to a mode; any value outside 0 to 3, for example 7, falls back to
         * ONLINE.
         */
        public static ContextMode valueOf(int value) {
            switch (value) {
                case 0:
                    return TEST;
                case 1:
                    return PRE_ONLINE;
                case 2:
                    return ONLINE;
                case 3:
                    return DEVELOP;
                default:
                    return ONLINE;
            }
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * Stays ONLINE until loadContextMode finds a stored value.
     */
    public static ContextMode currentContextMode = ContextMode.ONLINE;

    public static void loadContextMode() {
        SharedPreferences preferences = EDJSPreferences.instance();
        // The current mode's value is the default, so when nothing is stored the mode stays as it
        // is.
        int value = preferences.getInt("ContextMode", currentContextMode.value());
        // Unlike ContextMode.valueOf, an unknown stored value such as 7 matches no case and leaves
        // currentContextMode unchanged instead of forcing ONLINE.
        switch (value) {
            case 0:
                currentContextMode = ContextMode.TEST;
                break;
            case 1:
                currentContextMode = ContextMode.PRE_ONLINE;
                break;
            case 2:
                currentContextMode = ContextMode.ONLINE;
                break;
            case 3:
                currentContextMode = ContextMode.DEVELOP;
                break;
        }
    }

    public static void saveContextMode(int value) {
        SharedPreferences.Editor editor = EDJSPreferences.edit();
        editor.putInt("ContextMode", value);
        // commit writes synchronously, so the reload right after it sees the new value and
        // currentContextMode changes at once.
        editor.commit();
        loadContextMode();
    }

    private String mApiHostUrl = null;
    public static String BASE_DATA_DIR = null;

    @Override
    public String getApiHostUrl() {
        // The URL is looked up again on each call, so a mode change applies to the next request
        // without a restart.
        switch (currentContextMode) {
            case ONLINE:
                mApiHostUrl = CustomerAppProxy.getProxy().getContext().getString(R.string.api_host_url_online);
                break;
            case PRE_ONLINE:
                mApiHostUrl = CustomerAppProxy.getProxy().getContext().getString(R.string.api_host_url_preOnline);
                break;
            case TEST:
                mApiHostUrl = CustomerAppProxy.getProxy().getContext().getString(R.string.api_host_url_test);
                break;
            case DEVELOP:
                mApiHostUrl = CustomerAppProxy.getProxy().getContext().getString(R.string.api_host_url_develop);
                break;
        }

        return mApiHostUrl;
    }

    @Override
    public String getH5HostUrl() {
        // Starts from the online URL so a value is returned even if no case matches.
        String h5HostUrl = CustomerAppProxy.getProxy().getContext().getString(R.string.h5_host_url_online);
        switch (currentContextMode) {
            case ONLINE:
                h5HostUrl = CustomerAppProxy.getProxy().getContext().getString(R.string.h5_host_url_online);
                break;
            case PRE_ONLINE:
                h5HostUrl = CustomerAppProxy.getProxy().getContext().getString(R.string.h5_host_url_preOnline);
                break;
            case TEST:
                h5HostUrl = CustomerAppProxy.getProxy().getContext().getString(R.string.h5_host_url_test);
                break;
            case DEVELOP:
                h5HostUrl = CustomerAppProxy.getProxy().getContext().getString(R.string.h5_host_url_develop);
                break;
        }
        return h5HostUrl;
    }

    @Override
    public String getAppVersion() {
        return UpgradeManager.getAppVersion();
    }

    @Override
    public String getAppKey() {
        return "";
    }

    @Override
    public String getSecureKey() {
        return "";
    }

    @Override
    public int getHttpTimeout() {
        return 20;
    }
}
