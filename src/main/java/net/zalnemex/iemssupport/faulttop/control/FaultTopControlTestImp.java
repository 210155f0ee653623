/*
 * Implements IFaultTopoControl with an empty getFaultDetail, so a call sends no request and runs
 * no callback.
 */
package net.zalnemex.iemssupport.faulttop.control;

import android.app.Activity;

public class FaultTopControlTestImp implements IFaultTopoControl {
	
	@Override
	public void getFaultDetail(String callBackmethodName, Activity act,
			String jsonParams) {
	}

}
