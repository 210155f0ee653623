package net.zalnemex.iems.statusgroup.control;

import android.app.Fragment;

/**
 * Looks up vehicles matching JSON conditions and reports the result to a named callback.
 */
public interface IStatusGroupControl {
	
	/**
	 * <p>Title: getVclList</p>   
	 * <p>Description: 根据条件查询车辆 信息</p>   
	 * @param callBackmethodName 回调方法
	 * @param context  上下文对象
	 * @param jsonParams json格式的条件参数
	 */
	public void getVclList(String callBackmethodName, Fragment context, String jsonParams);

}
