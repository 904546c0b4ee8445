// Stand-in for the Baidu map SDK's MKGeneralListener: the engine's key and network error callbacks.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
