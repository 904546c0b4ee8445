/*
 * Pairs a total with a list of dispatch orders; nothing here keeps total equal to the list size.
 */
package com.valrelia.driver.app.beans.shuttlebus.array;

import com.valrelia.driver.app.beans.shuttlebus.CurrentDispatchOrder;

import java.io.Serializable;
import java.util.List;

public class CurrentDispatchOrderList implements Serializable {

	public int total;
	public List<CurrentDispatchOrder> dispatchList;
	
}
