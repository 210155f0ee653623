// Stand-in for the AMap SDK's com.amap.api.services.geocoder.GeocodeQuery (the SDK is not served).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	final String locationName;
	final String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}
}
