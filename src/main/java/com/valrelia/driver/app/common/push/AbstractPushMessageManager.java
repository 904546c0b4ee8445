/*
 * Keeps the push device token and its server-side state in step with the customer's login state,
 * persisting both in a private SharedPreferences file named push_cache. The constructor calls
 * init, which registers a binder listener and an account listener, loads the cached token and
 * state, and then calls updateTokenState if a token was cached. updateTokenState chooses between
 * upload and unbind, and the binder's success callbacks move the state to Binded, Uploaded or
 * Unbinded and persist it. Login and logout events upload or unbind directly, whatever the state.
 * Subclasses supply onInit and the binder, and both run from this constructor, before the
 * subclass's own field initializers and constructor body.
 */
package com.valrelia.driver.app.common.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.valrelia.driver.app.common.account.AccountManagerListener;
import com.valrelia.driver.app.common.account.IAccount;
import com.valrelia.driver.app.manager.CustomerManager;

public abstract class AbstractPushMessageManager implements IPushMessageManager {
    private String mDeviceId;
    /**
     * Starting value only; init replaces it with the cached state, which defaults to
     * WaitingUpload.
     */
    private DeviceState mDeviceState = DeviceState.WaitingUpload;
    private Context mContext;

    private static final String TAG = "PushMessageManager";
    private static final String PUSH_CACHE_PREFERENCE_NAME = "push_cache";
    private static final String PUSH_CACHE_KEY_DEVICE_ID = "device_id";
    private static final String PUSH_CACHE_KEY_STATE = "state";

    /**
     * The int values are what gets persisted, so changing them alters how existing cached state is
     * read back.
     */
    private enum DeviceState {
        WaitingUpload(0),
        Uploaded(1),
        Binded(2),
        Unbinded(3);

        private int value;
        DeviceState(int value) {
            this.value = value;
        }
        public int getValue() {
            return this.value;
        }
        /**
         * Overloads the enum's valueOf(String); any stored number other than 0 to 3, for example
         * 7, falls back to WaitingUpload.
         */
        public static DeviceState valueOf(int value) {
            return (value == 0 ? WaitingUpload :
                        (value == 1 ? Uploaded :
                            (value == 2 ? Binded :
                                (value == 3 ? Unbinded : WaitingUpload))));
        }
    }

    public AbstractPushMessageManager(Context context) {
        mContext = context;
        init();
    }

    /**
     * Acts only when the token changes, compared ignoring case. A new token resets the state to
     * WaitingUpload, so updateTokenState uploads it whether or not a customer is logged in. A null
     * token stores null and triggers no request.
     */
    public void setDeviceToken(String deviceId) {
        Log.d(TAG, "setDeviceToken:" + deviceId);
        if (mDeviceId == null || !mDeviceId.equalsIgnoreCase(deviceId)) {
            mDeviceId = deviceId;
            mDeviceState = DeviceState.WaitingUpload;
            this.cacheDeviceId(deviceId);
            updateTokenState();
        }
    }

    public String getDeviceToken() {
        return mDeviceId;
    }

    public DeviceState getDeviceState() {
        return mDeviceState;
    }

    /**
     * Writes to preferences only on a real change, so repeating the same state costs no disk
     * write.
     */
    public void setDeviceState(DeviceState state) {
        if (this.mDeviceState != state) {
            this.mDeviceState = state;
            this.cacheDeviceState();
        }
    }

    /**
     * Listeners are registered before the cache is read, and onInit runs after it, so the subclass
     * sees the cached token and state.
     */
    private void init() {
        getDeviceTokenBinder().setListener(new PushDeviceTokenBinderListenerImpl());
        CustomerManager.instance().addListener(new AccountManagerListenerImpl());
        mDeviceId = this.loadCachedDeviceId();
        mDeviceState = this.loadCachedDeviceState();
        Log.d(TAG, "init,deviceId:" + mDeviceId + ",state:" + mDeviceState);
        this.onInit();
        if (mDeviceId != null) {
            updateTokenState();
        }
    }

