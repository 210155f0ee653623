// Stand-in for the AMap SDK's com.amap.api.maps.CameraUpdate (the SDK is not served): a camera
// move, applied by AMap.moveCamera/animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
	private final CameraPosition position;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
		this.position = position;
		this.bounds = bounds;
		this.padding = padding;
	}

	/** The camera after the move on a map of the given size. */
	CameraPosition apply(int width, int height) {
		if (bounds == null) {
			return position;
		}
		LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
				(bounds.southwest.longitude + bounds.northeast.longitude) / 2);
		// 最大的缩放级别，使范围（加边距）放得下
		float zoom = Projection.MAX_ZOOM;
		while (zoom > Projection.MIN_ZOOM) {
			Projection p = new Projection(new CameraPosition(center, zoom, 0, 0), width, height);
			android.graphics.Point sw = p.toScreenLocation(bounds.southwest);
			android.graphics.Point ne = p.toScreenLocation(bounds.northeast);
			if (ne.x - sw.x <= width - 2 * padding && sw.y - ne.y <= height - 2 * padding) {
				break;
			}
			zoom -= 1;
		}
		return new CameraPosition(center, zoom, 0, 0);
	}
}
