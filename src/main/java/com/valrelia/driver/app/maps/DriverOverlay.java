/*
 * Shows a set of drivers as bus markers on a Baidu map. updateDriverList replaces every marker and
 * copies the input into the drivers list, in the same order as the markers. onTap then looks up
 * the driver with the tapped index and passes it to the listener. createOrUpdateDriverItem and
 * createDriverBitmap are static helpers that place one marker with a fixed bus image.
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
import com.valrelia.driver.app.beans.shuttlebus.Driver;
import com.valrelia.driver.app.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class DriverOverlay extends EDJOverlay {

	/**
	 * Null until the first updateDriverList call; getDrivers returns this same list, not a copy.
	 */
	private List<Driver> drivers = null;
	private DriverOverlayListener listener;
	
	private LayoutInflater inflater = null;
	private static DisplayImageOptions options;
	
	
	public DriverOverlay(MapView mapView) {
		super(mapView);
		inflater = LayoutInflater.from(context);
	}
	
	public void setListener(DriverOverlayListener listener) {
		this.listener = listener;
	}
	
	public List<Driver> getDrivers() {
		return drivers;
	}

	@Override
	protected boolean onTap(int index) {
		
		try {

			// An exception from the lookup is caught and printed, and the tap still reaches the
			// superclass.
			Driver driver = drivers.get(index);
            if (listener != null) {
            	listener.onDriverTaped(driver);
            }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return super.onTap(index);
	}

	public void updateDriverList(List<Driver> updateDrivers) {
		try {
			// Markers are cleared before the list, so null or empty input leaves both empty.
			if (size() > 0) {
				clear();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		

		if (drivers == null) {
			drivers = new ArrayList<Driver>();
		} else {
			drivers.clear();
		}

		if (updateDrivers == null || updateDrivers.size() == 0) {
			return;
		}
		
		// Drivers are copied before markers are made, so marker i matches drivers.get(i).
		drivers.addAll(updateDrivers);
		
		

		for (Driver driver : drivers) {

			createOrUpdateDriverItem(mapView, this, context, null, driver);
		}

	}
	
	/**
	 * Moves the given item, or creates one when item is null, then sets the bus bitmap and adds
	 * the item. If add reports false, the item is updated instead.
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
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
					createDriverBitmap(context, driverInfo));
			
			item.setMarker(drawable);
			// 添加item到地图中
			if (!overlayManager.add(item)) {
				overlayManager.updateItem(item);
			}
			
			return item;
				
	}
	
	public static Bitmap createDriverBitmap(Context context, Driver driverInfo) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View layoutOverlay = inflater.inflate(R.layout.overlay_driver_bus, null);
		
		return Util.convertViewToBitmap(layoutOverlay);
	}
}
