package net.zalnemex.bulb.system;

import android.content.Context;

/**
 * 系统配置工厂：getSystemConfig() returns a SystemConfig over the context's "appbase"
 * preferences.
 */
public class SystemConfigFactory {
	private Context ctx;

	private SystemConfigFactory(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Builds a new factory on every call; ctx must not be null.
	 */
	public static SystemConfigFactory getInstance(Context ctx) {
		return new SystemConfigFactory(ctx);
	}

	public ISystemConfig getSystemConfig() {
		return new SystemConfig(ctx);
	}
}
