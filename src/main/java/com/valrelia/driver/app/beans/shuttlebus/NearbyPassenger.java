/*
 * A passenger near the driver, with position as nullable Double values, city, name, sex, status
 * and phone fields, and an isEDJ boolean that defaults to false.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;

public class NearbyPassenger implements Serializable{
	
	public String id = null;
	public Double latitude;
	public Double longitude;
	public String cityId = null;
	public String cityName = null;
	public String name = null;
	public Short sex;
	public Short status = null;
	public String phone = null;
	public boolean isEDJ;

}
