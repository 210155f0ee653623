package net.zalnemex.iemssupport.worklog.control;

import android.app.Activity;

/**
 * Implementations return without a result. WorkLogControl passes callBackmethodName and act to the
 * task it starts, and posts jsonObject.
 */
public interface IWorkLogControl {

	/**
	 * 获取工单记录
	 * 
	 * @param callBackmethodName
	 * @param act
	 * @param jsonObject
	 */
	void getWorkLogMessage(String callBackmethodName, Activity act,
                           String jsonObject);

	/**
	 * 获取历史工单记录的更多信息
	 * @param callBackmethodName
	 * @param act
	 * @param jsonObject
	 */
	void getWorkLogMoreMessage(String callBackmethodName, Activity act,
                               String jsonObject);

	/**
	 * 获取车辆的基本信息
	 * @param callBackmethodName
	 * @param act
	 * @param jsonObject
	 */
	void getvcdata(String callBackmethodName, Activity act, String jsonObject);

	/**
	 * 获取关联机构的数据
	 * @param callBackmethodName
	 * @param act
	 * @param jsonObject
	 */
	void getAtnFtn(String callBackmethodName, Activity act, String jsonObject);

}
