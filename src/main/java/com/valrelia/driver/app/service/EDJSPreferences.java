/*
 * Opens the app's private "pinche_new" SharedPreferences on first use and returns that same
 * instance on every later call; edit() opens a new editor on it.
 */
package com.valrelia.driver.app.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrelia.driver.app.EDJApp;

public class EDJSPreferences {
	private static SharedPreferences preferences;

	public static SharedPreferences instance() {
		if (preferences == null) {
			preferences = EDJApp.getInstance().getSharedPreferences("pinche_new", Context.MODE_PRIVATE);
		}
		return preferences;
	}

	public static SharedPreferences.Editor edit() {
		return instance().edit();
	}

}
