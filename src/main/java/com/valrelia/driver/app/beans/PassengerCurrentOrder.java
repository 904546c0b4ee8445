/*
 * A passenger's current order with the driver, route type, status, addresses and a carpool flag;
 * specialAmount and carpoolAmount are strings here.
 */
package com.valrelia.driver.app.beans;

public class PassengerCurrentOrder {
    public String id;
    public String driverId;
    public String driverName;
    public String driverAvatar;
    public int driverSex;
    public int prouteType;
    public  int status;
    public String pscheduledTime;
    public String specialAmount;
    public String carpoolAmount;
    public String pbeginAddress;
    public String pendAddress;
    public boolean acceptCarpool;//表示是否接受乘客拼车
}
