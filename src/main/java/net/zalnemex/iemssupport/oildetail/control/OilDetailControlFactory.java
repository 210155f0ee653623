/*
 * Returns a new control on each call; flag is never reassigned here, so this is always
 * OilDetailControl.
 */
package net.zalnemex.iemssupport.oildetail.control;

/**
 * 工厂类
 * 
 */
public class OilDetailControlFactory {
	private static Boolean flag = true;

	public static IOilDetailControl getControl() {
		return flag ? new OilDetailControl()
				: new OilDetailControlTestImp();
	}
}
