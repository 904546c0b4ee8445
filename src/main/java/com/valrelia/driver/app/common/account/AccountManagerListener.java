/*
 * Callbacks that AccountManager sends for login, logout, profile update, identity change, token
 * expiry and check-status change.
 */
package com.valrelia.driver.app.common.account;

public interface AccountManagerListener {

	 void onAccountDidLogin(IAccount customer);
	 void onAccountDidLogout();
	 void onAccountProfileUpdate(IAccount customer);
	 
	 void onNotifyIdentyChange();
	 
	 void onTokenExpired();

	 void onCheckStatusChange();
}
