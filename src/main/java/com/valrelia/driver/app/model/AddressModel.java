/*
 * ActiveAndroid row for a remembered address: name, city, coordinates, an integer type used to
 * filter lists, and a last-use time in milliseconds that lists are sorted by.
 */
package com.valrelia.driver.app.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "AddressDb")
public class AddressModel extends Model {
	@Column(name = "AddressName")
	public String name;
	/**
	 * Unique, so saveAddress in the helper finds existing rows by this text.
	 */
	@Column(name = "AddressDetail", unique = true)
	public String addressDetail;
	@Column(name = "City")
	public String city;
	@Column(name = "CityId")
	public String cityId;
	@Column(name = "Latitude")
	public double lat;
	@Column(name = "Longtitude")
	public double lng;
	@Column(name = "LastUseTime")
	public long lastUseTime;
	@Column(name = "Type")
	public int type;
}
