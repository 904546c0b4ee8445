/*
 * Holds a total count alongside a list of drivers.
 */
package com.valrelia.driver.app.beans.shuttlebus.array;

import com.valrelia.driver.app.beans.shuttlebus.Driver;

import java.util.List;

public class DriverList {

	public int total;
	public List<Driver> driverList;
	
}
