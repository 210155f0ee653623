/*
 * Shows the terms of service in a WebView and records the user's choice. Agree sends a consent
 * state of "1" or "0", taken from the "remember" checkbox, through the login control. It also
 * stores the matching isBreak flag and then starts a home activity loaded by class name from
 * another APK. Refuse clears the gesture password and returns to LoginActivity. The "fuwu" extra
 * read in initSetData decides whether that home activity receives moshi=3.
 */
package net.zalnemex.bulb.androidstandard.shared.serviceitem.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;

import dalvik.system.PathClassLoader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.zalnemex.bulb.R;
import net.zalnemex.bulb.androidstandard.shared.login.control.LoginControlFactory;
import net.zalnemex.bulb.androidstandard.shared.login.ui.LoginActivity;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;

import org.apache.commons.collections.MapUtils;

/**
 * @description 服务条款界面
 * 
 */
public class ServiceItemActivity extends BaseActivity implements
		View.OnClickListener {

	private static String logTag = ServiceItemActivity.class.getSimpleName();

	// WebView
	private WebView webView;

	// 同意按钮
	private Button btnAgree;
	// 拒绝按钮
	private Button btnRefuse;
	// “以后登陆不再提示”勾选框
	private CheckBox cbRemeber;

	private SharedPreferences myPreferences;
	//菜单的标识
	private int fuwu=0;
	/**
	 * This is filled in initSetData, and onClick dereferences it, so clicks must not arrive before
	 * initSetData has run.
	 */
	private ISystemConfig systemconfig;
	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}
	@Override
	public void onClick(View v) {
		if (v == btnAgree) {
			// 如果勾选了“以后登陆不再提示”
			if (cbRemeber.isChecked()) {
				// 提交条款状态1
				setAgree("1");
				
				// isBreak follows the checkbox: true only when the user ticked "don't ask again".
				getSystemconfig().setIsBreak(true);
				
			} else {
				// 提交条款状态0
				setAgree("0");
				getSystemconfig().setIsBreak(false);
			}
			String className = "net.zalnemex.iemssupport.main.ui.HomeActivity";  
		       try {
		    	   String path = "/data/app/net.zalnemex.iemssupport.IemsAndroidSupport.apk"; 
		            // The class is loaded from a fixed APK path, with this app's loader as parent.
		            // If the file or class is missing, the exception is caught below and finish()
		            // is never reached, so this screen stays open.
		            PathClassLoader pathClassLoader = new PathClassLoader(path, getClassLoader());  
		            Class<?>  aimActivity = pathClassLoader.loadClass(className);  
		  
		            Intent intent = new Intent(this, aimActivity);  
		            // The moshi=3 extra is added only when the launching intent passed fuwu 10.
		            // Any other value starts the home activity with no extras.
		            if (fuwu==10) {
		            	Bundle bundle = new Bundle();
		            	bundle.putInt("moshi", 3);
			            intent.putExtras(bundle);
					}
		            
		            startActivity(intent);  	
		           
					finish();
		            
		        } catch (Exception e) {  
		            e.printStackTrace();  
		        } 
			

		}
		// This is a separate if rather than an else, because each button is checked on its own.
		if (v == btnRefuse) {
			getSystemconfig().setGesturePwd("");
			Intent i = new Intent(this, LoginActivity.class);// 跳转到登录界面
			startActivity(i);
			finish();
		}
	}
	/**
	 * Builds {"proVersion":..., "accountId":..., "data":{"conditionsstate":state}}. Here data is a
	 * nested map, unlike the empty string the logout request sends. The account is read afresh
	 * from the factory, not from the systemconfig field.
	 */
	private void setAgree(String state) {
		Map<String, Object> jsonmap = new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String, Object>();
		String account_info = SystemConfigFactory.getInstance(ServiceItemActivity.this).getSystemConfig().getUserMessage();
		Map<String, Object> account_map = new HashMap<String, Object>();
		// If the stored message has no userId, accountId is null.
		account_map = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId=MapUtils.getString(account_map, "userId");
		map.put("conditionsstate", state);
		jsonmap.put("proVersion",  getResources().getString(R.string.serveClause_ver));
		jsonmap.put("accountId", accountId);
		jsonmap.put("data", map);
		Log.e("ServiceItemActivity == setAgree ====", JsonUtils.toJson(jsonmap));
		LoginControlFactory.getControl().setAgree("", this, JsonUtils.toJson(jsonmap));	
	}

	@Override
	public void initSetContentView() {
		//去掉标题栏							
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		    
		setContentView(R.layout.activity_serviceitem);
	}

	@Override
	public void initBindWidget() {
		webView = (WebView) findViewById(R.id.webView);
		cbRemeber = (CheckBox) findViewById(R.id.serviceitem_cb_remeber);
		btnAgree = (Button) findViewById(R.id.serviceitem_btn_agree);
		btnRefuse = (Button) findViewById(R.id.serviceitem_btn_refuse);
	}

	@Override
	public void initSetListener() {
		btnAgree.setOnClickListener(this);
		btnRefuse.setOnClickListener(this);
	}

	@Override
	public void initSetData() {
		//初始化systemConfig
		setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
		// 服务条款默认是选中的
		cbRemeber.setChecked(true);
		// With no extras, or an extras bundle that lacks "fuwu", the value stays 0.
		if (getIntent().getExtras()!=null) {
			fuwu=getIntent().getExtras().getInt("fuwu");	
		}
	
	}

	@Override
	public void initRefreshWidget() {

		// The host and page resources are joined as-is, so any separator must already be part of
		// one of them.
		webView.loadUrl(getResources().getString(R.string.tubiaohost)+ getResources().getString(R.string.serveClause_htm));
	}

	public void showWaiting() {

	}

	public void closeWaiting() {

	}

	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {

	}

	/**
	 * shouldOverrideUrlLoading keeps every followed link inside the same WebView by loading it
	 * there and returning true.
	 */
	private class TestWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	// 判断当前国际化的语言是否为英文
	@SuppressWarnings("unused")
	private boolean isEn() {
		Locale cocal = getResources().getConfiguration().locale;
		// The check looks at the language code only, so "en" gives true and "zh" gives false,
		// whatever the country.
		if (cocal.getLanguage().endsWith("en")) {
			return true;//判断当前国际化的语言是否为英文
		}
		return false;
	}
}
