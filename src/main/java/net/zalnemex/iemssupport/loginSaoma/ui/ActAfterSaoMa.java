/*
 * Handles a scanned login code: onCreate parses the scanned URL, accepts it only if its host
 * matches the host of the app's login service, and prepares a target address and a parameter map
 * holding the URL's query parameters and the saved account credentials. Tapping login posts that
 * map as JSON to the address on a background task, and a reply that parses closes the screen. A
 * bad code, a cancel tap, the back view or a failed network test all end the activity.
 */
package net.zalnemex.iemssupport.loginSaoma.ui;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.http.SendFactory;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.tools.net.NetWorkUtils;
import net.zalnemex.iemssupport.tools.other.Json;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * 扫码后操作
 */
public class ActAfterSaoMa extends FragmentActivity {

	/**
	 * Filled in onCreate and read by UpData, which ignores its execute arguments and uses this
	 * field instead.
	 */
	private Map uriMap = new HashMap();
	/**
	 * Scheme, host, optional port and encoded path of the scanned URL, without its query.
	 */
	private String uriPath;

	public class UpData extends AsyncTask<Map, Integer, String> {
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			Log.i("登录返回", s);
			try {
				// Only parsing is checked: any reply that parses as JSON closes the screen, while
				// a JSONException keeps it open with the invalid-code toast.
				Json.getMap(s);
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ActAfterSaoMa.this, getString(R.string.please_right_login_code), Toast.LENGTH_SHORT).show();
			}
			// Runs in both outcomes and pairs with the show call made when the task is started.
			ProgressUtil.hide();
		}

		@Override
		protected String doInBackground(Map... arg0) {
			String json = JsonUtils.toJson(uriMap);
			// 请求数据含密码，只记录地址
			Log.i("网络请求数据", uriPath);
			return SendFactory.getInstance().upBySpringPost(json, uriPath);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_after_saoma);
		initView();
		try {
			String url = getIntent().getStringExtra("result");
			Log.i("ActAfterSaoMa", "url 扫码登录  " + url);
			Uri uri = Uri.parse(url);
			// 账号密码只发往本应用登录的服务器，其他地址按无效登录码处理
			if (!StringUtils.equals(uri.getHost(), Uri.parse(UrlFactory.getInstance(this).getServicesURL().loginUrl()).getHost())) {
				throw new IllegalArgumentException(url);
			}
			if (uri.getPort() == -1) {
				uriPath = uri.getScheme() + "://" + uri.getHost() + uri.getEncodedPath();
			} else {
				uriPath = uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort() + uri.getEncodedPath();
			}
			Set<String> s = uri.getQueryParameterNames();
			Iterator<String> it = s.iterator();
			// getQueryParameter returns the decoded first value, so a repeated key keeps only its
			// first value.
			uriMap.clear();
			while (it.hasNext()) {
				String key = it.next();
				String value = uri.getQueryParameter(key);
				uriMap.put(key, value);
			}
			SharedPreferences sharedPreferences = getSharedPreferences("", MODE_PRIVATE);
			// Set after the query copy, so these fixed keys overwrite any query parameters of the
			// same name.
			uriMap.put("account", sharedPreferences.getString("accountName", ""));
			uriMap.put("password", sharedPreferences.getString("password", ""));
			uriMap.put("type", "2");
			uriMap.put("lan", CommonUtils.isEn(this));
			// 只记录参数名，不记录密码
			Log.i("Act", "UriMap  " + uriMap.keySet().toString());
		} catch (Exception e) {
			// Any failure in reading, parsing or checking the code shows the invalid-code toast
			// and closes the screen.
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.please_right_login_code), Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	private void initView() {
		findViewById(R.id.report_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		((TextView) findViewById(R.id.textView1)).setText(R.string.saomadenglu);

		findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetWorkUtils.networkTest(ActAfterSaoMa.this)) {
					// The request runs only when the network test passes; otherwise the screen
					// closes with no message.
					new UpData().execute();
					ProgressUtil.show(ActAfterSaoMa.this);
				} else {
					finish();
				}
			}
		});

		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(ActAfterSaoMa.this, ActAfterSaoMa.this.getString(R.string.cancel_login), Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
