/*
 * Declares two vehicle-data requests, each in a form taking a callback name, a Fragment or
 * Activity and JSON parameters, and in a form taking a Message.
 */
package net.zalnemex.iems.map.control;

import android.app.Activity;
import android.app.Fragment;
import android.os.Message;

public interface Cheliang  {

	void getChedui(String callBackmethodName, Fragment act, String jsonParams) ;
	
	void getDanche(String callBackmethodName, Activity act, String jsonParams) ;
	public void getChedui(String callBackmethodName, Message act) ;
	
	public void getDanche(String callBackmethodName, Message act) ;
}
