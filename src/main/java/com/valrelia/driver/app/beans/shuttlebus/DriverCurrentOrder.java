/*
 * In-progress order on the driver side, with passenger details, timestamps as Strings, remaining
 * times as Long and amounts as Double. Boxed fields stay null until set, so unboxing them without
 * a check throws NullPointerException.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;

/**
 * 司机端正在进行的行程
 * 
 */
public class DriverCurrentOrder implements Serializable {

	public String id = null;
	public String routeName = null;
	public Long passengerId;
	public String passengerName = null;
	public String passengerPhone = null;
	public Boolean isSingle;
	public double passengerLatitude;
	public double passengerLongitude;
	public Short passengerSex;
	public String message = null;
	public String orderedTime = null;
	public String dispatchedTime = null;
	public String acceptedTime = null;
	public String aboardTime = null;
	public String arrivedTime = null;
	public Long acceptLeftTime;
	public Long aboardLeftTime;
	/**
	 * routeId is an Integer here but a String in DriverHistoryOrder and CurrentDispatchOrder, so
	 * copying it between these beans needs a conversion.
	 */
	public Integer routeId;
	
	public Double subsidyAmount;
	public Double ridingDistance;
	public Double actualAmount;

	public Short status = null; // 订单状态

}
