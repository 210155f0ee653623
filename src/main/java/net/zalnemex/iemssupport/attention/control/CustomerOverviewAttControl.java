/*
 * Sends the attention-list request: getVclList builds a SpringPostTask bound to the fragment and
 * the callback name, looks up the customerAtt service URL through UrlFactory for the fragment's
 * activity, and starts the task with the JSON body and that URL.
 */
package net.zalnemex.iemssupport.attention.control;

import android.app.Fragment;
import android.os.AsyncTask;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class CustomerOverviewAttControl implements ICustomerOverviewAttControl {

	//获取关注列表数据
	@Override
	public void getVclList(String callBackmethodName, Fragment context, String jsonParams) {
		SpringPostTask stask = new SpringPostTask(callBackmethodName, context);
		/**执行服务url
		 */
		String url = UrlFactory.getInstance(context.getActivity()).getServicesURL().customerAtt();
		// THREAD_POOL_EXECUTOR lets this request run alongside other tasks instead of queuing
		// behind them on AsyncTask's serial default; the body goes first and the URL second in the
		// parameter array.
		stask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { jsonParams, url});
	}



}
