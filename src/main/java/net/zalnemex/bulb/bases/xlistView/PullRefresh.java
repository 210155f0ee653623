/*
 * Gives a ListView subclass pull-to-refresh and load-more when the list forwards each touch event
 * to onTouchEvent. Releasing more than 60 px below the down point with position 0 visible calls
 * onRefresh and keeps the header text shown until stopRefresh. Releasing more than 60 px above it
 * with the last row visible calls onLoadMore, blocked until stopLoadMore.
 */
package net.zalnemex.bulb.bases.xlistView;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多：XItemScrollListView 和 XItemScrollGroupListView 共用的刷新头和手势
 */
public abstract class PullRefresh {
	/**
	 * Pixels the finger must travel from the down point before a release triggers either action.
	 */
	private static final int PULL_DISTANCE = 60;
	private final ListView list;
	private final LinearLayout headerView;
	private final TextView headerText;
	private String refreshTime = "";
	/** 下拉刷新是否可用（只开关手势，不增减刷新头） */
	public boolean refreshEnable;
	/** 上拉加载更多是否可用 */
	boolean loadEnable = true;
	/**
	 * refreshing and loadingMore block repeated triggers until the owner calls stopRefresh or
	 * stopLoadMore.
	 */
	private boolean refreshing;
	private boolean loadingMore;
	private float lastDownY;

	/**
	 * The header starts hidden and is not attached; setPullRefreshEnable(true) adds it to the
	 * list.
	 */
	PullRefresh(ListView list) {
		this.list = list;
		headerView = new LinearLayout(list.getContext());
		headerText = new TextView(list.getContext());
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(0, 20, 0, 20);
		headerText.setVisibility(View.GONE);
		headerView.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	abstract void onRefresh();

	abstract void onLoadMore();

	/** 开关下拉刷新，同时增减刷新头 */
	void setPullRefreshEnable(boolean enable) {
		if (enable && !refreshEnable) {
			// Added as a non-selectable header with no data; the refreshEnable check keeps it from
			// being added twice.
			list.addHeaderView(headerView, null, false);
		} else if (!enable && refreshEnable) {
			list.removeHeaderView(headerView);
		}
		refreshEnable = enable;
	}

	/** 显示"正在刷新" */
	void handleFresh() {
		refreshing = true;
		showHeader("正在刷新...");
	}

	void stopRefresh() {
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	void stopLoadMore() {
		loadingMore = false;
	}

	void setRefreshTime(String time) {
		refreshTime = time;
	}

	private void showHeader(String text) {
		// E.g. refreshTime "10:20" gives "正在刷新...\n最近更新：10:20"; an empty time shows the text
		// alone.
		headerText.setText(refreshTime.length() > 0 ? text + "\n最近更新：" + refreshTime : text);
		headerText.setVisibility(View.VISIBLE);
	}

	/** 列表的 onTouchEvent 先交给这里 */
	void onTouchEvent(MotionEvent ev) {
		// Compared without ACTION_MASK, so secondary-pointer events match none of the cases.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (refreshEnable && !refreshing && list.getFirstVisiblePosition() == 0
					&& ev.getY() - lastDownY > PULL_DISTANCE) {
				showHeader("松开刷新");
			} else if (!refreshing) {
				headerText.setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (!refreshing) {
				headerText.setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - lastDownY;
			// Refresh is checked first, so one release triggers at most one of the two actions.
			if (refreshEnable && !refreshing && list.getFirstVisiblePosition() == 0 && dy > PULL_DISTANCE) {
				handleFresh();
				onRefresh();
			} else if (loadEnable && !loadingMore && dy < -PULL_DISTANCE
					&& list.getLastVisiblePosition() == list.getCount() - 1) {
				loadingMore = true;
				onLoadMore();
			}
			if (!refreshing) {
				headerText.setVisibility(View.GONE);
			}
			break;
		}
	}
}
