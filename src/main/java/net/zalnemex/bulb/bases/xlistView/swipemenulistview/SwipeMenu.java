/*
 * Pairs one row's content view with the menu items a SwipeMenuCreator adds; this is the object
 * handed to OnMenuItemClickListener.
 */
package net.zalnemex.bulb.bases.xlistView.swipemenulistview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：记住该行的内容视图（适配器返回的视图，标签在它上面）和菜单项
 */
public class SwipeMenu {
	private View converView;
	/**
	 * Items keep insertion order, and getMenuItems returns this list itself, so callers change it
	 * directly.
	 */
	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(View converView) {
		this.converView = converView;
	}

	public View getConverView() {
		return converView;
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}

	/** 包装后的列表只有一种行类型（见SwipeAdapter.getItemViewType） */
	public int getViewType() {
		return 0;
	}
}
