/*
 * Returns a new SearchControl on each call, typed as ISearchControl.
 */
package net.zalnemex.iems.searchcar.control;

/**
 * 本地车牌查询控制
 */
public class SearchFactory {
	/**
	 * 本地车牌查询
	 */
	public static ISearchControl getControl() {
		return new SearchControl();
	}
}
