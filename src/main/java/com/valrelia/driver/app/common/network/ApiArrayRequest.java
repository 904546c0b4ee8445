/*
 * Request whose result is a list of objects of one class, each parsed with Gson from one element
 * of a JSON array. The array is the response's data value itself, or a field of that data object
 * when a key is set. On a parse error the stack trace is printed and the items parsed so far are
 * returned, so callers get a possibly empty list rather than null.
 */
package com.valrelia.driver.app.common.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:
 * If the response data is not a plain array, set a json key to take the array
 * out of the response object.
 */
public class ApiArrayRequest<T> extends ApiRequest<ArrayList<T>> {

    private Class<T> mTargetClass;

    private String jsonkey;

    public void setJsonKey(String key) {
        jsonkey = key;
    }

    public ApiArrayRequest(Class<T> cls, Method method) {
        super(method);
        mTargetClass = cls;
    }

    @Override
    protected ArrayList<T> processJsonResponse(Object response) {
        ArrayList<T> result = new ArrayList<T>();
        if (response != null) {
            try {
                Gson gson = new Gson();
                JSONArray jsonArray = null;
                // With a key, the data must be a JSONObject; without one, it must be a JSONArray.
                // Any other type throws ClassCastException, which is not caught here.
                if (!TextUtils.isEmpty(jsonkey)) {
                    JSONObject jo = ((JSONObject) response);
                    jsonArray = jo.getJSONArray(jsonkey);
                }
                else {
                    jsonArray = (JSONArray) response;
                }
                for (int idx = 0; idx < jsonArray.length(); ++idx) {
                    Object json = jsonArray.get(idx);
                    // Each element is turned back into text and then parsed, so non-object
                    // elements go through their toString form.
                    String s = (json instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) json) : json.toString();
                    result.add(gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, s, mTargetClass) : gson.fromJson(s, mTargetClass));
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
