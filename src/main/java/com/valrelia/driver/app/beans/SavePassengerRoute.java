/*
 * Fare and distance figures for a route being saved, with the amounts split between String and
 * float types.
 */
package com.valrelia.driver.app.beans;

public class SavePassengerRoute {
	public String routeDistance;
	public String specialAmount;
	public float taxiAmount;
	public float carpoolAmount;
}
