/*
 * Holds a total count alongside a list of a passenger's history orders.
 */
package com.valrelia.driver.app.beans.shuttlebus.array;

import com.valrelia.driver.app.beans.shuttlebus.PassengerHistoryOrder;

import java.util.List;

public class PassengerHistoryOrderList {

	public int total;
	public List<PassengerHistoryOrder> orderList;
	
}
