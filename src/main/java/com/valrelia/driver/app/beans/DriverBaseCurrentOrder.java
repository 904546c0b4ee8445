/*
 * Common base for a driver's current orders, which tags each one with an order type that defaults
 * to CURRENTORDER.
 */
package com.valrelia.driver.app.beans;

import com.valrelia.driver.app.AppConstant;

public class DriverBaseCurrentOrder {
    public AppConstant.CurrentOrderType currentOrderType = AppConstant.CurrentOrderType.CURRENTORDER;
}
