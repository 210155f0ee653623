/*
 * Only wraps a one-method callback interface, onRefresh, with no state or logic of its own.
 */
package net.zalnemex.iemssupport.notifications.module;

/**
 * 提醒列表的下拉刷新回调
 */
public class MalfunctionListView {

	public interface OnRefreshListener {
		void onRefresh();
	}
}
