/*
 * Posts one request to the server and reports back through a NetworkResult. upBySpringPost builds
 * the URL from the public_a string resource plus the request's "fucation" entry, sends the "data"
 * entry as JSON on an AsyncTask and calls back on the main thread; no other request entry is read
 * here.
 */
package net.zalnemex.iemssupport.tools.net;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.http.SendFactory;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 公共接口请求：{fucation: 接口名, style: "public", data: 参数}。
 * data 以 JSON 提交到 public_a + fucation，返回的 JSON 交给 NetworkResult。
 */
public class NetWorkUtils {
	private Context context;

	public NetWorkUtils(Context context) {
		this.context = context;
	}

	/** 是否有网络 */
	public static boolean networkTest(Context context) {
		return CommonUtils.isNetConn(context);
	}

	public void upBySpringPost(Map<String, Object> request, final NetworkResult result) {
		// With no connection the failure is reported at once on the calling thread and no task is
		// started.
		if (!networkTest(context)) {
			result.failed(context.getString(R.string.nonetwork));
			return;
		}
		final String url = context.getString(R.string.public_a) + MapUtils.getString(request, "fucation");
		final String json = JsonUtils.toJson(request.get("data"));
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return SendFactory.getInstance().upBySpringPost(json, url);
			}

			@Override
			protected void onPostExecute(String str) {
				// A null, empty or whitespace-only reply counts as a failed link; any other reply
				// is parsed into a case-insensitive map and passed on together with the raw text.
				if (StringUtils.isBlank(str)) {
					result.failed(context.getString(R.string.requestLinkfail));
				} else {
					Map<String, Object> data = JsonUtils.fromJsonToCaseInsensitiveMap(str);
					result.sucess(data, str);
				}
			}
		}.execute();
	}
}
