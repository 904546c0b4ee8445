/*
 * Empty type standing for a customer account; it is passed to and returned from the account
 * interfaces.
 */
package com.valrelia.driver.app.common.account;

public interface IAccount {
}
