/*
 * Wraps a list of top-level beans DriverOrder entries, not the shuttlebus class, with an
 * independent total.
 */
package com.valrelia.driver.app.beans.array;

import com.valrelia.driver.app.beans.DriverOrder;

import java.util.List;

public class DriverOrderList  {
	
	public List<DriverOrder> orderList;
	public int total;

}
