/*
 * Supplies a fresh AutoUpdateControl as the IAutoUpdate on every call.
 */
package net.zalnemex.bulb.androidstandard.autoupdate;

public class AutoUpdateFactory {
	public static IAutoUpdate getAutoUpdate() {
		return new AutoUpdateControl();
	}
}
