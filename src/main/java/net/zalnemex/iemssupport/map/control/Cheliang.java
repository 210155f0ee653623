package net.zalnemex.iemssupport.map.control;

import android.app.Activity;
import android.app.Fragment;
import android.os.Message;

 /**
  * Vehicle data requests. The callback-name methods pass the method name and the calling Fragment
  * or Activity to the HTTP task.
  */
 public interface Cheliang
{
	
	/**
	 * @param callBackmethodName	返回值回调处理函数
	 * @param act					调用处环境
	 */
	public void getChedui(String callBackmethodName,Fragment act, String params);
	
	/**
	 * @param callBackmethodName	返回值回调处理函数
	 * @param act					调用处环境
	 */
	public void getDanche(String callBackmethodName,Activity act,String s);

	/**
	 * @param callBackmethodName	返回值回调处理函数
	 * @param act				调用处环境
	 */
	public void getchejigou(String callBackmethodName,Fragment act,String param);

	/**
	 * Message-based overloads, separate from the callback-name versions.
	 */
	public void getChedui(String param,Message msg);
	
	public void getDanche(String parmm,Message msg);
		
	
}
