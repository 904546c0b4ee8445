package com.valrelia.driver.app.beans;

public class Push_Bean_Common {
	public String push_msg_id;	// 消息ID
	public String type;	// 消息类型
						// 1，系统类信息; 2，交易类信息，3，乘客端通知
	public String timestamp; // 发送消息的时间戳，单位为毫秒
	public String content;	 // 消息内容
	
}