    /**
     * Logged in and not Binded uploads, which also covers Uploaded, so the token gets bound.
     * Logged out and Binded unbinds, and logged out and WaitingUpload uploads. Logged in and
     * Binded, and logged out with Uploaded or Unbinded, do nothing. Each branch cancels the
     * binder's current request first, so only one request is outstanding.
     */
    private void updateTokenState() {
        Log.d(TAG, "updateTokenState");
        boolean isAccountLogin = CustomerManager.instance().isCustomerLogin();
        //check upload device
        if (getDeviceToken()!= null && isAccountLogin && getDeviceState()!=DeviceState.Binded) {
            Log.d(TAG, "uploadDeviceToken");
            getDeviceTokenBinder().cancelProcess();
            getDeviceTokenBinder().uploadDeviceToken(getDeviceToken());
        }
        //check unbind device
        else if (getDeviceToken() != null && !isAccountLogin && getDeviceState() == DeviceState.Binded) {
            Log.d(TAG, "unbindDeviceToken");
            getDeviceTokenBinder().cancelProcess();
            getDeviceTokenBinder().unbindDeviceToken(getDeviceToken());
        }
        //retry upload device
        else if (getDeviceToken() != null && !isAccountLogin && getDeviceState() == DeviceState.WaitingUpload) {
            Log.d(TAG, "uploadDeviceToken");
            getDeviceTokenBinder().cancelProcess();
            getDeviceTokenBinder().uploadDeviceToken(getDeviceToken());
        }
    }

    private void cacheDeviceId(String deviceId) {
        SharedPreferences sp = mContext.getSharedPreferences(PUSH_CACHE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously and returns only after the value is stored.
        sp.edit().putString(PUSH_CACHE_KEY_DEVICE_ID, deviceId).commit();
    }

    private String loadCachedDeviceId() {
        SharedPreferences sp = mContext.getSharedPreferences(PUSH_CACHE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getString(PUSH_CACHE_KEY_DEVICE_ID, null);
    }

    private void cacheDeviceState() {
        SharedPreferences sp = mContext.getSharedPreferences(PUSH_CACHE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(PUSH_CACHE_KEY_STATE, this.mDeviceState.getValue()).commit();
    }

    private DeviceState loadCachedDeviceState() {
        SharedPreferences sp = mContext.getSharedPreferences(PUSH_CACHE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // With nothing cached, the default value 0 maps back to WaitingUpload.
        int value = sp.getInt(PUSH_CACHE_KEY_STATE, DeviceState.WaitingUpload.getValue());
        return DeviceState.valueOf(value);
    }

    protected abstract void onInit();
    public abstract IPushDeviceTokenBinder getDeviceTokenBinder();
    public abstract IPushMessageHandler getPushMessageHandler();


    /**
     * Unlike updateTokenState, these handlers ignore the stored state: login always uploads and
     * logout always unbinds whenever a token exists.
     */
    private class AccountManagerListenerImpl implements AccountManagerListener {
        @Override
        public void onAccountDidLogin(IAccount account) {
            if (getDeviceToken() != null) {
                Log.d(TAG, "onAccountDidLogin uploadDevice");
                getDeviceTokenBinder().cancelProcess();
                getDeviceTokenBinder().uploadDeviceToken(getDeviceToken());
            }
        }

        @Override
        public void onAccountDidLogout() {
            if (getDeviceToken() != null) {
                Log.d(TAG, "onAccountDidLogout unbindDevice");
                getDeviceTokenBinder().cancelProcess();
                getDeviceTokenBinder().unbindDeviceToken(getDeviceToken());
            }
        }

        @Override
        public void onAccountProfileUpdate(IAccount account) {

        }

        @Override
        public void onNotifyIdentyChange() {
        }

        @Override
        public void onTokenExpired() {

        }

        @Override
        public void onCheckStatusChange() {

        }

    }


    private class PushDeviceTokenBinderListenerImpl implements PushDeviceTokenBinderListener {

        @Override
        public void onUploadDeviceTokenSuccess() {
            // The outcome depends on the login state when the response arrives, not when the
            // request was sent.
            if (CustomerManager.instance().isCustomerLogin()) {
                Log.d(TAG, "onUploadDeviceTokenSuccess,binded");
                setDeviceState(DeviceState.Binded);
            }
            else {
                Log.d(TAG, "onUploadDeviceTokenSuccess,Uploaded");
                setDeviceState(DeviceState.Uploaded);
            }

        }

        /**
         * Failures leave the state unchanged, so WaitingUpload stays and a later updateTokenState
         * call uploads again.
         */
        @Override
        public void onUploadDeviceTokenFailed(Exception error) {
        }

        @Override
        public void onUnbindDeviceTokenSuccess() {
            Log.d(TAG, "onUnbindDeviceTokenSuccess");
            setDeviceState(DeviceState.Unbinded);
        }

        @Override
        public void onUnbindDeviceTokenFailed(Exception error) {

        }
    }
}
