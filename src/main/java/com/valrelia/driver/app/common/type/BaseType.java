/*
 * Plain holder for a numeric code and a message text.
 */
package com.valrelia.driver.app.common.type;

public class BaseType {

	public int code;

	/**
	 *消息内容
	 */
	public String message;

}
