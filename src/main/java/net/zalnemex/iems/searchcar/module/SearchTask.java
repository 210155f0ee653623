/*
 * Adds nothing to SearchCarTask; both constructor arguments pass straight to it.
 */
package net.zalnemex.iems.searchcar.module;

import android.app.Activity;

/**
 * 本地车牌查询（同SearchCarTask，查询表cty_car）
 */
public class SearchTask extends SearchCarTask {

	public SearchTask(Activity act, String callBackMethodName) {
		super(act, callBackMethodName);
	}
}
