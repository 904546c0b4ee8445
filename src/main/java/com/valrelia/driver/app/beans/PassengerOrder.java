/*
 * Carries a passenger order as one flat record: schedule, prices, car, driver, two sets of route
 * endpoints and a chain of timestamps. Every field is a String or a primitive, so Java
 * serialization can write the whole object without further work. It is the element type of
 * PassengerOrderList in the array package, not the shuttlebus class of the same name.
 */
package com.valrelia.driver.app.beans;

import java.io.Serializable;

public class PassengerOrder implements Serializable{
	public String  id;
	public int status;
	public String pscheduledTime;
	public String requestContent;
	public String confirmLeftTime;
	public String payLeftTime;
	public String prouteDistance;
	/**
	 * The three amounts are Strings here, unlike the double fares in PassengerHistoryOrder, so
	 * callers must parse them before doing any arithmetic.
	 */
	public String taxiAmount;
	public String carpoolAmount;
	public String specialAmount;
	public int cmodeId;
	public String cmodeName;
	public int cbrandId;
	public String cbrandName;
	public String cplateNumber;
	public String cfrontPicture;
	public String csidePicture;
	public String driverId;
	public String driverName;
	public String driverAvatar;
	public int driverSex;
	public String driverCareer;
	public String driverPhone;
	public int prouteType;
	public int drouteType;
	public int dispatchedCount;
	/**
	 * The p-prefixed and d-prefixed address and coordinate groups are two separate endpoint sets;
	 * this class does not relate them to each other.
	 */
	public String pbeginAddress;
	public double pbeginLatitude;
	public double pbeginLongitude;
	public String pendAddress;
	public double pendLatitude;
	public double pendLongitude;
	public String dbeginAddress;
	public double dbeginLatitude;
	public double dbeginLongitude;
	public String dendAddress;
	public double dendLatitude;
	public double dendLongitude;
	public boolean acceptCarpool;
	public boolean isReminded;
	public String requestTime;
	public String dispatchedTime;
	public String grabbedTime;
	public String paidTime;
	public String refundedTime;
	public String finishedTime;
	public String createdTime;
	public int grabLeftTime;
	public boolean isDriverCommented;
	public boolean isPassengerCommented;
	public boolean isArrived;
}
