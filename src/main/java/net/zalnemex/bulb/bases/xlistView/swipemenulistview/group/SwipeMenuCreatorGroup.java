/*
 * Fills the swipe menu of one child row in a grouped list.
 */
package net.zalnemex.bulb.bases.xlistView.swipemenulistview.group;

/**
 * 为分组列表的每个子行生成侧滑菜单的菜单项（按添加顺序编号）
 */
public interface SwipeMenuCreatorGroup {
	void create(SwipeMenuGroup menu);
}
