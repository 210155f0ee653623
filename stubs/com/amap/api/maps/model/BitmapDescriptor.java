// Stand-in for the AMap SDK's com.amap.api.maps.model.BitmapDescriptor (the SDK is not served):
// the marker's image, a drawable resource or a bitmap.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	public final int resId;
	public final Bitmap bitmap;

	BitmapDescriptor(int resId, Bitmap bitmap) {
		this.resId = resId;
		this.bitmap = bitmap;
	}
}
