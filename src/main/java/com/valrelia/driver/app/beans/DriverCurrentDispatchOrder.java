/*
 * A current order that came to the driver by dispatch, holding the passenger, addresses, time,
 * amounts and route type.
 */
package com.valrelia.driver.app.beans;

import com.valrelia.driver.app.AppConstant;

/**
 * 车主当前派单
 */
@SuppressWarnings("unused")
public class DriverCurrentDispatchOrder extends DriverBaseCurrentOrder{
    public long orderId;
    //    乘客ID
    public long opassengerId;
    //    乘客姓名
    public String opassengerName;
    //    上车地址
    public String opbeginAddress;
    //    下车地址
    public String opendAddress;
    /**
     * status is a short and orderStatus an int; both are stored, and neither is derived from the
     * other here.
     */
    public short status;
    public int orderStatus;
    //    预约上车时间
    public String opscheduledTime;
    //    车主Id
    public long driverId;
    public String opassengerAvatar;
    public double ocarpoolAmount;
    public double ospecialAmount;
    public boolean oacceptCarpool;
    public double otaxiAmount;
    public String opassengerCareer;
    public short opassengerSex;// 乘客性别
    public int oprouteType;

    public long routeId;

    public double subsidyAmount;//乘客应付补贴
    public int routeType;

    /**
     * The base field initializer runs before this body, so every instance built here replaces the
     * CURRENTORDER default with DISPATCHORDER.
     */
    public DriverCurrentDispatchOrder() {
        currentOrderType = AppConstant.CurrentOrderType.DISPATCHORDER;
    }
}
