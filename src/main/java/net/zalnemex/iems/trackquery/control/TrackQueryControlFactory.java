/*
 * Returns TrackQueryControl while flag is true, as initialized, otherwise the test implementation.
 */
package net.zalnemex.iems.trackquery.control;

public class TrackQueryControlFactory {
	private static Boolean flag = true;

	public static ITrackQueryControl getControl() {
		if (flag) {
			return new TrackQueryControl();
		} else {
			return new TrackQueryControlTestImp();
		}
	}
}
