/*
 * Satisfies IOildayControl with methods that do nothing, so no request starts and no callback
 * runs.
 */
package net.zalnemex.iemssupport.oil.control;

import android.app.Fragment;

public class OildayControlTestImp implements IOildayControl {
	
	@Override
	public void getOilday(String callBackmethodName, Fragment act, String jsonParams) {
		return ;

	}
	@Override
	public void getOilcar(String callBackmethodName, Fragment act, String jsonParams) {
		return ;

	}

}
