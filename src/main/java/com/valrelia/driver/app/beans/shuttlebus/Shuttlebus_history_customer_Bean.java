package com.valrelia.driver.app.beans.shuttlebus;

/**
 * Every field is a String, distance and money included, so no numeric parsing happens here.
 */
public class Shuttlebus_history_customer_Bean {
	public String time;				//订单时间
	public String distance;			//距离
	public String name;				//姓名
	public String money;			//价格
	public String status;			//乘客当前订单状态
}
