/*
 * Wraps a list of AccountWithdraw entries with a total count; nothing in this class ties total to
 * the list size.
 */
package com.valrelia.driver.app.beans.array;

import com.valrelia.driver.app.beans.AccountWithdraw;

import java.util.ArrayList;

public class AccountWithdrawList {
	public ArrayList<AccountWithdraw> withdrawList;
	public int total;
}
