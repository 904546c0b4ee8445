package com.valrelia.driver.app.utils.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.valrelia.driver.app.EDJApp;

/**
 * Wall-clock (RTC) repeating alarms. The AlarmManager is kept from the first context given, so
 * cancel needs none.
 */
public class AlarmManagerAdapter {
	private AlarmManager mAlarmManager;

	private synchronized AlarmManager getAlarmManager(Context context) {
		if (mAlarmManager == null) {
			mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
		return mAlarmManager;
	}

	/**
	 * First fires triggerDelay ms from now, then every interval ms, waking the device.
	 */
	public void setRepeatingRct(Context context, long triggerDelay, long interval, PendingIntent operation) {
		getAlarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + triggerDelay,
				interval, operation);
	}

	public void cancel(PendingIntent operation) {
		getAlarmManager(EDJApp.getInstance()).cancel(operation);
	}
}
