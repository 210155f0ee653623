// Stand-in for the AMap SDK's com.amap.api.services.geocoder.GeocodeResult (the SDK is not
// served): the places whose name holds the query.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
	final GeocodeQuery query;
	final List<RegeocodeAddress> addresses;

	GeocodeResult(GeocodeQuery query, List<RegeocodeAddress> addresses) {
		this.query = query;
		this.addresses = addresses;
	}
}
