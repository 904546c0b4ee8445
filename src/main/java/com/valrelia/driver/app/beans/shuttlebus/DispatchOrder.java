/*
 * A dispatch order as handled by the driver client. It combines o-prefixed order fields with
 * isIgnore and status, which record what the user has done with the order.
 */
package com.valrelia.driver.app.beans.shuttlebus;

public class DispatchOrder {
	
	public String orderId;
	public String opassengerId;
	public String opassengerName;
	public String opassengerAvatar;
	public int opassengerSex;
	public String odriverId;
	public String odriverName;
	public String odriverAvatar;
	public int odriverSex;
	public String omessage;
	public String orouteName;
	public int oisAssigned;				//司机是否接单,0:未接单甩单; 1:已接单; 2:未接单超时; 3:接单司机不在
	public int odirection;
	public int orderStatus;
	public double osubsidyAmount;
	
	public boolean isIgnore;				//ignore设置为ture，司机接单或超时未接单设置为false
	public int status;						//客户端使用。当前值，0：未点击，1：try点击，2：accept点击
	
	

}
