/*
 * Implements the work-log request as a method that does nothing, so it sends no request and calls
 * no callback.
 */
package net.zalnemex.iems.worklog.control;

import android.app.Activity;

public class WorkLogControlTestImp  implements IWorkLogControl {

	private Activity act;
	private static final String logTag = WorkLogControlTestImp.class
			.getSimpleName();

	@Override
	public void getWorkLogMessage(String callBackmethodName, Activity act,
			String jsonParams) {

	}

}
