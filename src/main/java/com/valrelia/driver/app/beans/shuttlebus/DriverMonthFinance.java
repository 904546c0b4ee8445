/*
 * One driver's finance totals for a month: recharge, income, subsidy, expense, withdrawal and
 * balance, each a Double that is null until set. The balance is stored as given and is not
 * computed from the other totals.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;

/**
 * 班车的司机月度消费结算信息
 */
public class DriverMonthFinance implements Serializable {

	public Long driverId = null;
	public String month = null;

	public Double totalRecharge = null;
	public Double totalIncome = null;
	public Double totalSubsidy = null;
	public Double totalExpense = null;
	public Double totalWithdraw = null;
	public Double balance = null;

}
