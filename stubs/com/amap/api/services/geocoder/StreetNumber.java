/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.StreetNumber: the street part
 * of a reverse-geocoded address.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class StreetNumber {
    final String street, number, direction;
    final LatLonPoint point;

    StreetNumber(String street, String number, String direction, LatLonPoint point) {
        this.street = street;
        this.number = number;
        this.direction = direction;
        this.point = point;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public String getDirection() {
        return direction;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
