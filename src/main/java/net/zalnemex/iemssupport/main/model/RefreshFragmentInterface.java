/*
 * One callback with no arguments; each implementing fragment decides what reloading means.
 */
package net.zalnemex.iemssupport.main.model;

/**
 * 子页面跳回主页面时刷新当前fragment
 */
public interface RefreshFragmentInterface {
	void toRefreshFragment();
}
