/*
 * Implements the control interface with an empty request method, so nothing is posted.
 */
package net.zalnemex.iemssupport.singlecaraddress.control;

import android.app.Activity;

public class SinggleCarAddressControlTestImp implements ISinggleCarAddressControl {
    private static final String logTag = SinggleCarAddressControlTestImp.class.getSimpleName();


    /**
     * Ignores every argument, so the named activity callback is never invoked.
     */
    @Override
    public void getSerStation(String callBackmethodName, Activity act, String jsonParams) {
    }
}
