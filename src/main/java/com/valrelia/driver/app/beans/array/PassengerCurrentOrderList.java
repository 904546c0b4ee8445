/*
 * Wraps a list of top-level beans PassengerCurrentOrder entries, not the shuttlebus class, with an
 * independent total.
 */
package com.valrelia.driver.app.beans.array;

import com.valrelia.driver.app.beans.PassengerCurrentOrder;

import java.util.List;

public class PassengerCurrentOrderList{
	public List<PassengerCurrentOrder> orderList;
	public int total;
}
