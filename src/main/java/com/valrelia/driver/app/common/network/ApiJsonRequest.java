/*
 * Request whose result is the response's data value, cast to JSONObject without parsing.
 */
package com.valrelia.driver.app.common.network;

import org.json.JSONObject;

public class ApiJsonRequest extends ApiRequest<JSONObject> {

    public ApiJsonRequest(Method method) {
        super(method);
    }

    @Override
    protected JSONObject processJsonResponse(Object response) {
        return (JSONObject) response;
    }
}
