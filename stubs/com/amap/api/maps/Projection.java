// Stand-in for the AMap SDK's com.amap.api.maps.Projection (the SDK is not served): Web-Mercator
// between latitude/longitude and the map view's pixels at the camera's zoom (256 px world at zoom
// 0, doubling per level; the camera target at the view's centre).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
	static final float MIN_ZOOM = 3, MAX_ZOOM = 19;

	private final double worldSize, centerX, centerY;
	private final int width, height;

	Projection(CameraPosition camera, int width, int height) {
		this.worldSize = 256 * Math.pow(2, camera.zoom);
		this.width = width;
		this.height = height;
		centerX = worldX(camera.target.longitude);
		centerY = worldY(camera.target.latitude);
	}

	private double worldX(double lng) {
		return (lng + 180) / 360 * worldSize;
	}

	private double worldY(double lat) {
		double s = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize;
	}

	public Point toScreenLocation(LatLng p) {
		return new Point((int) Math.round(worldX(p.longitude) - centerX + width / 2.0),
				(int) Math.round(worldY(p.latitude) - centerY + height / 2.0));
	}

	public LatLng fromScreenLocation(Point p) {
		double x = p.x - width / 2.0 + centerX;
		double y = p.y - height / 2.0 + centerY;
		double lng = x / worldSize * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
		return new LatLng(lat, lng);
	}
}
