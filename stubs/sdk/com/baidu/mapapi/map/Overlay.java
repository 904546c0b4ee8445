// Stand-in for the Baidu map SDK's Overlay: one layer in a MapView's overlay list, drawn in list order.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

	/** Draws this layer on the map; a plain overlay has nothing to draw. */
	void draw(Canvas canvas, MapView mapView) {
	}
}
