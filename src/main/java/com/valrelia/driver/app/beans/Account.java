/*
 * Holds an account's running figures: the current balance, lifetime income, expense, withdraw and
 * refund totals, the owning customer, and created and modified times kept as strings.
 */
package com.valrelia.driver.app.beans;

@SuppressWarnings("unused")
public class Account {

    public long id;
    public int customerId;
    public String customerName;
    public double balance;
    public double totalIncome;
    public double totalExpense;
    public double totalWithdraw;
    public double totalRefund;
    public String createdTime;
    public String modifiedTime;
}
