/*
 * Callback for a tap on a NearbyPassengerInfoOverlay, receiving the last shown passenger.
 */
package com.valrelia.driver.app.maps;

import com.valrelia.driver.app.beans.shuttlebus.NearbyPassenger;

public interface NearbyPassengerInfoOverlayListener {

	 void onNearbyPassengerInfoTaped(NearbyPassenger nearbyPassengerInfo);
}
