/*
 * Fills in an ApiRequest's URL and parameters. The path is appended to the configured API host,
 * device, version and token fields are added, and a sign computed over all fields is added last.
 * GET requests carry everything in the query string; other methods get the bare URL plus the
 * parameter map as a form body.
 */
package com.valrelia.driver.app.common.network;

import android.os.Build;
import android.text.TextUtils;

import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.manager.UpgradeManager;
import com.valrelia.driver.app.utils.EDJUtils;
import com.valrelia.driver.app.utils.PhoneFunc;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class BaseRequestFactory {

    public static void configRequest(ApiRequest request, String api, Hashtable<String, Object> params) {
    	
        String url = "";
        // Any failure while reading the host leaves the URL empty, and the request is then left
        // unconfigured.
        try {
            url = AppProxyFactory.getProxy().getAppConfig().getApiHostUrl() + api;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(url)){
            
            if(params == null){
                // A passed map is modified in place, so the caller sees the added fields.
                params = new Hashtable<String, Object>();
            }
            
            // Hashtable rejects null values, so a null device id, version or token throws
            // NullPointerException here.
            params.put("deviceId", PhoneFunc.getUdid());
            params.put("timestamp", "" + (System.currentTimeMillis() / 1000));
            // Only the text before the first hyphen of the app version is sent.
            params.put("appVersion", TextUtils.split(UpgradeManager.getAppVersion(), "-")[0]);
            params.put("osName", "android");
            params.put("osVersion", "android " + android.os.Build.VERSION.RELEASE);
            params.put("modelName", android.os.Build.MODEL);
            params.put("token", CustomerManager.instance().getToken());

            CustomerManager.instance().getCustomer();
            // Computed after every other field is in place and not over itself, so a field added
            // after this line would be unsigned.
            params.put("sign", EDJUtils.toSortMD5(params));
            
            if (request.getMethod() == ApiRequest.Method.GET) {
                StringBuilder query = new StringBuilder();
                Enumeration<String> iterator = params.keys();
                while (iterator.hasMoreElements()) {
                    String aKey = iterator.nextElement();
                    Object aValue = params.get(aKey);
                    try {
                        // Values are URL-encoded as UTF-8; keys are appended as they are.
                        aValue = URLEncoder.encode(String.valueOf(aValue),"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    query.append(aKey).append("=");
                    query.append(aValue);

                    // Joins pairs with '&' and no trailing separator, e.g. a=1&b=2, in Hashtable
                    // enumeration order.
                    if (iterator.hasMoreElements()) {
                        query.append("&");
                    }
                }
                request.setUrl(url + "?" + query.toString());
            } else {
                request.setUrl(url);
                request.setParams(params);
            }
        }
    }

    public static String boolToInt(boolean v) {
        return String.valueOf((v) ? 1 : 0);
    }
}
