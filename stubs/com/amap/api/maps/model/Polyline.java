// Stand-in for the AMap SDK's com.amap.api.maps.model.Polyline (the SDK is not served): a line
// drawn on the map, as AMap.addPolyline returns it.
package com.amap.api.maps.model;

public class Polyline {
	public final PolylineOptions options;

	public Polyline(PolylineOptions options) {
		this.options = options;
	}
}
