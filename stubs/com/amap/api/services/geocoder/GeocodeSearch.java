/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch (reverse
 * geocoding is a remote service that can't be had here): answers from a small table of places
 * (places.txt beside this class: lat, lng, province, city, district, township, street, number),
 * taking the nearest place, on the main thread with code 0 (the old SDK's success code).
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static List<String[]> places;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(nearest(query.point));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(result, 0);
            }
        });
    }

    static RegeocodeAddress nearest(LatLonPoint p) {
        String[] best = null;
        double bestDist = Double.MAX_VALUE;
        for (String[] place : places()) {
            double dLat = Double.parseDouble(place[0]) - p.getLatitude(), dLng = Double.parseDouble(place[1]) - p.getLongitude();
            double dist = dLat * dLat + dLng * dLng;
            if (dist < bestDist) {
                bestDist = dist;
                best = place;
            }
        }
        LatLonPoint at = new LatLonPoint(Double.parseDouble(best[0]), Double.parseDouble(best[1]));
        return new RegeocodeAddress(best[2], best[3], best[4], best[5], "", "", new StreetNumber(best[6], best[7], "", at));
    }

    static synchronized List<String[]> places() {
        if (places == null) {
            places = new ArrayList<String[]>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    GeocodeSearch.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) places.add(line.split(","));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places;
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
