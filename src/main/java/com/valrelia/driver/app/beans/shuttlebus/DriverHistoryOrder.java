/*
 * Finished trip record on the driver side: passenger details and message, the times from ordering
 * to finishing as Strings, status and comment flag, route, and money figures as Double values that
 * may be null.
 */
package com.valrelia.driver.app.beans.shuttlebus;

/**
 * 司机端历史行程
 * 
 */
public class DriverHistoryOrder {

	public String id = null;
	public String passengerId = null;
	public String passengerName = null;
	public String passengerPhone = null;
	public String message = null;
	public String orderedTime = null;
	public String acceptedTime = null;
	public String aboardTime = null;
	public String arrivedTime = null;
	public String finishedTime = null;
	public Boolean isSingle;
	public Short passengerSex;
	public Short status;
	public Boolean isCommented;
	public String routeName;
	public String routeId;
	public Double subsidyAmount;
	public Double ridingDistance;
	public Double actualAmount;

}
