/*
 * Callback that DriverInfoOverlay uses to report the driver shown by its marker when the marker is
 * tapped.
 */
package com.valrelia.driver.app.maps;

import com.valrelia.driver.app.beans.shuttlebus.Driver;

public interface DriverInfoOverlayListener {
	public void onInfoTaped(Driver driver);
}
