/*
 * A total count together with a list of Order records.
 */
package com.valrelia.driver.app.beans;

import java.util.List;

public class LossOrder {
	public int total;//共有多少
	public List<Order> orderList;
}
