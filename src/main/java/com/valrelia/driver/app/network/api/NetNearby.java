/*
 * Integer status codes for a nearby-driver lookup: 0 is success, -1 is an error, and three
 * specific failure cases follow.
 */
package com.valrelia.driver.app.network.api;

public class NetNearby {

    public final static int NEARBY_STATUS_SUCCESS = 0;
    public final static int NEARBY_STATUS_ERROR = -1;
    //当前位置暂无司机为你服务
    public final static int NEARBY_STATUS_NODRIVER = 2;
    //当指定位置暂未开通业务
    public final static int NEARBY_STATUS_NO_OPEN_CITY = 4;
    //定位失败
    public final static int NEARBY_STATUS_LOCATEERROR = 5;
}
