package com.valrelia.driver.app.beans;

import java.io.Serializable;

/**
 * A located place: its address text and its point. Latitude and longitude are read from the
 * point, 0 while there is none.
 */
public class Address implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private LatLng point;

	public void setName(String name) {
		this.name = name;
	}

	public LatLng getPoint() {
		return point;
	}

	public void setPoint(LatLng point) {
		this.point = point;
	}

	public double getLat() {
		return point == null ? 0 : point.latitude;
	}

	public double getLng() {
		return point == null ? 0 : point.longitude;
	}
}
