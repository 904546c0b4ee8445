/*
 * Shuttle driver profile: identity and contact details, bank card fields, pictures, location, seat
 * and remaining-seat counts, a test flag, and bstation and estation names. It is Serializable, and
 * every field is a String or a primitive, so instances can be written whole; nothing in this class
 * links leftNumber to seatNumber.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;

/**
 * 班车的司机信息
 */

public class Driver implements Serializable{

	public String id;
	public String cityId;
	public String cityName;
	public String name;
	public String phone;
	public String idno;						//身份证号码
	public String address;
	public String plateNumber;
	public double latitude;
	public double longitude;
	public String bank ;
	public String holder ;
	public String cardno ;
	public String carPicture ;
	public String dlicensePicture ;
	public String avatar;
	public int statue;
	public int seatNumber;
	
	public int leftNumber;				//司机上客时 实时更新 乘客上客时 未更新
	
	public boolean isTest;
	public String bstationName;
	public String estationName;
	
	
}
