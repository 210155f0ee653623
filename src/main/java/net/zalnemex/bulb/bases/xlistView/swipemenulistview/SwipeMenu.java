package net.zalnemex.bulb.bases.xlistView.swipemenulistview;

import android.view.View;

/**
 * 一行的侧滑菜单：记住该行的内容视图（适配器返回的视图，标签在它上面）
 */
public class SwipeMenu {
	private View converView;

	public SwipeMenu(View converView) {
		this.converView = converView;
	}

	public View getConverView() {
		return converView;
	}
}
