/*
 * Driver account record with licence picture references, an int status and a push time window kept
 * as Strings.
 */
package com.valrelia.driver.app.beans.account;

/**
 * 司机端账户信息
 */
public class Driver {
	public String id;
	public String dlicensePicture;
	public String vlicensePicture;
	public int status;
	public String beginPushTime;
	public String endPushTime;
	
	
}
