/*
 * Shows the about screen: the installed version name, entries that open the feature introduction
 * and service item screens, a back button, and an on-demand update check. Clicking the check entry
 * makes checkVersion build a JSON request and hand it to the auto-update component, whose reply
 * comes back through checkVersionCallBack. That method unpacks a two-level JSON reply and then
 * shows an optional or forced update dialog, an up-to-date text, or a toast. The toast messages
 * and the date saved when an update is postponed are loaded in initSetData, so it must have run
 * before a reply is handled.
 */
package net.zalnemex.iems.about;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.autoupdate.AutoUpdateFactory;
import net.zalnemex.bulb.androidstandard.baidu.BaiduUtils;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.functionintrduct.FunctionActivity;
import net.zalnemex.bulb.androidstandard.shared.serviceitem.ui.ServiceItemActivity;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{
	//本地文件类
	private ISystemConfig systemconfig;
	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}
	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}
	private TextView tv_newversion;//有无新版本
	private TextView version;//当前版本号
	/**
	 * Today's date as yyyy/MM/dd, fixed when initSetData runs; saved as the last version check
	 * time when the user postpones an optional update.
	 */
	String  currentTime = null;
	private ImageView imgBack;//返回图标
	private LinearLayout functionintroduct;//功能介绍
	private LinearLayout checkversion;//检测版本
	private LinearLayout service;//服务项目
	
	//检查错误信息
	private String connerrorStr;//连接服务器异常
	private String logouterrorStr;
	private String noNetworkStr;
	private String requestFail;
	private String app_resultCode_107 ;//107	手机验证码错误
	private String app_resultCode_110 ;//110	手机号不存在
	private String app_resultCode_111 ;//111	手机账户被停用
	private String app_resultCode_200 ;//200	手机子账号用户名或密码错误
	private String app_resultCode_210 ;//210	手机子账号状态被停用
	private String app_resultCode_220 ;//220	该信息不存在或该帐号没有关系绑定
	private String app_resultCode_230 ;//230	软件版本已停用
	//统计页面
	private final String mPageName = "AboutActivity";
	@Override
	public void initSetContentView() {
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		setContentView(R.layout.about);
		
	}

	@Override
	public void initBindWidget() {
		imgBack = (ImageView) findViewById(R.id.about_back_img);
		functionintroduct = (LinearLayout) findViewById(R.id.lv_functionintroduct);
		checkversion = (LinearLayout) findViewById(R.id.lv_checkversion);
		service = (LinearLayout) findViewById(R.id.lv_service);
		tv_newversion = (TextView) findViewById(R.id.tv_newversion);
		version = (TextView)findViewById(R.id.version);
	
	}

	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {}

	
	
	@Override
	public void initSetListener() {
		// Relies on initBindWidget having run first, since an unbound field would be null here;
		// all four views share this activity as listener, and onClick tells them apart by
		// identity.
		imgBack.setOnClickListener(this);
		functionintroduct.setOnClickListener(this);
		checkversion.setOnClickListener(this);
		service.setOnClickListener(this);
		
		
	}

	@Override
	public void initSetData() {
		setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());//获取本地文件对象
		
		SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd");
		
		// Shows the label-plus-versionName text built by getVersion.
		version.setText(getVersion());
		Date  date = new Date(System.currentTimeMillis());
		currentTime = formater.format(date);//获取的是系统时间
		
		
		// The messages come from another package's R class and are looked up once here; the update
		// callback's toasts read these fields.
		connerrorStr = getResources().getString(com.sam.R.string.loginout_connerror);
		logouterrorStr = getResources().getString(com.sam.R.string.loginout_logouterror);
		
		noNetworkStr = getResources().getString(com.sam.R.string.nonetwork);
		requestFail = getResources().getString(com.sam.R.string.requestLinkfail);
		app_resultCode_107 = getResources().getString(com.sam.R.string.app_resultCode_107);
		app_resultCode_110 = getResources().getString(com.sam.R.string.app_resultCode_110);
		app_resultCode_111 = getResources().getString(com.sam.R.string.app_resultCode_111);
		app_resultCode_200 = getResources().getString(com.sam.R.string.app_resultCode_200);
		app_resultCode_210 = getResources().getString(com.sam.R.string.app_resultCode_210);
		app_resultCode_220 = getResources().getString(com.sam.R.string.app_resultCode_220);
		app_resultCode_230 = getResources().getString(com.sam.R.string.app_resultCode_230);
	
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mPageName is passed to both onPageStart here and onPageEnd in onPause, so each page
		// start reported to the analytics agent is matched by an end.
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
	public void onClick(View v) {
		// Separate ifs rather than else-if, but the four views are distinct objects, so a click
		// matches at most one branch.
		if(v==imgBack){
			
			finish();
		}
		if(v==functionintroduct){
			Intent intent  = new Intent();
			intent.setClass(this, FunctionActivity.class);
			startActivity(intent);
			
		}
		if(v==checkversion){
			checkVersion();
		}
		if(v==service){
			
			Intent intent = new Intent();
			intent.setClass(this, ServiceItemActivity.class);
			startActivity(intent);
		}

	}
	/**
	 * 获取当前用户的版本号
	 * @return
	 */
	public  String getVersion() {
		// The result is the localized label followed by versionName from the package manager; if
		// the lookup throws, the fallback message replaces it, so the return is always one of
		// these two strings.
		String result = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			result =  getString(R.string.versionName) + version;
		} catch (Exception e) {
			e.printStackTrace();
			result = getString(R.string.can_not_find_version_name);
		}
		return result;
	}
	
	
	private void checkVersion() {
		// Request shape: proVersion and an empty accountId at the top level, plus a nested data
		// map with the app version, product flag and the fixed platform name Android; JsonUtils
		// turns it into one JSON string.
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("proVersion", getResources().getString(com.sam.R.string.autoupdate_ver));
		datas.put("accountId", "");
		
		Map<String, Object> map_data = new HashMap<String, Object>();
		// If reading the version or the product flag throws, the remaining keys are skipped, but
		// the request is still sent with whatever was put so far.
		try {
			map_data.put("appVersion", BaiduUtils.getVersionName(this));
			map_data.put("productsFlag", getResources().getString(com.sam.R.string.productsFlag));
			map_data.put("phSystem", "Android");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		datas.put("data", map_data);
		String jsonData = JsonUtils.toJson(datas);
		Log.e("jsonData = ",""+jsonData);
		// The callback is passed by name as a string, so it must stay identical to
		// checkVersionCallBack, where the reply is handled.
		AutoUpdateFactory.getAutoUpdate().autoUpdate("checkVersionCallBack", AboutActivity.this,jsonData);
	}
	public void checkVersionCallBack(String result) {
		Log.i("=====","版本更新  "+ result);
		// A null reply is only logged; the user sees nothing.
		if(result != null){
			Map<String, Object> result_data = new HashMap<String, Object>();
			result_data = JsonUtils.fromJsonToHashMap(result);
			
			// Defaults to -1 when the key is missing or cannot be read as a number; -1 matches no
			// case, so nothing is shown.
			int resultCode = MapUtils.getIntValue(result_data, "resultCode", -1);
			
			// 0 means a reply body arrived in resultContent; 1 and 2 show the generic failure
			// toast; 3 shows the no-network toast.
			switch (resultCode) {
				//请求成功
				 case 0:
					 Map<String, Object> resultContent_data = new HashMap<String, Object>();
					 String resultConent = MapUtils.getString(result_data, "resultContent","");
					 
					 // resultContent is itself a JSON string and is parsed a second time; an empty
					 // or missing one is skipped without any message.
					 if(!resultConent.equals("")){
						 resultContent_data = JsonUtils.fromJsonToHashMap(resultConent);
						 //获取返回内容中的resultCode
						 int result_code = MapUtils.getIntValue(resultContent_data, "resultCode");
						 // This lookup has no default, so a missing inner code reads as 0 and
						 // falls to the generic failure toast; 1 means the check succeeded and its
						 // data map says whether an update exists.
						 switch (result_code) {
							case 1:
								Map<String, Object> resultConent_data = new HashMap<String, Object>();
								resultConent_data = (Map<String, Object>) MapUtils.getObject(resultContent_data, "data");
								//判断是否要更新
								int isFlag = MapUtils.getIntValue(resultConent_data, "isFlag");
								
								// isFlag 1 means a newer version exists; any other value only sets
								// the up-to-date text. isUpdate values other than 0 or 1 show no
								// dialog.
								if(isFlag == 1 ){
									int isUpdate = MapUtils.getIntValue(resultConent_data, "isUpdate");
									final String vesionContent = MapUtils.getString(resultConent_data, "vesionContent");
									final String vesionAddr = MapUtils.getString(resultConent_data, "vesionAddr","");
									Log.e("vesionContent = ", ""+vesionContent);
									//更新类型(0=提示但不强制更新;1=提示且不更新不能使用)
									switch (isUpdate) {
									// Optional update: the dialog cannot be dismissed by back or
									// an outside touch, so the user must pick download, which
									// opens vesionAddr with ACTION_VIEW, or postpone.
									case 0:
										AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
										builder.setTitle("版本更新");
										builder.setMessage(vesionContent);
										builder.setCancelable(false);
										builder.setPositiveButton("下载安装", new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												Uri uri = Uri.parse(vesionAddr);
												Intent intent = new Intent(Intent.ACTION_VIEW, uri);
												startActivity(intent);
												
											}
										});
										builder.setNegativeButton("暂不更新",new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												// Postponing fetches the config from the factory
												// again and stores currentTime, the date fixed in
												// initSetData.
												SystemConfigFactory.getInstance(AboutActivity.this).getSystemConfig().setVerCheckTime(currentTime);
											}
										});
										
										builder.show();
										break;

									// Forced update: the dialog has only the download button and
									// cannot be cancelled, so the user's only way out is that
									// button.
									case 1:
										AlertDialog.Builder builder_bi = new AlertDialog.Builder(AboutActivity.this);
										builder_bi.setTitle("版本更新");
										builder_bi.setMessage(vesionContent);
										builder_bi.setCancelable(false);
										builder_bi.setPositiveButton("下载安装", new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												try {
													Uri uri = Uri.parse(vesionAddr);
													Intent intent = new Intent(Intent.ACTION_VIEW, uri);
													startActivity(intent);
												} catch (Exception e) {
													e.printStackTrace();
												}finally{
													// In finally, so this activity closes after the
													// download attempt even when starting the viewer
													// throws.
													finish();
												}
												
											}
										});
										
										builder_bi.show();
										break;

									}
									
		
								}else{
									tv_newversion.setText("已是最新版本");
								}
								break;
								//版本更新错误信息提示
							case 107:
								// Error codes 107, 110, 111 and 230 map to their preloaded
								// messages; any other inner code shows the generic failure text.
								Toast.makeText(this, app_resultCode_107, Toast.LENGTH_SHORT).show();
								break;
							case 110:
								Toast.makeText(this, app_resultCode_110, Toast.LENGTH_SHORT).show();
								break;
							case 111:
								Toast.makeText(this, app_resultCode_111, Toast.LENGTH_SHORT).show();
								break;
							case 230:
								Toast.makeText(this, app_resultCode_230, Toast.LENGTH_SHORT).show();
								break;
								
							default:
								Toast.makeText(this, requestFail, Toast.LENGTH_SHORT).show();
								break;
									
						}
						 
					 }
				 	break;
				 case 1:
					 Toast.makeText(this, requestFail, Toast.LENGTH_SHORT).show();
				 	break;
				 case 2:
					 Toast.makeText(this, requestFail, Toast.LENGTH_SHORT).show();
				 	break;
				 case 3:
					 // Outer code 3 is the only case that shows the no-network message.
					 Toast.makeText(this, noNetworkStr, Toast.LENGTH_SHORT).show();
				 	break;
				 
			}
			
		}else{
			Log.e("openBaiduPushActivity = result = ", "null");
		}
	}
	
				
}
