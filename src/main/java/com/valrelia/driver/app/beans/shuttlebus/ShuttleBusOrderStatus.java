/*
 * Maps the integer order-status codes used for shuttle-bus orders onto enum constants. Each
 * constant carries a display label and a description, and the description is empty except on the
 * three customer-service statuses, which share one text. Callers convert a raw code with
 * valueOf(int), which overloads the built-in valueOf(String), then read getStatus() and getDesc().
 */
package com.valrelia.driver.app.beans.shuttlebus;

public enum ShuttleBusOrderStatus {
	/**
	 * 用户等待系统派单
	 */
	STATUS_WAIT_MATCH_DRIVER("等待系统派单", ""),
	/**
	 * 等待司机接单
	 */
	STATUS_WAIT_DRIVER_ACCEPT("等待司机接单", ""),
	/**
	 * 司机已接单，等待乘客上车
	 */
	STATUS_WAIT_PASSENGER_ABOARD("等待乘客上车", ""),
	/**
	 * 乘客已确认上车
	 */
	STATUS_PASSENGER_CONFIRM_ABOARD("乘客确认上车", ""),
	/**
	 * 等待乘客支付
	 */
	STATUS_WAIT_PASSENGER_PAY("等待乘客支付", ""),
	/**
	 * 乘客已在线支付
	 */
	STATUS_PASSENGER_ONLINE_PAY("乘客线上支付", ""),
	/**
	 * 乘客现金支付
	 */
	STATUS_PASSENGER_CONFIRM_FINISH("乘客现金支付", ""),
	/**
	 * 乘客不可支付
	 */
	STATUS_PASSENGER_CANNOT_PAY("乘客不可支付", ""),

	/**
	 * 无匹配司机
	 */
	STATUS_NO_MATCH_DRIVER("无匹配司机", ""), 
	/**
	 * 无司机接单
	 */
	STATUS_NO_DRIVER_ACCEPT("无司机接单", ""), 
	/**
	 * 乘客在匹配阶段取消订单
	 */
	STATUS_PASSENGER_CANCEL_AT_MATCH("乘客匹配时取消", ""),
	/**
	 * 乘客在接单阶段取消订单
	 */
	STATUS_PASSENGER_CANCEL_AT_ACCEPT("乘客接单时取消", ""), 
	/**
	 * 司机已接单，在等待乘客上车阶段，乘客选择取消订单
	 */
	STATUS_PASSENGER_CANCEL_BEFORE_ABOARD("乘客上车前取消", ""),
	/**
	 * 乘客上车前司机取消订单
	 */
	STATUS_DRIVER_CANCEL_BEFORE_ABOARD("司机上车前取消", ""),/**
	 * 乘客上车超时
	 */
	STATUS_PASSENGER_ABOARD_TIMEOUT("乘客上车超时", ""),
	/**
	 * 司机离线后取消
	 */
	STATUS_DRIVER_CANCEL_AFTER_OFFLINE("司机离线后取消", ""),
	
	/**
	 * 客服正在处理
	 */
	STATUS_MANAGER_PROCESSING("客服正在处理", "感谢使用kk拼车,绿色出行，从我做起"),
	/**
	 * 客服确认无效
	 */
	STATUS_MANAGER_CONFIRM_INVALID("客服确认无效", "感谢使用kk拼车,绿色出行，从我做起"),
	/**
	 * 客服确认有效
	 */
	STATUS_MANAGER_CONFIRM_VALID("客服确认有效", "感谢使用kk拼车,绿色出行，从我做起"),
	/**
	 * 异常订单
	 */
	STATUS_ORDER_ABNORMAL("异常订单", ""), 
	/**
	 * 未知状态
	 */
	STATUS_ORDER_DEFAULT("未知", "");
	
	/**
	 * Display label returned by getStatus(); this is not the constant's identifier, which
	 * Enum.name() still returns.
	 */
	private final String name;
	/**
	 * Extra text returned by getDesc(); an empty string for every constant except
	 * STATUS_MANAGER_PROCESSING, STATUS_MANAGER_CONFIRM_INVALID and STATUS_MANAGER_CONFIRM_VALID.
	 */
	private final String desc;

	public String getStatus() {
		return name;
	}
	public String getDesc() {
		return desc;
	}

	private ShuttleBusOrderStatus(String name,String desc) {
		this.name = name;
		this.desc = desc;
	}
	
	/**
	 * 订单状态值转换为对应枚举值，未知值返回 STATUS_ORDER_DEFAULT
	 */
	public static ShuttleBusOrderStatus valueOf(int status) {
		// Codes do not follow declaration order throughout: 1 to 16 equal ordinal plus one, but 17
		// to 29 are unused, so valueOf(30) returns STATUS_MANAGER_PROCESSING, whose ordinal is 16.
		switch (status) {
		case 1:
			return STATUS_WAIT_MATCH_DRIVER;
		case 2:
			return STATUS_WAIT_DRIVER_ACCEPT;
		case 3:
			return STATUS_WAIT_PASSENGER_ABOARD;
		case 4:
			return STATUS_PASSENGER_CONFIRM_ABOARD;
		case 5:
			return STATUS_WAIT_PASSENGER_PAY;
		case 6:
			return STATUS_PASSENGER_ONLINE_PAY;
		case 7:
			return STATUS_PASSENGER_CONFIRM_FINISH;
		case 8:
			return STATUS_PASSENGER_CANNOT_PAY;
		case 9:
			return STATUS_NO_MATCH_DRIVER;
		case 10:
			return STATUS_NO_DRIVER_ACCEPT;
		case 11:
			return STATUS_PASSENGER_CANCEL_AT_MATCH;
		case 12:
			return STATUS_PASSENGER_CANCEL_AT_ACCEPT;
		case 13:
			return STATUS_PASSENGER_CANCEL_BEFORE_ABOARD;
		case 14:
			return STATUS_DRIVER_CANCEL_BEFORE_ABOARD;
		case 15:
			return STATUS_PASSENGER_ABOARD_TIMEOUT;
		case 16:
			return STATUS_DRIVER_CANCEL_AFTER_OFFLINE;
		case 30:
			return STATUS_MANAGER_PROCESSING;
		case 31:
			return STATUS_MANAGER_CONFIRM_INVALID;
		case 32:
			return STATUS_MANAGER_CONFIRM_VALID;
		case 33:
			return STATUS_ORDER_ABNORMAL;
		// Any code not listed falls through here, so 0, 17, 29, 34 or a negative number all give
		// STATUS_ORDER_DEFAULT instead of null or an exception.
		default:
			return STATUS_ORDER_DEFAULT;
		}
	}
	
}
