/*
 * Holds two process-wide static values: the currently chosen address and an optional selected map
 * point. Any class can read or replace them through the static getters and setters.
 */
package com.valrelia.driver.app.manager;

import com.valrelia.driver.app.beans.Address;
import com.valrelia.driver.app.beans.LatLng;
import com.valrelia.driver.app.utils.Logger;

public class ApplicationStatusManager {
	//当前选择的地区
	private static Address currentAddress = null;
	//nullable
	private static LatLng selectedPoint = null;

	public static LatLng getSelectedPoint() {
		return selectedPoint;
	}

	public static void setSelectedPoint(LatLng point) {
		selectedPoint = point;
	}

	public static Address getCurrentAddress(){
		return currentAddress;
	}
	
	public static void setCurrentAddress(Address address){
		// Logging reads the point's coordinates, so both address and its point must be non-null,
		// or this throws before anything is stored.
		Logger.d("relocation","setCurrentAddress" + address.getPoint().latitude + "  " + address.getPoint().longitude) ;
		currentAddress = address;
	}
	
}
