/*
 * Implements IAllDefectControl with a requestData that does nothing, so no request is sent.
 */
package net.zalnemex.iemssupport.singlecardefect.control;

import android.app.Fragment;

public class AllDefectControlTestImp implements IAllDefectControl {

	@Override
	public void requestData(String methodName, Fragment fragment, String param) {
		
	}

}
