/*
 * A driver's registered car: the plate, front and side photo references, and the model and brand
 * each as an id plus a name.
 */
package com.valrelia.driver.app.beans;

public class DriverCar {
	public String id;
	public String plateNumber;
	public String frontPicture;
	public String sidePicture;
	public String modelId;
	public String modelName;
	public String brandId;
	public String brandName;
}
