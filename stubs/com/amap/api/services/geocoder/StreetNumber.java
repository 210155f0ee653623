// Stand-in for the AMap SDK's com.amap.api.services.geocoder.StreetNumber (the SDK is not served).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * GeocodeSearch fills this with a places.txt row's street, number, direction and point.
 */
public class StreetNumber {
	private final String street, number, direction;
	private final LatLonPoint point;

	StreetNumber(String street, String number, String direction, LatLonPoint point) {
		this.street = street;
		this.number = number;
		this.direction = direction;
		this.point = point;
	}

	public String getStreet() {
		return street;
	}

	public String getNumber() {
		return number;
	}

	public String getDirection() {
		return direction;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
