/*
 * Called each time a row gets a new content view, to fill its SwipeMenu.
 */
package net.zalnemex.bulb.bases.xlistView.swipemenulistview;

/**
 * 为每行生成侧滑菜单的菜单项（按添加顺序编号，即onMenuItemClick收到的index）
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
