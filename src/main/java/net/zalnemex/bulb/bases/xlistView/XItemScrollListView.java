/*
 * Combines the swipe-menu list with pull-to-refresh and load-more: each touch goes first to a
 * PullRefresh, then to SwipeMenuListView, which may consume it for a row swipe. Refresh and
 * load-more requests go to the IXListViewListener and are ignored while none is set.
 */
package net.zalnemex.bulb.bases.xlistView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenuListView;

/**
 * 下拉刷新、上拉加载更多的侧滑菜单列表
 */
public class XItemScrollListView extends SwipeMenuListView {
	private IXListViewListener listener;
	/** 刷新头和下拉、上拉手势 */
	protected final PullRefresh pull = new PullRefresh(this) {
		@Override
		void onRefresh() {
			if (listener != null) {
				listener.onRefresh();
			}
		}

		@Override
		void onLoadMore() {
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	};

	public XItemScrollListView(Context context) {
		super(context);
	}

	public XItemScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param swipe true时每行可向左滑出菜单
	 */
	public void setAdapter(ListAdapter adapter, boolean swipe) {
		// wrap puts each row inside a SwipeMenuLayout; with swipe false the rows come straight
		// from the adapter and no menu can open.
		super.setAdapter(swipe ? wrap(adapter) : adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		pull.setPullRefreshEnable(enable);
	}

	/** 上拉加载更多是否可用 */
	public void setPullLoadEnable(boolean enable) {
		// Only toggles the load-more gesture; unlike pull refresh, nothing is added to the list.
		pull.loadEnable = enable;
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	/** 显示"正在刷新" */
	public void handleFresh() {
		pull.handleFresh();
	}

	public void stopRefresh() {
		pull.stopRefresh();
	}

	public void stopLoadMore() {
		pull.stopLoadMore();
	}

	public void setRefreshTime(String time) {
		pull.setRefreshTime(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		pull.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
