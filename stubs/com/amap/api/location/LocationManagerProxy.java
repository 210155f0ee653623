// Stand-in for the AMap location SDK's com.amap.api.location.LocationManagerProxy (the old 1.x
// location API is not served; the position is a device's): reports the position set in the system
// property "amap.location" ("lat,lng" in GCJ-02; unset = the centre of Beijing), with the address
// of the nearest place of the geocoder's table, on the main thread, then every minTime ms until
// removeUpdates.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	public static final String SETTING = "amap.location";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> updates = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(final String provider, final long minTime, float minDistance,
			final AMapLocationListener listener) {
		Runnable report = new Runnable() {
			@Override
			public void run() {
				String[] p = System.getProperty(SETTING, "39.90870,116.39750").split(",");
				double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
				String address = GeocodeSearch.nearest(new LatLonPoint(lat, lng)).getFormatAddress();
				handler.postDelayed(this, Math.max(minTime, 1000));
				listener.onLocationChanged(new AMapLocation(provider, lat, lng, address));
			}
		};
		updates.put(listener, report);
		handler.post(report);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable report = updates.remove(listener);
		if (report != null) {
			handler.removeCallbacks(report);
		}
	}

	public void destory() {
		for (Runnable report : updates.values()) {
			handler.removeCallbacks(report);
		}
		updates.clear();
	}
}
