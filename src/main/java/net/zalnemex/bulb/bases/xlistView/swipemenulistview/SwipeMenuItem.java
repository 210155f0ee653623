/*
 * Holds the look of one menu entry, which SwipeMenuLayout turns into a clickable TextView; values
 * never set stay null or 0.
 */
package net.zalnemex.bulb.bases.xlistView.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：标题、图标、背景、宽度
 */
public class SwipeMenuItem {
	private Context context;
	private String title;
	private Drawable icon;
	private Drawable background;
	private int titleColor = Color.WHITE;
	/**
	 * 0 lets the item's view wrap its content; a positive value is a fixed width in pixels.
	 */
	private int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(int resId) {
		// Loads the drawable through the Context given to the constructor; it is shown above the
		// title.
		this.icon = context.getResources().getDrawable(resId);
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setTitleColor(int color) {
		this.titleColor = color;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
