/*
 * Contract for requesting all-defects data for a fragment, given a method name and a request
 * parameter string.
 */
package net.zalnemex.iemssupport.singlecardefect.control;

import android.app.Fragment;

public interface IAllDefectControl {
	
	public void requestData(String methodName, Fragment fragment, String param);
}
