/*
 * Serializable order with begin and end points as string coordinates, the addresses, fees, driver
 * and passenger, times, status and city.
 */
package com.valrelia.driver.app.beans;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Order implements Serializable {
    public String id;

    public String beginLatitude; //起点纬度 ;
    public String beginLongitude; //起点经度 ;

    public String endLatitude; //终点纬度 ;
    public String endLongitude; //终点经度 ;
    public String beginAddress;
    public String endAddress;


    /**
     * cost is an int while taxiAmount and carpoolAmount are strings.
     */
    public int cost; //行程费用
    public String taxiAmount; //快车费用;
    public String carpoolAmount;
    public String driverAvatar;
    /**
     * driverSex is a string here, unlike the int sex fields in the other beans.
     */
    public String driverSex;

    public String scheduledTime;//乘客的预约时间;

    public String driverId; //车主ID;
    public String driverName; //车主姓名;

    public String passengerId; //乘客ID;
    public String passengerName; //乘客姓名;

    public String createdTime; //乘客创建日期 ;

    public String source;
    public String content;
    public boolean isAcceptPinche;// 是否和乘客拼车;


    public int prouteType; // 行程类型;

    /**
     * The status is held twice, as the numeric statusId and the display statusName; nothing here
     * keeps them in step.
     */
    public int statusId; //乘客当前状态 ;
    public String statusName; //乘客当前状态 ;
    public int cityId; //城市ID,
    public String cityName; //城市名,

    public String routeDistance; //行程距离
}
