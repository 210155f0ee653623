/*
 * Declares the report and vehicle queries a screen can start. Each takes the name of the callback
 * method that receives the reply, the Fragment or Activity hosting that method, and the request as
 * a JSON string. Most queries come as overloads for both host types, and ReportControlFactory
 * picks the implementation that answers them.
 */
package net.zalnemex.iemssupport.report.control;

import android.app.Activity;
import android.app.Fragment;

/**
 * @function 报表管理控制的接口类
 * @description 
 *              定义了接口规范
 */

public interface IReportControl {
	
	/**
	 * 从服务器中查询报表
	 * 
	 * @param methodName
	 *            回调函数方法名
	 * @param act
	 *            回调所在的对象，为Fragment
	 * @param jsonParams
	 *            需要的服务的参数
	 */
	
	public abstract void getReport(String methodName, Fragment act, String jsonParams);
	
	/**
	 * 从服务器中查询车辆详细信息
	 * 
	 * @param methodName
	 *            回调函数方法名
	 * @param act
	 *            回调所在的对象，为Fragment
	 * @param jsonParams
	 *            需要的服务的参数
	 */
	
	public abstract void getvcdata(String methodName, Fragment act, String jsonParams);
	/**
	 * The Activity overloads mirror the Fragment ones: the Activity itself supplies the context
	 * and receives the callback.
	 */
	public abstract void getvcdata(String methodName, Activity act, String jsonParams);
	public abstract void getvcinfo(String methodName, Activity act, String jsonParams);
	public abstract void getAllReport(String methodName, Activity act, String jsonParams);
	public abstract void getAtnFtn(String methodName, Fragment act, String jsonParams);
	public abstract void addzhuanjiainfo(String methodName, Fragment act, String jsonParams);
	public abstract void getAtnFtn(String methodName, Activity act, String jsonParams);
	public abstract void addzhuanjiainfo(String methodName, Activity act, String jsonParams);
	public abstract void isAnt(String methodName, Fragment act, String jsonParams);
	public abstract void isAnt(String methodName, Activity act, String jsonParams);
public abstract void getCarMessage(String methodName, Activity act, String jsonParams);
	
	/**
	 * In ReportControl this query goes through a one-day local cache before the server is asked.
	 */
	public abstract void getautoReport(String methodName, Fragment act, String jsonParams);
}
