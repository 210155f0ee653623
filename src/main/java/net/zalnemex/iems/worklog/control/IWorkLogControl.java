/*
 * Declares one request for work-log data, taking a callback method name, an activity and JSON
 * parameters.
 */
package net.zalnemex.iems.worklog.control;

import android.app.Activity;

public interface IWorkLogControl {

	public void getWorkLogMessage(String callBackmethodName,Activity act,String jsonParams);
}
