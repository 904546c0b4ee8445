/*
 * Serializable order record with two sets of begin and end addresses and coordinates, amounts,
 * status, passenger details, timestamps and comment flags.
 */
package com.valrelia.driver.app.beans;

import java.io.Serializable;

@SuppressWarnings("unused")
public class DriverOrder implements Serializable {
    public String id;
    public String pendAddress;
    public String dbeginAddress;
    public String pbeginAddress;
    public String passengerPhone;
    public int prouteType;
    public int drouteType;
    /**
     * prouteDistance is a string while every coordinate is a double.
     */
    public String prouteDistance;
    public double dbeginLatitude;
    public double dbeginLongitude;
    public double dendLatitude;
    public double dendLongitude;
    public double pbeginLatitude;
    public double pbeginLongitude;
    public double pendLatitude;
    public double pendLongitude;
    public double subsidyAmount;
    public double carpoolAmount;
    public String paidTime;
    public String finishedTime;
    public String refundedTime;
    /**
     * taxiAmount and specialAmount are strings but subsidyAmount and carpoolAmount are doubles, so
     * mixing them in arithmetic needs parsing first.
     */
    public String taxiAmount;
    public String specialAmount;
    public int status;// 拼单状态
    public int passengerSex;
    public String passengerName;
    public String passengerId;
    public String passengerAvatar;
    public String passengerCareer;

    public String dendAddress;
    public String pscheduledTime;
    public boolean acceptCarpool;
    /**
     * Separate flags for whether each side has commented; both start as false.
     */
    public boolean isPassengerCommented;
    public boolean isDriverCommented;

    public String requestContent;
    public String message;
    /**
     * Kept as a string; this class never parses it.
     */
    public String confirmLeftTime;
}
