/*
 * Swipe menu type for grouped-list child rows; it adds nothing to SwipeMenu except its type.
 */
package net.zalnemex.bulb.bases.xlistView.swipemenulistview.group;

import android.view.View;

import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenu;

/**
 * 分组列表中一个子行的侧滑菜单
 */
public class SwipeMenuGroup extends SwipeMenu {
	public SwipeMenuGroup(View converView) {
		super(converView);
	}
}
