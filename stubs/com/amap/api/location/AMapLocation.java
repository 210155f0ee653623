// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (the old 1.x location
// API is not served).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final String address;

	AMapLocation(String provider, double latitude, double longitude, String address) {
		super(provider);
		setLatitude(latitude);
		setLongitude(longitude);
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}
