/*
 * Hands out an IOildayControl, choosing the real or the no-op implementation by a static flag.
 */
package net.zalnemex.iemssupport.oil.control;

public class OildayControlFactory {
	/**
	 * Nothing in this class changes the flag, so it stays true.
	 */
	private static Boolean flag = true;

	/**
	 * Returns a new instance on each call rather than a shared one.
	 */
	public static IOildayControl getControl() {
		if (flag) {
			return new OildayControl();
		} else {
			return new OildayControlTestImp();
		}
	}

}
