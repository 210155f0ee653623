/*
 * Returns a new StatusGroupControl on each call, typed as IStatusGroupControl.
 */
package net.zalnemex.iems.statusgroup.control;

/**
 * 按状态分组的车辆列表控制
 */
public class StatusGroupFactory {
	/**
	 * 获取按状态分组的车辆列表
	 */
	public static IStatusGroupControl getDataOfStatusGroup() {
		return new StatusGroupControl();
	}
}
