/*
 * Contract for requesting current-defects data for either a fragment or an activity, each taking a
 * method name and a request parameter string.
 */
package net.zalnemex.iemssupport.singlecardefect.control;

import android.app.Activity;
import android.app.Fragment;

/**
 * 功能描述：当前故障control的接口类
 */
public interface ICurrentDefectControl {

	public void requestData(String methodName, Fragment fragment, String param);
	
	public void requestData(String methodName, Activity activity,String param);
}
