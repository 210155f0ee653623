/*
 * Runs the about screen. The BaseActivity hooks set the layout, bind the views, wire the click
 * listener and fill in the version label and cached strings. onClick sends each row to its action:
 * close the screen, open the introduction or service-item screen, open the dialer, or start an
 * update check. checkVersion builds a JSON request and hands it to the auto-update component along
 * with the name "checkVersionCallBack". checkVersionCallBack decodes a two-level result code and
 * shows either a toast or an update dialog. The date held in currentTime is written to the system
 * config when the user postpones an optional update.
 */
package net.zalnemex.iemssupport.about;

import android.annotation.SuppressLint;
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
import net.zalnemex.bulb.androidstandard.shared.serviceitem.ui.ServiceItemActivity;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;

/**
 * @描述： 关于界面
 */
public class AboutActivity extends BaseActivity implements
		View.OnClickListener{

	/**
	 * Holds today's date as yyyy/MM/dd and is null until initSetData runs. It is captured once, so
	 * postponing an update records the day the screen was set up, not the day the button was
	 * pressed.
	 */
	String currentTime=null;
	/**
	 * Loaded from resources in initSetData. checkVersionCallBack reads these for its failure
	 * toasts, so they must be filled before any callback arrives.
	 */
	private String noNetworkStr,requestFail;
	private String app_resultCode_107,app_resultCode_110,app_resultCode_111;
    private ImageView imgBack;
    private LinearLayout functionintroduct,checkversion,service,hotline;
    private TextView version,tv_newversion,tv_phone;
    private ISystemConfig systemconfig;
	//友盟统计页面标题
	private final String mPageName = "关于";
	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}
	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}
	/*
	 * (non-Javadoc)配置设置
	 * @see net.zalnemex.bulb.bases.ui.BaseActivity#initSetContentView()
	 */
	@Override
	public void initSetContentView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);    
        setContentView(R.layout.about);
	}

	/*
	 * (non-Javadoc)获取页面控件布局ID
	 * @see net.zalnemex.bulb.bases.ui.BaseActivity#initBindWidget()
	 */
	@Override
	public void initBindWidget() {
		imgBack=(ImageView) findViewById(R.id.about_back_img);
		functionintroduct=(LinearLayout) findViewById(R.id.lv_functionintroduct);
		checkversion=(LinearLayout) findViewById(R.id.lv_checkversion);
		service=(LinearLayout) findViewById(R.id.lv_service);
		hotline=(LinearLayout) findViewById(R.id.lv_hotline);
		tv_newversion=(TextView) findViewById(R.id.tv_newversion);
		version = (TextView) findViewById(R.id.version);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
	}

	/*
	 * (non-Javadoc)设置界面控件监听事件
	 * @see net.zalnemex.bulb.bases.ui.BaseActivity#initSetListener()
	 */
	@Override
	public void initSetListener() {
		imgBack.setOnClickListener(this);
		functionintroduct.setOnClickListener(this);
		checkversion.setOnClickListener(this);
		service.setOnClickListener(this);
		hotline.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)设置界面控件显示
	 * @see net.zalnemex.bulb.bases.ui.BaseActivity#initSetData()
	 */
	@Override
	@SuppressLint("SimpleDateFormat")
	public void initSetData() {
		// getVersion fetches its own config through the factory rather than reading this field.
		setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
		SimpleDateFormat formater=new SimpleDateFormat("yyyy/MM/dd");
		// getVersion already adds the versionName label, so the text reads "C-LINK", two spaces,
		// the label, two spaces, then the version.
		version.setText("C-LINK"+"  "+getVersion());
		Date date=new Date(System.currentTimeMillis());	  
		currentTime = formater.format(date);
		
		noNetworkStr=getResources().getString(R.string.nonetwork);
        requestFail=getResources().getString(R.string.requestLinkfail);
        app_resultCode_107=getResources().getString(R.string.app_resultCode_107);
        app_resultCode_110=getResources().getString(R.string.app_resultCode_110);
        app_resultCode_111=getResources().getString(R.string.app_resultCode_111);
	}

	/*
	 * (non-Javadoc)控制界面是否刷新
	 * @see net.zalnemex.bulb.bases.ui.BaseActivity#initRefreshWidget()
	 */
	@Override
	public void initRefreshWidget() {
		
	}

	@SuppressWarnings("unused")
	@Override
	public void MapinitBindWidget(Bundle savedinstancestate){
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause so the time on this page is counted
		// under mPageName.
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
		if (v==imgBack) {
			finish();
		}
		if (v==functionintroduct) {
			Intent intent = new Intent();
		    intent.setClass(AboutActivity.this, FunctionIntroduceActivity.class);
		    startActivity(intent);
		}
		if (v==checkversion) {
			checkVersion();
		}
        if (v==service) {
        	Intent intent = new Intent();
		    intent.setClass(AboutActivity.this, ServiceItemActivity.class);
		    startActivity(intent);
		}
        if (v==hotline) {
        	// The number is whatever tv_phone currently displays. ACTION_DIAL only fills in the
        	// dialer and places no call.
        	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_phone.getText()));
		    startActivity(intent);
		}
	}	
	
	//通过包管理器获取当前包的版本号
	public String  getVersion(){
		// The result comes from the installed package's versionName, with a beta suffix when the
		// config version type is 1.
		String versionname;
		try {
			PackageManager manager=this.getPackageManager();
			PackageInfo info=manager.getPackageInfo(this.getPackageName(), 0);
			String version=info.versionName;
			// For example, versionName "2.1" with type 1 gives the versionName label, two spaces,
			// "2.1" and the bata string. Any other type leaves the version unchanged.
			int  type = SystemConfigFactory.getInstance(AboutActivity.this).getSystemConfig().getVersion();
			if (type==1) {
				version = version + getResources().getString(R.string.bata);
			}
			return versionname=this.getString(R.string.versionName)+"  "+version;
		} catch (Exception e) {
			e.printStackTrace();
			return versionname=this.getString(R.string.can_not_find_version_name);
		}
	
	}
	
	/**
	 * 点击检测新版本
	 */
	private void checkVersion () {
		// The request has the shape {"proVersion":…, "accountId":"", "data":{"appVersion":…,
		// "productsFlag":…, "phSystem":"Android"}}.
		Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("proVersion", getResources().getString(R.string.autoupdate_ver));
        datas.put("accountId", "");
        /* 传百度所需要参数 */
        Map<String, Object> map_data = new HashMap<String, Object>();
        // If one of these puts throws, the entries added before it stay, and the partly filled map
        // is still attached under "data".
        try {
        	map_data.put("appVersion", BaiduUtils.getVersionName(this));
			map_data.put("productsFlag", getResources().getString(R.string.productsFlag));
        	map_data.put("phSystem", "Android");
		} catch (Exception e) {
			e.printStackTrace();
		}
        datas.put("data", map_data);
    	/** 把携带的参数转换成json数据 */	
    	String jsonData = JsonUtils.toJson(datas);
    	Log.e("jsonData = ", "" + jsonData);
        // The first argument is the exact name of the public checkVersionCallBack method below, so
        // the two must be renamed together.
        AutoUpdateFactory.getAutoUpdate().autoUpdate("checkVersionCallBack", this, jsonData);
	}
	/**
	 * checkVersionCallBack百度升级返回的数据 String
	 */
	public void checkVersionCallBack (String result) {
		// The outer resultCode defaults to -1 when it is missing. 0 means the inner resultContent
		// is examined, 1 and 2 show requestFail, 3 shows the no-network text, and any other value
		// shows nothing.
		if (result != null) {
			Map<String, Object> result_data = new HashMap<String, Object>();
			result_data = JsonUtils.fromJsonToHashMap(result);
			switch (MapUtils.getIntValue(result_data, "resultCode", -1)) {
			case 0:
				Map resultContent = new HashMap<String, String>();
				String resultConent = MapUtils.getString(result_data, "resultContent", "");
				// An empty or missing resultContent ends the handling silently.
				if (!resultConent.equals("")) {
					resultContent = JsonUtils.fromJsonToHashMap(resultConent);
					// A missing inner resultCode reads as 0, which reaches the default branch and
					// shows requestFail.
					switch (MapUtils.getIntValue(resultContent, "resultCode")) {
					case 1:
						Map<String, Object> data_json = new HashMap<String, Object>();
						data_json = (Map<String, Object>) MapUtils.getObject(resultContent, "data");
						// isFlag 1 means a newer version exists. Any other value, including a
						// missing one (read as 0), marks the current version as the latest.
						int isFlag = MapUtils.getIntValue(data_json, "isFlag");
						if (isFlag == 1) {
							// isUpdate 0 offers an optional update with a postpone button. 1
							// forces the update with only a download button. Any other value shows
							// no dialog.
							final int isUpdate = MapUtils.getIntValue(data_json, "isUpdate");// 是否强制，0：否；1：是
							final String vesionContent = MapUtils.getString(data_json, "vesionContent");
							final String vesionAddr = MapUtils.getString(data_json, "vesionAddr", "");
							Log.e("vesionContent = ", "" + vesionContent);
							switch (isUpdate) {
							case 0:
								AlertDialog.Builder builder =  new AlertDialog.Builder(this);
								builder.setTitle(R.string.version_change);
								builder.setMessage(vesionContent);
								// The dialog cannot be cancelled, so the user has to pick one of
								// its buttons.
								builder.setCancelable(false);
								builder.setPositiveButton(R.string.xiazaianzhuang, new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface arg0, int arg1) {
								    	// vesionAddr defaults to "" when missing, and that value
								    	// is parsed as it is.
								    	Uri uri = Uri.parse(vesionAddr);
								    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						                startActivity(intent);
								    }
								});
								builder.setNegativeButton(R.string.zanbugengxin, new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface arg0, int arg1) {
								    	// Stores the date captured in initSetData as the last
								    	// version-check time in the shared system config.
								    	SystemConfigFactory.getInstance(AboutActivity.this)
								    	.getSystemConfig().setVerCheckTime(currentTime);
								    }
								});
								builder.show();
								break;
								
							case 1:
								AlertDialog.Builder builder_bi =  new AlertDialog.Builder(this);
								builder_bi.setTitle(R.string.version_change);
								builder_bi.setMessage(vesionContent);
								// The dialog is not cancellable and has no negative button, so the
								// only way out is the download button.
								builder_bi.setCancelable(false);
								builder_bi.setPositiveButton(R.string.xiazaianzhuang, new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface arg0, int arg1) {
								    	// The browser launch sits inside try so that the finally
								    	// block runs even if startActivity throws.
								    	try {
								    		Uri uri = Uri.parse(vesionAddr);
								    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								    		startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											// The forced-update path always closes the about
											// screen, whether or not the download address could be
											// opened.
											AboutActivity.this.finish();
										}
								    }
								});
								builder_bi.show();
								break;
								
							default:
								break;
							}
						} else {
							// Shows the up-to-date message inline instead of as a toast.
							tv_newversion.setText(R.string.yishizuixinbanben);
						}
						break;
						
					case 107:
						Toast.makeText(this, app_resultCode_107, Toast.LENGTH_SHORT).show();
						break;
						
					case 110:
						Toast.makeText(this, app_resultCode_110, Toast.LENGTH_SHORT).show();
						break;
						
					case 111:
						Toast.makeText(this, app_resultCode_111, Toast.LENGTH_SHORT).show();
						break;
						
					case 230:
						Toast.makeText(this, app_resultCode_111, Toast.LENGTH_SHORT).show();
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
						
			case 3:	// 无网络		
				Toast.makeText(this, noNetworkStr, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		} else {
			// A null callback result is only logged. The user sees no message.
			Log.e("openBaiduPushActivity = result = ", "null");
		}
	}
}
