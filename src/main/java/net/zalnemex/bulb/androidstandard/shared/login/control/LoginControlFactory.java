/*
 * Supplies a fresh LoginControl as the ILoginControl on every call.
 */
package net.zalnemex.bulb.androidstandard.shared.login.control;

public class LoginControlFactory {
	public static ILoginControl getControl() {
		return new LoginControl();
	}
}
