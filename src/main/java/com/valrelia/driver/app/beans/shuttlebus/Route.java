/*
 * A shuttle route between a bstation and an estation, with their coordinates, distance, three
 * price tiers, status, driver count, and oppositeId and oppositeName fields. highestAmount,
 * middleAmount and lowestAmount are stored independently, and this class enforces no ordering
 * among them.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;

public class Route implements Serializable{
	
	public String id;
	public String cityId;
	public String cityName;
	public String oppositeId;
	public String oppositeName;
	public String name;
	public String description;
	public double highestAmount;
	public double middleAmount;
	public double lowestAmount;
    public String estationId;
    public String estationName;
    public String bstationId;
    public String bstationName;
	public double distance;
	public double bstationLongitude;
	public double bstationLatitude;
	public double estationLongitude;
	public double estationLatitude;
	public int status;
	public int driverCount;
	

}
