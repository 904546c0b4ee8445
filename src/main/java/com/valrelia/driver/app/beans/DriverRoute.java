/*
 * A driver's home and work route, with coordinates kept as strings, the two times, a status code
 * for each direction and an overall status.
 */
package com.valrelia.driver.app.beans;

import java.io.Serializable;

public class DriverRoute implements Serializable {
	public String id;
	public String driverId;
	public String homeLatitude;
	public String homeLongitude;
	public String homeAddress;
	public String workLatitude;
	public String workLongitude;
	public String workAddress;
	public String getoffTime;
	public String getonTime;
	public int getoffStatus;
	public int getonStatus;
	public int status;

	/**
	 * No-argument constructor, so an instance can be made first and then filled field by field.
	 */
	public DriverRoute() {
	}

	/**
	 * Copies every field of route except status, which takes the given argument, so a copy can
	 * carry a new status without changing the original; a null route throws NullPointerException
	 * on the first read.
	 */
	public DriverRoute(DriverRoute route, int status) {
		this.id = route.id;
		this.getoffStatus = route.getoffStatus;
		this.getonStatus = route.getonStatus;
		this.driverId = route.driverId;
		this.getoffTime = route.getoffTime;
		this.getonTime = route.getonTime;
		this.homeAddress = route.homeAddress;
		this.homeLatitude = route.homeLatitude;
		this.homeLongitude = route.homeLongitude;
		this.workAddress = route.workAddress;
		this.workLatitude = route.workLatitude;
		this.workLongitude = route.workLongitude;
		this.status = status;
	}

}
