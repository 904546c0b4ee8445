/*
 * Snapshot of a dispatch in progress on the driver side: passenger identity and position, timing,
 * order state, three outcome flags, and the driver's own coordinates. It is Serializable, and
 * every field is a String, a boxed value or a primitive.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;

/**
 * 司机端正在进行的行程
 */
public class CurrentDispatchOrder implements Serializable{
	
	public String orderId;
	public String routeId = null;
	public String routeName = null;
	/**
	 * Boxed Long, Integer, Boolean and Short fields start as null, unlike the primitive doubles
	 * and ints, so reading them into primitives without a null check throws NullPointerException.
	 */
	public Long passengerId;
	public String passengerName = null;
	public String passengerPhone = null;
	public Integer dispatchedCount;
	public Boolean isSingle;
	public double passengerLatitude;
	public double passengerLongitude;
	public Short passengerSex;				//乘客性别，0：男，1：女，2：未知
	public String message = null;
	public String orderedTime = null;
	public String dispatchedTime = null;			//派单时间
	public int    acceptLeftTime;			//接单剩余时间
	public int    usedWaitingTime = 0;
	
	public Short orderStatus;				//订单状态，0：抢单；1：确认上车点
	/**
	 * status is a separate field from orderStatus and starts as null; nothing in this class keeps
	 * the two consistent.
	 */
	public Short status = null;
	
	public boolean isAccepted;				//司机接单设置为ture，ignore或超时未接单设置为false
	public boolean isCancelled;				//乘客取消
	public boolean isFinished;				//完成关闭
	
	
	public double driverCurrentLatitude;
	public double driverCurrentLongitude;
	public String passengerAddress = null;
	public String passengerLandmark = null;
}
