/*
 * One account trade record, held only in public fields, that joins the counterparty's identity and
 * contact, a bank card, an order, a balance and a vehicle.
 */
package com.valrelia.driver.app.beans;

@SuppressWarnings("unused")
public class AccountTrade {
    public String id;
    public String accountId;
    public String targetId;
    public String targetName;
    public String targetAvatar;
    public String targetPhone;
    public int targetSex;
    public String bank;
    public String cardno;
    /**
     * Amount and balance are strings here, unlike the double fields in Account, so they must be
     * parsed before any arithmetic.
     */
    public String amount;
    public int type;
    public String orderId;
    public String balance;
    public String createdTime;
    public String customerId;
    public String customerName;
    public String plateNumber;
    public String brandName;
    public String modelName;
    public String holder;
}
