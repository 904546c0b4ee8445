/*
 * A named parameter made of three Strings, id, name and value, all null until set.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;

public class Parameter implements Serializable {
	public String id = null;
	public String name = null;
	public String value = null;
}
