/*
 * Wraps a list of Parameter entries with a separate total; both classes are Serializable.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;
import java.util.List;

public class ParameterList implements Serializable {
	public List<Parameter> parameterList;
	public int total;
}
