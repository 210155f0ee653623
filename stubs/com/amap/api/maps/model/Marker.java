// Stand-in for the AMap SDK's com.amap.api.maps.model.Marker (the SDK is not served): a point on
// the map that keeps the title String it was given (callers compare it with ==).
package com.amap.api.maps.model;

public class Marker {
	/** What the map does for a marker: show or hide its window, redraw it. */
	public interface Host {
		void showInfoWindow(Marker marker);

		void hideInfoWindow(Marker marker);

		boolean isInfoWindowShown(Marker marker);

		void refresh(Marker marker);

		void remove(Marker marker);
	}

	private final Host host;
	public final MarkerOptions options;
	public float rotateAngle;
	public boolean draggable;

	public Marker(Host host, MarkerOptions options) {
		this.host = host;
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public void setSnippet(String snippet) {
		options.snippet = snippet;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public void setPosition(LatLng position) {
		options.position = position;
		host.refresh(this);
	}

	public void setIcon(BitmapDescriptor icon) {
		options.icon = icon;
		host.refresh(this);
	}

	public void setRotateAngle(float angle) {
		rotateAngle = angle;
		host.refresh(this);
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public void showInfoWindow() {
		host.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		host.hideInfoWindow(this);
	}

	public void remove() {
		host.remove(this);
	}

	public boolean isInfoWindowShown() {
		return host.isInfoWindowShown(this);
	}
}
