// Stand-in for the AMap SDK's com.amap.api.maps.MapView (the SDK is not served): a plain view that
// keeps its AMap; it shows each marker as an image child at its projected point (tapping it is a
// marker click), the open info window above its marker, and draws the lines. No map tiles.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

/**
 * Unlike the SDK view, touches never pan, zoom or rotate the map: each finger lift that reaches
 * this view is reported as a map click.
 */
public class MapView extends FrameLayout {
	private final AMap map = new AMap(this);
	private View window;

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * Empty here, as are the other lifecycle calls; the SDK's MapView needs each of them forwarded
	 * from the host's lifecycle to create, run and free its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				map.loaded();
			}
		});
	}

	int mapWidth() {
		return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	int mapHeight() {
		return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
	}

	void addMarkerView(final Marker marker) {
		ImageView image = new ImageView(getContext());
		image.setTag(marker);
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.clickMarker(marker);
			}
		});
		addView(image, indexOfChild(window) < 0 ? getChildCount() : indexOfChild(window), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		refreshMarkerView(marker);
	}

	void refreshMarkerView(Marker marker) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getTag() == marker) {
				ImageView image = (ImageView) child;
				if (marker.options.icon == null) {
					image.setImageDrawable(null);
				} else if (marker.options.icon.bitmap != null) {
					image.setImageBitmap(marker.options.icon.bitmap);
				} else if (marker.options.icon.resId != 0) {
					image.setImageResource(marker.options.icon.resId);
				}
				image.setRotation(marker.rotateAngle);
				image.setVisibility(marker.getPosition() == null ? GONE : VISIBLE);
			}
		}
		requestLayout();
	}

	void showWindow(View newWindow) {
		if (window != null) {
			removeView(window);
		}
		window = newWindow;
		if (window != null) {
			if (window.getParent() != null) {
				((android.view.ViewGroup) window.getParent()).removeView(window);
			}
			addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Projection projection = map.getProjection();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Marker marker = child == window ? map.windowMarker : (Marker) child.getTag();
			if (marker == null || marker.getPosition() == null) {
				continue;
			}
			Point p = projection.toScreenLocation(marker.getPosition());
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int x = child == window ? p.x - w / 2 : (int) (p.x - marker.options.anchorU * w);
			int y = child == window ? p.y - h : (int) (p.y - marker.options.anchorV * h);
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Projection projection = map.getProjection();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		for (Polyline line : map.polylines) {
			paint.setColor(line.options.color);
			paint.setStrokeWidth(line.options.width);
			paint.setPathEffect(line.options.dotted ? new DashPathEffect(new float[] {10, 10}, 0) : null);
			Point last = null;
			for (LatLng ll : line.options.points) {
				Point p = projection.toScreenLocation(ll);
				if (last != null) {
					canvas.drawLine(last.x, last.y, p.x, p.y, paint);
				}
				last = p;
			}
		}
	}

	// 点在空白处：地图点击
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			map.clickMap(map.getProjection().fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
		}
		return true;
	}
}
