/*
 * Turns each query into an HTTP POST. The service URL comes from UrlFactory, keyed by a Context,
 * and a background task sends the JSON parameters there and later invokes the named callback
 * method on the host. Fragment overloads take the Context from getActivity(), so the fragment must
 * be attached when they are called. Every method passes the JSON first and the URL second to
 * execute, which is the order DownLoadReportTask reads them in.
 */
package net.zalnemex.iemssupport.report.control;

import android.app.Activity;
import android.app.Fragment;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.iemssupport.report.module.DownLoadReportTask;

 /**
 * @function 报表管理控制类
 */

public class ReportControl implements IReportControl {
	
	@Override
	public void getReport(String methodName, Fragment act, String jsonParams) {
		// getActivity() serves only as the Context for the URL lookup; the Fragment itself goes to
		// the task so the callback lands on it.
		String urlString = UrlFactory.getInstance(act.getActivity()).getServicesURL().getreport();
		// A new task is built for each call because an AsyncTask instance can be executed only
		// once.
		new SpringPostTask(methodName, act).execute(jsonParams, urlString);
	}

	@Override
	public void getvcdata(String methodName, Fragment act, String jsonParams) {
		String urlString = UrlFactory.getInstance(act.getActivity()).getServicesURL().getvcdata();
		new SpringPostTask(methodName, act).execute(jsonParams, urlString);
	}
	@Override
	public void getvcdata(String methodName, Activity act, String jsonParams) {
		String urlString = UrlFactory.getInstance(act).getServicesURL().getvcdata();
		new SpringPostTask(methodName, act).execute(jsonParams, urlString);
	}
	@Override
	public void getAllReport(String methodName, Activity act, String jsonParams) {
		String urlString = UrlFactory.getInstance(act).getServicesURL().getAllReport();

		new SpringPostTask(methodName, act).execute(jsonParams, urlString);
	}

	@Override
	public void getvcinfo(String methodName, Activity act, String jsonParams) {
		String urlString = UrlFactory.getInstance(act).getServicesURL().getvcinfo();
		new SpringPostTask(methodName, act).execute(jsonParams, urlString);

	}

	@Override
	public void getAtnFtn(String methodName, Fragment frg, String jsonParams) {
		// Same URL as the Activity overload below; only the callback host differs.
		String urlString = UrlFactory.getInstance(frg.getActivity()).getServicesURL().atnFtn();
		new SpringPostTask(methodName, frg).execute(jsonParams, urlString);	
	}

	@Override
	public void addzhuanjiainfo(String methodName, Fragment act, String jsonParams) {
		String urlString = UrlFactory.getInstance(act.getActivity()).getServicesURL().addzhuanjiainfo();

		new SpringPostTask(methodName, act).execute(jsonParams, urlString);
	}

	@Override
	public void getAtnFtn(String methodName, Activity act, String jsonParams) {
		String urlString = UrlFactory.getInstance(act).getServicesURL().atnFtn();
		new SpringPostTask(methodName, act).execute(jsonParams, urlString);
	}

	@Override
	public void addzhuanjiainfo(String methodName, Activity act, String jsonParams) {
		String urlString = UrlFactory.getInstance(act).getServicesURL().addzhuanjiainfo();
		new SpringPostTask(methodName, act).execute(jsonParams, urlString);	}
	

	@Override
	public void isAnt(String methodName, Fragment act, String jsonParams) {
		// Both isAnt overloads post to the same isVclAtn address.
		String urlString = UrlFactory.getInstance(act.getActivity()).getServicesURL().isVclAtn();

		new SpringPostTask(methodName, act).execute(jsonParams, urlString);
	}

	@Override
	public void getCarMessage(String methodName, Activity act,
			String jsonParams) {
		String urlString = UrlFactory.getInstance(act).getServicesURL().vclfiles();
		new SpringPostTask(methodName, act).execute(jsonParams, urlString);	
	}

	
//	获取自动报表数据
	@Override
	public void getautoReport(String methodName, Fragment act, String jsonParams) {
		// This is the only method that uses DownLoadReportTask instead of SpringPostTask. A reply
		// already stored today for the same type, dttype and cusCode is returned without a network
		// call.
		String urlString = UrlFactory.getInstance(act.getActivity()).getServicesURL().autoReport();
		new DownLoadReportTask(methodName, act).execute(jsonParams, urlString);
	}
	
	
	
	@Override
	public void isAnt(String methodName, Activity act, String jsonParams) {
		String urlString = UrlFactory.getInstance(act).getServicesURL().isVclAtn();
		new SpringPostTask(methodName, act).execute(jsonParams, urlString);
	}

}
