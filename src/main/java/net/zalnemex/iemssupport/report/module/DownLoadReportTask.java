/*
 * Fetches auto-report data through a one-day cache in the local cty_report table, keyed by type,
 * dttype and cusCode from the request's data object. onPreExecute shows the host's waiting
 * indicator. doInBackground answers from today's cached row, or posts to the server and stores a
 * successful reply. onPostExecute hands the wrapped result to the named callback and closes the
 * indicator. The host, Activity or Fragment, is reached by reflection, so it should provide
 * showWaiting and closeWaiting; a missing one is only logged.
 */
package net.zalnemex.iemssupport.report.module;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.http.SendFactory;
import net.zalnemex.bulb.bases.thread.ThreadSupport;
import net.zalnemex.bulb.bases.thread.ThreadSupportFragment;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.util.DateUtil;
import net.zalnemex.bulb.database.DataBaseDAO;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.reflect.MethodUtils;

/**
 * @ClassName DownLoadReportTask
 * @Description AsyncTask处理类，报表数据按天缓存在本地数据库中
 */
public class DownLoadReportTask extends AsyncTask<String, Integer, String> {
	// 回调函数方法名
	private String methodName;
	// Activity对象
	private Activity activity;

	private Fragment fragment;
	/**
	 * Used for network checks and database access. For a Fragment it is taken from getActivity()
	 * at construction, so the fragment must already be attached.
	 */
	private Context context;

	/**
	 * 将回调函数转至Activity
	 * 
	 * @param methodName
	 *            回调函数方法名
	 * @param act
	 *            回调的Activity对象
	 */
	public DownLoadReportTask(String methodName, Activity act) {
		this.methodName = methodName;
		activity = act;
		context = act;
	}

	 /**
	 * 将回调函数转至Fragment
	 * 
	 * @param methodName
	 *            回调函数方法名
	 * @param frag
	 *            回调的Fragment对象
	 */
	public DownLoadReportTask(String methodName, Fragment frag) {
		this.methodName = methodName;
		fragment = frag;
		context = frag.getActivity();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			// The indicator is shown only while a network is connected. A failure to find or call
			// showWaiting is printed, and the task still runs.
			if (CommonUtils.isNetConn(context) && activity != null) {
				MethodUtils.invokeMethod(activity, "showWaiting", null);
			} else if (CommonUtils.isNetConn(context) && fragment != null) {
				MethodUtils.invokeMethod(fragment, "showWaiting", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// With a blank methodName no callback runs, but closeWaiting still does.
			if (activity != null) {
				if (StringUtils.isNotBlank(methodName)) {
					ThreadSupport.thread(activity, result, methodName);
				}
				MethodUtils.invokeMethod(activity, "closeWaiting", null);
			} else if (fragment != null) {
				if (StringUtils.isNotBlank(methodName)) {
					ThreadSupportFragment.thread(fragment, result, methodName);
				}
				MethodUtils.invokeMethod(fragment, "closeWaiting", null);
			}
		} catch (Exception e) {
			Log.e("SpringPostTask", "call method<closeWaiting> error.", e);
		} finally {
			// The finally block makes ProgressUtil.hide run even when the callback or closeWaiting
			// throws.
			ProgressUtil.hide();
		}
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(String... params) {
		String param = params[0];
		String url = params[1];
		/* 联网获取服务端的数据 */
		Log.d("DownLoadReportTask", url);
		Map<String, Object> paramMap = JsonUtils
				.fromJsonToCaseInsensitiveMap(param);
		// A missing type or dttype becomes -1 and a missing cusCode becomes an empty string, both
		// in this query and in the row inserted later, so lookup and insert use the same key.
		// sqlEscapeString adds the surrounding quotes to cusCode and escapes any quote inside it.
		Map<String, Object> datas = MapUtils.getMap(paramMap, "data");
		String SQL = "select * from cty_report "
				+ " where type ='"
				+ MapUtils.getIntValue(datas, "type", -1)
				+ "' "
				+ " and dttype ='"
				+ MapUtils.getIntValue(datas, "dttype", -1)
				+ "' "
				+ " and cuscode ="
				+ DatabaseUtils.sqlEscapeString(MapUtils.getString(datas, "cusCode", ""))
				+ " "
				+ " and savetime = '" + DateUtil.getCurrentDate() + "'";
		 DataBaseDAO dbDAO = new DataBaseDAO(this.context);
		 
		List<Map<String, Object>> tempList = dbDAO.select(SQL, null);

		String result = "";

		Map<String, Object> resData = new HashMap<String, Object>();

		int resultCode = 0;

		// On a cache hit, the stored full server reply is returned with resultCode 0 and no
		// network call. On a miss, rows whose savetime sorts before today's are deleted before
		// fetching, so earlier days do not pile up.
		if (tempList.size() > 0) {
			result = MapUtils.getString(tempList.get(0), "content");
		} else {
			//删除比当天小的日期的表单数据
			dbDAO.exeSQL("delete from cty_report where savetime <'"
					+ DateUtil.getCurrentDate() + "' ");

			try {
				// 判断网络是否连接
				if (CommonUtils.isNetConn(this.context)) {
					
					
					
					if (StringUtils.isNotBlank(url)) {
						result = SendFactory.getInstance()
								.upBySpringPost(param, url);
					
						
					}
					
					
					// A blank URL also leaves result empty and reports -1.
					if (result.equals("")) {
						resultCode = -1;
					} else {
						Map<String, Object> maplist = new HashMap<String, Object>();
						maplist = JsonUtils
								.fromJsonToCaseInsensitiveMap(result);

						// Only a reply whose own resultCode is 1 is cached. Any other reply is
						// still passed on with outer code 0, so the callback must check both
						// codes.
						int tempResultCode = MapUtils.getIntValue(maplist,
								"resultCode");

						/* 将服务端返回的数据存入到临时数据表中 */
						if (tempResultCode == 1) {
							Map<String, Object> insertData = new HashMap<String, Object>();
							insertData.put("type", "" + MapUtils.getIntValue(datas, "type", -1));
							insertData.put("dttype", "" + MapUtils.getIntValue(datas, "dttype", -1));
							insertData.put("cuscode", "" + MapUtils.getString(datas, "cusCode", ""));
							insertData.put("savetime", DateUtil.getCurrentDate());
							insertData.put("content", result);

							dbDAO.insert("cty_report", insertData);
						}
					}
					
					

				} else {
					// Code 3 means no network; -1 means an empty reply or an exception during the
					// fetch.
					resultCode = 3;
				}
			} catch (Exception e) {
				Log.e("DownLoadReportTask", "联网错误");
				resultCode = -1;
			} 
		}
		// For example, a cached or fresh reply R yields {resultCode: "0", resultContent: R}, with
		// the code sent as a string.
		resData.put("resultCode", "" + resultCode);
		resData.put("resultContent", result);

		return JsonUtils.toJson(resData);
	}

}
