/*
 * Declares four report requests, each taking a callback method name, the screen called back, and
 * JSON parameters.
 */
package net.zalnemex.iems.report.control;

import android.app.Activity;
import android.app.Fragment;

public interface IReportControl {
	public void getReport(String callBackmethodName, Fragment act,String jsonParams);
	public void getvcdata(String callBackmethodName, Fragment act,String jsonParams);
	public void getAllReport(String callBackmethodName, Activity act,String jsonParams);
	public void getvcinfo(String callBackmethodName, Activity act,String jsonParams);

}
