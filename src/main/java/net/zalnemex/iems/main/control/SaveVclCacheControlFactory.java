/*
 * Picks the implementation by flag: true, as initialized, gives SaveVclCacheControl; false gives
 * the test one.
 */
package net.zalnemex.iems.main.control;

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
