/* Stand-in for Baidu's location SDK (no location service here): the listener the SDK implements. */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
