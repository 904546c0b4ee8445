/*
 * Contract for querying the logged-in customer, logging out, and registering account-event
 * listeners.
 */
package com.valrelia.driver.app.common.account;

public interface IAccountManager {

	boolean isCustomerLogin();
    
	IAccount getCustomer();
    
	void logout();
    
	void addListener(AccountManagerListener listener);
    
	void removeListener(AccountManagerListener listener);
    
}
