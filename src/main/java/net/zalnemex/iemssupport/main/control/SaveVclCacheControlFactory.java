/*
 * Returns a new control on each call; flag is set only here, to true, so the SaveVclCacheControl
 * branch is taken.
 */
package net.zalnemex.iemssupport.main.control;

public class SaveVclCacheControlFactory {
	private static Boolean flag = true;
	public static ISaveVclCacheControl getControl() {
		if (flag) {
			return new SaveVclCacheControl();
		} else {
			return new SaveVclCacheControlTestImp();
		}
	}
}
