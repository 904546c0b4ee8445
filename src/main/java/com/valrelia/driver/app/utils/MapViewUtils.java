/*
 * Fits a map view around a set of coordinates, recenters it at fixed zoom levels, and saves the
 * last center and zoom in a private preferences file. scaleByPoints turns the points into a
 * bounding box through getSize, which returns a span and a center. It then recenters the map on
 * that center and zooms to the span plus padding derived from fixed on-screen sizes. The state
 * methods share one SharedPreferences instance created when the class loads, so the application
 * instance must exist before first use. Callers should check hasSavedMapViewState before reading
 * the saved center or zoom.
 */
package com.valrelia.driver.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.beans.LatLng;

import java.util.List;

/**
 * 缩放比例尺，或者移动中心位置的公共方法。 
 * 
 *
 */
public class MapViewUtils {

	/**
	 * Preference keys: the center is stored as integer microdegrees and the zoom as a float.
	 */
	public static final String LAST_MAP_CENTER_LAT = "LAST_MAP_CENTER_LAT";
	public static final String LAST_MAP_CENTER_LON = "LAST_MAP_CENTER_LON";
	public static final String LAST_MAP_SCALE_LEVEL = "LAST_MAP_SCALE_LEVEL";
	private static double xdistance;
	private static double ydistance;
	/**
	 * Opened once at class load from the application instance and shared by every state method
	 * below.
	 */
	private static SharedPreferences sMapViewState = EDJApp.getInstance()
			.getSharedPreferences("MapViewState", Context.MODE_PRIVATE);

	/**
	 * 根据传入的坐标列表，将这些点全部显示在地图可见区域内。
	 * 如果传入了中心位置，则将地图移动到传入的位置，并以离中心最远的点为基准调整显示范围；
	 * 否则，使用所有点的经纬度范围显示在地图上。
	 * 
	 * @param mapView
	 * @param points
	 *            传入的所有点
	 * @param center
	 *            传入的中心位置，如果没有则为null
	 * @param paddingScale
	 *            显示范围的宽、高留白系数，0为不留白。
	 */
	public static void scaleByPoints(MapView mapView, List<LatLng> points,
			LatLng center, final float paddingScale) {
		if (points == null || points.size() == 0) {
			return;
		}
		// A single point has no span to fit, so the map is only recentered and keeps its current
		// zoom.
		if (points.size() == 1) {
			moveToPoint(mapView, points.get(0));
			return;
		}
		ScaleDetail scaleDetail = getSize(points, center);
		Size size = scaleDetail.size;
		// dx turns a fixed 144 dp on-screen width into longitude units by taking that width's
		// share of the screen width; for example, a 0.02° span with 288 px of width on a 720 px
		// screen gives 0.008°.
		double dx = SizeUtils.dp2px(mapView.getContext(), 80f * 1.8f) * size.lngSpan
				/ ScreenAdapter.getWidth();
		// dy does the same with 68 dp against the screen height, giving latitude units.
		double dy = SizeUtils.dp2px(mapView.getContext(), 68f) * size.latSpan
				/ ScreenAdapter.getHeight();

		// Recentering comes before zoomToSpan so the span is fitted around the chosen center.
		moveToPoint(mapView, scaleDetail.center);
		// zoomToSpan takes microdegrees, hence the 1E6 factor; a paddingScale of 0 fits the bare
		// bounding box.
		mapView.getController().zoomToSpan(
				(int) ((size.latSpan + paddingScale * dy) * 1E6),
				(int) ((size.lngSpan + paddingScale * dx) * 1E6));
		mapView.getController().setRotation(0);
		mapView.refresh();
	}

	/**
	 * 根据传入点，和中心位置，是否是远程服务，给出不同的效果。
	 * 非远程时，将所有点显示在地图可见区域内；远程时，将地图移到中心位置，zoom level为15。
	 * 
	 * @param mapView
	 * @param points
	 *            请求列表的点的坐标
	 * @param center
	 *            中心位置坐标
	 * @param isRemote
	 *            是否是远程预约
	 */
	public static void scaleByPoints(MapView mapView, List<LatLng> points,
			LatLng center, boolean isRemote) {
		// Non-remote requests use a padding factor of 1.5; remote ones ignore the points and only
		// center on the given location at zoom 15.
		if (!isRemote) {
			scaleByPoints(mapView, points, center, 1.5f);
		} else {
			movePointToCenterAndZoomForRemote(mapView, center);
		}
	}

	/**
	 * 将地图移动到指定点，缩放级别不变。
	 * 
	 * @param mapView
	 * @param point
	 */
	public static void moveToPoint(MapView mapView, LatLng point) {
		if (point == null) {
			return;
		}
		// Only the center and rotation change, so the current zoom level is kept.
		mapView.getController().setCenter(point.toGeoPoint());
		mapView.getController().setRotation(0);
	}

	/**
	 * 将地图移动到指定点，缩放级别=17.
	 * 
	 * @param mapView
	 * @param point
	 */
	public static void movePointToCenterAndZoomToDefault(MapView mapView,
			LatLng point) {
		if (point == null) {
			return;
		}
		mapView.getController().setCenter(point.toGeoPoint());
		mapView.getController().setRotation(0);
		mapView.getController().setZoom(17f);
	}

