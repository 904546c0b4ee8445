/*
 * Review data for a driver account: licence pictures, car brand, model and plate, status and
 * opinion text.
 */
package com.valrelia.driver.app.beans.account;

/**
 * 司机端账户信息
 */
public class DriverCheck {
	public long id;
	public String dlicensePicture;
	public String vlicensePicture;
	public int status;
	public int brandId;
	public String brandName;
	/**
	 * modelId is a String while brandId is an int, so the two ids are compared and parsed
	 * differently.
	 */
	public String modelId;
	public String modelName;
	public String plateNumber;
	public String opinion;
}
