// Stand-in for the AMap SDK's com.amap.api.maps.model.PolylineOptions (the SDK is not served).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * addAll appends, so repeated calls join their points into one line.
 */
public class PolylineOptions {
	public final List<LatLng> points = new ArrayList<LatLng>();
	public float width = 10;
	public boolean dotted;
	public int color;

	public PolylineOptions addAll(Iterable<LatLng> points) {
		for (LatLng p : points) {
			this.points.add(p);
		}
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions setDottedLine(boolean dotted) {
		this.dotted = dotted;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}
}
