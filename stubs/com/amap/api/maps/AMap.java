// Stand-in for the AMap SDK's com.amap.api.maps.AMap (the SDK is not served): keeps the markers,
// lines and camera of its MapView, which draws them, and calls the listeners as the SDK does.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap implements Marker.Host {
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	final List<Marker> markers = new ArrayList<Marker>();
	final List<Polyline> polylines = new ArrayList<Polyline>();
	CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	Marker windowMarker;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener markerClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private OnMapClickListener mapClickListener;
	private OnMapLoadedListener mapLoadedListener;
	private boolean loaded;

	AMap(MapView view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		view.addMarkerView(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(options);
		polylines.add(line);
		view.invalidate();
		return line;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
		windowMarker = null;
		view.removeAllViews();
		view.invalidate();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(view.mapWidth(), view.mapHeight());
		view.requestLayout();
		view.invalidate();
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/**
	 * This stub moves the camera at once, ignores durationMs and calls onFinish before returning,
	 * unlike AMap, which animates over the given time and reports onFinish later, or onCancel if
	 * the move is interrupted.
	 */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public Projection getProjection() {
		return new Projection(camera, view.mapWidth(), view.mapHeight());
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/**
	 * This stub drops the listener, so dragging a marker never reports start, drag or end, unlike
	 * AMap, which calls it for draggable markers.
	 */
	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
		if (loaded && listener != null) {
			listener.onMapLoaded();
		}
	}

	/** A tap on a marker: the listener first; unless it consumes the tap, the marker's window. */
	void clickMarker(Marker marker) {
		if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
			marker.showInfoWindow();
		}
	}

	void clickMap(LatLng latLng) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(latLng);
		}
	}

	void loaded() {
		loaded = true;
		if (mapLoadedListener != null) {
			mapLoadedListener.onMapLoaded();
		}
	}

	// 信息窗口：每次显示都向 adapter 重新要视图
	@Override
	public void showInfoWindow(Marker marker) {
		if (infoWindowAdapter == null || !markers.contains(marker)) {
			return;
		}
		View window = infoWindowAdapter.getInfoWindow(marker);
		if (window == null) {
			window = infoWindowAdapter.getInfoContents(marker);
		}
		if (window == null) {
			return;
		}
		windowMarker = marker;
		view.showWindow(window);
	}

	@Override
	public void hideInfoWindow(Marker marker) {
		if (windowMarker == marker) {
			windowMarker = null;
			view.showWindow(null);
		}
	}

	@Override
	public boolean isInfoWindowShown(Marker marker) {
		return windowMarker == marker;
	}

	@Override
	public void refresh(Marker marker) {
		view.refreshMarkerView(marker);
	}

	@Override
	public void remove(Marker marker) {
		hideInfoWindow(marker);
		markers.remove(marker);
		view.removeView(view.findViewWithTag(marker));
	}
}
