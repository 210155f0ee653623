// Stand-in for the AMap SDK's com.amap.api.services.geocoder.GeocodeSearch (the SDK is not served;
// geocoding is a remote service): reverse geocoding names the nearest place of the table in
// places.txt (beside this file); answers come on the main thread with code 0.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private static List<RegeocodeAddress> places;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final RegeocodeAddress address = nearest(query.point);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(query, address), 0);
				}
			}
		});
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		final List<RegeocodeAddress> found = new ArrayList<RegeocodeAddress>();
		for (RegeocodeAddress a : places()) {
			if (a.getFormatAddress().contains(query.locationName)) {
				found.add(a);
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(query, found), 0);
				}
			}
		});
	}

	/** The place of the table nearest to the point (plain squared degrees, longitude scaled). */
	public static RegeocodeAddress nearest(LatLonPoint p) {
		RegeocodeAddress best = null;
		double bestD = Double.MAX_VALUE;
		for (RegeocodeAddress a : places()) {
			LatLonPoint q = a.getStreetNumber().getLatLonPoint();
			double dx = (q.getLongitude() - p.getLongitude()) * Math.cos(Math.toRadians(p.getLatitude()));
			double dy = q.getLatitude() - p.getLatitude();
			if (dx * dx + dy * dy < bestD) {
				bestD = dx * dx + dy * dy;
				best = a;
			}
		}
		return best;
	}

	// 每行：纬度 经度 省 市 区 乡镇街道 社区 路 门牌 方向 建筑（制表符分隔）
	private static synchronized List<RegeocodeAddress> places() {
		if (places == null) {
			places = new ArrayList<RegeocodeAddress>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					GeocodeSearch.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null; ) {
					if (line.isEmpty() || line.startsWith("#")) {
						continue;
					}
					String[] f = line.split("\t", -1);
					LatLonPoint point = new LatLonPoint(Double.parseDouble(f[0]), Double.parseDouble(f[1]));
					places.add(new RegeocodeAddress(f[2], f[3], f[4], f[5], f[6], f[10],
							new StreetNumber(f[7], f[8], f[9], point)));
				}
			} catch (Exception e) {
				throw new IllegalStateException("places.txt", e);
			}
		}
		return places;
	}
}
