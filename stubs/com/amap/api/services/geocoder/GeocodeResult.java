/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeResult (the result of a
 * forward geocoding, which the app's reverse-geocoding listeners ignore).
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
