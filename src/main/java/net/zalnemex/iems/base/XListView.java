/*
 * Wraps the pull-to-refresh list with a text footer for loading more. Pull-refresh is switched on
 * once at construction, after which the overridden setter only flips a flag, and the footer's
 * visibility follows the load-more setting.
 */
package net.zalnemex.iems.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import net.zalnemex.bulb.bases.xlistView.XItemScrollListView;

/**
 * 下拉刷新、上拉加载更多的列表（无侧滑菜单）；刷新头始终是第0行，底部有"上拉加载更多"
 */
public class XListView extends XItemScrollListView {
	private TextView footerView;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Calls the base setter directly; the override below only toggles pull.refreshEnable.
		super.setPullRefreshEnable(true);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, 20, 0, 20);
		footerView.setText("上拉加载更多");
		// Added as not selectable and with no data, so tapping the footer is not handled as an
		// item click.
		addFooterView(footerView, null, false);
	}

	/** 刷新头保留（行号不变），只开关下拉刷新 */
	@Override
	public void setPullRefreshEnable(boolean enable) {
		pull.refreshEnable = enable;
	}

	@Override
	public void setPullLoadEnable(boolean enable) {
		super.setPullLoadEnable(enable);
		footerView.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setFooterGone(boolean gone) {
		footerView.setVisibility(gone ? GONE : VISIBLE);
	}

	/** 停止刷新和加载 */
	public void stop() {
		stopRefresh();
		stopLoadMore();
	}
}
