/*
 * Sets up WebViews that show server charts and injects two bundled scripts once each page
 * finishes. The two static strings cache the scripts as "javascript:" URLs. yanzheng fills the
 * caches, and setWebpageView calls it before loading.
 */
package net.zalnemex.iemssupport.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.zalnemex.iems.utils.MyApplication;

public class ShowWebView {
	// 从资产文件夹获取jquery
	private static String minJsString = "";
	// 从资产文件夹获取js
	private static String hightChartJsString = "";

	/**
	 * 加载网络
	 * 
	 * @param jingbaotongji
	 */
	public static void loadwebview(WebView jingbaotongji) {
		WebSettings webSettings = jingbaotongji.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// With no cache, each load fetches the chart again.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		jingbaotongji.setInitialScale(100);// 初始加载放大缩小比例
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
	}

	public static void yanzheng() {
		if (minJsString.equals("")) {
			// A failed read still caches "javascript:", which is non-empty, so the asset is not
			// read again.
			minJsString = "javascript:" + getFromAssets("jquery-1.7.1.min.js");
		}
		if (hightChartJsString.equals("")) {
			hightChartJsString = "javascript:"
					+ getFromAssets("FusionCharts.js");
		}
	}

	// 从资产文件夹获取文本
	private static String getFromAssets(String fileName) {
		String Result = "";
		try {
			InputStreamReader inputReader;
			inputReader = new InputStreamReader(MyApplication.getContext()
					.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			inputReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("eee");
		return Result;

	}

	public static void setWebpageView(String url, final WebView jingbaotongji) {
		ShowWebView.yanzheng();
		loadurl(jingbaotongji, url);
		// The client is set after loadUrl is called. On each finished page it injects the jQuery
		// script and then the chart script, and only then makes the view visible.
		jingbaotongji.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (minJsString.equals("")) {
					jingbaotongji.loadUrl("javascript:"
							+ getFromAssets("jquery-1.7.1.min.js"));
				} else {
					jingbaotongji.loadUrl(minJsString);
				}
				if (hightChartJsString.equals("")) {
					jingbaotongji.loadUrl("javascript:"
							+ getFromAssets("FusionCharts.js"));
				} else {
					jingbaotongji.loadUrl(hightChartJsString);
				}
				view.setVisibility(View.VISIBLE);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the link keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}
		});
	}

	// 加载网络图
	private static void loadurl(WebView vehicle_report_view, String url) {
		vehicle_report_view.loadUrl(url);
	}
	
}
