/*
 * Returns a new control on each call; flag is set only here, to true, so the NotifiControl branch
 * is taken.
 */
package net.zalnemex.iemssupport.main.control.notificontrol;

public class NotifiControlFactory {
	private static Boolean flag = true;
	public static INotifiControl getControl() {
		if (flag) {
			return new NotifiControl();
		} else {
			return new NotifiControlTestImp();
		}
	}
}
