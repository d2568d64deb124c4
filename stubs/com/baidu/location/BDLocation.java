/*
 * Stand-in for the location SDK's fix, which no registry serves: position and address
 * of one fix that LocationClient hands on.
 */
package com.baidu.location;

public class BDLocation {

	double latitude;
	double longitude;
	String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
