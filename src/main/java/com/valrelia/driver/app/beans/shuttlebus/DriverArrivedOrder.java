/*
 * Wraps a single shuttlebus DriverOrder, which resolves to the same package because there is no
 * import; the field is null until it is assigned.
 */
package com.valrelia.driver.app.beans.shuttlebus;

public class DriverArrivedOrder {
	
	public DriverOrder order;
	
}
