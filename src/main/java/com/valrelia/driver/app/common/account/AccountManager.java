/*
 * Base account manager that reports no logged-in customer and fans account events out to
 * registered listeners. Subclasses call the protected notify methods; notifyCheckStatusChange is
 * public. Every notifier copies the listener set before looping, so a callback may add or remove
 * listeners without breaking the iteration. Login and update events pass getCustomer(), which is
 * null unless a subclass overrides it.
 */
package com.valrelia.driver.app.common.account;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class AccountManager implements IAccountManager {

	/**
	 * Listeners are weak keys: one held by nothing else can be garbage-collected and silently
	 * dropped, so callers must keep their own reference. Adding the same listener twice leaves one
	 * entry, and the notification order is not defined.
	 */
	private WeakHashMap<AccountManagerListener, Void> mListeners = new WeakHashMap<AccountManagerListener, Void>();
	
	@Override
	public boolean isCustomerLogin() {
		return false;
	}

	@Override
	public IAccount getCustomer() {
		return null;
	}

	@Override
	public void logout() {
		// Logout changes no state here; it only tells the listeners.
		notifyAccountDidLogout();
	}

	@Override
	public void addListener(AccountManagerListener listener) {
		mListeners.put(listener, null);
	}

	@Override
	public void removeListener(AccountManagerListener listener) {
		mListeners.remove(listener);
	}
	
	protected void notifyAccountDidLogin() {
		// The snapshot means changes to the map during callbacks affect only the next
		// notification, not this loop.
		ArrayList<AccountManagerListener> allListeners = new ArrayList<AccountManagerListener>(mListeners.keySet());
        for (AccountManagerListener aListener: allListeners) {
            // getCustomer() is called again for each listener, so a subclass that changes the
            // customer mid-loop could hand different listeners different accounts.
            aListener.onAccountDidLogin(getCustomer());
        }
    }
	
	protected void notifyAccountDidLogout() {
		ArrayList<AccountManagerListener> allListeners = new ArrayList<AccountManagerListener>(mListeners.keySet());
        for (AccountManagerListener aListener: allListeners) {
            aListener.onAccountDidLogout();
        }
    }
	
	protected void notifyAccountDidUpdate() {
		ArrayList<AccountManagerListener> allListeners = new ArrayList<AccountManagerListener>(mListeners.keySet());
        for (AccountManagerListener aListener: allListeners) {
            aListener.onAccountProfileUpdate(getCustomer());
        }
    }
	
	protected void notifyIdentyChange() {
		ArrayList<AccountManagerListener> allListeners = new ArrayList<AccountManagerListener>(mListeners.keySet());
        for (AccountManagerListener aListener: allListeners) {
            aListener.onNotifyIdentyChange();
        }
    }
	
	protected void notifyTokenExpired() {
		ArrayList<AccountManagerListener> allListeners = new ArrayList<AccountManagerListener>(mListeners.keySet());
        for (AccountManagerListener aListener: allListeners) {
            aListener.onTokenExpired();
        }
    }
	
	public void notifyCheckStatusChange() {
		ArrayList<AccountManagerListener> allListeners = new ArrayList<AccountManagerListener>(mListeners.keySet());
		for (AccountManagerListener aListener : allListeners) {
			aListener.onCheckStatusChange();
		}
	}

}
