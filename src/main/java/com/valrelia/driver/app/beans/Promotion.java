/*
 * Holds one promotion entry with picture and content links, an expiry time String, and integer
 * status and target codes.
 */
package com.valrelia.driver.app.beans;

public class Promotion {
	public String id;
	public String description;
	public String name;
	public String pictureUrl;
	public String contentUrl;
	public String deadTime;
	public int status;
	public int target;
}
