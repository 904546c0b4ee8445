/*
 * Detail of one dispatch order, with the driver's own route beside the passenger's route and the
 * distances and amounts for both. Every begin and end point has a longitude and latitude pair
 * stored as doubles. The fields are public and carry no logic, so nothing here keeps them
 * consistent with each other.
 */
package com.valrelia.driver.app.beans;

/**
 * 车主派单详细信息
 */
@SuppressWarnings("unused")
public class DriverDispatchOrder {

    public String orderId;

//    拼车是否忽略
    public short isIgnore;

    /**
     * orderStatus and status are separate shorts; nothing in this class keeps them in step.
     */
    public short orderStatus;

//    拼车当前状态
    public short status;

    //车主自己的信息
    public long driverId;
//    起点地址
    public String beginAddress;
    public String endAddress;
//    起点经度
    public double beginLongitude;
//    起点纬度
    public double beginLatitude;
    public double endLongitude;
    public double endLatitude;

    //乘客的信息

    public int routeType;
    public int oprouteType;

    public double beginDistance;
    public double endDistance;
    public short odriverSex;
    public long odriverId;
    public String odriverName;
    public String odriverAvatar;

    public String opbeginAddress;
    public double opbeginLongitude;
    public double opbeginLatitude;
    public String scheduledTime;
//    绕路距离
    public double detourDistance;
//    预计路程
    public double routeDistance;

    public String opendAddress;
    public double opendLongitude;
    public double opendLatitude;

//    乘客ID
    public long opassengerId;
    public String opassengerAvatar;
    public short opassengerSex;
    public String opassengerCareer;
    public String opassengerName;

    public long routeId;

    public double totalDistance;
    public double odetourDistance;
    public double ototalDistance;

    public double oprouteDistance;
    public double oendDistance;
    public double obeginDistance;

    /**
     * Amounts are doubles here, while DriverOrder holds taxiAmount and specialAmount as strings.
     */
    public double subsidyAmount;
    public double osubsidyAmount;
    public double otaxiAmount;
    public double ospecialAmount;
    public double ocarpoolAmount;
    public String opscheduledTime;
    public boolean oacceptCarpool;
    public String omessage;
    /**
     * Two boolean flags about the passenger that stay false unless they are set.
     */
    public boolean oisDisabled;
    public boolean oisGravida;
}
