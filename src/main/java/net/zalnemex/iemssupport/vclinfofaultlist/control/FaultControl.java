/*
 * Builds the endpoint for each fault request through UrlFactory, using the fragment's activity. It
 * then starts a SpringPostTask with the JSON parameters and that URL, naming the method on frg
 * that receives the result.
 */
package net.zalnemex.iemssupport.vclinfofaultlist.control;

import android.app.Fragment;
import android.os.AsyncTask;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class FaultControl implements IFaultControl {

    @Override
    public void getFaultMessage(String callBackmethodName, Fragment frg, String jsonParams) {
        String url = UrlFactory.getInstance(frg.getActivity()).getServicesURL().curtFlt();
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of waiting
        // on the default serial executor.
        new SpringPostTask(callBackmethodName, frg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonParams, url);
    }

    @Override
    public void getAtnFtn(String callBackmethodName, Fragment frg, String jsonParams) {
        String url = UrlFactory.getInstance(frg.getActivity()).getServicesURL().atnFtn();
        new SpringPostTask(callBackmethodName, frg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonParams, url);
    }
}
