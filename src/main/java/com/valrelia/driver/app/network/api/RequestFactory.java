/*
 * Builds configured API request objects for the driver client, grouped into static nested classes
 * by the server area each endpoint belongs to. Each factory method fills a fresh Hashtable with
 * that endpoint's parameters. It then creates either a typed request (ApiObjectRequest or
 * ApiArrayRequest, which decode into a bean class) or an ApiJsonRequest for raw JSON, and
 * sometimes names the response key to decode with setJsonKey. Finally it hands the request, the
 * endpoint path and the parameters to a configure step. Almost every method uses the base
 * factory's configRequest; the file-upload method uses the local configTestRequest, which adds
 * device and session fields, signs the set and places it in the URL query or the body. Because
 * Hashtable.put throws NullPointerException on a null value, every parameter a method puts
 * unconditionally must be non-null.
 */
package com.valrelia.driver.app.network.api;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.valrelia.driver.app.CustomerAppProxy;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.beans.Account;
import com.valrelia.driver.app.beans.MessageListBean;
import com.valrelia.driver.app.beans.PromoteVersionInfo;
import com.valrelia.driver.app.beans.Promotion;
import com.valrelia.driver.app.beans.StatisticInfo;
import com.valrelia.driver.app.beans.array.AccountWithdrawList;
import com.valrelia.driver.app.beans.array.CouponList;
import com.valrelia.driver.app.beans.shuttlebus.CurrentDispatchOrder;
import com.valrelia.driver.app.beans.shuttlebus.CurrentOrderCount;
import com.valrelia.driver.app.beans.shuttlebus.DriverArrivedOrder;
import com.valrelia.driver.app.beans.shuttlebus.DriverComment;
import com.valrelia.driver.app.beans.shuttlebus.DriverMonthFinance;
import com.valrelia.driver.app.beans.shuttlebus.DriverOrder;
import com.valrelia.driver.app.beans.shuttlebus.DriverStatistic;
import com.valrelia.driver.app.beans.shuttlebus.DriverTradeList;
import com.valrelia.driver.app.beans.shuttlebus.NearbyPassengerList;
import com.valrelia.driver.app.beans.shuttlebus.ParameterList;
import com.valrelia.driver.app.beans.shuttlebus.PassengerCurrentOrder;
import com.valrelia.driver.app.beans.shuttlebus.PassengerOrder;
import com.valrelia.driver.app.beans.shuttlebus.Route;
import com.valrelia.driver.app.beans.shuttlebus.WorkInfo;
import com.valrelia.driver.app.beans.shuttlebus.array.CurrentDispatchOrderList;
import com.valrelia.driver.app.beans.shuttlebus.array.DriverCommentList;
import com.valrelia.driver.app.beans.shuttlebus.array.DriverCurrentOrderList;
import com.valrelia.driver.app.beans.shuttlebus.array.DriverHistoryOrderList;
import com.valrelia.driver.app.beans.shuttlebus.array.DriverList;
import com.valrelia.driver.app.beans.shuttlebus.array.PassengerHistoryOrderList;
import com.valrelia.driver.app.beans.shuttlebus.array.RouteList;
import com.valrelia.driver.app.common.network.ApiArrayRequest;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiObjectRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.BaseRequestFactory;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.manager.UpgradeManager;
import com.valrelia.driver.app.utils.EDJUtils;
import com.valrelia.driver.app.utils.ImageUtils;
import com.valrelia.driver.app.utils.MD5;
import com.valrelia.driver.app.utils.PhoneFunc;
import com.pelmelix.apkutils.MD5Util;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 基类对应的网络请求类
 *
 */
public class RequestFactory extends BaseRequestFactory {
    /**
     * Requests for login, passwords, push tokens, version checks and uploads, plus the
     * configTestRequest helper that the file upload relies on.
     */
    public static class system {

        /**
         * Sends no endpoint-specific parameters, so the empty table carries only what
         * configRequest adds; the response decodes into ParameterList.
         */
        public static ApiObjectRequest createQueryParameter() {

            Hashtable<String, Object> params = new Hashtable<String, Object>();

            ApiObjectRequest request = new ApiObjectRequest(
                    ParameterList.class, ApiRequest.Method.GET);
            configRequest(request, "system/queryParameter", params);
            return request;

        }

         /**
          * Launch report with no endpoint-specific parameters; the raw JSON response is returned
          * to the caller unparsed.
          */
         public static ApiJsonRequest createreportLaunch() {
            Hashtable<String, Object> params = new Hashtable<>();
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "system/reportLaunch", params);
            return request;
        }
        public static ApiJsonRequest createModifyPasswordRequest(String oldPassword
                ,String newPassword ){
            Hashtable<String , Object> params = new Hashtable<String, Object>();
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            // Both passwords go through the same MD5.md5 helper used by login and reset, so the
            // server receives digests computed the same way on every password endpoint.
            params.put("oldPassword",MD5.md5(oldPassword));
            params.put("newPassword", MD5.md5(newPassword));
            configRequest(request, "system/modifyPassword", params);
            return request;
        }

