/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeQuery: a point to
 * reverse-geocode, a radius in metres and the coordinate type.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }
}
