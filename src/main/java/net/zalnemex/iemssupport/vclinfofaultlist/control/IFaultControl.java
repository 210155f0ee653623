/*
 * Two fault requests, each taking a callback method name, the fragment that owns that method, and
 * JSON parameters.
 */
package net.zalnemex.iemssupport.vclinfofaultlist.control;

import android.app.Fragment;

public interface IFaultControl {
    void getFaultMessage(String callBackmethodName, Fragment frg, String jsonParams);

    void getAtnFtn(String callBackmethodName, Fragment frg, String jsonParams);
}
