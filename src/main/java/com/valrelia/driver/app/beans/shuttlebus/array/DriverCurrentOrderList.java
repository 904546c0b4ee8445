/*
 * Holds a total, a leftNumber value and a list of current driver orders; neither number is
 * computed from the list.
 */
package com.valrelia.driver.app.beans.shuttlebus.array;

import com.valrelia.driver.app.beans.shuttlebus.DriverCurrentOrder;

import java.io.Serializable;
import java.util.List;

public class DriverCurrentOrderList implements Serializable {

	public int total;
	public int leftNumber;
	public List<DriverCurrentOrder> orderList;
	
}
