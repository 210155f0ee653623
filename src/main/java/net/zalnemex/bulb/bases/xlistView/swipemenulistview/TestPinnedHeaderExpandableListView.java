/*
 * Pins a header view over an expandable list. The view supplied by an OnHeaderUpdateListener is
 * measured and laid out together with the list and drawn on top of the rows. On each scroll with
 * items, the listener is asked to refill that view for the group of the first visible row. The
 * header is never added as a child, so onMeasure, onLayout and dispatchDraw handle it by hand.
 */
package net.zalnemex.bulb.bases.xlistView.swipemenulistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import net.zalnemex.bulb.bases.xlistView.swipemenulistview.group.SwipeMenuListViewGroup;

/**
 * 顶部固定显示当前第一个可见组标题的分组列表
 */
public class TestPinnedHeaderExpandableListView extends SwipeMenuListViewGroup implements AbsListView.OnScrollListener {
	private OnHeaderUpdateListener headerUpdateListener;
	private View headerView;

	public TestPinnedHeaderExpandableListView(Context context) {
		super(context);
		// The list registers itself as its own scroll listener, so a later setOnScrollListener
		// call replaces it and the header stops updating.
		setOnScrollListener(this);
	}

	public TestPinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		headerUpdateListener = listener;
		// Listener and header are assigned together, so a non-null headerView always has a
		// listener, which onScroll relies on.
		headerView = listener == null ? null : listener.getPinnedHeader();
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerView != null) {
			// The header is drawn after the rows so it covers whatever row sits at the top.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (headerView == null || totalItemCount == 0) {
			return;
		}
		int group = getPackedPositionGroup(getExpandableListPosition(firstVisibleItem));
		headerUpdateListener.updatePinnedHeader(headerView, group);
		invalidate();
	}

	public interface OnHeaderUpdateListener {
		View getPinnedHeader();

		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}
}
