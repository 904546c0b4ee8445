/*
 * Lazily creates one AlarmManagerAdapter; synchronized, so concurrent first calls still share one
 * instance.
 */
package com.valrelia.driver.app.utils.alarm;

public class AlarmManagerFactory {
	private static AlarmManagerAdapter sAdapter;

	public static synchronized AlarmManagerAdapter getAdapter() {
		if (sAdapter == null) {
			sAdapter = new AlarmManagerAdapter();
		}
		return sAdapter;
	}
}
