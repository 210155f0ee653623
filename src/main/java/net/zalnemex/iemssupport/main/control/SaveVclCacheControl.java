/*
 * Implements getVclCache by starting a new SaveVclCacheTask for the activity and callback name,
 * with the JSON string as its one parameter.
 */
package net.zalnemex.iemssupport.main.control;

import android.app.Activity;

import net.zalnemex.iems.main.model.SaveVclCacheTask;

public class SaveVclCacheControl  implements ISaveVclCacheControl{

	@Override
	public void getVclCache(String callBackmethodName, Activity act, String jsonParams) {
		new SaveVclCacheTask(act, callBackmethodName).execute(jsonParams);
	}
}
