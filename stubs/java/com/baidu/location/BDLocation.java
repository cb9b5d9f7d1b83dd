/* Stand-in for Baidu's location SDK (no location service here): a located place; none is ever made. */
package com.baidu.location;

public class BDLocation {

	public double getLatitude() {
		return 0;
	}

	public double getLongitude() {
		return 0;
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getStreet() {
		return null;
	}

	public String getAddrStr() {
		return null;
	}
}
