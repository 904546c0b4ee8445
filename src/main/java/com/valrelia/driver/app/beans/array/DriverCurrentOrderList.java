/*
 * Pairs the driver's current orders with the current dispatch orders from the top-level beans
 * package; the single total is not tied by this class to the size of either list.
 */
package com.valrelia.driver.app.beans.array;

import com.valrelia.driver.app.beans.DriverCurrentDispatchOrder;
import com.valrelia.driver.app.beans.DriverCurrentOrder;

import java.util.List;

public class DriverCurrentOrderList{
	
	public List<DriverCurrentOrder> currentOrderList;
	public List<DriverCurrentDispatchOrder> dispatchOrderList;
	public int total;

}
