/*
 * Holds a total count alongside a list of a passenger's current orders.
 */
package com.valrelia.driver.app.beans.shuttlebus.array;

import com.valrelia.driver.app.beans.shuttlebus.PassengerCurrentOrder;

import java.util.List;

public class PassengerCurrentOrderList {

	public int total;
	public List<PassengerCurrentOrder> orderList;

}
