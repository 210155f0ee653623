/*
 * Implements ISaveVclCacheControl with every method left empty, so calling any of them starts no
 * task and sends no request.
 */
package net.zalnemex.iems.main.control;

import android.app.Activity;

public class SaveVclCacheControlTestImp implements ISaveVclCacheControl {

	private static final String logTag = SaveVclCacheControlTestImp.class
			.getSimpleName();

	private Activity act;

	@Override
	public void getVclCache(final String callBackmethodName, Activity act,
			String jsonParams) {
	}

	@Override
	public void getchanBangDing(String callBackmethodName, Activity act,
			String jsonParams) {

	}

	@Override
	public void getWifiKaiGuan(String callBackmethodName, Activity act,
			String jsonParams) {

	}

	@Override
	public void getchanPassword(String callBackmethodName, Activity act,
			String jsonParams) {

	}

}
