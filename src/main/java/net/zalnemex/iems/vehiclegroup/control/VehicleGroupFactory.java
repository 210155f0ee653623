/*
 * Returns a new StatusGroupControl typed as IStatusGroupControl; nothing here differs from the
 * status-group factory, so the grouping comes from the caller's request.
 */
package net.zalnemex.iems.vehiclegroup.control;

import net.zalnemex.iems.statusgroup.control.IStatusGroupControl;
import net.zalnemex.iems.statusgroup.control.StatusGroupControl;

/**
 * 按车队分组的车辆列表控制（与按状态分组同一车辆列表接口，条件TYPE不同）
 */
public class VehicleGroupFactory {
	/**
	 * 获取按车队分组的车辆列表
	 */
	public static IStatusGroupControl getDataOfVehicleGroup() {
		return new StatusGroupControl();
	}
}
