/*
 * Two counts, one for passengers and one for drivers, both 0 until set.
 */
package com.valrelia.driver.app.beans.shuttlebus;

public class CurrentOrderCount {
	
	public int passengerCount;
	
	public int driverCount;

}
