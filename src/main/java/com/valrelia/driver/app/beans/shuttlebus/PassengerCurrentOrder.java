/*
 * In-progress shuttle order on the passenger side: route, direction, status, an assignment flag,
 * subsidy, distance and fare as doubles, and the car model, brand and plate.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;

/**
 * 乘客端正在进行的行程
 */
public class PassengerCurrentOrder implements Serializable{
	
	public String id;
	public String routeName;
	public int direction;
	public int status;
    public boolean isAssigned;
    public double subsidyAmount;		//补贴金额
    public double ridingDistance;		//乘车距离
    public double ridingAmount;		    //乘车金额
	
	public String cmodeName;
	public String cbrandName;
	public String cplateNumber;

}
