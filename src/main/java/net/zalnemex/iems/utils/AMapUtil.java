/*
 * Copies latitude and longitude from a search-result point into a map point; a null argument
 * throws NullPointerException.
 */
package net.zalnemex.iems.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图坐标类型转换
 */
public class AMapUtil {
	/**
	 * 把 LatLonPoint 对象转化为 LatLng 对象
	 */
	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}
}
