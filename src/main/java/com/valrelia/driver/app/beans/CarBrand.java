/*
 * Plain pair of a car brand's id and display name.
 */
package com.valrelia.driver.app.beans;

@SuppressWarnings("unused")
public class CarBrand {

	public String id;
	public String name;

}
