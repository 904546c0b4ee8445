/*
 * Callback contract through which EDJMapView reports location results, nearby status, address
 * changes and taps on drivers, passengers, info pop-ups and current orders to its host.
 */
package com.valrelia.driver.app.view;

import com.valrelia.driver.app.beans.Address;
import com.valrelia.driver.app.beans.LatLng;
import com.valrelia.driver.app.beans.shuttlebus.Driver;
import com.valrelia.driver.app.beans.shuttlebus.DriverCurrentOrder;
import com.valrelia.driver.app.beans.shuttlebus.NearbyPassenger;

import java.util.List;

public interface EDJMapViewListener {
	/**
	 * ifRelocation is true when the fix answers a relocation request started with the relocation
	 * button.
	 */
	void onLocationSuccess(LatLng latLng,boolean ifRelocation);
	void onLocationFailed();
	void onNearby(int nearbyStatus,List<Driver> drivers);
	void onAddressChanged(Address address);
	void onDriverTaped(Driver driver);
	void onNearbyPassengerTaped(NearbyPassenger nearbyPassenger);
	void onDriverInfoTaped(Driver driver);
	void onNearbyPassengerInfoTaped(NearbyPassenger nearbyPassenger);
	void onDriverCurrentOrderTaped(DriverCurrentOrder order);
}
