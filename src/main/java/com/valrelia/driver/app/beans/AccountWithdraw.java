/*
 * A withdrawal from an account, with the amount as a double, the bank card details, a status code
 * and the created, handled and receipted times.
 */
package com.valrelia.driver.app.beans;

@SuppressWarnings("unused")
public class AccountWithdraw {
    public String id;
    public String accountId;
    public String customerId;
    public String customerName;
    public double amount;
    public String createdTime;
    public String handledTime;
    public String handledUser;
    public String receiptedTime;
    public int status;
    public String bank;
    public String cardno;
    public String holder;
}
