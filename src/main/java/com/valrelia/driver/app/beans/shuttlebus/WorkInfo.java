/*
 * Bundles a driver's profile, vehicle, current and preferred routes, and operating statistics into
 * one serializable object.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;

public class WorkInfo implements Serializable {

	//司机基本信息
	public Driver driver;
	//司机车辆信息
	public DriverCar car;
	//司机当前工作路线
	public Route workRoute;
	//司机偏好路线
	public Route preferredRoute;
	//司机运营信息统计
	public DriverStatistic statistic;
	
}
