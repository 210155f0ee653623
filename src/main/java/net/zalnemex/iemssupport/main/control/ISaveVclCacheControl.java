/*
 * Single-method contract taking a callback method name, an Activity and JSON parameters.
 */
package net.zalnemex.iemssupport.main.control;

import android.app.Activity;

public interface ISaveVclCacheControl {
	void getVclCache(String callBackmethodName, Activity act, String jsonParams);

}
