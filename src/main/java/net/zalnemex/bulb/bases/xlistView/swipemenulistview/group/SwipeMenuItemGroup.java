/*
 * Menu item type for grouped-list swipe menus; it only passes the context on to SwipeMenuItem.
 */
package net.zalnemex.bulb.bases.xlistView.swipemenulistview.group;

import android.content.Context;

import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenuItem;

/**
 * 分组列表子行侧滑菜单中的一项
 */
public class SwipeMenuItemGroup extends SwipeMenuItem {
	public SwipeMenuItemGroup(Context context) {
		super(context);
	}
}
