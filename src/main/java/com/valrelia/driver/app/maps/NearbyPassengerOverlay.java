/*
 * Rebuilds the map markers from two passenger lists. updateNearbyPassengerList empties the overlay
 * and the shared passengers list, then appends kk passengers first and EDJ passengers after,
 * flagging each EDJ one. It adds one marker per entry in that order. onTap relies on that matching
 * order to look up the tapped passenger by index, and notifies the listener only for EDJ-flagged
 * passengers. Marker appearance is chosen by the isEDJ flag.
 */
package com.valrelia.driver.app.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.beans.LatLng;
import com.valrelia.driver.app.beans.shuttlebus.NearbyPassenger;
import com.valrelia.driver.app.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class NearbyPassengerOverlay extends EDJOverlay {

	/**
	 * Null until the first update, then reused; getPassengers returns this live list, not a copy.
	 */
	private List<NearbyPassenger> passengers = null;
	private NearbyPassengerOverlayListener listener;
	private LayoutInflater inflater = LayoutInflater.from(context);
	private static DisplayImageOptions options;

	public NearbyPassengerOverlay(MapView mapView) {
		super(mapView);
	}

	public void setListener(NearbyPassengerOverlayListener listener) {
		this.listener = listener;
	}

	public List<NearbyPassenger> getPassengers() {
		return passengers;
	}

	/* start：重写Overlay方法区域 */

	/**
	 * 处理itemized overlay的点击事件.
	 * 
	 * 
	 * @return true 如果此overlay已经处理了此次Tap事件 false 否则 如果返回false，另一层的overlay，甚至
	 *         map本身都将会在此时得到此次 Tap 事件。如果返回 true，此次事件认为被Overlay处理，map将不再
	 *         获得此事件。
	 */
	@Override
	protected boolean onTap(int index) {
		try {
			// Assumes marker index equals list index. A null list or out-of-range index throws,
			// and the error is printed and swallowed.
			NearbyPassenger nearbyPassenger = passengers.get(index);
			//如果为快快用户，则不做反应
			if (nearbyPassenger.isEDJ && listener != null) {
				listener.onNearbyPassengerTaped(nearbyPassenger);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onTap(index);
	}

	/**
	 * 更新附近带价者列表.
	 * 
	 * @param edjPassengers
	 *            带价者列表
	 * @param kkPassengers
	 *            快快用户列表
	 */
	public void updateNearbyPassengerList(
			List<NearbyPassenger> edjPassengers,
			List<NearbyPassenger> kkPassengers) {
		
		try {
			// The overlay is cleared only when it holds items; errors are printed so the list
			// rebuild still proceeds.
			if (size() > 0) {
				clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (passengers == null) {
			passengers = new ArrayList<NearbyPassenger>();
		} else {
			passengers.clear();
		}
		
		
		
		// When both inputs are null or empty, the overlay and list are left empty.
		if ((edjPassengers == null || edjPassengers.size() == 0)
				&& (kkPassengers == null || kkPassengers.size() == 0)){
			//none
		} else {
			// kk passengers come first. For example, 2 kk and 3 EDJ passengers give indices 0–1
			// for kk and 2–4 for EDJ, which is what onTap looks up.
			if (kkPassengers != null && kkPassengers.size() != 0) {
				passengers.addAll(kkPassengers);
			}
			if (edjPassengers != null && edjPassengers.size() != 0) {
				for(NearbyPassenger passenger : edjPassengers) {
					// This sets the flag on the caller's own objects, which also drives the green
					// marker and tap handling.
					passenger.isEDJ = true;
				}
				passengers.addAll(edjPassengers);
			}

			for (NearbyPassenger passenger : passengers) {
				// Passing null makes a fresh item for every passenger, since the overlay was just
				// cleared.
				createOrUpdatePassengerItem(mapView, this,
						context, null, passenger);
			}
		}
	}

	public static OverlayItem createOrUpdatePassengerItem(MapView mapView,
			EDJOverlay overlayManager, Context context, OverlayItem item,
			NearbyPassenger passenger) {
		LatLng passengerLatLng = new LatLng(
				passenger.latitude, passenger.longitude);
		GeoPoint geoPoint = passengerLatLng.toGeoPoint();

		if (item != null)
			item.setGeoPoint(geoPoint);

		if (item == null) {
			item = new OverlayItem(geoPoint, "", "");
		}

		Bitmap bitmap = createPassengerBitmap(context, passenger);
		BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
		item.setMarker(bd);

		if (!overlayManager.add(item)) {
			overlayManager.updateItem(item);
		}
		return item;
	}

	/**
	 * EDJ passengers get the green layout and all others the kk-user layout; no passenger data is
	 * written into either view.
	 */
	public static Bitmap createPassengerBitmap(Context context,
			NearbyPassenger passenger) {
		View v = null;
		if (passenger.isEDJ) {
			v = LayoutInflater.from(context).inflate(
					R.layout.overlay_passenger_green, null);
		} else {
			v = LayoutInflater.from(context).inflate(
					R.layout.overlay_kkuser, null);
		}
		return Util.convertViewToBitmap(v);
	}
}
