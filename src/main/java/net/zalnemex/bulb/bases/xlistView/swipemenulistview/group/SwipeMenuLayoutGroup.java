/*
 * Swipe row used for the child rows of SwipeMenuListViewGroup. It builds its menu as a
 * SwipeMenuGroup through newMenu, which lets getMenuGroup cast the menu back, and it reports menu
 * clicks to the OnMenuClick passed in.
 */
package net.zalnemex.bulb.bases.xlistView.swipemenulistview.group;

import android.content.Context;
import android.view.View;

import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenu;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenuCreator;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenuLayout;

/**
 * 分组列表中可侧滑的子行；默认菜单项序号1..4（地图、日志、故障、轨迹）
 */
public class SwipeMenuLayoutGroup extends SwipeMenuLayout {
	public SwipeMenuLayoutGroup(Context context, View contentView, OnMenuClick click, SwipeMenuCreator creator) {
		super(context, contentView, 1, click, creator);
	}

	@Override
	protected SwipeMenu newMenu(View view) {
		return new SwipeMenuGroup(view);
	}

	public SwipeMenuGroup getMenuGroup() {
		return (SwipeMenuGroup) getMenu();
	}
}
