/*
 * Request that parses the response data into one object of the given class with Gson. If a key is
 * set and present, only that nested object is parsed; otherwise the whole data object is. Null
 * data yields null.
 */
package com.valrelia.driver.app.common.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiObjectRequest<T> extends ApiRequest<T> {

	private Class<T> mTargetClass;
	private String jsonKey;

    public void setJsonKey(String jString) {
		jsonKey = jString;
	}

	public ApiObjectRequest(Class<T> cls, Method method) {
        super(method);
        mTargetClass = cls;
    }

    @Override
    protected T processJsonResponse(Object response) {
		T t = null;
		Gson gson = new Gson();
		// Data that is not a JSONObject, such as an array, fails this cast with
		// ClassCastException.
		JSONObject jsonObject = (JSONObject)response;
		if(jsonObject != null){
			// If the object lacks the key, the code parses the whole object instead of failing.
			if(!TextUtils.isEmpty(jsonKey) &&  jsonObject.has(jsonKey)){
				try {
					JSONObject jObject = jsonObject.getJSONObject(jsonKey);
					if (jObject != null) {
						String s = (jObject instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString(jObject) : jObject.toString();
						t = (gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, s, mTargetClass) : gson.fromJson(s, mTargetClass));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}else{
				String s = response.toString();
				t = (gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, s, mTargetClass) : gson.fromJson(s, mTargetClass));
			}
		}
		return t;
    }
}
