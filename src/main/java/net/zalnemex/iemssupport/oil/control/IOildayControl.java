/*
 * Declares the two requests for oil data by day and by vehicle, each taking a callback method
 * name, a fragment and JSON parameters.
 */
package net.zalnemex.iemssupport.oil.control;

import android.app.Fragment;

public interface IOildayControl {

	void getOilday(String callBackmethodName, Fragment mfrg, String jsonParams);

	void getOilcar(String callBackmethodName, Fragment act, String jsonParams);

}
