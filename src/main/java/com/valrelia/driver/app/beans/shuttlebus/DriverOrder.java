/*
 * A shuttle order as the driver sees it: aboard and arrival coordinates and addresses, passenger
 * details, a chain of time Strings, distance and amounts as doubles, and assignment and comment
 * flags. It is Serializable and is the type held by DriverArrivedOrder.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;

public class DriverOrder implements Serializable{

	public double aboardLatitude;
	public double aboardLongitude;
	public double arrivedLatitude;
	public double arrivedLongitude;
	public String id;
	public String passengerId;
	public String passengerName;
	public String passengerAvatar;
	public int passengerSex;
	public String passengerCareer;
	public String passengerPhone;
	public int direction;
	public String message;
	public String aboardAddress;
	public String arrivedAddress;
	public String createdTime;
	public int status;
	public String acceptedTime;
	public String aboardTime;
	public String arrivedTime;
	public double ridingDistance;
	/**
	 * actualAmount, checkedAmount, paidAmount and subsidyAmount are independent doubles; this
	 * class derives none of them from the others.
	 */
	public double actualAmount;
	public double checkedAmount;
	public String checkedTime;
	public int paidType;
	public double paidAmount;
	public String paidTime;
	public String refundedTime;
	public String routeName;
	public double subsidyAmount;
	public boolean isAssigned;
	public boolean isCommented;
	public String finishedTime;
	
}
