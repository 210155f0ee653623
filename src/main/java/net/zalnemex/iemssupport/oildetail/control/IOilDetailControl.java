/*
 * Contract for requesting oil detail data, answered through a callback named by string.
 */
package net.zalnemex.iemssupport.oildetail.control;

import android.app.Activity;

public interface IOilDetailControl {
	void getOilDetail(String callBackmethodName, Activity act,
			String jsonParams);
}
