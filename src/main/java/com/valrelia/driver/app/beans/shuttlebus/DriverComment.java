/*
 * One passenger comment on a driver, with three boolean ratings, free text, an int grade and a
 * creation time String.
 */
package com.valrelia.driver.app.beans.shuttlebus;

/**
 * 乘客给司机的评价
 */
public class DriverComment {
	
	public String id;
	public String orderId;
	public String passengerId;
	public String passengerName;
	public String passengerAvatar;
	public int passengerSex;
	public boolean isIntime;
	public boolean isTidy;
	public boolean isFriendly;
	public String content;
	public int grade;
	public String createdTime;	
	


}
