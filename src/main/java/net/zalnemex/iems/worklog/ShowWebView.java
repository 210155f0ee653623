/*
 * Static helpers that prepare a WebView and load a chart page into it. loadwebview and
 * loadwebview2 set the same options and differ only in the initial scale, 100 versus 200.
 * setWebpageView loads the URL and installs a client that, after each finished page, runs two
 * bundled script files from the assets as javascript: URLs and then makes the view visible. The
 * script text is read through yanzheng and cached in static strings shared by every WebView in the
 * process.
 */
package net.zalnemex.iems.worklog;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.zalnemex.iems.utils.MyApplication;

public class ShowWebView {

	/**
	 * An empty value means not yet loaded, so a read that failed and returned empty is simply
	 * retried on the next call.
	 */
	private static String minJsString = "";
	private static String hightChartJsString = "";
	
	
	public static void loadwebview(WebView webview) {
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webview.setInitialScale(100);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	
	}
	public static void loadwebview2(WebView webview) {
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webview.setInitialScale(200);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	
	}



	
	
	
	/**
	 * Fills each cache only while it is still empty, so after a successful read each asset is read
	 * at most once.
	 */
	public static void yanzheng() {

		if (minJsString.equals("")) {
			minJsString = "javascript:"
					+ getFromAssets("jquery-1.7.1.min.js");
		}
		if (hightChartJsString.equals("")) {
			hightChartJsString = "javascript:"
					+ getFromAssets("FusionCharts.js");
		}
		
	}

	
	/**
	 * Joins the lines with no separator, so the script text must not depend on line breaks. For
	 * example, a // comment would swallow the code that followed it on the next line. Any
	 * exception is printed and the text read so far is returned, possibly empty.
	 * MyApplication.getContext must already be set.
	 */
	private static String getFromAssets(String fileName) {
		String Result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(MyApplication.getContext()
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

	
	public static void setWebpageView(String url, final WebView jingbaotongji){
		yanzheng();
		loadurl(jingbaotongji, url);
		jingbaotongji.setWebViewClient(new WebViewClient(){

		   @Override
		   public void onPageFinished(WebView view, String url) {
			   super.onPageFinished(view, url);
			   // Falls back to a fresh asset read when the cache is empty. Both scripts are
			   // injected on every finished page, including pages reached through links.
			   if(minJsString.equals("")){
				   jingbaotongji.loadUrl("javascript:" + getFromAssets("jquery-1.7.1.min.js"));
			   }else{
				   jingbaotongji.loadUrl(minJsString);
			   }
			   if(hightChartJsString.equals("")){
				   jingbaotongji.loadUrl("javascript:" + getFromAssets("FusionCharts.js"));
			   }else{
				   jingbaotongji.loadUrl(hightChartJsString);
			   }

			   view.setVisibility(View.VISIBLE);
		    }

		    @Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
			     super.onPageStarted(view, url, favicon);
		    }
		
		    @Override
		   public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    // Loading the URL here and returning true keeps every followed link inside this
			    // same WebView.
			    view.loadUrl(url);
			    return true; 
		    }
		   });
	}
	private static void loadurl(WebView vehicle_report_view, String url){
		   vehicle_report_view.loadUrl(url);
			
	}
	

}
