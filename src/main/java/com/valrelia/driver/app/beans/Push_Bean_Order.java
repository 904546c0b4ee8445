/*
 * Push message subtype whose only addition is a second push_msg_id field.
 */
package com.valrelia.driver.app.beans;

public class Push_Bean_Order extends Push_Bean_Common{
	/**
	 * This field hides the inherited push_msg_id, so code reading it through a Push_Bean_Common
	 * reference sees a separate value.
	 */
	public String push_msg_id;	// 消息ID
}
