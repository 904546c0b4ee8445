// Stand-in for the Baidu map SDK's MapController: the camera of one MapView. It keeps the centre,
// the zoom level (3 to the view's maximum), the rotation and the gesture switches, and redraws the
// view on every camera change. There is no overlook or rotate gesture in the stand-in, so those two
// switches are only kept.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	static final float MIN_ZOOM = 3f;

	private final MapView mapView;
	private GeoPoint center = new GeoPoint(0, 0);
	private float zoom = 12f;
	private int rotation;
	boolean zoomGestures = true;
	boolean scrollGestures = true;
	boolean overlookingGestures = true;
	boolean zoomWithTouchEventCenter;
	boolean rotateWithTouchEventCenter;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.invalidate();
	}

	GeoPoint getCenter() {
		return center;
	}

	/** Clamps to the zoom range; true when the level changed. */
	public boolean setZoom(float level) {
		float clamped = Math.max(MIN_ZOOM, Math.min(mapView.getMaxZoomLevel(), level));
		boolean changed = clamped != zoom;
		zoom = clamped;
		mapView.invalidate();
		return changed;
	}

	float getZoom() {
		return zoom;
	}

	public boolean zoomIn() {
		return setZoom(zoom + 1);
	}

	public boolean zoomOut() {
		return setZoom(zoom - 1);
	}

	public void setRotation(int degrees) {
		rotation = degrees;
		mapView.invalidate();
	}

	int getRotation() {
		return rotation;
	}

	/**
	 * Picks the zoom level at which a span of latitude and longitude (microdegrees, around the
	 * current centre) just fills the view. A zero span leaves the zoom as it is.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		double lonFrac = Math.abs(lonSpanE6) / 1e6 / 360.0;
		double lat = center.getLatitudeE6() / 1e6;
		double half = Math.abs(latSpanE6) / 2e6;
		double latFrac = Math.abs(MapView.mercatorY(lat + half) - MapView.mercatorY(lat - half));
		double level = Double.POSITIVE_INFINITY;
		if (lonFrac > 0) {
			level = Math.min(level, log2(mapView.viewWidth() / (lonFrac * mapView.tileSize())));
		}
		if (latFrac > 0) {
			level = Math.min(level, log2(mapView.viewHeight() / (latFrac * mapView.tileSize())));
		}
		if (level != Double.POSITIVE_INFINITY) {
			setZoom((float) level);
		}
	}

	private static double log2(double v) {
		return Math.log(v) / Math.log(2);
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGestures = enabled;
	}

	public void setZoomWithTouchEventCenterEnabled(boolean enabled) {
		zoomWithTouchEventCenter = enabled;
	}

	public void setRotateWithTouchEventCenterEnabled(boolean enabled) {
		rotateWithTouchEventCenter = enabled;
	}
}
