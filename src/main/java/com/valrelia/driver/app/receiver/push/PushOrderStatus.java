/*
 * Flat holder for one push message, filled by parseJsonObj from a JSON object; the status field is
 * read from the JSON key "type".
 */
package com.valrelia.driver.app.receiver.push;

import com.valrelia.driver.app.utils.JsonUtil;

import org.json.JSONObject;

public class PushOrderStatus {
    public String push_msg_id;
    public int status;
    public String content;
    public long timestamp;
    public String orderId;
    public int result;
    public String detail;
    public String routeId;
    public int routeType;


    /**
     * Must run before the object reaches PushDataHandler, which reads status, content, orderId,
     * timestamp and push_msg_id.
     */
    public void parseJsonObj(JSONObject obj) {
        push_msg_id = JsonUtil.getString(obj, "push_msg_id");
        status = JsonUtil.getInt(obj, "type");

        content = JsonUtil.getString(obj, "content");
        timestamp = JsonUtil.getLong(obj, "timestamp");
        orderId = JsonUtil.getString(obj, "orderId");
        result = JsonUtil.getInt(obj, "result");
        detail = JsonUtil.getString(obj, "detail");
        routeId = JsonUtil.getString(obj, "routeId");
        routeType = JsonUtil.getInt(obj, "routeType");
    }
}
