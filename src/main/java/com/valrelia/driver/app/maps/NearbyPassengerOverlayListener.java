/*
 * Callback for a tap on an EDJ-flagged nearby passenger marker.
 */
package com.valrelia.driver.app.maps;

import com.valrelia.driver.app.beans.shuttlebus.NearbyPassenger;

public interface NearbyPassengerOverlayListener {

	 void onNearbyPassengerTaped(NearbyPassenger passenger);
}
