/*
 * Hosts a web page in a WebView under a title bar. start packs the title, URL and back flag into
 * the intent that onCreate reads back, and page scripts reach this activity through the object
 * registered as "android". A scan result arriving in onActivityResult opens a second ActWeb on the
 * terminal detection page with the scanned code and the device's Wi-Fi IP address.
 */
package net.zalnemex.iemssupport.web.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.web.modul.WebUtilPath;

/**
 * H5 页面容器：标题 + WebView，页面脚本通过 WebJavaScriptInterface 调用 App
 */
public class ActWeb extends Activity {
	private WebView webView;
	/** 为 true 时返回键先在页面内后退 */
	private boolean back;

	public static void start(Context context, String title, String url) {
		start(context, title, url, false);
	}

	/**
	 * The three-argument overload passes false, so its back key closes the screen instead of
	 * stepping back through page history.
	 */
	public static void start(Context context, String title, String url, boolean back) {
		Intent intent = new Intent(context, ActWeb.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("back", back);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_web);
		back = getIntent().getBooleanExtra("back", false);
		((TextView) findViewById(R.id.actweb_title_tv)).setText(getIntent().getStringExtra("title"));
		((ImageView) findViewById(R.id.actweb_back_img)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.actweb_web);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new WebJavaScriptInterface(this), "android");
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Steps back in page history only when the caller asked for it and there is a page to
		// return to; otherwise the default handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && back && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 扫码安装（InstallScanCode，请求码 10）：扫到的终端打开终端检测页，尚无车辆 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10 && resultCode == RESULT_OK) {
			// CaptureActivity returns RESULT_OK only together with a non-blank "result" extra, so
			// a code coming from it is never blank here.
			start(this, getString(R.string.terminal_detection),
					WebUtilPath.appInstallVclInfoAdd(this, "", data.getStringExtra("result"), intToIp()));
		}
	}

	public void VisitLogRecordback(String msg) {
		Log.i("JournalRecordBroadcast", msg);
	}

	/** 当前 WIFI 的 IP 地址 */
	public String intToIp() {
		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi.getConnectionInfo().getIpAddress();
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}
}
