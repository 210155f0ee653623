/*
 * Logs the signed-in user out. A click on the logout button reads the stored user message and
 * posts its user id to the logout URL on a background task. The server reply arrives in
 * getLoginOutCallBack, which checks the outer and inner result codes. On success it wipes the
 * "appbase" preferences and data, opens LoginActivity and finishes. BaseActivity.onCreate runs
 * initSetData before any click can arrive, so systemconfig and the toast strings are ready by
 * then.
 */
package net.zalnemex.bulb.androidstandard.shared.loginout.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.R;
import net.zalnemex.bulb.androidstandard.shared.login.ui.LoginActivity;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.base.ui.BaseActivity;
import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.ko.base.DataCleanManager;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * 
 * 注销
 * 
 */
public class LoginOutActivity extends BaseActivity {

	/**系统设置的类**/
	private ISystemConfig systemconfig;

	private static String LOGTAG = LoginOutActivity.class.getSimpleName();
	// 注销按钮
	private Button btnLoginOut;
	// 网络连接失败提示信息
	private String connerrorStr;
	/**
	 * Shown when the server answers but its inner resultCode is anything other than 1.
	 */
	private String logouterrorStr;
	//无网络连接
	private String noNetworkStr;
	//网连接失败
	private String requestFail;
	
	// 无网络
	private Dialog netDialog;

	/**
	 * 按键响应
	 */
	@Override
	public void onClick(View v) {

		// A reference check is enough because initSetListener registers this listener only on
		// btnLoginOut.
		if (v == btnLoginOut) {
			// 注销
			LoginOut();
		} 
	}

	/**
	 * 注销
	 */
	private void LoginOut() {
		//添加小菊花
		ProgressUtil.show(this, R.string.loading);
		//获取账号
		String userMessage=getSystemconfig().getUserMessage();
		// With no stored user message the spinner is hidden and nothing is sent, and no toast is
		// shown.
		if (StringUtils.isBlank(userMessage)) {
			ProgressUtil.hide();
			return;
		}
		// The map is case-insensitive, so "userId" also matches "userid" or "USERID". If the key
		// is absent, accountId is sent as null.
		Map newmap=JsonUtils.fromJsonToCaseInsensitiveMap(userMessage) ;
		String userid =MapUtils.getString(newmap, "userId");
		Map map=new CaseInsensitiveMap();
		map.put("proVersion", getResources().getString(R.string.loginout_ver));
		map.put("accountId", userid);
		map.put("data","");
		
		// SpringPostTask takes the JSON body first and the URL second. The thread-pool executor
		// lets this task run alongside other AsyncTasks instead of waiting in the serial queue.
		String params = JsonUtils.toJson(map);
		String url = UrlFactory.getInstance(this).getServicesURL().logOutURL();
		// The string must match the name of getLoginOutCallBack exactly, so renaming that method
		// needs this argument changed too.
		SpringPostTask postTask = new SpringPostTask("getLoginOutCallBack", this);
		postTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params, url);
	}

	/**
	 * These empty overrides are required by BaseInterface and InitInterface.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
	}

	@Override
	public void initGetDataFromParent() {
	}

	@Override
	public void initSetContentView() {
		setContentView(R.layout.activity_loginout);
	}

	@Override
	public void initBindWidget() {
		btnLoginOut = (Button) findViewById(R.id.logout_btn_loginout);

	}

	@Override
	public void initSetListener() {
		btnLoginOut.setOnClickListener(this);

	}

	@Override
	public void initSetData() {
		//初始化系统设置
		setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
		connerrorStr = getResources().getString(R.string.loginout_connerror);
		logouterrorStr = getResources().getString(R.string.loginout_logouterror);
		noNetworkStr=getResources().getString(R.string.nonetwork);
		requestFail=getResources().getString(R.string.requestLinkfail);
	}

	@Override
	public void initRefreshWidget() {

	}

	public void showWaiting() {

	}

	public void closeWaiting() {

	}
	/**
	 * 回调函数
	 * 
	 * @param result
	 */

	public void getLoginOutCallBack(String result) {
		// The spinner is hidden first so that every branch below, including the early returns,
		// clears it.
		ProgressUtil.hide();
		// 判断链接服务器是否异常
		if (StringUtils.isBlank(result)) {
			// A blank reply is treated as a connection failure.
			Toast.makeText(this, connerrorStr, Toast.LENGTH_LONG).show();
			return;
		}
		//将jsonString转化为map
		Map resMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
		//获取第一次判断字段
		int resultcode = MapUtils.getIntValue(resMap, "resultCode");
		//result=3的时候，无网络超时，显示网络超时
		//result=0的时候，接口请求成功
		if(resultcode==0){
			//获取resultContent的值
			String resultContent = MapUtils.getString(resMap, "resultContent");
			//将resultContent内容转化为map
			Map datMap=JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			// The reply is nested: resultContent is itself a JSON string with its own resultCode.
			// For example {"resultCode":0,"resultContent":"{\"resultCode\":1}"} leads to
			// cleanDatas. MapUtils.getIntValue yields 0 when a key is missing, so a missing inner
			// code shows the logout error.
			Map LoginouRetMap = new HashMap();
			//获取result的值 
			int resultCode = MapUtils.getIntValue(datMap, "resultCode");
			switch (resultCode) {
			case 1:
				//注销成功
				cleanDatas();
				break;
			default:
				//注销失败
				Toast.makeText(this, logouterrorStr, Toast.LENGTH_LONG).show();
				break;
			}
		}else{
			// An outer code of 3 means no network. Any other nonzero code gets the generic
			// request-failure toast.
			if(resultcode==3){
				Toast.makeText(this, noNetworkStr, Toast.LENGTH_LONG).show();
				return;
			}else{
				Toast.makeText(this, requestFail, Toast.LENGTH_LONG).show();
				return;
			}
		}
	}
	/**
	 * 清除数据
	 */
	private void cleanDatas(){
		//获取目录
		String path = "/data/data/" + getPackageName() + "/shared_prefs/appbase";
		//清除sp里数据
		SharedPreferences sp = getSharedPreferences("appbase",Context.MODE_PRIVATE);
		// commit() writes synchronously, so the preferences are cleared before their file path is
		// deleted below.
		sp.edit().clear().commit();
		//清除路径下所有数据
		DataCleanManager.cleanApplicationData(this,path);
		Intent i = new Intent(this, LoginActivity.class);// 跳转到登录界面
		startActivity(i);
		// Finishing after starting LoginActivity keeps the back button from returning to this
		// screen.
		finish();
		return;
		}
	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}
	
}
