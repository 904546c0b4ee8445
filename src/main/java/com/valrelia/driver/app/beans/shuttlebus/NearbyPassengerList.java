/*
 * Holds two separate NearbyPassenger lists, passengerList and spassengerList, which share one
 * total count.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;
import java.util.List;

public class NearbyPassengerList implements Serializable {

	public List<NearbyPassenger> passengerList;
	public List<NearbyPassenger> spassengerList;
	public int total;
}
