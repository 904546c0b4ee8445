// Stand-in for the Baidu location SDK's BDLocationListener: receives each fix (or failure) a
// LocationClient delivers, on the main thread.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
