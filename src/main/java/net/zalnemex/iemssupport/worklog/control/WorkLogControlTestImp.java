/*
 * Stub IWorkLogControl whose four methods do nothing, so it sends no request and calls no
 * callback. The factory returns it when its flag is false.
 */
package net.zalnemex.iemssupport.worklog.control;

import android.app.Activity;

/**
 * 虚拟数据获取类
 * 
 *
 */
public class WorkLogControlTestImp implements IWorkLogControl {
	@Override
	public void getWorkLogMessage(String callBackmethodName, Activity act,
			String jsonObject) {

	}

	@Override
	public void getWorkLogMoreMessage(String callBackmethodName, Activity act,
			String jsonObject) {
		
	}

	@Override
	public void getvcdata(String callBackmethodName, Activity act, String jsonObject) {

	}

	@Override
	public void getAtnFtn(String callBackmethodName, Activity act, String jsonObject) {
		
	}
}
