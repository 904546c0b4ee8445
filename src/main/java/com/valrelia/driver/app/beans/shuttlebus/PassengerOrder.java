/*
 * Full shuttle order on the passenger side: driver and car details, aboard and arrival points,
 * route name, timestamps as Strings, and distance and money figures as doubles. It is
 * Serializable, and all of its fields are Strings or primitives.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;

public class PassengerOrder implements Serializable{
	
	public String  id;
	public int status;
	public int direction;
	public double ridingDistance;
	public double subsidyAmount;
	public double ridingAmount;
	public String cmodeName;
	public String cbrandName;
	public String cplateNumber;
	public String driverId;
	public String driverName;
	public String driverAvatar;
	public int driverSex;
	public String driverCareer;
	public String driverPhone;
	public double aboardLatitude;
	public double aboardLongitude;
	public String aboardAddress;
	public double arrivedLatitude;
	public double arrivedLongitude;
	public String arrivedAddress;
	public String routeName;
	/**
	 * A primitive boolean, so an unset value also reads as false.
	 */
	public boolean isAssigned;					//判断订单是否暂时分配了乘客，或司机已确认
	public String createdTime;
	public int    dispatchedCount;
	public String acceptedTime;
	public String aboardTime;
	public String arrivedTime;
	public String finishedTime;
	public double checkedAmount;
	public String checkedTime;
	public String paidTime;
	public String refundedTime;
	public String dispatchedTime;
	public int paidType;
	/**
	 * paidAmount, checkedAmount and ridingAmount are stored separately and are not derived from
	 * each other here.
	 */
	public double paidAmount;
	public String cfrontPicture;
	public String csidePicture;
}
