/*
 * Review state of a passenger account: the submitted avatar, an int status and free opinion text.
 */
package com.valrelia.driver.app.beans.account;

//乘客端账户的审核信息
public class CustomerCheck {
	public int id;				
	public String avatar;
	public int status;
	public String opinion;
}
