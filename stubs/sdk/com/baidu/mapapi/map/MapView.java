// Stand-in for the Baidu map SDK's MapView: a plain view in place of the SDK's map renderer. It
// keeps its live overlay list and a MapController (centre, zoom, rotation), projects points with
// Web Mercator (coordinates are used as given, with no datum conversion), draws each overlay's
// markers and an optional scale bar over a plain background, and turns touches into overlay taps,
// map clicks, double-click zooming, long presses and scrolling. refresh() redraws after overlay
// changes; camera changes redraw at once. No tiles are drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private static final int MAX_ZOOM = 19;
	private static final double EARTH_CIRCUMFERENCE_M = 40075016.686;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final GestureDetector gestures;
	private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private MKMapTouchListener touchListener;
	private boolean scaleControl;
	private boolean doubleClickZooming = true;
	private boolean paused;
	private boolean destroyed;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
		scalePaint.setColor(Color.DKGRAY);
		scalePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		scalePaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				tapAt(fromScreen(e.getX(), e.getY()));
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				GeoPoint point = fromScreen(e.getX(), e.getY());
				if (doubleClickZooming && controller.zoomGestures) {
					if (controller.zoomWithTouchEventCenter) {
						// Half way to the touched point, so that point stays under the finger after zooming in.
						controller.setCenter(fromScreen((getWidth() / 2f + e.getX()) / 2, (getHeight() / 2f + e.getY()) / 2));
					}
					controller.zoomIn();
				}
				if (touchListener != null) {
					touchListener.onMapDoubleClick(point);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (touchListener != null) {
					touchListener.onMapLongClick(fromScreen(e.getX(), e.getY()));
				}
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (controller.scrollGestures) {
					controller.setCenter(fromScreen(getWidth() / 2f + dx, getHeight() / 2f + dy));
				}
				return true;
			}
		});
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return controller.getCenter();
	}

	public float getZoomLevel() {
		return controller.getZoom();
	}

	public int getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	/** Redraws the overlays after their items changed. */
	public void refresh() {
		invalidate();
	}

	public void onResume() {
		paused = false;
		invalidate();
	}

	public void onPause() {
		paused = true;
	}

	/** Drops the overlays and the touch listener; the view draws nothing more. */
	public void destroy() {
		destroyed = true;
		overlays.clear();
		touchListener = null;
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
		touchListener = listener;
	}

	public void showScaleControl(boolean show) {
		scaleControl = show;
		invalidate();
	}

	/** The stand-in has no zoom buttons of its own to show or hide. */
	public void setBuiltInZoomControls(boolean show) {
	}

	public void setDoubleClickZooming(boolean enabled) {
		doubleClickZooming = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || destroyed) {
			return false;
		}
		return gestures.onTouchEvent(event);
	}

	/** Offers the tap to the overlays, topmost first; the map gets it as a click when none takes it. */
	private void tapAt(GeoPoint point) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			Overlay overlay = overlays.get(i);
			if (overlay instanceof ItemizedOverlay && ((ItemizedOverlay<?>) overlay).onTap(point, this)) {
				return;
			}
		}
		if (touchListener != null) {
			touchListener.onMapClick(point);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paused || destroyed) {
			return;
		}
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this);
		}
		if (scaleControl) {
			drawScale(canvas);
		}
	}

	/** A bar 80dp long at the bottom left, labelled with the ground distance it covers at the centre. */
	private void drawScale(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float length = 80 * density;
		double lat = Math.toRadians(controller.getCenter().getLatitudeE6() / 1e6);
		double metres = length * EARTH_CIRCUMFERENCE_M * Math.cos(lat) / worldSize();
		String label = metres >= 1000 ? Math.round(metres / 100) / 10.0 + " km" : Math.round(metres) + " m";
		float x = 10 * density;
		float y = viewHeight() - 12 * density;
		canvas.drawLine(x, y, x + length, y, scalePaint);
		canvas.drawText(label, x, y - 4 * density, scalePaint);
	}

	// ---- projection: Web Mercator, world size tileSize * 2^zoom pixels ----

	float tileSize() {
		return 256 * getResources().getDisplayMetrics().density;
	}

	private double worldSize() {
		return tileSize() * Math.pow(2, controller.getZoom());
	}

	/** Width before layout falls back to the screen's, so camera maths works on a new view. */
	float viewWidth() {
		return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	float viewHeight() {
		return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
	}

	static double mercatorX(double lon) {
		return lon / 360.0 + 0.5;
	}

	static double mercatorY(double lat) {
		double clamped = Math.max(-85.05112878, Math.min(85.05112878, lat));
		double rad = Math.toRadians(clamped);
		return 0.5 - Math.log(Math.tan(Math.PI / 4 + rad / 2)) / (2 * Math.PI);
	}

	PointF toScreen(GeoPoint point) {
		GeoPoint c = controller.getCenter();
		double world = worldSize();
		double dx = (mercatorX(point.getLongitudeE6() / 1e6) - mercatorX(c.getLongitudeE6() / 1e6)) * world;
		double dy = (mercatorY(point.getLatitudeE6() / 1e6) - mercatorY(c.getLatitudeE6() / 1e6)) * world;
		double r = Math.toRadians(controller.getRotation());
		double rx = dx * Math.cos(r) - dy * Math.sin(r);
		double ry = dx * Math.sin(r) + dy * Math.cos(r);
		return new PointF((float) (viewWidth() / 2 + rx), (float) (viewHeight() / 2 + ry));
	}

	GeoPoint fromScreen(float x, float y) {
		GeoPoint c = controller.getCenter();
		double world = worldSize();
		double r = Math.toRadians(-controller.getRotation());
		double sx = x - viewWidth() / 2;
		double sy = y - viewHeight() / 2;
		double dx = sx * Math.cos(r) - sy * Math.sin(r);
		double dy = sx * Math.sin(r) + sy * Math.cos(r);
		double mx = mercatorX(c.getLongitudeE6() / 1e6) + dx / world;
		double my = mercatorY(c.getLatitudeE6() / 1e6) + dy / world;
		double lon = (mx - 0.5) * 360.0;
		double lat = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - my) * 2 * Math.PI)) - Math.PI / 2);
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
	}
}
