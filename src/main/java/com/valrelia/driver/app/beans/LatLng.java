/*
 * Serializable coordinate pair in degrees that converts to and from the map library's GeoPoint,
 * which stores whole millionths of a degree.
 */
package com.valrelia.driver.app.beans;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.Serializable;

public class LatLng implements Serializable {

	private static final long serialVersionUID = -5333035915525231490L;

	public LatLng() {
		// do nothing
	}

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double latitude;
	public double longitude;

	public GeoPoint toGeoPoint() {
		return getGeoPoint(latitude, longitude);
	}

	/**
	 * Divides each E6 integer by 1e6 in double precision, so 39915000 becomes 39.915.
	 */
	public static LatLng fromGeoPoint(GeoPoint geoPoint) {
		return new LatLng(((double) geoPoint.getLatitudeE6()) / 1e6,
				((double) geoPoint.getLongitudeE6()) / 1e6);
	}

	/**
	 * Multiplies by 1e6 and casts to int, which truncates toward zero: 39.9150009 gives 39915000
	 * and -0.0000015 gives -1, so a round trip can lose precision below a millionth.
	 */
	public static GeoPoint getGeoPoint(double latitude, double longitude) {
		return new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
	}

}
