/*
 * Callback that CurrentPassengerOverlay uses to report the order behind a tapped passenger marker.
 */
package com.valrelia.driver.app.maps;

import com.valrelia.driver.app.beans.shuttlebus.DriverCurrentOrder;

public interface CurrentPassengerOverlayListener {
	public void onDriverCurrentOrderTaped(DriverCurrentOrder order);
}
