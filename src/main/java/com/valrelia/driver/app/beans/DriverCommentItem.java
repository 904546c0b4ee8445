/*
 * One comment row with the passenger's name, avatar and sex beside the grade, text and time.
 */
package com.valrelia.driver.app.beans;

@SuppressWarnings("unused")
public class DriverCommentItem {
	public String id;
	public String orderId;
	public String passengerId;
	public String passengerName;
	public String passengerAvatar;
	public int passengerSex;
	public int grade;
	public String content;
	public String createdTime;

}
