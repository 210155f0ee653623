/*
 * Every method has an empty body, so a call sends no request and never invokes the named callback.
 * Screens wired to this class therefore get no report data.
 */
package net.zalnemex.iems.report.control;

import android.app.Activity;
import android.app.Fragment;

public class ReportControlTestImp implements IReportControl {
	private static final String logTag = ReportControlTestImp.class.getSimpleName();
	private Activity act;

	@Override
	public void getReport(String callBackmethodName, Fragment act, String jsonParams) {
		
	}

	@Override
	public void getvcdata(String callBackmethodName, Fragment act, String jsonParams) {
		
	}

	@Override
	public void getAllReport(String callBackmethodName, Activity act,
			String jsonparams) {
		
	}

	@Override
	public void getvcinfo(String callBackmethodName, Activity act,
			String jsonparams) {
		
	}



}
