/*
 * Shows a single marker at a given point, using a bitmap rendered once in the constructor and
 * shared by each item. setData clears the existing items, adds one for the new point and refreshes
 * the map view, so only the latest point remains.
 */
package com.valrelia.driver.app.maps;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.beans.LatLng;
import com.valrelia.driver.app.utils.Util;

public class UserLocationOverlay extends EDJOverlay {

	private BitmapDrawable marker;
	public UserLocationOverlay(MapView mapView) {
		super(mapView);
		init();
	}

	public void setData(LatLng point) {
		clear();
		
		GeoPoint geo = point.toGeoPoint();
		OverlayItem item = new OverlayItem(geo, "", "");
		item.setMarker(marker);

		// Calls addItem directly without the duplicate check, since clear just emptied the list.
		addItem(item);
		mapView.refresh();
	}

	private void init() {
		// Built once here so each setData call reuses the same drawable instead of re-rendering
		// the layout.
		View v = LayoutInflater.from(context).inflate(R.layout.overlay_status_point, null);
		Bitmap bmp = Util.convertViewToBitmap(v);
		marker = new BitmapDrawable(context.getResources(), bmp);
	}

}
