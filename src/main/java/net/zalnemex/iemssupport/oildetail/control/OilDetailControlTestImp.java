/*
 * Implements the control with an empty method, so no request is sent and no callback follows.
 */
package net.zalnemex.iemssupport.oildetail.control;

import android.app.Activity;

public class OilDetailControlTestImp implements IOilDetailControl {
	@Override
	public void getOilDetail(String callBackmethodName, Activity act,
			String jsonParams) {
	}

}
