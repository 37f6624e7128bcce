// Stand-in for the Baidu location result (no vendor code): a position the device has set, in degrees.
package com.baidu.location;

public class BDLocation {

	private double longitude;
	private double latitude;

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
