/*
 * Returns a new control on each call, picking ZhuanjiaControl while flag is true.
 */
package net.zalnemex.iems.zhuanjia.control;

public class ZhuanjiaControlFactory {
	private static Boolean flag = true;
	public static IZhuanjiaControl getControl(){
		return flag?new ZhuanjiaControl():new ZhuanjiaControlTestImp();
	}
}
