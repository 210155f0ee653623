/*
 * Contract for starting an ECM-information request from a JSON body, an activity and a callback
 * method name.
 */
package net.zalnemex.iemssupport.ecm.control;

import android.app.Activity;

public interface IEcmInfoControl {
	public void getEcmInfo(String callBackmethodName, Activity activity, String json);
}
