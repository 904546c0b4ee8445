/*
 * Counts and float money totals for carrying and carpooling, grouped under a single int id.
 */
package com.valrelia.driver.app.beans;

public class StatisticInfo {
	public int id;
	public int carryTimes;
	public int carpoolTimes;
	public float carpoolReduce;
	public float carryReduce;
	public float carryIncome;		//上班托收益
	public float carpoolExpense;	//顺风车支出
}
