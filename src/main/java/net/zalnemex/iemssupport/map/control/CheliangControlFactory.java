/*
 * Returns CheliangControlImpl while the static debug flag is true, otherwise CheliangControl.
 */
package net.zalnemex.iemssupport.map.control;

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
