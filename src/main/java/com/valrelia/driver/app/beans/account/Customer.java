/*
 * Passenger account profile holding city, personal details, and home and work addresses with
 * double coordinates. It implements IAccount and Serializable, and all of its fields are Strings
 * or primitives, so any field added later must also be serializable.
 */
package com.valrelia.driver.app.beans.account;

import com.valrelia.driver.app.common.account.IAccount;

import java.io.Serializable;

/**
 * 乘客端账户信息
 */
public class Customer implements IAccount, Serializable {
	public String id;
	public String cityId;
	public String cityName;
	public String name;
	public int sex;
	public String avatar;
	public String company;
	public String workAddress;
	public double workLongitude;
	public double workLatitude;
	public String homeAddress;
	public double homeLongitude;
	public double homeLatitude;
	public String career;
	public int status;
}
