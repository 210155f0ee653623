/*
 * Picks which ServicesURL implementation to build. While release is true, a configured version of
 * 1 selects the beta endpoints and any other version selects ServicesURLRelease; the test
 * endpoints are used only when release is false. getInstance and getServicesURL each create a new
 * object on every call.
 */
package net.zalnemex.bulb.bases.url;

import android.content.Context;

import net.zalnemex.bulb.system.SystemConfigFactory;

/**
 * 此工厂负责根据当前的版本选择不同的URL生产工厂，以实现数据接口的访问等
 */
public class UrlFactory {
	private Context ctx;

	private boolean release = true;

	private UrlFactory(Context ctx) {
		this.ctx = ctx;
	}

	public static UrlFactory getInstance(Context ctx) {
		return new UrlFactory(ctx);
	}

	public boolean isRelease() {
		return this.release;
	}

	public ServicesURL getServicesURL() {
		if (isRelease()) {
			// The config is read again on each call, so a version change takes effect on the next
			// request.
			if (SystemConfigFactory.getInstance(ctx).getSystemConfig()
					.getVersion() == 1)// 测试版和发布版的不同
			{
				return getReleaseServicesBetaURL();

			} else {
				return getReleaseServicesURL();
			}
		} else {
			return getDebugServicesURL();
		}
	}

	private ServicesURL getReleaseServicesURL() {
		return new ServicesURLRelease(ctx);
	}

	private ServicesURL getReleaseServicesBetaURL() {
		return new ServicesURLReleaseBeta(ctx);
	}

	private ServicesURL getDebugServicesURL() {
		return new ServicesURLReleaseTest(ctx);
	}
	
}
