/*
 * Singleton account manager. The login token, phone number and a driver/customer flag are
 * persisted in one private SharedPreferences file, while the account, routes, shuttle-bus driver
 * and car, and working parameters live only in memory. Login state comes from the stored token
 * being non-empty. Logout resets push upload flags, removes the token, nulls in-memory fields and
 * then defers to AccountManager.logout. An expired token runs that same logout and then opens the
 * login screen.
 */
package com.valrelia.driver.app.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.activity.LoginActivity;
import com.valrelia.driver.app.beans.Account;
import com.valrelia.driver.app.beans.shuttlebus.Driver;
import com.valrelia.driver.app.beans.shuttlebus.DriverCar;
import com.valrelia.driver.app.beans.shuttlebus.Parameter;
import com.valrelia.driver.app.beans.shuttlebus.Route;
import com.valrelia.driver.app.common.account.AccountManager;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.receiver.push.PushHelper;

import org.json.JSONObject;

public class CustomerManager extends AccountManager {
	private final static String ACCOUNT_CACHE_KEY_TOKEN = "account_token";
	private final static String ACCOUNT_CACHE_PHONE = "account_phone";
	private final static String ACCOUNT_CACHE_CARMODEL_ID = "carmodel_id";
	private final static String ACCOUNT_CACHE_CARMODEL_NAME = "carmodel_name";
	private final static String ACCOUNT_CACHE_KEY_ISDRIVER = "Identy_isdirver";
	private static final String ACCOUNT_CACHE_PREFERENCE_NAME = "account_cache";
	private static CustomerManager accountManager;

	public static final int typeNone = 0;
	public static final int typePassenger = 1;
	public static final int typeDriver = 2;

	public int mGuideType = typeNone;
	
	public class Identity{
		public static final String DRIVER = "1";
		public static final String CUSTOMER = "2";
	}

	private Route mRoute;
	private Route mSelectRoute;

	private Parameter mWorkingWithOrder;
	private Parameter mWorkingWithOutOrder;

	private Driver mShuttleBusDriver;
	private DriverCar mShuttlebusDriverCar;

	private Account mAccount;

	/**
	 * Created on first use and reused after that; isWorking and logout also go through this
	 * instance.
	 */
	public static CustomerManager instance() {
		if (accountManager == null) {
			accountManager = new CustomerManager();
		}
		return accountManager;
	}

	/**
	 * Every persistent read and write goes through this one private file from the application
	 * context. Values survive restarts and are shared by all callers.
	 */
	private SharedPreferences getSp() {
		return EDJApp.getInstance().getSharedPreferences(
				ACCOUNT_CACHE_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public void setmWorkingWithOrder(Parameter mWorkingWithOrder) {
		this.mWorkingWithOrder = mWorkingWithOrder;
	}

	public Parameter getmWorkingWithOrder() {
		return mWorkingWithOrder;
	}

	public void setmWorkingWithOutOrder(Parameter mWorkingWithOutOrder) {
		this.mWorkingWithOutOrder = mWorkingWithOutOrder;
	}

	public Parameter getmWorkingWithOutOrder() {
		return mWorkingWithOutOrder;
	}

	public void setShuttleBusDriver(Driver mShuttleBusDriver) {
		this.mShuttleBusDriver = mShuttleBusDriver;
	}

	public Driver getShuttleBusDriver() {
		return mShuttleBusDriver;
	}

	public void setShuttlebusDriverCar(DriverCar mShuttlebusDriverCar) {
		this.mShuttlebusDriverCar = mShuttlebusDriverCar;
	}

	public DriverCar getShuttlebusDriverCar() {
		return mShuttlebusDriverCar;
	}

	public void setAccount(Account mAccount) {
		this.mAccount = mAccount;
	}

	public Account getAccount() {
		return mAccount;
	}

	public void setRoute(Route mRoute) {
		this.mRoute = mRoute;
	}

	public Route getSelectRoute() {
		return mSelectRoute;
	}

	public void setSelectRoute(Route mSelectRoute) {
		this.mSelectRoute = mSelectRoute;
	}

	public Route getRoute() {
		return mRoute;
	}

	@Override
	public void logout() {
		// Logout order: reset push upload flags, drop the token, clear in-memory fields, then
		// super.logout(), which notifies the listeners once.
		PushHelper.instance().isGeTuiUpOk = false;
		PushHelper.instance().isNewPushUpOk = false;
		clearAccountCache();
		// Clears the fields of the shared singleton returned by instance(), which is the object
		// isWorking and the getters used through instance() read from.
		CustomerManager manager = CustomerManager.instance();
		manager.clear();
		super.logout();
	}

	/**
	 * Removes only the token key; phone and identity flag stay. After logout isCustomerLogin is
	 * false, while getPhone and isDriver still return their last values.
	 */
	private void clearAccountCache() {
		SharedPreferences sp = getSp();
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(ACCOUNT_CACHE_KEY_TOKEN);
		editor.commit();
	}

	/**
	 * save token
	 * 
	 * @param token
	 */
	public void saveToken(String token) {
		// commit() writes synchronously, so getToken already returns the new token by the time
		// notifyAccountDidLogin informs listeners.
		SharedPreferences sp = getSp();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ACCOUNT_CACHE_KEY_TOKEN, token);
		editor.commit(); // commit data!!!
		notifyAccountDidLogin();
	}

	/**
	 * get token
	 */
	public String getToken() {
		// Returns an empty string, not null, when no token is stored; isCustomerLogin treats that
		// as logged out.
		return getSp().getString(ACCOUNT_CACHE_KEY_TOKEN, "");
	}

	public void savePhone(String phone) {
		SharedPreferences sp = getSp();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ACCOUNT_CACHE_PHONE, phone);
		editor.commit(); // commit data!!!
	}

