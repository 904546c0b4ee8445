/*
 * Turns a numeric order status code into a constant that carries a short label and a description
 * line. valueOf(int) covers codes 1 to 14 in declaration order and the block 30 to 32, and
 * getStatus and getDesc then return the two texts. Several constants share the same label, so the
 * label alone cannot tell them apart, and many descriptions are empty strings.
 */
package com.valrelia.driver.app.beans;

public enum CurrentOrderStatus {
    STATUS_MATCHING("匹配中",""),
    STATUS_GRABING("抢单中",""),
    STATUS_PAYWAITING("等待支付",""),
    STATUS_PAYSUCCESS("已支付","车主会在预约时间内接您"),
    STATUS_CANCEL_WAITING("取消中","取消原因：乘客因个人原因取消了订单"),
    STATUS_MATCHINGFAULT("未找到与您顺路的车主",""),
    STATUS_NOBODYBRAB("无车主响应",""),
    STATUS_SENDINGCANCEL("已取消",""),
    STATUS_PAYOVERTIME("支付超时",""),
    STATUS_NOPAYCANCEL("已取消","取消原因：乘客因个人原因取消了订单"),
    STATUS_PAYEDCANCEL("已取消","取消原因：乘客因个人原因取消了订单"),
    STATUS_CONFIRMTAKEOVERTIME("已完成","感谢使用kk拼车,绿色出行，从我做起"),
    STATUS_CANCELCONFIRMOVERTIME("已完成","感谢使用kk拼车,绿色出行，从我做起"),
    STATUS_CONFIRMTAKEFINISH("已完成","感谢使用kk拼车,绿色出行，从我做起"),
    STATUS_MANAGER_PROCESSING("客服正在处理","感谢使用kk拼车,绿色出行，从我做起"),
    STATUS_MANAGER_CONFIRM_INVALID("客服确认无效","感谢使用kk拼车,绿色出行，从我做起"),
    STATUS_MANAGER_CONFIRM_VALID("客服确认有效","感谢使用kk拼车,绿色出行，从我做起");

    private final String name;
    /**
     * The second text is an empty string for the matching, grabbing and payment states, so code
     * that shows it gets blank text there.
     */
    private final String desc;

    public String getStatus() {
        return name;
    }

    public String getDesc(){return desc;}
    CurrentOrderStatus(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    /**
     * Maps a code to a constant: 4 gives STATUS_PAYSUCCESS and 31 gives
     * STATUS_MANAGER_CONFIRM_INVALID.
     */
    public static CurrentOrderStatus valueOf(int value) {
        CurrentOrderStatus status;
        switch (value) {
            case 1:
                status = CurrentOrderStatus.STATUS_MATCHING;
                break;

            case 2:
                status = CurrentOrderStatus.STATUS_GRABING;
                break;

            case 3:
                status = CurrentOrderStatus.STATUS_PAYWAITING;
                break;

            case 4:
                status = CurrentOrderStatus.STATUS_PAYSUCCESS;
                break;

            case 5:
                status = CurrentOrderStatus.STATUS_CANCEL_WAITING;
                break;

            case 6:
                status = CurrentOrderStatus.STATUS_MATCHINGFAULT;
                break;

            case 7:
                status = CurrentOrderStatus.STATUS_NOBODYBRAB;
                break;

            case 8:
                status = CurrentOrderStatus.STATUS_SENDINGCANCEL;
                break;

            case 9:
                status = CurrentOrderStatus.STATUS_PAYOVERTIME;
                break;

            case 10:
                status = CurrentOrderStatus.STATUS_NOPAYCANCEL;
                break;

            case 11:
                status = CurrentOrderStatus.STATUS_PAYEDCANCEL;
                break;

            case 12:
                status = CurrentOrderStatus.STATUS_CONFIRMTAKEOVERTIME;
                break;

            case 13:
                status = CurrentOrderStatus.STATUS_CANCELCONFIRMOVERTIME;
                break;

            case 14:
                status = CurrentOrderStatus.STATUS_CONFIRMTAKEFINISH;
                break;
            // Codes jump from 14 to 30 here; this switch has no case for 15 to 29.
            case 30:
                status = CurrentOrderStatus.STATUS_MANAGER_PROCESSING;
                break;
            case 31:
                status = CurrentOrderStatus.STATUS_MANAGER_CONFIRM_INVALID;
                break;
            case 32:
                status = CurrentOrderStatus.STATUS_MANAGER_CONFIRM_VALID;
                break;

            // Unknown codes, including 0 and 15 to 29, become STATUS_MATCHING and raise no error;
            // as the last branch it needs no break.
            default:
                status = CurrentOrderStatus.STATUS_MATCHING;
        }

        return status;
    }
}
