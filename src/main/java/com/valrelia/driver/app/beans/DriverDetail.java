/*
 * Serializable driver profile with the car brand, model, photos and plate, plus the carryTimes
 * count.
 */
package com.valrelia.driver.app.beans;

import java.io.Serializable;

public class DriverDetail implements Serializable {
	public String driverId;
	public String driverName;
	public String driverAvatar;
	public int driverSex;
	public String driverCareer;
	public String brandName;
	public String modelName;
	public String frontPicture;
	public String sidePicture;
	public String plateNumber;
	public int carryTimes;//拼次
}
