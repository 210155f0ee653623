// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener (the old 1.x
// location API is not served).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
