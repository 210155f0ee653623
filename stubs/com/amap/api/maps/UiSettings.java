// Stand-in for the AMap SDK's com.amap.api.maps.UiSettings (the SDK is not served).
package com.amap.api.maps;

public class UiSettings {
	boolean scaleControls;
	boolean rotateGestures = true;

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControls = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}
}