	/**
	 * get phone
	 */
	public String getPhone() {
		return getSp().getString(ACCOUNT_CACHE_PHONE, "");
	}
	
	/**
	 * Flips the stored flag by writing the negation of isDriver(). On a fresh install the key is
	 * missing and reads as false, so the first call stores true. Identity listeners are notified
	 * only after the commit.
	 */
	public void changeIdenty(){
		SharedPreferences sp = getSp();
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(ACCOUNT_CACHE_KEY_ISDRIVER, !isDriver());
		editor.commit(); // commit data!!!
		notifyIdentyChange();
	}
	
	public boolean isDriver(){
		return getSp().getBoolean(ACCOUNT_CACHE_KEY_ISDRIVER, false);
	}

	@Override
	public boolean isCustomerLogin() {
		// Any non-empty token counts as logged in; the token's content is not checked here.
		String token = getToken();
		return !TextUtils.isEmpty(token);
	}

	/**
	 * The base class handling runs first, then the full logout clears token and memory, and only
	 * then is the login activity opened.
	 */
	@Override
	public void notifyTokenExpired() {
		super.notifyTokenExpired();
		logout();
		EDJApp.goToLoginActivity();
	}

	/**
	 * Starts LoginActivity from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
	 * The action is set only when fromAction is non-empty, and nextAction travels as the
	 * Serializable extra "actionClass".
	 */
	public void goLogInPageWithAction(Class nextAction, String fromAction) {
		Intent intent = new Intent(EDJApp.getInstance(), LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (!TextUtils.isEmpty(fromAction)) {
			intent.setAction(fromAction);
		}
		intent.putExtra("actionClass", nextAction);
		EDJApp.getInstance().startActivity(intent);
	}

	/**
	 * The report is queued on the shared network manager and both outcomes are ignored, so a
	 * failed report is not retried here.
	 */
	public void reqReportLaunch() {
		ApiJsonRequest request = RequestFactory.system.createreportLaunch();
		request.setListener(new ApiRequest.ApiRequestListener<JSONObject>() {

			@Override
			public void onRequestSuccess(JSONObject response) {
			}

			@Override
			public void onRequestError(EDJError error) {
			}
		});
		AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(request);
	}
	
	/**
	 * Working means the singleton's route exists and has a non-empty id. A route with a null or
	 * empty id counts as not working.
	 */
	public boolean isWorking(){
		boolean isWorking = false;
		if (instance().getRoute() != null && !TextUtils.isEmpty(instance().getRoute().id)){
			isWorking = true;
		}
		return isWorking;
	}

	/**
	 * Leaves mWorkingWithOrder, mWorkingWithOutOrder, mGuideType and all preferences untouched.
	 */
	public void clear() {
		mAccount = null;
		mRoute = null;
		mSelectRoute = null;
		mShuttleBusDriver = null;
		mShuttlebusDriverCar = null;
	}

}
