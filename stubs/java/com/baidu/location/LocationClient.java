/*
 * Stand-in for Baidu's location SDK: there is no location service here, so a started client
 * reports no place; the SDK's address fields stay empty, as on a device without a fix.
 */
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
	}

	public void stop() {
	}
}
