/*
 * Shows one driver on the map as an info marker and reports taps on it. showDriverInfoPop and
 * showDriverInfoPopCall both store the driver in driverInfo and add a marker. They differ only in
 * the layout used: a destination label, or name, seats and plate number. onTap ignores the index
 * and passes the stored driver to the listener. The static helpers build marker bitmaps and items,
 * so other overlays can reuse them.
 */
package com.valrelia.driver.app.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.beans.LatLng;
import com.valrelia.driver.app.beans.shuttlebus.Driver;
import com.valrelia.driver.app.utils.Logger;
import com.valrelia.driver.app.utils.Util;

public class DriverInfoOverlay extends EDJOverlay {

	private LayoutInflater inflater = null;
	private DriverInfoOverlayListener listener;
	/**
	 * Most recent driver given to a show method; it is the value reported to the listener on any
	 * tap.
	 */
	private Driver driverInfo;
	
	public DriverInfoOverlay(MapView mapView) {
		super(mapView);
		inflater = LayoutInflater.from(context);
	}

	public void setListener(DriverInfoOverlayListener listener) {
		 this.listener = listener;
	}
	
	@Override
	protected boolean onTap(int index) {
		
		try {
            if (listener != null) {
            	Logger.d("driverinfo = " + driverInfo);
            	// The stored driver is sent whatever the tapped index is; before any show call it
            	// is null.
            	listener.onInfoTaped(driverInfo);
            }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return super.onTap(index);
	}
	
	public void showDriverInfoPop(Driver driver) {
		
		driverInfo = driver;
		// Latitude is read through driverInfo and longitude through driver, which at this point
		// are the same object.
		LatLng latlng = new LatLng(driverInfo.latitude, driver.longitude);
		GeoPoint point = latlng.toGeoPoint();
	
		OverlayItem item = new OverlayItem(point, "", "");
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
				createDriverBitmap(context, driverInfo));
		item.setMarker(drawable);
		// 添加item到地图中
		if(!add(item)) {
			updateItem(item);
		}
	}
	
	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return super.onTap(pt, mapView);
	}
	
	
	/**
	 * Same as showDriverInfoPop, but the marker uses the call layout from createDriverBitmapCall.
	 */
	public void showDriverInfoPopCall(Driver driver) {
		
		driverInfo = driver;
		LatLng latlng = new LatLng(driverInfo.latitude, driver.longitude);
		GeoPoint point = latlng.toGeoPoint();
	
		OverlayItem item = new OverlayItem(point, "", "");
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
				createDriverBitmapCall(context, driver));
		item.setMarker(drawable);
		
		// 添加item到地图中
				if(!add(item)) {
					updateItem(item);
				}
	}
		
	
	/**
	 * Moves a given item or creates one when item is null, sets the destination bitmap with anchor
	 * (0, 1), and adds it to overlayManager; if add reports false, the item is updated instead.
	 */
	public static OverlayItem createOrUpdateDriverItem(MapView mapView, EDJOverlay overlayManager, Context context,
			OverlayItem item, Driver driverInfo) {

		LatLng latlng = new LatLng(driverInfo.latitude, driverInfo.longitude);
		GeoPoint point = latlng.toGeoPoint();
		if (item != null) {
			item.setGeoPoint(point);
		}

		if (item == null) {
			item = new OverlayItem(point, "", "");
		}

		BitmapDrawable drawable = new BitmapDrawable(
				context.getResources(),
				createDriverBitmap(context, driverInfo));

		item.setMarker(drawable);
		item.setAnchor(0, 1);
		// 添加item到地图中

		if(!overlayManager.add(item)) {
			overlayManager.updateItem(item);
		}
		return item;
		
	}
	 
	
	public static Bitmap createDriverBitmapCall(Context context, final Driver driver) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View layoutOverlay = inflater.inflate(R.layout.overlay_drivercall,
				null);


		ImageView headImg = (ImageView)layoutOverlay.findViewById(R.id.img_head);
		TextView tName = (TextView)layoutOverlay.findViewById(R.id.tx_name);
		TextView tSeat = (TextView)layoutOverlay.findViewById(R.id.tx_carseat);
		TextView tBrand = (TextView)layoutOverlay.findViewById(R.id.tx_carbrand);
		
		ImageView callImg = (ImageView)layoutOverlay.findViewById(R.id.img_callphone);
		// The listener is attached to the layout's call icon before the layout is converted to a
		// bitmap.
		callImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				callPhone(driver.name, driver.phone);
			}
		});
		
		tName.setText(driver.name);
		// The seat count is set only when the layout has that view; the remaining number is shown
		// as its decimal text.
		if (tSeat != null) {
			tSeat.setText(String.valueOf(driver.leftNumber));
		}
		tBrand.setText(driver.plateNumber);

		return Util.convertViewToBitmap(layoutOverlay);
	}

	/**
	 * Places the call through Util.callPhone, using the application's base context.
	 */
	public static void callPhone(String name, String phoneNumber) {

		Util.callPhone(EDJApp.getInstance().getBaseContext(), name, phoneNumber);

	}
	
	public static Bitmap createDriverBitmap(Context context, Driver driverInfo) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View layoutOverlay = inflater.inflate(R.layout.overlay_driver_bus_info, null);
		TextView tv_destination = (TextView) layoutOverlay.findViewById(R.id.tv_driver_destination);
		
		// With a null station name, Java string joining produces the text "去往null".
		tv_destination.setText("去往" + driverInfo.estationName);
		
		return Util.convertViewToBitmap(layoutOverlay);
	}
}
