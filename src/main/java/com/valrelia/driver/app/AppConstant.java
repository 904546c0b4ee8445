/*
 * Collects app-wide constants: request codes, broadcast action names, order and direction types,
 * H5 page URLs, work states, position report types and push message keys. The H5 URLs are built
 * once, when the class is first loaded, from the host that the app config returns at that moment.
 */
package com.valrelia.driver.app;

import com.valrelia.driver.app.common.app.AppProxyFactory;

/**
 * @description app常量
 */
public class AppConstant {

    /**
     * Preference key, prefixed with the package name like the broadcast actions below.
     */
    public final static String SP_IS_FIRST = "com.valrelia.driver.app.SP_IS_FIRST";

    //页面跳转
    public static final int ALBUM_REQUEST_CODE = 121; //相册
    public static final int PHOTO_REQUEST_CUT = 112; // 结果
    public static final int PHOTO_SHOT_REQUEST_CODE = 211;//拍摄
    public static final int PAY_ZHIFUBAO_SUCCESS = 102;//支付宝支付成功返回结果

    /**
     * Actions of the download broadcasts; the progress value travels in the extra named by
     * EXTRA_progress.
     */
    public static final String BROADCAST_ACTION_PROGRESS = "com.valrelia.driver.app.BROADCAST_ACTION_PROGRESS";
    public static final String BROADCAST_ACTION_STARTDOWNLOAD = "com.valrelia.driver.app.BROADCAST_ACTION_STARTDOWNLOAD";
    public static final String BROADCAST_ACTION_DOWNLOADERRO = "com.valrelia.driver.app.BROADCAST_ACTION_DOWNLOADERRO";
    public static final String BROADCAST_ACTION_DOWNLOADFINISH = "com.valrelia.driver.app.BROADCAST_ACTION_DOWNLOADFINISH";
    public static final String EXTRA_progress = "com.valrelia.driver.app.EXTRA_progress";

    //intent
    public enum CurrentOrderType {
        /**
         * Each type pairs an int code with a lowercase name string.
         */
        CURRENTORDER(1, "currentorder"),
        DISPATCHORDER(2, "dispatchorder");

        private int value = 1;
        private String name = "";

        CurrentOrderType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return this.value;
        }

        public String getName() {
            return this.name;
        }

    }

    public final static int S_Direction_Forword = 0;
    public final static int S_Direction_Backword = 1;

    /**
     * H5页面的接口
     */
    public static final String H5_HOSTURL = AppProxyFactory.getProxy().getAppConfig().getH5HostUrl() + "h5/";//页面接口
    /**
     * Every page URL is H5_HOSTURL plus a page file, so a host H gives H + "h5/9.html" here.
     * H5_HOSTURL is read from the app config during class initialization, which means the
     * CustomerAppProxy must already be registered. A later saveContextMode leaves these values
     * unchanged for the rest of the process.
     */
    public static final String H5_URL_DRIVER_NOTICE = H5_HOSTURL + "9.html";//接单声明
    public static final String H5_URL_FEE_RULE = H5_HOSTURL + "3.html";//计费规则
    public static final String H5_URL_URSER_AGREEMENT = H5_HOSTURL + "7.html";//用户协议
    public static final String H5_URL_TAKE_AGREEMENT = H5_HOSTURL + "8.html";//车辆托运代驾协议
    public static final String H5_URL_APPLY_DRIVER = H5_HOSTURL + "4.html";//在线注册页面

    /**
     * 上下班状态
     */
    public static final int TYPE_GOWORK = 1;
    /**
     * Work states: 1 is going on duty and 2 is going off duty.
     */
    public static final int TYPE_OFFWORK = 2;

    /**
     * 司机上报位置类型
     */
    public static final short REPORT_POSITION_TYPE_START = 1;//定位启动
    /**
     * Report types run from 1 to 6 as shorts, and each one names the situation in which a position
     * report is sent.
     */
    public static final short REPORT_POSITION_TYPE_DRIVER_START_WORK = 2;//开工
    public static final short REPORT_POSITION_TYPE_NO_ORDER = 3;//没有代驾，定位上报
    public static final short REPORT_POSITION_TYPE_ORDER = 4;//开始代驾，定位上报
    public static final short REPORT_POSITION_TYPE_BEFORE_TAKE_CAR = 5;//赶往代驾途中，定位上报
    public static final short REPORT_POSITION_TYPE_IN_TAKE_CAR = 6;//代驾途中，定位上报

    //友盟推送
    public static final String UMENG_CALL_PASSENGER = "call_passenger";//呼叫乘客
    /**
     * Keys that name push message types.
     */
    public static final String UMENG_ANNOUMCEMENT_ALERT = "announcement_alert";//提醒接单
    public static final String UMENG_CHECK_CAN_ACCPET_ORDER = "check_can_accpet_order";//判断是否可以接单
    public static final String UMENG_END_WORK = "end_work";//强制司机下工
}
