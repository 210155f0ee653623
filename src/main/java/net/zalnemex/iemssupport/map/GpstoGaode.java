/*
 * Converts a GPS latitude and longitude to AMap's coordinate system with CoordinateConverter,
 * returning LatLng(0, 0) whenever the conversion throws.
 */
package net.zalnemex.iemssupport.map;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

public class GpstoGaode {

	public static LatLng zhuanhuan(Context con,double Lat,  double lon) {

		LatLng d;
		try { 
			LatLng latlng = new LatLng(Lat,lon);
			CoordinateConverter c = new CoordinateConverter(con);
			c.coord(latlng);
			// CoordType.GPS 待转换坐标类型
			c.from(CoordinateConverter.CoordType.GPS);
			d = c.convert();
		} catch (Exception e) {

			e.printStackTrace();
			d = new LatLng(0,0);
		}
		return d;
	}

}
