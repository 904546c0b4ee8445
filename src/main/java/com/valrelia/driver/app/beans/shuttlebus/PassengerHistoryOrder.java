/*
 * Past shuttle trip on the passenger side, with route, amounts, car and driver details. It has
 * both direction and routeDirection as separate ints, and this class does not reconcile the two.
 */
package com.valrelia.driver.app.beans.shuttlebus;

//历史行程信息
public class PassengerHistoryOrder{					
	
	public String id;
	public String createdTime;
	public int status;
	public int direction;
	public String routeName;
	public double ridingAmount;
	public double ridingDistance;
    public boolean isAssigned;
    public double subsidyAmount;
    public String cmodeName;
	public String cbrandName;
	public String cplateNumber;
	public String driverId;
	public String driverName;
	public String driverAvatar;
	public int driverSex;
	public int routeDirection;
	
	
	
}
