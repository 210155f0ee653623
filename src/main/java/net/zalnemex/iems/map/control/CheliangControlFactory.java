/*
 * Returns CheliangControlImpl while debug is true, as initialized, and CheliangControl otherwise,
 * making a new object on each call.
 */
package net.zalnemex.iems.map.control;

public class CheliangControlFactory
{
	private static boolean debug = true;
	/**
	 * 获取控制层的实例
	 */
	public static Cheliang getCheliangControl()
	{
		if (debug)
		{
			return new CheliangControlImpl();
		}
		else
		{
			return new CheliangControl();
		}
	}
}
