package com.valrelia.driver.app.beans;

public class Coupon {
    public String couponCode;// 优惠券券号
    public String promotionName;// 关联的优惠名称
    /**
     * Expected to hold TYPE_TONGCHENGJUAN or TYPE_DIKOUJUAN below. No other type values are
     * defined here.
     */
    public int type;// 优惠券类型
    public String name;// 优惠券名称
    public String validStart;// 生效日期
    public String validEnd;// 过期日期
    public String money;// 同城券生效面值，或者“抵扣券”生效的抵扣额
    public double price;
    public int status;// 优惠券状态
    public String desc;// 优惠券介绍
    public String endTime;// 过期日期

    /**
     * 同城券
     */
    public final static int TYPE_TONGCHENGJUAN = 1;

    /**
     * 抵扣券
     */
    public final static int TYPE_DIKOUJUAN = 2;

}
