/*
 * Sends vehicle- and account-related requests for an activity. Each method builds a background
 * task tied to the activity and a callback method name, then starts it with the JSON parameters.
 */
package net.zalnemex.iems.main.control;

import android.app.Activity;

import net.zalnemex.bulb.androidstandard.shared.login.module.SaveVclCacheTask;
import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class SaveVclCacheControl implements ISaveVclCacheControl {
	/**
	 * 获取车辆详细
	 */

	@Override
	public void getVclCache(String callBackmethodName, Activity act,
			String jsonParams) {
		// SaveVclCacheTask takes the activity first and receives no URL here. The SpringPostTask
		// calls below take the callback name first and get their URL from UrlFactory.
		SaveVclCacheTask t = new SaveVclCacheTask(act, callBackmethodName);
		t.execute(jsonParams);
	}

	@Override
	public void getchanBangDing(String callBackmethodName, Activity act,
			String jsonParams) {
		SpringPostTask t = new SpringPostTask(callBackmethodName, act);
		String urlString = UrlFactory.getInstance(act)
				.getServicesURL().jiechuBangd();
		t.execute(jsonParams, urlString);

	}

	@Override
	public void getWifiKaiGuan(String callBackmethodName, Activity act,
			String jsonParams) {
		SpringPostTask t = new SpringPostTask(callBackmethodName, act);
		String urlString = UrlFactory.getInstance(act)
				.getServicesURL().wifiKaiGuan();
		t.execute(jsonParams, urlString);
	}

	@Override
	public void getchanPassword(String callBackmethodName, Activity act,
			String jsonParams) {
		SpringPostTask t = new SpringPostTask(callBackmethodName, act);
		String urlString = UrlFactory.getInstance(act)
				.getServicesURL().xiuGaiMiMa();
		t.execute(jsonParams, urlString);
	}
}
