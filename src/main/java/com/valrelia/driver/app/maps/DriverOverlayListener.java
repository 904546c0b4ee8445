/*
 * Callback that DriverOverlay uses to report the driver behind a tapped marker.
 */
package com.valrelia.driver.app.maps;

import com.valrelia.driver.app.beans.shuttlebus.Driver;

public interface DriverOverlayListener {
	public void onDriverTaped(Driver driver);
}
