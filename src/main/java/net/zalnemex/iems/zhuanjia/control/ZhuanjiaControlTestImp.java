/*
 * Meets the control interface with empty methods, so calls made through it send no request and
 * never reach the callback.
 */
package net.zalnemex.iems.zhuanjia.control;

import android.app.Activity;
import android.app.Fragment;

public class ZhuanjiaControlTestImp implements IZhuanjiaControl {
    private static final String logTag = ZhuanjiaControlTestImp.class.getSimpleName();
    /**
     * In each method, the parameter named act hides this field.
     */
    private Activity act = null;

	@Override
	public void getcompairdata(String callBackmethodName, Activity act,
			String paramStr) {

	}
	@Override
	public void getzhuanjiainfo(String callBackmethodName,Fragment act,
			String paramStr) {
		
	}
	@Override
	public void addzhuanjiainfo(String callBackmethodName, Activity act,
			String paramStr) {
	}

}
