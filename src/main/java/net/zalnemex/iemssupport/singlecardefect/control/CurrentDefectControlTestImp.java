/*
 * Implements both ICurrentDefectControl overloads as empty methods, so neither the fragment caller
 * nor the activity caller starts a request.
 */
package net.zalnemex.iemssupport.singlecardefect.control;

import android.app.Activity;
import android.app.Fragment;

public class CurrentDefectControlTestImp implements ICurrentDefectControl {

	@Override
	public void requestData(String methodName, Fragment fragment, String param) {
		
	}

	@Override
	public void requestData(String methodName, Activity singleCarDefectActivity,
			String param) {
		
	}

}
