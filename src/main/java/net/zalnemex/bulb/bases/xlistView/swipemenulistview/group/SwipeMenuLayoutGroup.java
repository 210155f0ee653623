package net.zalnemex.bulb.bases.xlistView.swipemenulistview.group;

import android.content.Context;
import android.view.View;

import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenuLayout;

/**
 * 分组列表中可侧滑的子行；菜单项序号1..4（地图、日志、故障、轨迹）
 */
public class SwipeMenuLayoutGroup extends SwipeMenuLayout {
	private SwipeMenuGroup menuGroup;

	public SwipeMenuLayoutGroup(Context context, View contentView, OnMenuClick click) {
		super(context, contentView, 1, click);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		menuGroup = new SwipeMenuGroup(view);
	}

	public SwipeMenuGroup getMenuGroup() {
		return menuGroup;
	}
}
