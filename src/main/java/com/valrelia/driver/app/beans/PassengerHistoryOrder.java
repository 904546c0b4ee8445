/*
 * Holds one past trip from the passenger side, with car, driver and fare fields, all public and
 * assigned directly by whatever code fills it.
 */
package com.valrelia.driver.app.beans;

//历史行程信息
public class PassengerHistoryOrder{					
	public String id ;
	public String pscheduledTime;
	public int status;
	public String cmodeName;
	public String cbrandName;
	public String cplateNumber;
	public long driverId;
	public String driverName;
	public String driverAvatar;
	public int driverSex;
	public double carpoolAmount;
	public double specialAmount;
	public boolean acceptCarpool;
}
