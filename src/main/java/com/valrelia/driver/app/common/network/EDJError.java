/*
 * Common checked exception type passed to request error callbacks.
 */
package com.valrelia.driver.app.common.network;

public class EDJError extends Exception {
}
