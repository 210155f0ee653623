/*
 * Adds pull-to-refresh and load-more to the pinned-header expandable list by passing every touch
 * event to a PullRefresh before the superclass handles it. PullRefresh's callbacks go to the
 * IXListViewListener and do nothing while none is set; the public methods delegate to the same
 * PullRefresh.
 */
package net.zalnemex.bulb.bases.xlistView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.zalnemex.bulb.bases.xlistView.swipemenulistview.TestPinnedHeaderExpandableListView;

/**
 * 下拉刷新、上拉加载更多的分组列表（子行可侧滑，顶部固定组标题）
 */
public class XItemScrollGroupListView extends TestPinnedHeaderExpandableListView {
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

	public XItemScrollGroupListView(Context context) {
		super(context);
	}

	public XItemScrollGroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullRefreshEnable(boolean enable) {
		pull.setPullRefreshEnable(enable);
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
