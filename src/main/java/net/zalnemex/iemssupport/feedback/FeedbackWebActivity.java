/*
 * Shows the feedback page in a WebView, building its URL from a string-resource base, a fixed page
 * path and a query string of protocol, user and app fields. The user id and account type come from
 * the stored user-message JSON when it is not blank and stay empty otherwise. Stitchparameter
 * turns the field map into the query string.
 */
package net.zalnemex.iemssupport.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.baidu.BaiduUtils;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class FeedbackWebActivity extends Activity implements View.OnClickListener {
	private WebView feedbackweb; // 反馈网页
	private ImageView web_back; // 返回控件
	/**
	 * Stays empty unless the stored user message is non-blank.
	 */
	private String accountId = ""; // 用户id
	private String userMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedbackweb);
		// init is what binds web_back, so its listener can only be attached after init returns.
		init();
		web_back.setOnClickListener(this);
	}

	public void init() {
		feedbackweb = (WebView) findViewById(R.id.feedbackweb_web);
		web_back = (ImageView) findViewById(R.id.feedbackweb_back_img);
		// 获取配置好的userid
		userMessage = SystemConfigFactory.getInstance(
				FeedbackWebActivity.this).getSystemConfig().getUserMessage();
		String accountType = "";
		if (StringUtils.isNotBlank(userMessage)) {
			Map mapData = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
			accountId = MapUtils.getString(mapData, "userId");
			accountType = MapUtils.getString(mapData, "accountType");
		}
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("proversion", "1.0");// 协议版本
		message.put("accountId", accountId);// 用户ID
		message.put("sessionid", "");// session标识，
		// If the version lookup throws, appVersion is left out of the query and the page still
		// loads.
		try {
			message.put("appVersion", BaiduUtils.getVersionName(FeedbackWebActivity.this));// app版本号
		} catch (Exception e) {
			e.printStackTrace();
		}
		message.put("accountType", accountType);// 登录账号类型
		message.put("appType", "2");// 2：android
		message.put("isIOS", "0");// 固定值0
		// 拼接起始url
		String url = getResources().getString(R.string.public_t)
				+ "/CommonPageH5/pages/feedBack/feedBackRoadAppsp.html"
				+ Stitchparameter(message);
		Log.d("****feedback****", url);
		feedbackweb.getSettings().setDefaultTextEncodingName("utf-8");
		// JavaScript is enabled before loadUrl so the page's scripts run from the first load.
		feedbackweb.getSettings().setJavaScriptEnabled(true);// 设置可执行javascript脚本
		feedbackweb.getSettings().setUseWideViewPort(true);
		feedbackweb.loadUrl(url);
	}

	/**
	 * 拼接url
	 */
	public String Stitchparameter(Map<String, Object> paremt) {
		// Each entry adds key=value& after the leading ?, then the last character is cut: {a=1,
		// b=2} gives ?a=1&b=2& and then ?a=1&b=2, while an empty map leaves only ?, which is cut
		// to an empty string. Order follows the map's key iteration, which a HashMap does not fix.
		String url = "?";
		for (String key : paremt.keySet()) {
			String field = key;
			// The cast requires every map value to be a String or null.
			String values = (String) paremt.get(key);
			url = url + field + "=" + values + "&";
		}
		url = url.substring(0, url.length() - 1);
		return url;
	}

	// 监听
	@Override
	public void onClick(View v) {
		if (v == web_back) {
			finish();
		}
	}

}
