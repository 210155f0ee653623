/*
 * Single-method contract taking a callback method name, an Activity and JSON parameters.
 */
package net.zalnemex.iemssupport.main.control.notificontrol;

import android.app.Activity;

public interface INotifiControl {
	void getNotifi(String callBackmethodName, Activity act, String jsonParams);

}
