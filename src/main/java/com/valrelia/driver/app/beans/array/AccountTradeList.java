/*
 * Wraps a list of AccountTrade entries with a total; this class does not keep total in step with
 * tradeList.size().
 */
package com.valrelia.driver.app.beans.array;

import com.valrelia.driver.app.beans.AccountTrade;

import java.util.ArrayList;

public class AccountTradeList {

	public ArrayList<AccountTrade> tradeList ;
	public int total;
}
