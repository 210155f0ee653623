/*
 * Alternative IFaultControl that resolves no URL. For getFaultMessage it starts a FaultTask from
 * the iems fault module on the thread pool, passing it the fragment, the callback name and the
 * JSON parameters.
 */
package net.zalnemex.iemssupport.vclinfofaultlist.control;

import android.app.Fragment;
import android.os.AsyncTask;

import net.zalnemex.iems.fault.module.FaultTask;

public class FaultControlTestImp implements IFaultControl {
    private static final String logTag = FaultControlTestImp.class.getSimpleName();

    @Override
    public void getFaultMessage(String callBackmethodName, Fragment frg, String jsonParams) {
        new FaultTask(frg, callBackmethodName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonParams);
    }

    @Override
    public void getAtnFtn(String callBackmethodName, Fragment frg, String jsonParams) {
    }
}
