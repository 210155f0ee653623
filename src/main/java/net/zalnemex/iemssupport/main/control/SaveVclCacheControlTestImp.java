/*
 * Alternative control that the factory returns when its flag is false; its getVclCache has an
 * empty body and starts no task.
 */
package net.zalnemex.iemssupport.main.control;

import android.app.Activity;

public class SaveVclCacheControlTestImp implements ISaveVclCacheControl{
	private static final String logTag = SaveVclCacheControlTestImp.class.getSimpleName();
	@SuppressWarnings("unused")
	private Activity act;

	@Override
	public void getVclCache(String callBackmethodName, Activity act, String jsonParams) {

	}

}
