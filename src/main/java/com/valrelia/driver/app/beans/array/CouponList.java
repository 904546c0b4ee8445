/*
 * Wraps a list of Coupon entries with a total that this class does not tie to the list size.
 */
package com.valrelia.driver.app.beans.array;

import com.valrelia.driver.app.beans.Coupon;

import java.util.ArrayList;

public class CouponList {
	   public ArrayList<Coupon> couponList;
	   public int total;
}
