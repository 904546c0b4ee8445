/*
 * Parses route JSON whose fields heart (in seconds), ip and port are strings, and keeps the raw
 * text for toString. Example: heart "60" gives mHeartbeatInterval 60000 ms. A missing key throws
 * JSONException, and a value that is not a number throws NumberFormatException.
 */
package com.obbetor.push.service;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class Route {
	public long mHeartbeatInterval;
	public String mHostIp;
	public int mHostPort;
	public String mOriginData;

	public Route(String json) throws JSONException, NumberFormatException {
		mOriginData = json;
		JSONObject jsonObject = new JSONObject(json);
		mHeartbeatInterval = TimeUnit.SECONDS.toMillis(Integer.parseInt(jsonObject.getString("heart")));
		mHostIp = jsonObject.getString("ip");
		mHostPort = Integer.parseInt(jsonObject.getString("port"));
	}

	@Override
	public String toString() {
		return "Route{" +
				"mHeartbeatInterval=" + mHeartbeatInterval +
				", mHostIp='" + mHostIp + '\'' +
				", mHostPort=" + mHostPort +
				", mOriginData='" + mOriginData + '\'' +
				'}';
	}
}
