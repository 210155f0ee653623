/*
 * Declares three service requests, each taking a callback method name, a host Activity or
 * Fragment, and a parameter string.
 */
package net.zalnemex.iems.zhuanjia.control;

import android.app.Activity;
import android.app.Fragment;

public interface IZhuanjiaControl {
	public void getcompairdata(String callBackmethodName,Activity act ,String paramStr);
	public void getzhuanjiainfo(String callBackmethodName,Fragment fg ,String paramStr);
	public void addzhuanjiainfo(String callBackmethodName,Activity act ,String paramStr);
	
}
