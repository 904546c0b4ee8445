/*
 * Id and display name of a car model, Serializable so Java serialization can write it out.
 */
package com.valrelia.driver.app.beans;

import java.io.Serializable;

public class CarModel implements Serializable {
	public String id;
	public String name;

}
