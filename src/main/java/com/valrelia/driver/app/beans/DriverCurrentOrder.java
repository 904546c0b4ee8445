/*
 * A driver's current order with the passenger, addresses, status and amounts; it has no
 * constructor, so it keeps the base type CURRENTORDER.
 */
package com.valrelia.driver.app.beans;

public class DriverCurrentOrder extends DriverBaseCurrentOrder{
	public long id;
	public long passengerId;//乘客Id
	public String passengerName;//乘客姓名
	public String passengerAvatar;
	public int passengerSex;
	public String pbeginAddress;//上车地址
	public String pendAddress;//下车地址
	public int prouteType;// 行程类型
	public int status;
	public String pscheduledTime;
	public double subsidyAmount;//应付补贴
	public double carpoolAmount;
	public double specialAmount;//应付抵扣费
	public boolean acceptCarpool;//是否接受乘客拼车请求
}
