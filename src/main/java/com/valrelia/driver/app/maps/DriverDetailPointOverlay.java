/*
 * Puts a single labelled driver-position marker on the map. updateInfo renders the given name into
 * the overlay_driver_point layout, converts it to a bitmap and uses it as the marker at the given
 * position. If add reports false, the item is updated instead.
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
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.beans.LatLng;
import com.valrelia.driver.app.utils.Util;

public class DriverDetailPointOverlay extends EDJOverlay {

	private LayoutInflater inflater = null;

	public DriverDetailPointOverlay(MapView mapView) {
		super(mapView);
		inflater = LayoutInflater.from(context);
	}

	public void updateInfo(LatLng latlng, String name) {
		GeoPoint point = latlng.toGeoPoint();
		// A new item is built on every call, with its anchor at x 0 and y 0.5 of the marker.
		OverlayItem item = new OverlayItem(point, "", "");
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
				createDriverBitmap(context, name));
		item.setAnchor(0, 0.5f);
		
		if (item != null) {
			item.setGeoPoint(point);
		}
		
		item.setMarker(drawable);
		// 添加item到地图中
		if (!add(item)) {
			updateItem(item);
		}
	}
	
	public static Bitmap createDriverBitmap(Context context, String name) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View layoutOverlay = inflater.inflate(R.layout.overlay_driver_point,
				null);

		TextView tv = (TextView)layoutOverlay.findViewById(R.id.tv_location_name);
		// The name is written into the layout before conversion, since the bitmap is a snapshot of
		// the view as it is then.
		tv.setText(name);
		
		return Util.convertViewToBitmap(layoutOverlay);
	}

}
