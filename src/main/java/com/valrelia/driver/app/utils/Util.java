package com.valrelia.driver.app.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.valrelia.driver.app.AppInfo;
import com.valrelia.driver.app.common.network.EDJApiError;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.common.network.EDJNetworkError;
import com.valrelia.driver.app.manager.UpgradeManager;
import com.valrelia.driver.app.view.SelectDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * App helpers. convertViewToBitmap and hideKeyboard come from EDJUtils; dialling is done by
 * PhoneFunc.callPhone.
 */
public class Util extends EDJUtils {
	/** Mean earth radius in metres, for getLongDistance. */
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * Asks in a dialog whether to call name at phone, then dials. A context that is no Activity
	 * cannot show a dialog, so the number is dialled at once.
	 */
	public static void callPhone(final Context context, final String name, final String phone) {
		if (!(context instanceof Activity)) {
			callPhoneNoDialog(context, name, phone);
			return;
		}
		final SelectDialog dialog = new SelectDialog(context);
		dialog.showTitleWithMessage(name, phone);
		dialog.setPositiveButton("呼叫", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callPhoneNoDialog(context, name, phone);
			}
		});
		dialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Dials phone at once; name is not used for the call.
	 */
	public static void callPhoneNoDialog(Context context, String name, String phone) {
		try {
			PhoneFunc.callPhone(context, phone);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Toasts a request error: the server's message for an API error, a network failure text for a
	 * transport error. null shows nothing.
	 */
	public static void showEDJErro(Context context, EDJError error) {
		if (error instanceof EDJApiError) {
			AppInfo.showToast(context, ((EDJApiError) error).getErrorMessage());
		} else if (error instanceof EDJNetworkError) {
			AppInfo.showToast(context, "网络连接失败");
		}
	}

	/**
	 * The app's version name.
	 */
	public static String getAppVersion(Context context) {
		return UpgradeManager.getAppVersion();
	}

	/**
	 * Distance between two locations in metres.
	 */
	public static double getDistance(Location from, Location to) {
		return from.distanceTo(to);
	}

	/**
	 * Great-circle distance in metres between two points given longitude first (haversine).
	 */
	public static double getLongDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double dLat = radLat1 - radLat2;
		double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2)));
		return s * EARTH_RADIUS;
	}

	/**
	 * value rounded half up to scale decimals, e.g. round(2.35, 1) gives 2.4.
	 */
	public static double round(double value, int scale) {
		return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
}
