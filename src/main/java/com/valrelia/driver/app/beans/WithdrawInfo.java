package com.valrelia.driver.app.beans;

//提现信息
public class WithdrawInfo {
	/**
	 * The amount is text; parse it before summing or comparing.
	 */
	public String money;//提现金额
	public String time;
	public String status;//状态
	public String desc;//用于显示状态
}
