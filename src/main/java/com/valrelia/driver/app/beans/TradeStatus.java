/*
 * Maps integer status codes from two sources to display text. valueOf(int) covers account record
 * states and infoOf(int) covers driver credential states, and each returns a constant whose
 * getStatus() gives the text passed to its constructor.
 */
package com.valrelia.driver.app.beans;

public enum TradeStatus {
	STATUS_UNSUBMIT("处理中"),
    STATUS_PROCESSING("等待到账"),
    STATUS_PASSED("已到账"),
    STATUS_FAILED("提现失败"),
    
    /**
     * The same hints as CheckStatus's INFO_ constants.
     */
    INFO_UNSUBMIT("证件尚未提交，暂时无法接单"),
    INFO_PROCESSING("证件审核中，请耐心等待"),
    INFO_PASSED("证件已认证，可以接单了"),
    INFO_FAILED("证件审核未通过");
    
	
    private final String name;
	
	/**
	 * Returns the display text given at construction, not the constant's identifier; the inherited
	 * name() method still returns the identifier.
	 */
	public String getStatus(){
		return name;
	}
	
	private TradeStatus(String name) {
		this.name = name;
	}
	
	/**
	 * 账户记录状态
	 */
	public static TradeStatus valueOf(int status) {
        switch (status) {
            case 1:return STATUS_UNSUBMIT;
            case 2:return STATUS_PROCESSING;
            case 3:return STATUS_PASSED;
            case 4:return STATUS_FAILED;
            // Unknown codes fall back to a constant instead of throwing; for example, 0 and 9 both
            // return STATUS_PROCESSING.
            default:return STATUS_PROCESSING;
        }
    }
	/**
	 * 司机个人信息状态
	 */
	public static TradeStatus infoOf(int status) {
        switch (status) {
            case 0:return INFO_UNSUBMIT;
            case 1:return INFO_PROCESSING;
            case 2:return INFO_PASSED;
            case 3:return INFO_FAILED;
            // Any other code, such as -1 or 4, returns INFO_PROCESSING, the same result as code 1.
            default:return INFO_PROCESSING;
        }
    }
}
