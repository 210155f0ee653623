/*
 * Lets callers depend only on this interface while CustomerOverviewAttFactory supplies
 * CustomerOverviewAttControl as the implementation.
 */
package net.zalnemex.iemssupport.attention.control;

import android.app.Fragment;

public interface ICustomerOverviewAttControl {

	/**
	 * 	获取关注列表，结果回调到fragmentUI中名为callBackmethodName的方法
	 * @param fragmentUI
	 */
	public void getVclList(String callBackmethodName,Fragment fragmentUI,String jsonParams);
	
	
}
