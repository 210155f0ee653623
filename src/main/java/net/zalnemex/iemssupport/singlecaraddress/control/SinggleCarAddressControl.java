package net.zalnemex.iemssupport.singlecaraddress.control;

import android.app.Activity;
import android.os.AsyncTask;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class SinggleCarAddressControl implements ISinggleCarAddressControl {

    /**
     * Posts the given JSON parameters to the service station URL; the result
     * is delivered to the activity's callback method of the given name.
     */
    @Override
    public void getSerStation(String callBackmethodName, Activity act, String jsonParams) {
        String url = UrlFactory.getInstance(act).getServicesURL().svSta();
        // Runs on the thread pool executor so this post does not wait behind other AsyncTasks on
        // the default serial executor; keep jsonParams before url.
        new SpringPostTask(callBackmethodName, act).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, jsonParams, url);
    }

}
