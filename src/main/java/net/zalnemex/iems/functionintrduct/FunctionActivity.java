/*
 * Shows a function-introduction page in a WebView whose address comes from the functionhost string
 * resource, with a back image that closes the activity. initSetData loads the page and installs a
 * WebViewClient that keeps followed links inside the same view. onResume and onPause report page
 * start and end under mPageName to umeng analytics.
 */
package net.zalnemex.iems.functionintrduct;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.worklog.ShowWebView;
import net.zalnemex.iemssupport.R;

/**
 * 功能介绍
 *
 */
public class FunctionActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private ImageView imageView;
	private ISystemConfig systemconfig;
	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}
	private String url;
	/**
	 * onPageStart and onPageEnd must both use this name for the two calls to pair up.
	 */
	private final String mPageName="FunctionActivity";
	@Override
	public void initSetContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.function_introduction_activity);
	}

	@Override
	public void initBindWidget() {
		webView = (WebView) findViewById(R.id.introduction_webview);
		imageView = (ImageView) findViewById(R.id.introduction_back_img);
	}

	@Override
	public void initSetListener() {
		imageView.setOnClickListener(this);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	public void initSetData() {
		setSystemconfig(SystemConfigFactory.getInstance(FunctionActivity.this).getSystemConfig());
		// initBindWidget must already have bound webView, since the URL is loaded into it straight
		// away.
		url = getString(com.sam.R.string.functionhost);
		ShowWebView.loadwebview(webView);
		loadurl(webView,url);
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
	        public void onPageFinished(WebView view, String url) {
	            super.onPageFinished(view, url);
	            // Makes the WebView visible after each page load completes, including pages
	            // reached by following links.
	            view.setVisibility(View.VISIBLE);
	        }

			@Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
	            super.onPageStarted(view, url, favicon);
	        }

			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            // Loading the link here and returning true keeps navigation inside this WebView
	            // instead of handing the URL elsewhere.
	            view.loadUrl(url);
	            return true;
	        }
	    });
	}

	@Override
	public void initRefreshWidget() {}

	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {
		
	}
	protected void onResume() {
		super.onResume();
		//umeng统计页面
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	
	protected void onPause() {
		super.onPause();
		//umeng统计页面
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private static void loadurl(final WebView view,final String url) {
		view.loadUrl(url);
	}

	@Override
	public void onClick(View arg0) {
		if(arg0 == imageView){
			finish();
		}
		
	}
	

}
