/*
 * Holds a total count alongside a list of a driver's history orders.
 */
package com.valrelia.driver.app.beans.shuttlebus.array;

import com.valrelia.driver.app.beans.shuttlebus.DriverHistoryOrder;

import java.util.List;

public class DriverHistoryOrderList {

	public int total;
	public List<DriverHistoryOrder> orderList;
	
}
