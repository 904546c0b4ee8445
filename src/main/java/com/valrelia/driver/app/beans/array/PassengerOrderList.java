/*
 * Wraps a list of top-level beans PassengerOrder entries with an independent total.
 */
package com.valrelia.driver.app.beans.array;

import com.valrelia.driver.app.beans.PassengerOrder;

import java.util.List;

public class PassengerOrderList{
	public List<PassengerOrder> orderList;
	public int total;
}
