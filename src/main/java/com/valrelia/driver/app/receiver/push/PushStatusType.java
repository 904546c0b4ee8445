/*
 * Numeric push types from the server's "type" field, each constant carrying its code; valueOf(int)
 * maps a code back to its constant.
 */
package com.valrelia.driver.app.receiver.push;

public enum PushStatusType {

	Unknown(-1),

	NorMalMessagePush(0),
	
	PromotionPush(1),
	
	BindCouponPush(2),
	
	NoticePush(3),//公告
	
	WithdrawPush(6),//提现推送
	
	GrabingOrderPush(101),//司机抢单

    PassengerCancelOrderPush(102), // 乘客取消订单

    PassengerConfirmAboardPush(103),

    PassengeAboardTimeoutPush(104),
	
	PassengerPaySuccessPush(105),
	
	PassengerConfirmFinishPush(106);

	private int value;

	private PushStatusType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	/**
	 * Scans every constant in turn. Codes with no constant, such as 4 or 5, give Unknown rather
	 * than null or an exception.
	 */
	public static PushStatusType valueOf(int value) {
		PushStatusType[] allValue = PushStatusType.values();
		for (PushStatusType orderStatus : allValue) {
			if (orderStatus.value == value) {
				return orderStatus;
			}
		}
		return Unknown;
	}
}