	/**
	 * 将地图移动到指定点，缩放级别=15.
	 * 
	 * @param mapView
	 * @param point
	 */
	public static void movePointToCenterAndZoomForRemote(MapView mapView,
			LatLng point) {
		if (point == null) {
			return;
		}
		mapView.getController().setCenter(point.toGeoPoint());
		mapView.getController().setRotation(0);
		mapView.getController().setZoom(15f);
	}

	/**
	 * 根据给定的坐标，解析，并返回最佳缩放模型。
	 * 
	 * @param points
	 * @return
	 */
	private static ScaleDetail getSize(List<LatLng> points, LatLng center) {
		// scaleByPoints never reaches this with an empty list, because it returns earlier.
		if (points == null || points.size() == 0) {
			return null;
		}
		double lngMax, lngMin, lngSpan;
		double latMax, latMin, latSpan;
		// Seeding min and max from the first point keeps the comparisons correct for coordinates
		// of any sign.
		LatLng latLng = points.get(0);
		lngMax = lngMin = latLng.longitude;
		latMax = latMin = latLng.latitude;
		double lng, lat;
		for (LatLng point : points) {
			lng = point.longitude;
			lat = point.latitude;
			if (lngMin > lng) {
				lngMin = lng;
			}
			if (lngMax < lng) {
				lngMax = lng;
			}
			if (latMin > lat) {
				latMin = lat;
			}
			if (latMax < lat) {
				latMax = lat;
			}
		}
		LatLng innerCenter = null;
		if (center != null) {
			// 以中心点为基准，取离中心最远的距离作为对称范围
			double ydistance = Math.max(Math.abs(latMax - center.latitude),
					Math.abs(latMin - center.latitude));
			double xdistance = Math.max(Math.abs(lngMax - center.longitude),
					Math.abs(lngMin - center.longitude));
			// A box symmetric around the center keeps every point visible once the map is centered
			// there; for example, center latitude 30 with points at 29.9 and 30.3 gives a
			// half-span of 0.3 and a box from 29.7 to 30.3.
			latMax = center.latitude + ydistance;
			latMin = center.latitude - ydistance;
			lngMax = center.longitude + xdistance;
			lngMin = center.longitude - xdistance;
			innerCenter = center;
		} else {
			// Without a given center, the midpoint of the bounding box is used.
			innerCenter = new LatLng((latMax - latMin) / 2 + latMin, (lngMax - lngMin) / 2 + lngMin);
		}
		// Both spans are in degrees, latitude first.
		return new ScaleDetail(new Size(latMax - latMin, lngMax - lngMin),
				innerCenter);
	}

	/**
	 * The latitude and longitude extents, in degrees, of the area to fit.
	 */
	static class Size {
		double latSpan;
		double lngSpan;

		Size(double latSpan, double lngSpan) {
			this.latSpan = latSpan;
			this.lngSpan = lngSpan;
		}
	}

	/**
	 * Pairs that extent with the point the map should be centered on.
	 */
	static class ScaleDetail {
		Size size;
		LatLng center;

		ScaleDetail(Size size, LatLng center) {
			this.size = size;
			this.center = center;
		}

	}

	//====================
	// 地图缩放级别
	//====================
	
	/**
	 * 存入当前地图中心点和缩放级别，供下次默认使用屏幕中心位置使用。
	 * @param center  地图当前中心点
	 * @param zoomLevel   当前地图缩放级别
	 */
	public static void saveMapViewState(GeoPoint center, float zoomLevel){
		// commit writes synchronously and blocks until the values are stored.
		SharedPreferences.Editor editor = sMapViewState.edit();
		editor.putInt(LAST_MAP_CENTER_LAT, center.getLatitudeE6());
		editor.putInt(LAST_MAP_CENTER_LON, center.getLongitudeE6());
		editor.putFloat(LAST_MAP_SCALE_LEVEL, zoomLevel);
		editor.commit();
	}
	
	/**
	 * 是否存入过地图的状态。
	 * @return 地图状态是否保存。
	 */
	public static boolean hasSavedMapViewState(){
		// A zoom of 0 counts as never saved, because 0 is the default returned when the key is
		// absent.
		float zoomLevel = sMapViewState.getFloat(LAST_MAP_SCALE_LEVEL, 0f);
		return zoomLevel != 0f;
	}
	
	/**
	 * 获取上一次地图的中心位置，配合 {@link #hasSavedMapViewState()}使用。 
	 * @return 上一次地图的中心位置
	 */
	public static GeoPoint getLastMapViewCenter(){
		// Returns a point at 0,0 microdegrees when nothing has been saved.
		return new GeoPoint(sMapViewState.getInt(LAST_MAP_CENTER_LAT, 0), 
				sMapViewState.getInt(LAST_MAP_CENTER_LON, 0));
	}
	
	/**
	 * 获取上一次地图的缩放级别。配合 {@link #hasSavedMapViewState()}使用。
	 * @return
	 */
	public static float getLastMapViewZoomLevel(){
		return sMapViewState.getFloat(LAST_MAP_SCALE_LEVEL, 0f);
	}
	
}
