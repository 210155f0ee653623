/*
 * Implements every query as an empty method, so no request is sent, no task starts and the named
 * callback never runs. ReportControlFactory returns it only when its flag is false.
 */
package net.zalnemex.iemssupport.report.control;

import android.app.Activity;
import android.app.Fragment;

/**
 * @function 报表控制类测试使用的空实现 （不需要和后台通讯）
 */

public class ReportControlTestImp implements IReportControl {

	/**
	 * showWaiting and closeWaiting are never called either, because the tasks that call them are
	 * not started here.
	 */
	@Override
	public void getReport(String methodName, Fragment act, String jsonParams) {
		
	}
	//获取车辆详细信息
	@Override
	public void getvcdata(String methodName, Activity act, String jsonParams) {
		
	}
	
	@Override
	public void getvcinfo( String methodName, Activity act, String jsonParams) {
		
		
	}
	
	@Override
	public void getAtnFtn(String methodName, Fragment act, String jsonParams) {
		
	}
	
	@Override
	public void getvcdata(String methodName, Fragment act, String jsonParams) {
		
	}

	@Override
	public void addzhuanjiainfo(String methodName, Fragment act, String jsonParams) {
		
	}

	@Override
	public void getAtnFtn(String methodName, Activity act, String jsonParams) {
		
	}

	@Override
	public void addzhuanjiainfo(String methodName, Activity act, String jsonParams) {
		
	}


	@Override
	public void isAnt(String methodName, Fragment act, String jsonParams) {
		
	}

	@Override
	public void getCarMessage(String methodName, Activity act, String jsonParams) {
		
	}

	@Override
	public void getAllReport(String methodName, Activity act, String jsonParams) {
		
	}



	/**
	 * Unlike ReportControl, this neither reads nor writes the day cache in cty_report.
	 */
	@Override
	public void getautoReport(String methodName, Fragment act, String jsonParams) {
		
		
	}

	@Override
	public void isAnt(String methodName, Activity act, String jsonParams) {
		
	}

	
	
	
	
}
