/*
 * Wraps a list of Trade entries with a separate total; serializing an instance requires that every
 * Trade in the list is Serializable as well.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;
import java.util.List;

public class DriverTradeList implements Serializable{
	
	public List<Trade> tradeList;
	public int total;

}