        public static ApiJsonRequest createResetPasswordRequest(String phone, String verifyCode,
                                                                String newPassword) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            params.put("phone", phone);
            params.put("verifyCode", verifyCode);
            // Only the new password is hashed; the phone and verification code are sent as given
            // and must be non-null for the Hashtable.
            params.put("newPassword", MD5.md5(newPassword));
            configRequest(request, "system/resetPassword", params);
            return request;
        }

        public static ApiJsonRequest creatReportTokenRequest(String deviceToken, int pushChannel) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("pushToken", deviceToken);
            // The int channel is turned into a String here, so the parameter value is text rather
            // than a boxed Integer.
            params.put("pushChannel", String.valueOf(pushChannel));
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "system/reportPushToken", params);
            return request;
        }

        /**
         * Reports the MD5 of any previously downloaded package so the upgrade endpoint can compare
         * it; when there is no such file the digest sent is empty.
         */
        public static ApiObjectRequest<PromoteVersionInfo> creatGetVersionUpgradeRequest() {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            // Starts empty so that a missing directory, a missing file or a failed hash all fall
            // through to sending an empty currentMD5.
            String md5="";
            // Looks only in a fixed hidden directory on external storage, with a fixed file name
            // inside it.
            File dir=new File(Environment.getExternalStorageDirectory(),".kkpinchedriver");
            if(dir.exists())
            {
                File file=new File(dir,"kkpinchedriver.apk");
                if(file.exists())
                {
                    try {
                        // An IOException is only printed, so md5 keeps its empty value and the
                        // request is still built.
                        md5=MD5Util.getFileMD5String(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // TextUtils.isEmpty is also true for null, so this guarantees a non-null value before
            // the Hashtable.put below, which would throw on null.
            if(TextUtils.isEmpty(md5))
            {
                md5="";
            }
            params.put("currentMD5", md5);

            ApiObjectRequest<PromoteVersionInfo> request = new ApiObjectRequest<PromoteVersionInfo>(
                    PromoteVersionInfo.class, ApiRequest.Method.GET);
            configRequest(request, "version/upgrade", params);
            return request;
        }

        /**
         * Plain version query with no parameters of its own, unlike the upgrade request above that
         * also sends the local package digest.
         */
        public static ApiObjectRequest<PromoteVersionInfo> creatGetVersionInfoRequest() {
            Hashtable<String, Object> params = new Hashtable<String, Object>();

            ApiObjectRequest<PromoteVersionInfo> request = new ApiObjectRequest<PromoteVersionInfo>(
                    PromoteVersionInfo.class, ApiRequest.Method.GET);
            configRequest(request, "system/getVersion", params);
            return request;
        }

        /**
         * Asks the server for a verification code for the given phone; the phone must be non-null
         * for the Hashtable.
         */
        public static ApiJsonRequest creatPreloginRequest(String phoneNumber) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("phone", phoneNumber);
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "system/getVerifyCode", params);
            return request;
        }

        public static ApiJsonRequest creatGetChatTokenRequest() {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "system/getChatToken", params);
            return request;
        }

        /**
         * The password is hashed before it is stored in the table, while the phone and device
         * token are sent unchanged and must both be non-null.
         */
        public static ApiJsonRequest creatLoginRequest(String phoneNumber, String password,
                                                       String deviceToken) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("phone", phoneNumber);
            params.put("password", MD5.md5(password));
            params.put("deviceToken", deviceToken);
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "system/login", params);
            return request;
        }

        public static ApiJsonRequest creatLogoutRequest() {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "system/logout", params);
            return request;
        }

        /**
         * Configures a request against the host held in the api_host_url_test string resource. It
         * adds device, app and session fields and a signature, then puts the parameters either in
         * the query string (GET) or on the request body (POST).
         */
        public static void configTestRequest(ApiRequest request, String api, Hashtable<String, Object> params) {
            // The path is appended verbatim to the resource string, so any separator between host
            // and path has to come from the resource value.
            String apiUrl = CustomerAppProxy.getProxy().getContext()
                    .getString(R.string.api_host_url_test) + api;
            // A null table is replaced so the common fields below can still be added; the caller's
            // table, when given, is modified in place.
            if (params == null) {
                params = new Hashtable<String, Object>();
            }

            // These common fields are added to every request configured here; each value must be
            // non-null, including the session token, because Hashtable rejects null.
            params.put("deviceId", PhoneFunc.getUdid());
            // Unix time in whole seconds: a clock reading of 12345678 ms becomes "12345".
            params.put("timestamp", "" + (System.currentTimeMillis() / 1000));
            params.put("appVersion", UpgradeManager.getAppVersion());
            params.put("osName", "android");
            params.put("osVersion", "android " + Build.VERSION.RELEASE);
            params.put("modelName", Build.MODEL);
            params.put("token", CustomerManager.instance().getToken());
            CustomerManager.instance().getCustomer();

            // The signature is computed after all common fields are in and before "sign" itself is
            // stored, so it covers every parameter but itself; anything put after this line would
            // travel unsigned.
            String sortMD5 = EDJUtils.toSortMD5(params);
            params.put("sign", sortMD5);

            // Only GET builds a query string; every other method sends the table through setParams
            // in the else branch.
            if (request.getMethod() == ApiRequest.Method.GET) {
                StringBuilder sb = new StringBuilder();
                // Hashtable enumeration order is unspecified, so the order of the query pairs can
                // differ between builds of the same request.
                for (Enumeration<String> iterator = params.keys(); iterator
                        .hasMoreElements(); ) {
                    String aKey = iterator.nextElement();
                    Object aValue = params.get(aKey);
                    try {
                        // Each value is stringified and URL-encoded after signing, so the
                        // signature is over the raw values; for example "a b" is sent as "a+b".
                        // UTF-8 is a charset every Java runtime must support, so the catch is not
                        // expected to run.
                        aValue = URLEncoder.encode(String.valueOf(aValue), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    sb.append(aKey).append("=");
                    sb.append(aValue);
                    // The separator is written only when another key follows, giving "k1=v1&k2=v2"
                    // with no trailing ampersand.
                    if (iterator.hasMoreElements()) {
                        sb.append("&");
                    }
                }
                // The final URL has the form host + path + "?" + pairs, for example host +
                // "system/uploadFile?deviceId=...&sign=...".
                apiUrl += "?" + sb.toString();
                request.setUrl(apiUrl);
            } else {
                // For non-GET methods the URL carries no query and the full signed table,
                // including "sign", goes to the request as its parameters.
                request.setUrl(apiUrl);
                request.setParams(params);

            }
        }

        /**
         * Each field is added only when non-empty, so null arguments never reach the Hashtable and
         * an empty file name or body is simply left out of the request.
         */
        public static ApiJsonRequest createUploadFileRequest(String fileNmae,String conteent,String driverPhone) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            if (!TextUtils.isEmpty(fileNmae)) {
                params.put("fileName", fileNmae);
            }
            if (!TextUtils.isEmpty(conteent)) {
                params.put("fileData", conteent);
            }
            if (!TextUtils.isEmpty(driverPhone)) {
                params.put("driverPhone", driverPhone);
            }
            // POST, so in configTestRequest the file data travels in the request parameters
            // instead of being URL-encoded into the query.
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.POST);
            configTestRequest(request, "system/uploadFile", params);
            return request;
        }

        /**
         * Uploads a bitmap as Base64 text under the given picture type.
         */
        public static ApiJsonRequest creatUploadPhotoRequest(int type, Bitmap bitmap) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            // The type is stored as a boxed Integer rather than as a String.
            params.put("pictureType", type);
            // Every type except 1 also gets isNew=1: type 2 sends pictureType=2 and isNew=1, while
            // type 1 sends only pictureType=1.
            if (type != 1) {
                params.put("isNew", 1);
            }
            // The whole image is encoded into one string, so its size grows with the bitmap; POST
            // is used for this payload.
            params.put("pictureData", ImageUtils.bitmap2StrByBase64(bitmap));
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.POST);
            configRequest(request, "system/uploadPicture", params);
            return request;
        }
    }

    /**
     * Feedback submission; the content string must be non-null or the Hashtable put throws.
     */
    public static class feedback {
        public static ApiJsonRequest creatCommitFeedbackRequest(String content) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("content", content);
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "feedback/commitFeedback", params);
            return request;
        }
    }

    public static class promotion {
        /**
         * When type is null or empty the filter is omitted and the server receives no type
         * parameter.
         */
        public static ApiArrayRequest<Promotion> creatQueryPromotionRequest(String type) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            if (!TextUtils.isEmpty(type)) {
                params.put("type", type);
            }

            ApiArrayRequest<Promotion> request = new ApiArrayRequest<Promotion>(
                    Promotion.class, ApiRequest.Method.GET);
            // The response is decoded from the array under "promotionList" rather than from the
            // top level.
            request.setJsonKey("promotionList");
            configRequest(request, "promotion/queryPromotion", params);
            return request;
        }

        public static ApiJsonRequest creatBindCouponRequest(String couponCode) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            // The coupon code is sent as given and must be non-null.
            params.put("couponCode", couponCode);
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "promotion/bindCoupon", params);
            return request;
        }

        /**
         * Paging values are passed through as strings, for example startIndex "0" with pageSize
         * "20" for the first page.
         */
        public static ApiObjectRequest<CouponList> creatQueryCouponListRequest(String startIndex,
                                                                               String pageSize) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("startIndex", startIndex);
            params.put("pageSize", pageSize);

            ApiObjectRequest<CouponList> request = new ApiObjectRequest<CouponList>(
                    CouponList.class, ApiRequest.Method.GET);
            configRequest(request, "promotion/queryCoupon", params);
            return request;
        }
    }

    /**
     * Shuttle ride requests: route check-in and check-out, route and driver lookup, order create,
     * cancel, pay and finish, order detail, and driver comments.
     */
    public static class shuttle {
        /**
         * Builds the same endpoint and parameters as route.creatQueryDriverRouteRequest; all three
         * arguments must be non-null.
         */
        public static ApiObjectRequest<RouteList> creatQueryDriverRouteRequest(String routeId,
                                                                               String startIndex, String pageSize) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("routeId", routeId);
            params.put("startIndex", startIndex);
            params.put("pageSize", pageSize);

            ApiObjectRequest<RouteList> request = new ApiObjectRequest<RouteList>(
                    RouteList.class, ApiRequest.Method.GET);
            configRequest(request, "route/queryDriverRoute", params);
            return request;
        }

        public static ApiJsonRequest creatCheckinRouteRequest(String routeId, String direction) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("routeId", routeId);
            // Direction is sent as the caller's String here, while creatQueryRouteDriverRequest
            // below puts it as a boxed int.
            params.put("direction", direction);
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "shuttle/checkinRoute", params);
            return request;
        }

        public static ApiJsonRequest creatCheckoutRouteRequest(String routeId) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("routeId", routeId);
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "shuttle/checkoutRoute", params);
            return request;
        }

        /**
         * Decodes the object under the "route" key of the shuttle/getWorkRoute response.
         */
        public static ApiObjectRequest<Route> creatGetCheckinRouteRequest() {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            ApiObjectRequest<Route> request = new ApiObjectRequest<Route>(Route.class,
                    ApiRequest.Method.GET);
            request.setJsonKey("route");
            configRequest(request, "shuttle/getWorkRoute", params);
            return request;
        }

        public static ApiObjectRequest<RouteList> creatQueryNearbyRouteRequest(double longitude,
                                                                               double latitude, String startIndex, String pageSize) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            // Doubles are converted with String.valueOf, so 116.4 is sent as "116.4" and a whole
            // value such as 39 as "39.0".
            params.put("longitude", String.valueOf(longitude));
            params.put("latitude", String.valueOf(latitude));
            params.put("startIndex", startIndex);
            params.put("pageSize", pageSize);

            ApiObjectRequest<RouteList> request = new ApiObjectRequest<RouteList>(
                    RouteList.class, ApiRequest.Method.GET);
            configRequest(request, "shuttle/queryNearbyRoute", params);
            return request;
        }

        public static ApiObjectRequest<DriverList> creatQueryRouteDriverRequest(String routeId,
                                                                                int direction) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("routeId", routeId);
            // The int direction is boxed to Integer; any conversion to text is left to the
            // configure step.
            params.put("direction", direction);
            ApiObjectRequest<DriverList> request = new ApiObjectRequest<DriverList>(
                    DriverList.class, ApiRequest.Method.GET);
            configRequest(request, "shuttle/queryRouteDriver", params);
            return request;
        }

        public static ApiJsonRequest creatCreateOrderRequest(String direction, String routeId,
                                                             String driverId, String longitude, String latitude) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("routeId", routeId);
            params.put("direction", direction);
            // The driver is optional: a null or empty driverId leaves it out, and the remaining
            // arguments must be non-null.
            if (!TextUtils.isEmpty(driverId)) {
                params.put("driverId", driverId);
            }

            params.put("longitude", longitude);
            params.put("latitude", latitude);

            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "shuttle/createOrder", params);
            return request;
        }

        /**
         * Location strings are sent alongside the order id and must be non-null, like the order id
         * itself.
         */
        public static ApiJsonRequest creatCancelOrderRequest(String orderId, String longitude,
                                                             String latitude) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("orderId", orderId);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "shuttle/cancelOrder", params);
            return request;
        }

        public static ApiJsonRequest creatPayOrderRequest(String orderId, String longitude,
                                                          String latitude, String couponCode) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("orderId", orderId);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            // The coupon code is put unconditionally, so callers without a coupon must still pass
            // a non-null string.
            params.put("couponCode", couponCode);

            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "shuttle/payOrder", params);
            return request;
        }

        public static ApiJsonRequest creatFinishOrderRequest(String orderId, String longitude,
                                                             String latitude) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("orderId", orderId);
            params.put("longitude", longitude);
            params.put("latitude", latitude);

            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "shuttle/finishOrder", params);
            return request;
        }

        /**
         * Paged history of the passenger's shuttle orders, decoded into PassengerHistoryOrderList.
         */
        public static ApiObjectRequest<PassengerHistoryOrderList> creatQueryPassengerHistoryOrderRequest(
                String startIndex, String pageSize) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("startIndex", startIndex);
            params.put("pageSize", pageSize);

            ApiObjectRequest<PassengerHistoryOrderList> request = new ApiObjectRequest<PassengerHistoryOrderList>(
                    PassengerHistoryOrderList.class, ApiRequest.Method.GET);
            configRequest(request, "shuttle/queryPassengerHistoryOrder", params);
            return request;
        }

        public static ApiObjectRequest<PassengerCurrentOrder> creatGetPassengerCurrentOrderRequest() {
            Hashtable<String, Object> params = new Hashtable<String, Object>();

            ApiObjectRequest<PassengerCurrentOrder> request = new ApiObjectRequest<PassengerCurrentOrder>(
                    PassengerCurrentOrder.class, ApiRequest.Method.GET);
            configRequest(request, "shuttle/getPassengerCurrentOrder", params);
            // The "order" key is set after configRequest here; the decoded object is the one under
            // that key.
            request.setJsonKey("order");
            return request;
        }

        public static ApiObjectRequest<DriverOrder> creatGetDriverOrderRequest(String orderId) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("orderId", orderId);

            ApiObjectRequest<DriverOrder> request = new ApiObjectRequest<DriverOrder>(
                    DriverOrder.class, ApiRequest.Method.GET);
            configRequest(request, "shuttle/getDriverOrder", params);
            return request;
        }

        public static ApiObjectRequest<PassengerOrder> creatGetPassengerOrderRequest(String orderId) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("orderId", orderId);

            ApiObjectRequest<PassengerOrder> request = new ApiObjectRequest<PassengerOrder>(
                    PassengerOrder.class, ApiRequest.Method.GET);
            // Decodes the object under the "order" key, as creatGetPassengerCurrentOrderRequest
            // does.
            request.setJsonKey("order");
            configRequest(request, "shuttle/getPassengerOrder", params);
            return request;
        }

        /**
         * Although it sits in the shuttle group, this targets order/getDispatch and decodes the
         * object under "dispatch".
         */
        public static ApiObjectRequest<CurrentDispatchOrder> creatGetDispatchOrderRequest(
                String orderId) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("orderId", orderId);

            ApiObjectRequest<CurrentDispatchOrder> request = new ApiObjectRequest<CurrentDispatchOrder>(
                    CurrentDispatchOrder.class, ApiRequest.Method.GET);
            configRequest(request, "order/getDispatch", params);
            request.setJsonKey("dispatch");
            return request;
        }

        /**
         * No parameters of its own; the whole response decodes into CurrentOrderCount.
         */
        public static ApiObjectRequest<CurrentOrderCount> creatGetCurrentOrderCountRequest() {
            Hashtable<String, Object> params = new Hashtable<String, Object>();

            ApiObjectRequest<CurrentOrderCount> request = new ApiObjectRequest<CurrentOrderCount>(
                    CurrentOrderCount.class, ApiRequest.Method.GET);
            configRequest(request, "shuttle/getCurrentOrderCount", params);
            return request;
        }

        /**
         * Submits a rating for an order: the grade is boxed as an int and each flag is converted
         * by boolToInt; the order id and content must be non-null.
         */
        public static ApiJsonRequest creatCommitDriverCommentRequest(String orderId, int grade,
                                                                     boolean isIntime, boolean isTidy, boolean isFriendly, String content) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("orderId", orderId);
            params.put("grade", grade);
            params.put("isIntime", boolToInt(isIntime));
            params.put("isTidy", boolToInt(isTidy));
            params.put("isFriendly", boolToInt(isFriendly));
            params.put("content", content);
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "shuttle/commitDriverComment", params);
            return request;
        }

        /**
         * Fetches the comment for one order, decoded into DriverComment.
         */
        public static ApiObjectRequest<DriverComment> creatGetDriverCommentRequest(String orderId) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("orderId", orderId);

            ApiObjectRequest<DriverComment> request = new ApiObjectRequest<DriverComment>(
                    DriverComment.class, ApiRequest.Method.GET);
            configRequest(request, "shuttle/getDriverComment", params);
            return request;
        }

        /**
         * Paged comments for one driver; the driver id and paging strings must be non-null.
         */
        public static ApiObjectRequest<DriverCommentList> creatQueryDriverCommentRequest(
                String driverId, String startIndex, String pageSize) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("driverId", driverId);
            params.put("startIndex", startIndex);
            params.put("pageSize", pageSize);

            ApiObjectRequest<DriverCommentList> request = new ApiObjectRequest<DriverCommentList>(
                    DriverCommentList.class, ApiRequest.Method.GET);
            configRequest(request, "shuttle/queryDriverComment", params);
            return request;
        }
    }

    /**
     * Driver-side order handling: nearby passengers and drivers, current and dispatched orders,
     * accept and refuse, boarding and arrival, history and call reports.
     */
    public static class order {
        /**
         * Coordinates are sent as text produced by String.valueOf, the same conversion used by the
         * other location-based queries.
         */
        public static ApiObjectRequest<NearbyPassengerList> creatQueryNearbyPassenger(
                double longitude, double latitude) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("longitude", String.valueOf(longitude));
            params.put("latitude", String.valueOf(latitude));

            ApiObjectRequest<NearbyPassengerList> request = new ApiObjectRequest<NearbyPassengerList>(
                    NearbyPassengerList.class, ApiRequest.Method.GET);
            configRequest(request, "passenger/queryNearbyPassenger", params);
            return request;
        }

        public static ApiObjectRequest<DriverCurrentOrderList> creatQueryDriverCurrentOrderRequest(
                String startIndex, String pageSize) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("startIndex", startIndex);
            params.put("pageSize", pageSize);

            ApiObjectRequest<DriverCurrentOrderList> request = new ApiObjectRequest<DriverCurrentOrderList>(
                    DriverCurrentOrderList.class, ApiRequest.Method.GET);
            configRequest(request, "order/queryCurrentOrder", params);
            return request;
        }

        /**
         * Paged list of current dispatches, decoded into CurrentDispatchOrderList.
         */
        public static ApiObjectRequest<CurrentDispatchOrderList> creatQueryCurrentDispatchOrder(
                String startIndex, String pageSize) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("startIndex", startIndex);
            params.put("pageSize", pageSize);

            ApiObjectRequest<CurrentDispatchOrderList> request = new ApiObjectRequest<CurrentDispatchOrderList>(
                    CurrentDispatchOrderList.class, ApiRequest.Method.GET);
            configRequest(request, "order/queryCurrentDispatch", params);
            return request;
        }

        /**
         * Grouped here but targets route/queryNearbyDriver; the coordinates become strings and the
         * paging values must be non-null.
         */
        public static ApiObjectRequest<DriverList> creatQueryNearbyDriverRequest(double longitude,
                                                                                 double latitude, String startIndex, String pageSize) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("longitude", String.valueOf(longitude));
            params.put("latitude", String.valueOf(latitude));
            params.put("startIndex", startIndex);
            params.put("pageSize", pageSize);

            ApiObjectRequest<DriverList> request = new ApiObjectRequest<DriverList>(
                    DriverList.class, ApiRequest.Method.GET);
            configRequest(request, "route/queryNearbyDriver", params);
            return request;
        }

        /**
         * Accept, refuse and boarding confirmation each send the order id together with the
         * driver's position strings, all of which must be non-null.
         */
        public static ApiJsonRequest creatAcceptOrderRequest(String orderId, String longitude,
                                                             String latitude) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("orderId", orderId);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "order/acceptOrder", params);
            return request;
        }

        public static ApiJsonRequest creatRefuseOrderRequest(String orderId, String longitude,
                                                             String latitude) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("orderId", orderId);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "order/refuseOrder", params);
            return request;
        }

        public static ApiJsonRequest creatConfirmAboardRequest(String orderId, String longitude,
                                                               String latitude) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("orderId", orderId);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "order/confirmAboard", params);
            return request;
        }

        /**
         * Confirms arrival with the charged amount; the response decodes into DriverArrivedOrder.
         */
        public static ApiObjectRequest<DriverArrivedOrder> creatConfirmArrivedRequest(
                String orderId, double amount, String longitude, String latitude) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            // The order id is optional, so an arrival can be reported with no orderId parameter at
            // all.
            if (!TextUtils.isEmpty(orderId)) {
                params.put("orderId", orderId);
            }

            // The amount goes through String.valueOf(double): 25 is sent as "25.0" and 12.5 as
            // "12.5".
            params.put("actualAmount", String.valueOf(amount));
            params.put("longitude", longitude);
            params.put("latitude", latitude);

            ApiObjectRequest<DriverArrivedOrder> request = new ApiObjectRequest<DriverArrivedOrder>(
                    DriverArrivedOrder.class, ApiRequest.Method.GET);
            configRequest(request, "order/confirmArrived", params);
            return request;
        }

        public static ApiObjectRequest<DriverHistoryOrderList> creatQueryDriverHistoryOrderRequest(
                String statIndex, String pageSize) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            // The statIndex argument is sent under the "startIndex" name, like the other paged
            // queries.
            params.put("startIndex", statIndex);
            params.put("pageSize", pageSize);

            ApiObjectRequest<DriverHistoryOrderList> request = new ApiObjectRequest<DriverHistoryOrderList>(
                    DriverHistoryOrderList.class, ApiRequest.Method.GET);
            configRequest(request, "order/queryHistoryOrder", params);
            return request;
        }

        public static ApiJsonRequest createReportDialRequest(String orderId) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            // Leaves orderId out when it is null or empty, so a dial report can be sent with no
            // order attached.
            if (!TextUtils.isEmpty(orderId)) {
                params.put("orderId", orderId);
            }

            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "order/reportDial", params);
            return request;
        }
    }

    /**
     * Driver work-route requests: current route and work info, route lists, check-in and
     * check-out, and switching routes.
     */
    public static class route {
        /**
         * Decodes the object under "route"; creatGetCheckinRouteRequest below builds an identical
         * request to the same route/getWorkRoute path.
         */
        public static ApiObjectRequest<Route> creatGetWorkRouteRequest() {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            ApiObjectRequest<Route> request = new ApiObjectRequest<Route>(Route.class,
                    ApiRequest.Method.GET);
            request.setJsonKey("route");
            configRequest(request, "route/getWorkRoute", params);
            return request;
        }

        /**
         * Fetches the driver's work info with no parameters of its own, decoded into WorkInfo.
         */
        public static ApiObjectRequest<WorkInfo> creatGetWorkInfoRequest() {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            ApiObjectRequest<WorkInfo> request = new ApiObjectRequest<WorkInfo>(WorkInfo.class,
                    ApiRequest.Method.GET);
            configRequest(request, "route/getWorkInfo", params);
            return request;
        }

        /**
         * Same endpoint and parameters as shuttle.creatQueryDriverRouteRequest.
         */
        public static ApiObjectRequest<RouteList> creatQueryDriverRouteRequest(String routeId,
                                                                               String startIndex, String pageSize) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("routeId", routeId);
            params.put("startIndex", startIndex);
            params.put("pageSize", pageSize);

            ApiObjectRequest<RouteList> request = new ApiObjectRequest<RouteList>(
                    RouteList.class, ApiRequest.Method.GET);
            configRequest(request, "route/queryDriverRoute", params);
            return request;
        }

        public static ApiObjectRequest<Route> creatGetCheckinRouteRequest() {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            ApiObjectRequest<Route> request = new ApiObjectRequest<Route>(Route.class,
                    ApiRequest.Method.GET);
            request.setJsonKey("route");
            configRequest(request, "route/getWorkRoute", params);
            return request;
        }

        /**
         * Unlike the shuttle version, this check-in sends only the route id, with no direction.
         */
        public static ApiJsonRequest creatCheckinRouteRequest(String routeId) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("routeId", routeId);
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "route/checkinRoute", params);
            return request;
        }

        /**
         * Check-out by route id; the id must be non-null.
         */
        public static ApiJsonRequest creatCheckoutRouteRequest(String routeId) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("routeId", routeId);
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "route/checkoutRoute", params);
            return request;
        }

        /**
         * Switching returns the new route, decoded from the "route" key of the response.
         */
        public static ApiObjectRequest<Route> creatSwitchRouteRequest(String routeId) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("routeId", routeId);
            ApiObjectRequest<Route> request = new ApiObjectRequest<Route>(Route.class,
                    ApiRequest.Method.GET);
            request.setJsonKey("route");
            configRequest(request, "route/switchRoute", params);
            return request;
        }
    }

    /**
     * Driver rating statistics.
     */
    public static class comment {
        /**
         * Decodes the object under the "statistic" key into DriverStatistic.
         */
        public static ApiObjectRequest<DriverStatistic> creatGetDriverStatistic() {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            ApiObjectRequest<DriverStatistic> request = new ApiObjectRequest<DriverStatistic>(
                    DriverStatistic.class, ApiRequest.Method.GET);
            request.setJsonKey("statistic");
            configRequest(request, "comment/getDriverStatistic", params);
            return request;
        }
    }

    /**
     * Driver finance: monthly summaries, statistics, account, withdrawals and trade history.
     */
    public static class finance {
        /**
         * Paging values are boxed ints here rather than strings; the result is the array under
         * "financeList".
         */
        public static ApiArrayRequest<DriverMonthFinance> creatQueryDriverMonthFinanceRequest(
                int startIndex, int pageSize) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("startIndex", startIndex);
            params.put("pageSize", pageSize);

            ApiArrayRequest<DriverMonthFinance> request = new ApiArrayRequest<DriverMonthFinance>(
                    DriverMonthFinance.class, ApiRequest.Method.GET);
            request.setJsonKey("financeList");
            configRequest(request, "finance/queryDriverMonthFinance", params);
            return request;
        }

        /**
         * No parameters of its own; the whole response decodes into StatisticInfo.
         */
        public static ApiObjectRequest<StatisticInfo> creatGetStatisticInfoRequest() {
            Hashtable<String, Object> params = new Hashtable<String, Object>();

            ApiObjectRequest<StatisticInfo> request = new ApiObjectRequest<StatisticInfo>(
                    StatisticInfo.class, ApiRequest.Method.GET);
            configRequest(request, "finance/getStatistic", params);
            return request;
        }

        /**
         * Decodes the object under the "account" key into Account.
         */
        public static ApiObjectRequest<Account> creatGetAccountRequest() {
            Hashtable<String, Object> params = new Hashtable<String, Object>();

            ApiObjectRequest<Account> request = new ApiObjectRequest<Account>(
                    Account.class, ApiRequest.Method.GET);
            request.setJsonKey("account");
            configRequest(request, "finance/getAccount", params);
            return request;
        }

        /**
         * Sends bank, holder and card number as given, all of which must be non-null; the amount
         * is a boxed Long, so 500 is put as the Long 500.
         */
        public static ApiJsonRequest creatWithdrawRequest(String bank, String holder, String cardno,
                                                          long money) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("bank", bank);
            params.put("holder", holder);
            params.put("cardno", cardno);
            params.put("amount", money);

            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "finance/withdraw", params);
            return request;
        }

        /**
         * Trade query filtered by an int type and two time strings; the time strings must be
         * non-null, and the paging values are boxed ints.
         */
        public static ApiObjectRequest<DriverTradeList> creatQueryTradeRequest(int type,
                                                                               String beginTime, String endTime, int startIndex, int pageSize) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("type", type);
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
            params.put("startIndex", startIndex);
            params.put("pageSize", pageSize);

            ApiObjectRequest<DriverTradeList> request = new ApiObjectRequest<DriverTradeList>(
                    DriverTradeList.class, ApiRequest.Method.GET);
            configRequest(request, "finance/queryTrade", params);
            return request;
        }

        /**
         * Paged withdrawal history, decoded into AccountWithdrawList.
         */
        public static ApiObjectRequest<AccountWithdrawList> creatQueryWithdrawRequest(
                int startIndex, int pageSize) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("startIndex", startIndex);
            params.put("pageSize", pageSize);

            ApiObjectRequest<AccountWithdrawList> request = new ApiObjectRequest<AccountWithdrawList>(
                    AccountWithdrawList.class, ApiRequest.Method.GET);
            configRequest(request, "finance/queryWithdraw", params);
            return request;
        }
    }

    /**
     * Position reporting and address lookup by coordinates.
     */
    public static class location {
        /**
         * The short type is turned into text (type 2 becomes "2"), and the coordinates are
         * converted the same way.
         */
        public static ApiJsonRequest createReportPositionRequest(short type, double longitude,
                                                                 double latitude) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("type", String.valueOf(type));
            params.put("longitude", String.valueOf(longitude));
            params.put("latitude", String.valueOf(latitude));
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "location/reportPosition", params);
            return request;
        }

        /**
         * Sends the coordinates to location/getAddress and returns the raw JSON response for the
         * caller to read.
         */
        public static ApiJsonRequest createGetGpsLocationRequest(double longitude, double latitude) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("longitude", String.valueOf(longitude));
            params.put("latitude", String.valueOf(latitude));
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "location/getAddress", params);
            return request;
        }
    }

    /**
     * Message list, unread count, read marking and push acknowledgement.
     */
    public static class message {
        /**
         * Paged message query whose result is the array under "messageList"; the paging values are
         * boxed ints.
         */
        public static ApiArrayRequest<MessageListBean> createQueryMessageListRequest(int startIndex,
                                                                                      int pageSize) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();

            params.put("startIndex", startIndex);
            params.put("pageSize", pageSize);
            ApiArrayRequest<MessageListBean> request = new ApiArrayRequest<MessageListBean>(
                    MessageListBean.class, ApiRequest.Method.GET);
            request.setJsonKey("messageList");
            configRequest(request, "message/queryMessage", params);
            return request;
        }

        /**
         * Unread count with no parameters of its own; the caller reads the count from the raw
         * JSON.
         */
        public static ApiJsonRequest createMessageCountRequest() {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "message/getUnreadMessageCount", params);
            return request;
        }

        /**
         * The long id is sent as text, so 42 becomes "42".
         */
        public static ApiJsonRequest createReadMessageRequest(long messageId) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("messageId", String.valueOf(messageId));
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "message/readMessage", params);
            return request;
        }

        public static ApiJsonRequest createAckPushMessageRequest(String messageId, int pushChannel) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            // A null or empty id is replaced by an empty string, so the put cannot throw and the
            // acknowledgement is still built.
            params.put("messageId", TextUtils.isEmpty(messageId) ? "" : messageId);
            params.put("pushChannel", String.valueOf(pushChannel));
            ApiJsonRequest request = new ApiJsonRequest(ApiRequest.Method.GET);
            configRequest(request, "message/ackPushMessage", params);
            return request;
        }
    }
}
