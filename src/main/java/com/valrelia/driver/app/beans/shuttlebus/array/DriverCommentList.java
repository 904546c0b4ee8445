/*
 * Holds a total count alongside a list of driver comments.
 */
package com.valrelia.driver.app.beans.shuttlebus.array;

import com.valrelia.driver.app.beans.shuttlebus.DriverComment;

import java.util.List;

public class DriverCommentList {

	public int total;
	public List<DriverComment> commentList;
	
}
