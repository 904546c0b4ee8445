/*
 * Shuttle car record: ids, brand and model, pictures, plate and seat counts, owner and
 * registration numbers, and insurance and annual deadlines as Strings. Every field is a boxed type
 * or a String initialised to null, so an unset value can be told apart from zero.
 */
package com.valrelia.driver.app.beans.shuttlebus;

import java.io.Serializable;

/**
 * 班车的车辆信息
 */
public class DriverCar implements Serializable {

	public Long id = null;
	public Long driverId = null;
	public Short status = null;

	public Integer brandId = null;
	public String brandName = null;
	public Integer modelId = null;
	public String modelName = null;
	public String brandModel = null;

	public Short carAge = null;
	public String carPicture = null; // 车辆图片
	public String clicensePicture = null; // 驾驶证图片
	public String plateNumber = null; // 车牌号
	public Short seatNumber = null; // 座位数
	/**
	 * carryNumber is stored as given; this class does not derive it from seatNumber.
	 */
	public Short carryNumber = null; // 载人数: 座位数+折叠座位数

	public String ownerName = null; // 车主
	public String ownerIdno = null; // 车主身份证
	public String engineNumber = null; // 发动机号码
	public String clicenseNumber = null; // 行驶证号码

	public String binsuranceNumber = null; // 商业保险号码
	public String binsurancePicture = null; // 商业保险图片
	public String cinsurancePicture = null; // 交强险保险图片
	public String insuranceDeadline = null; // 保险到期时间
	public String annualDeadline = null;

}
