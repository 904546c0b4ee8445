package com.valrelia.driver.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Server times are "yyyy-MM-dd HH:mm:ss" strings in local time; this converts them to and from
 * epoch milliseconds.
 */
public class TimeUtil {
	public static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static final SimpleDateFormat SHORT_DATE = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Parses time with format into epoch ms. A missing or unparseable time gives the current time,
	 * so callers always get a value.
	 */
	public static long getTime(SimpleDateFormat format, String time) {
		if (time == null) {
			return System.currentTimeMillis();
		}
		try {
			return format.parse(time).getTime();
		} catch (ParseException e) {
			return System.currentTimeMillis();
		}
	}

	/**
	 * Epoch ms, given as a decimal string, as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String parsetDetailTime(String millis) {
		return sDateFormat.format(new Date(Long.parseLong(millis)));
	}

	/**
	 * The date in epoch ms, cut to whole seconds by a round trip through sDateFormat.
	 */
	public static long getTimestamp(Date date) throws ParseException {
		return sDateFormat.parse(sDateFormat.format(date)).getTime();
	}

	public static String getcurrentTimes() {
		return sDateFormat.format(new Date());
	}

	/**
	 * A server time shown as its date, "yyyy-MM-dd". Text that is no server time is returned as it
	 * is, and null as "".
	 */
	public static String formatTime(String createdTime) {
		if (createdTime == null) {
			return "";
		}
		try {
			return SHORT_DATE.format(sDateFormat.parse(createdTime));
		} catch (ParseException e) {
			return createdTime;
		}
	}
}
