/*
 * Wraps a list of LossOrder entries with a total that this class does not tie to the list size.
 */
package com.valrelia.driver.app.beans.array;

import com.valrelia.driver.app.beans.LossOrder;

import java.util.List;

public class LossOrderList {
	
	public List<LossOrder> orderList;
	public int total;

}
