/*
 * Serializable pair of a total count and a list of routes.
 */
package com.valrelia.driver.app.beans.shuttlebus.array;

import com.valrelia.driver.app.beans.shuttlebus.Route;

import java.io.Serializable;
import java.util.List;

public class RouteList implements Serializable {

	public int total;
	public List<Route> routeList;
	
}
