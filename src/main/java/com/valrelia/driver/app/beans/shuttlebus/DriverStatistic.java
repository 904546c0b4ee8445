/*
 * Rating and order counts for one driver; driverStar is a float stored as given and is not
 * computed here from the star and comment totals.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;

public class DriverStatistic implements Serializable{
	
	public String driverId;
	public String driverName;
	public int baseStar;
	public int baseComment;
	public int totalStar;
	public int totalComment;
    public int totalOrder;
    public float driverStar;

}
