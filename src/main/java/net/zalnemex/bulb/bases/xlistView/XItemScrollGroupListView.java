package net.zalnemex.bulb.bases.xlistView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zalnemex.bulb.bases.xlistView.swipemenulistview.TestPinnedHeaderExpandableListView;

/**
 * 下拉刷新、上拉加载更多的分组列表（子行可侧滑，顶部固定组标题）
 */
public class XItemScrollGroupListView extends TestPinnedHeaderExpandableListView {
	private static final int PULL_DISTANCE = 60;
	private IXListViewListener listener;
	private LinearLayout headerView;
	private TextView headerText;
	private String refreshTime = "";
	private boolean pullRefreshEnable;
	private boolean refreshing;
	private boolean loadingMore;
	private float lastDownY;

	public XItemScrollGroupListView(Context context) {
		super(context);
		initHeader(context);
	}

	public XItemScrollGroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	private void initHeader(Context context) {
		headerView = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(0, 20, 0, 20);
		headerText.setVisibility(View.GONE);
		headerView.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setPullRefreshEnable(boolean enable) {
		if (enable && !pullRefreshEnable) {
			addHeaderView(headerView, null, false);
		} else if (!enable && pullRefreshEnable) {
			removeHeaderView(headerView);
		}
		pullRefreshEnable = enable;
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	/** 显示"正在刷新" */
	public void handleFresh() {
		refreshing = true;
		showHeader("正在刷新...");
	}

	public void stopRefresh() {
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loadingMore = false;
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	private void showHeader(String text) {
		headerText.setText(refreshTime.length() > 0 ? text + "\n最近更新：" + refreshTime : text);
		headerText.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& ev.getY() - lastDownY > PULL_DISTANCE) {
				showHeader("松开刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - lastDownY;
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && dy > PULL_DISTANCE) {
				handleFresh();
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!loadingMore && dy < -PULL_DISTANCE && getLastVisiblePosition() == getCount() - 1) {
				loadingMore = true;
				if (listener != null) {
					listener.onLoadMore();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
