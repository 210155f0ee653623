/*
 * Shows the function-introduction page in a WebView. initSetData reads the address from the
 * functionhost string, applies ShowWebView.loadwebview to the WebView, loads the page and installs
 * a client that keeps link navigation inside the WebView and makes it visible when each page
 * finishes. The back image finishes the activity, and onResume/onPause report this page to
 * MobclickAgent under mPageName.
 */
package net.zalnemex.iemssupport.about;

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
 * @描述： 功能说明
 */
public class FunctionIntroduceActivity extends BaseActivity implements View.OnClickListener{

	private WebView webView;
	private String url;
	private ISystemConfig systemconfig;
	private ImageView imageView;
	//友盟统计页面标题
	private final String mPageName = "功能介绍";
	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}
	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}
	@Override
	public void initSetContentView() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);    
        setContentView(R.layout.function_introduction_activity);    

	}

	@Override
	public void initBindWidget() {
		webView=(WebView) findViewById(R.id.introduction_webview);
		imageView=(ImageView) findViewById(R.id.introduction_back_img);
	}

	@Override
	public void initSetListener() {
		imageView.setOnClickListener(this);
	}

	@Override
	public void initSetData() {
		setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
		url = getString(R.string.functionhost);
		// The shared WebView setup is applied before the first loadUrl so that the load uses those
		// settings.
		ShowWebView.loadwebview(webView);
	    loadurl(webView,url);
	    webView.setWebViewClient(new WebViewClient(){
	    	@Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                // Loading the requested URL in the same view and returning true keeps clicked
                // links inside this WebView instead of handing them to another app.
                view.loadUrl(url);  
                //  return true代表事件处理结束  
                //  return false 代表事件处理事件还需要继续  
                return true;  
        }  

	    	@Override
 			public void onPageFinished(WebView view, String url) {

 				//当WebView控件载入界面控件结束后显示出来
 				super.onPageFinished(view, url); 
 				// Each finished page sets the WebView to VISIBLE, whatever visibility the layout
 				// gave it before.
 				view.setVisibility(View.VISIBLE);
 			}
 			
 			/*
 			 *  当WebView调用的页面已经开始调用、但页面未加载完成时，调用该方法
 			 */
 			@Override
 			public void onPageStarted(WebView view, String url, Bitmap favicon) {
 				
				super.onPageStarted(view, url, favicon);
 			}

	    });
	}

	@Override
	public void initRefreshWidget() {
		
	}
	@SuppressWarnings("unused")
	@Override
	public void MapinitBindWidget(Bundle savedinstancestate) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); 
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); 
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View view) {
		if (view==imageView) {
			finish();
		}
		
	}
	
    /**
     * A static helper that takes the WebView as an argument and starts loading the given address.
     */
    private static void loadurl(final WebView webview,final String url){
		
    	webview.loadUrl(url);
	}

}
