package net.zalnemex.bulb.bases.http.task;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.http.SendFactory;
import net.zalnemex.bulb.bases.thread.ThreadSupport;
import net.zalnemex.bulb.bases.thread.ThreadSupportFragment;
import net.zalnemex.bulb.bases.util.CommonUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.reflect.MethodUtils;

/**
 * @ClassName SpringPostTask
 * @Description 异步POST请求：execute(json, url)，结果交给回调函数
 * The callback receives {"resultCode": "0"|"3"|"-1", "resultcode": (same), "resultContent":
 * "<the server's reply as text>"}: 0 sent, 3 no network (no request made), -1 blank reply or
 * error.
 */
public class SpringPostTask extends AsyncTask<String, Integer, String> {
	// 回调函数方法名
	private String methodName;
	// Activity对象
	private Activity activity;
	// Exactly one of activity and fragment is set, depending on the constructor used.
	private Fragment fragment;
	private Context context;

	/**
	 * 将回调函数转至Activity
	 * 
	 * @param methodName
	 *            回调函数方法名，为空时不回调
	 * @param act
	 *            回调的Activity对象
	 */
	public SpringPostTask(String methodName, Activity act) {
		this.methodName = methodName;
		activity = act;
		context = act;
	}

	/**
	 * 将回调函数转至Fragment; the fragment must be attached when the task is created.
	 * 
	 * @param methodName
	 *            回调函数方法名，为空时不回调
	 * @param frag
	 *            回调的Fragment对象
	 */
	public SpringPostTask(String methodName, Fragment frag) {
		this.methodName = methodName;
		fragment = frag;
		context = frag.getActivity();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			// showWaiting is invoked by reflection, only when online.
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
			ProgressUtil.hide();
		}
		super.onPostExecute(result);
	}

	/**
	 * params must be {jsonParams, url}.
	 */
	@Override
	protected String doInBackground(String... params) {
		String param = params[0];
		String url = params[1];
		Log.d("SpringPostTask", url + " " + param);
		String result = "";
		int resultCode = 0;
		try {
			// 判断网络是否连接
			if (CommonUtils.isNetConn(context)) {
				if (StringUtils.isNotBlank(url)) {
					result = SendFactory.getInstance().upBySpringPost(param, url);
				}
				if (StringUtils.isBlank(result)) {
					resultCode = -1;
				}
			} else {
				resultCode = 3;
			}
		} catch (Exception e) {
			Log.e("SpringPostTask", "联网错误", e);
			resultCode = -1;
		}
		Map<String, Object> resData = new HashMap<String, Object>();
		resData.put("resultCode", "" + resultCode);
		resData.put("resultcode", "" + resultCode);
		resData.put("resultContent", result);
		return JsonUtils.toJson(resData);
	}
}
