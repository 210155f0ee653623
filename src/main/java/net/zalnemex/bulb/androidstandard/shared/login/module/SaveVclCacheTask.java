/*
 * Fetches the vehicle cache from the server and replaces the local cty_car table with it. It then
 * passes a JSON wrapper holding resultCode and the raw reply to the activity method named
 * callBackMethodName.
 */
package net.zalnemex.bulb.androidstandard.shared.login.module;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.http.SendFactory;
import net.zalnemex.bulb.bases.thread.ThreadSupport;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.database.DataBaseDAO;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 取车辆缓存（vclCache），用它替换表cty_car，把包装后的结果回调给callBackMethodName
 */
public class SaveVclCacheTask extends AsyncTask<String, Integer, String>{
	private Activity activity;
	private String callBackMethodName;
	private Context context;
	public SaveVclCacheTask(Activity act, String callBackMethodName) {
		this.activity = act;
		this.context = act;
		this.callBackMethodName = callBackMethodName;
	}
	@Override
	protected String doInBackground(String... param) {
		// Only the first parameter, the JSON request body, is used.
		String jsonParams = param[0];
		String result = "";
		Map<String, Object> resData = new HashMap<String, Object>();
		// Stays 0 even when the reply is blank or the server reports failure. 0 only means that no
		// exception occurred.
		int resultCode = 0;
		String url = UrlFactory.getInstance(context).getServicesURL().vclCache();
		try {
			if (CommonUtils.isNetConn(context)) {
				if(StringUtils.isNotBlank(url)) {
					result = SendFactory.getInstance().upBySpringPost(jsonParams, url);
					// Case-insensitive keys let "resultCode" match however the server cases it. A
					// blank reply yields an empty map.
					Map datMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
					// A missing or non-numeric code gives 0, so the table is left untouched, for
					// example when the reply is blank.
					int resultCode1 = MapUtils.getIntValue(datMap, "resultCode");
					if (resultCode1 == 1) {
						// When "data" is absent the default is an empty list, so a reply with code
						// 1 and no data empties the table.
						List<Map<String, Object>> listData =(List<Map<String, Object>>) MapUtils.getObject(datMap, "data",new ArrayList<Map<String, Object>>());	
						DataBaseDAO db = new DataBaseDAO(context);
						// Deleting before inserting makes the table hold exactly the server's
						// list.
						db.deleteAll("cty_car");
						db.insertList("cty_car", listData);
					}
				}

			}else {
				// 3 means there is no network and no request was made.
				resultCode = 3;
			}
		} catch (Exception e) {
			Log.e("SaveVclCacheTask", "联网错误");
			resultCode = -1;
		}

		// Stored as text, for example "3", not as a number.
		resData.put("resultCode", "" + resultCode);
		resData.put("resultContent", result);

		return JsonUtils.toJson(resData);
	}
	
	// 后台操作结束后，自动调用该方法。该方法运行在UI线程。
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Runs on the UI thread and hands the wrapper to the named callback on the activity.
		ThreadSupport.thread(activity,result, callBackMethodName);
	}

}
