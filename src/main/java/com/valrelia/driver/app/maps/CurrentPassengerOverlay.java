/*
 * Shows the driver's current orders on a Baidu map as passenger markers. Only orders whose status
 * is WAIT_PASSENGER_GETON get a marker, and the orders list keeps exactly those orders, in marker
 * order. When a marker is tapped, onTap looks up the order with the same index and passes it to
 * the listener. showCurrentOrder replaces all markers on each call, and createOrUpdatPassengerItem
 * adds a new marker or moves and updates an existing one.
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
import com.valrelia.driver.app.beans.shuttlebus.DriverCurrentOrder;
import com.valrelia.driver.app.manager.ShuttleOrderManager;
import com.valrelia.driver.app.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class CurrentPassengerOverlay extends EDJOverlay {

	
	/**
	 * Null until showCurrentOrder first runs; after that it is the same list object, cleared and
	 * refilled on each call.
	 */
	private List<DriverCurrentOrder> orders = null;
	private CurrentPassengerOverlayListener listener;
	
	private LayoutInflater inflater = null;
	private static DisplayImageOptions options;
	
	
	public CurrentPassengerOverlay(MapView mapView) {
		super(mapView);
		inflater = LayoutInflater.from(context);
	}
	
	public void setListener(CurrentPassengerOverlayListener listener) {
		this.listener = listener;
	}
	
	public List<DriverCurrentOrder> getOrders() {
		return orders;
	}

	@Override
	protected boolean onTap(int index) {
		
		try {

			// A tap before the first showCurrentOrder, or an index outside the list, throws here.
			// The exception is caught and printed, and the tap still goes to the superclass.
			DriverCurrentOrder order = orders.get(index);
            if (listener != null) {
            	listener.onDriverCurrentOrderTaped(order);
            }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return super.onTap(index);
	}

	public void showCurrentOrder(List<DriverCurrentOrder> driverCurrentOrders) {
		try {
			// Old markers are removed first, so a null or empty input leaves the overlay with no
			// markers and an empty orders list.
			if (size() > 0) {
				clear();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		if (orders == null) {
			orders = new ArrayList<DriverCurrentOrder>();
		} else {
			orders.clear();
		}

		if (driverCurrentOrders == null || driverCurrentOrders.size() == 0) {
			return;
		}

		for (DriverCurrentOrder order : driverCurrentOrders) {

			// Only orders waiting for the passenger to board get a marker, and only they are kept,
			// so a marker's index is its order's index.
			if (order.status.shortValue() == ShuttleOrderManager.WAIT_PASSENGER_GETON) {
				orders.add(order);
				createOrUpdatPassengerItem(mapView, this, context, null, order);
			}

		}

	}
	
	/**
	 * Static, so it can run against any EDJOverlay. Given an existing item, it moves that item to
	 * the passenger's position and refreshes its marker. Given null, as from showCurrentOrder, it
	 * builds a new item. If add reports false, the item is updated in place instead.
	 */
	public static OverlayItem createOrUpdatPassengerItem(MapView mapView, EDJOverlay overlayManager, Context context,
			OverlayItem item, DriverCurrentOrder order) {
		
			LatLng latlng = new LatLng(order.passengerLatitude, order.passengerLongitude);
			GeoPoint point = latlng.toGeoPoint();
			if (item != null) {
				item.setGeoPoint(point);
			}

			if (item == null) {
				item = new OverlayItem(point, "", "");
			}
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
					createPassengerBitmap(context, order));
			
			item.setMarker(drawable);
			// 添加item到地图中
			if (!overlayManager.add(item)) {
				overlayManager.updateItem(item);
			}
			
			return item;
				
	}
	
	public static Bitmap createPassengerBitmap(Context context, DriverCurrentOrder orderInfo) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// Uses one fixed yellow passenger layout, turned into a bitmap by
		// Util.convertViewToBitmap.
		View layoutOverlay = inflater.inflate(R.layout.overlay_passenger_yellow, null);
		
		return Util.convertViewToBitmap(layoutOverlay);
	}
}
