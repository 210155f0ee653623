/*
 * Contract for fetching fault details: the caller passes a callback method name, the activity and
 * the JSON parameters.
 */
package net.zalnemex.iemssupport.faulttop.control;

import android.app.Activity;

public interface IFaultTopoControl {
	void getFaultDetail( String callBackmethodName, Activity act,  String jsonParams);
}
