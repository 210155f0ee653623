/*
 * Full-screen, title-less activity that loads the duty-cycle chart URL it receives in the
 * currentURL extra into a WebView; tapping the close image finishes it.
 */
package net.zalnemex.iemssupport.singlecardefect.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.iems.worklog.ShowWebView;
import net.zalnemex.iemssupport.R;

public class DutyCycleHorizontalShowActivity extends BaseActivity implements
		View.OnClickListener {

	private WebView dutycycle_web;
	private ImageView carlist_img;
	private String url, pagename = "DutyCycle横屏显示";

	@Override
	public void initSetContentView() {
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.horizontalactivity);
	}

	@Override
	public void initBindWidget() {
		dutycycle_web = (WebView) findViewById(R.id.dutycycle_web);
		carlist_img = (ImageView) findViewById(R.id.carlist_img);
	}

	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {

	}

	@Override
	public void initSetListener() {
		carlist_img.setOnClickListener(this);
	}

	// 将视图旋转270度
	public void showAnimation(View mView) {
		WindowManager wm = getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		// Rotates from 0 to 270 degrees around the point (width, height), taken from the display
		// size and measured in pixels from the view's top-left; setFillAfter keeps the rotated
		// pose after the animation ends.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 270,
				Float.valueOf(width), Float.valueOf(height));
		rotateAnimation.setFillAfter(true);
		mView.startAnimation(rotateAnimation);
	}

	@Override
	public void initSetData() {
		// If the extra is absent, url stays null when it is handed to loadUrl.
		if (getIntent().getExtras().containsKey("currentURL")) {
			url = getIntent().getExtras().getString("currentURL");
		}
		// loadwebview2 prepares this WebView before the first load; the client that keeps links in
		// this view and shows it on page finish is attached afterwards.
		ShowWebView.loadwebview2(dutycycle_web);
		loadUrl(dutycycle_web, url);
		dutycycle_web.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.setVisibility(WebView.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

	}

	public void loadUrl(WebView webview, String url) {
		webview.loadUrl(url);
	}

	@Override
	public void initRefreshWidget() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.carlist_img:
			this.finish();
			break;
		}
	}

	public void showWaiting() {
		showLoading();
	}

	public void closeWaiting() {
		hideLoading();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pagename);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pagename);
	}
}
