/*
 * Serializable record of one money transaction, linking a driver, an order and a passenger with
 * the amounts involved, the payout bank details and the creation time. amount and balance are
 * boxed Double and can stay null when absent, while the other amounts are primitives that default
 * to 0.0.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;

public class Trade implements Serializable {

	/**
	 * 	交易ID
	 */
	public String id = null;
	
	/**
	 * 司机ID
	 */
	public String driverId = null;
	
	/**
	 * 订单ID
	 */
	public String orderId = null;
	
	/**
	 * 乘客ID  
	 */
	public String passengerId = null;
	
	/**
	 * 乘客姓名
	 */
	public String passengerName = null;
	
	public String passengerPhone;
	
	//乘客在线支付时间
	public String onlinePaidTime;
	
	/**
	 * 交易金额
	 */
	public Double amount;
	
	/**
	 * 实收金额  
	 */
	public double actualAmount;
	
	/**
	 * 补贴金额
	 */
	public double subsidyAmount;
	
	/**
	 * 在线支付交由司机金额
	 */
	public double onlineReceiptedAmount;
	
	/**
	 * 乘客在线支付金额
	 */
	public double onlinePaidAmount;
	
	/**
	 * 行驶里程
	 */
	public double ridingDistance;
	
	/**
	 * 账户余额  
	 */
	public Double balance;
	
	/**
	 * 开户行
	 */
	public String bank = null;
	
	/**
	 * 持卡人
	 */
	public String holder = null;	
	
	/**
	 * 银行卡号
	 */
	public String cardno = null;
	
	/**
	 * 交易类型 
	 */
	private Short type;
	
	/**
	 * 交易时间
	 */
	public String createdTime = null;

}
