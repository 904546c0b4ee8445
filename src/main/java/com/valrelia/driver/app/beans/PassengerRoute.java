/*
 * Describes a saved route between a home address and a work address, with fare and distance
 * figures, every field held as a String.
 */
package com.valrelia.driver.app.beans;

public class PassengerRoute {
	public String id;
	public String workAddress;
	public String homeAddress;
	/**
	 * Coordinates are Strings, so they must be parsed before use, and an unset value reads as null
	 * rather than 0.
	 */
	public String homeLongitude;
	public String homeLatitude;
	public String workLongitude;
	public String workLatitude;
	public String taxiAmount;
	public String specialAmount;
	public String carpoolAmount;
	public String routeDistance;
	public String getonTaxiAmount;
	public String getonSpecialAmount;
	public String getonCarpoolAmount;
	public String getonRouteDistance;
	public String getoffTaxiAmount;
	public String getoffSpecialAmount;
	public String getoffCarpoolAmount;
	public String getoffRouteDistance;
	public String acceptCarpool;
}
