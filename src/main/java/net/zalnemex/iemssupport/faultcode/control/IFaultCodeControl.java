/*
 * Three asynchronous queries share one shape: callback method name, receiving activity and JSON
 * body. Each call returns before any result arrives.
 */
package net.zalnemex.iemssupport.faultcode.control;

import android.app.Activity;

public interface IFaultCodeControl {
	/**
	 * 故障码列表查询，callBackmethodName 为 act 上接收结果的方法名
	 */
	void getFaultCode(String callBackmethodName, Activity act, String jsonParams);

	/**
	 * 故障码详情查询
	 */
	void getFaultCodeInfo(String callBackmethodName, Activity act, String jsonParams);

	/**
	 * 故障码是否有故障分析
	 */
	void getIsDetails(String callBackmethodName, Activity act, String jsonParams);
}
