/*
 * Places NearbyPassenger markers on the map and reports taps to a listener. Each instance show
 * method stores the passenger as the current one and converts its coordinates to a GeoPoint. It
 * then renders an inflated layout into a bitmap marker and adds the item, calling updateItem when
 * add returns false. onTap reports the most recently shown passenger, whichever index was tapped,
 * then defers to the base class. The static helpers build marker bitmaps and can place items on
 * any EDJOverlay.
 */
package com.valrelia.driver.app.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.beans.LatLng;
import com.valrelia.driver.app.beans.shuttlebus.NearbyPassenger;
import com.valrelia.driver.app.utils.Logger;
import com.valrelia.driver.app.utils.Util;

public class NearbyPassengerInfoOverlay extends EDJOverlay {


	/**
	 * Null until setListener is called; taps are then passed straight to the base class.
	 */
	private NearbyPassengerInfoOverlayListener listener;
	private LayoutInflater inflater = LayoutInflater.from(context);
	/**
	 * Last passenger given to either show method; onTap sends this one for every index.
	 */
	private NearbyPassenger nearbyPassengerInfo;

	public NearbyPassengerInfoOverlay(MapView mapView) {
		super(mapView);
	}

	public void setListener(NearbyPassengerInfoOverlayListener listener) {
		this.listener = listener;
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
		
		// Listener errors are printed and swallowed so super.onTap still runs.
		try {
			if (listener != null) {
				Logger.d("driverinfo = " + nearbyPassengerInfo);
				listener.onNearbyPassengerInfoTaped(nearbyPassengerInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onTap(index);
	}

	public void showNearbyPassengerInfoPop(NearbyPassenger nearbyPassengerInfo) {

		// Stored before the marker is built so a later tap reports this passenger.
		this.nearbyPassengerInfo = nearbyPassengerInfo;

		LatLng passengerLatLng = new LatLng(
				nearbyPassengerInfo.latitude, nearbyPassengerInfo.longitude);
		GeoPoint geoPoint = passengerLatLng.toGeoPoint();
		OverlayItem item = new OverlayItem(geoPoint, "", "");

		Bitmap bitmap = createPassengerBitmap(context,
				nearbyPassengerInfo);
		BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
		item.setMarker(bd);

		// add returns false when the item is already listed; updateItem then refreshes its marker
		// and position.
		if (!add(item)) {
			updateItem(item);
		}
	}

	@Override
	public boolean onTap(GeoPoint geoPoint, MapView mapView) {
		return super.onTap(geoPoint, mapView);
	}

	/**
	 * Same flow as showNearbyPassengerInfoPop, but the marker uses the call layout, which shows
	 * the passenger's name.
	 */
	public void showNearybyPassengerInfoPopCall(
			NearbyPassenger nearbyPassengerInfo) {
		this.nearbyPassengerInfo = nearbyPassengerInfo;

		LatLng passengerLatLng = new LatLng(
				nearbyPassengerInfo.latitude, nearbyPassengerInfo.longitude);
		GeoPoint geoPoint = passengerLatLng.toGeoPoint();
		OverlayItem item = new OverlayItem(geoPoint, "", "");

		Bitmap bitmap = createNearbyPassengerBitmapCall(context,
				nearbyPassengerInfo);
		BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
		item.setMarker(bd);

		if (!add(item)) {
			updateItem(item);
		}

	}

	/* end：重写Overlay方法区域 */

	public static OverlayItem createOrUpdatePassengerItem(MapView mapView,
			EDJOverlay overlayManager, Context context, OverlayItem item,
			NearbyPassenger nearbyPassengerInfo) {

		// With a non-null item, the existing item is moved and re-skinned. With null, a new item
		// is created; either way it is added or updated on overlayManager and returned.
		LatLng passengerLatLng = new LatLng(
				nearbyPassengerInfo.latitude, nearbyPassengerInfo.longitude);
		GeoPoint geoPoint = passengerLatLng.toGeoPoint();
		
		if (item != null)
			item.setGeoPoint(geoPoint);

		if (item == null) {
			item = new OverlayItem(geoPoint, "", "");
		}

			Bitmap bitmap = createPassengerBitmap(context,
					nearbyPassengerInfo);
			BitmapDrawable bd = new BitmapDrawable(context.getResources(),
					bitmap);
			item.setMarker(bd);
			// Only this helper sets an anchor; the instance show methods keep the default.
			item.setAnchor(0.f, 1.f);
		if (!overlayManager.add(item)) {
			overlayManager.updateItem(item);
		}
		return item;
	}

	public static Bitmap createNearbyPassengerBitmapCall(Context context,
			NearbyPassenger nearbyPassengerInfo) {
		// The layout is inflated without a parent and then drawn to a bitmap by
		// Util.convertViewToBitmap.
		View v = LayoutInflater.from(context).inflate(
				R.layout.overlay_nearbypassengercall, null);
		TextView tx_name = (TextView) v.findViewById(R.id.tx_name);
		tx_name.setText(nearbyPassengerInfo.name);
		return Util.convertViewToBitmap(v);
	}

	/**
	 * Uses the application's base context rather than an overlay's, so it can be called without an
	 * instance.
	 */
	public static void callPhone(String name,String phone) {
		Util.callPhone(EDJApp.getInstance().getBaseContext(), name, phone);
	}
	
	public static Bitmap createPassengerBitmap(Context context,
			NearbyPassenger nearbyPassengerInfo) {
		// Renders the bus-info layout, as inflated, into a bitmap for use as a marker.
		View v = LayoutInflater.from(context).inflate(
				R.layout.overlay_driver_bus_info,
				null);
		TextView tv_driver_destination = (TextView) v.findViewById(R.id.tv_driver_destination);

		return Util.convertViewToBitmap(v);
	}
}
