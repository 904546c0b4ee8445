// Stand-in for the Baidu location SDK's BDLocation: one result from a LocationClient. The type
// says where it came from: 61 a GPS fix, 161 a network fix, 62 no fix could be had (no last known
// location, no location service, or no permission); only 61 and 161 carry a position. The time is
// the fix's own time as "yyyy-MM-dd HH:mm:ss" (the moment of failure for 62). There is no
// reverse geocoding here, so the address is null.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	static final int TYPE_NO_FIX = 62;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final boolean hasRadius;
	private final float radius;
	private final String time;

	BDLocation(int locType, double latitude, double longitude, boolean hasRadius, float radius, long timeMillis) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.hasRadius = hasRadius;
		this.radius = radius;
		this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeMillis));
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean hasRadius() {
		return hasRadius;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	public String getTime() {
		return time;
	}

	public String getAddrStr() {
		return null;
	}

	@Override
	public String toString() {
		return "BDLocation[type=" + locType + ", lat=" + latitude + ", lng=" + longitude
				+ ", radius=" + (hasRadius ? String.valueOf(radius) : "-") + ", time=" + time + "]";
	}
}
