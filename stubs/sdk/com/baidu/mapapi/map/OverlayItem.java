// Stand-in for the Baidu map SDK's OverlayItem: one marker on an ItemizedOverlay, with its point,
// marker drawable and anchor (the share of the marker's width and height that sits on the point;
// bottom centre unless set). Title and snippet are not shown, so they are not kept.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {

	GeoPoint point;
	Drawable marker;
	float anchorX = 0.5f;
	float anchorY = 1f;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public void setGeoPoint(GeoPoint point) {
		this.point = point;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public void setAnchor(float x, float y) {
		this.anchorX = x;
		this.anchorY = y;
	}
}
