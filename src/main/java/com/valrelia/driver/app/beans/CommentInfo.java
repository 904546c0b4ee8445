/*
 * One displayed comment, with the author's avatar url, name, time text and body.
 */
package com.valrelia.driver.app.beans;

public class CommentInfo {
	public String headUrl;
	public String name;
	public String time;
	public String content;
}
