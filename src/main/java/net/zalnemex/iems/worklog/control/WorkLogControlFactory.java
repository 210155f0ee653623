/*
 * Each call builds a new control: WorkLogControl while flag stays true, else
 * WorkLogControlTestImp.
 */
package net.zalnemex.iems.worklog.control;

/**
 * 控制生成工厂
 */
public class WorkLogControlFactory {
	private static Boolean flag = true; // true, 生产环境，false虚拟数据
	public static IWorkLogControl getControl() {
		if (flag) {
			return new WorkLogControl();
		}
		return new WorkLogControlTestImp();// 虚拟数据
	}
}
