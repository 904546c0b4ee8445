/*
 * An order record with the passenger's contact and avatar, a status code, a carpool flag and three
 * amounts stored as doubles.
 */
package com.valrelia.driver.app.beans;

@SuppressWarnings("unused")
public class DriverHistoryOrder {
    public String id;
    public long passengerId;
    public String passengerName;
    public String passengerPhone;
    public String passengerAvatar;
    public int passengerSex;
    public int status;
    public boolean acceptCarpool;
    public String pscheduledTime;
    public double subsidyAmount;//应付补贴
    public double carpoolAmount;
    public double specialAmount;//应付抵扣费
}
