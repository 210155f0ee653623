/*
 * An account settings screen: two switches persist auto-download and gesture flags in the system
 * config, a row opens the password change screen, a row opens a WeChat binding web page, and a
 * confirm dialog sends an unbind request. When the server reports the unbind done (resultCode 1,
 * state "1"), LoginOut posts a logout request, and an inner success code makes cleanDatas wipe
 * local data and return to the splash screen. checkBangWeixin runs while the screen loads and
 * writes the bound WeChat name into tv_weixin. Widgets must be bound in initBindWidget before
 * initSetData and initSetListener use them.
 */
package net.zalnemex.iemssupport.main.model;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.shared.login.ui.SplashActivity;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.ko.base.DataCleanManager;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.main.control.SaveVclCacheControlFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.main.ui.HomeActivity;
import net.zalnemex.iemssupport.main.ui.MainActivity;
import net.zalnemex.iemssupport.tools.net.NetWorkUtils;
import net.zalnemex.iemssupport.tools.net.NetworkResult;
import net.zalnemex.iemssupport.utils.IOUtils;
import net.zalnemex.iemssupport.utils.ToastUtils;
import net.zalnemex.iemssupport.web.modul.WebUtilPath;
import net.zalnemex.iemssupport.web.ui.ActWeb;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class ZhangHuSheZhi extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_xiugaimima, ll_jiebang;
	private Switch wifiSwitch, shoushiSwitch;
	private ImageView fanhui_iv;
	/**
	 * Mirrors the WiFi switch as "1" for on and "0" for off; the switch listener stores it as
	 * AutoXia, which getWifiKaiGuan sends as "type".
	 */
	private String type = "1";
	private Button quxiao_btn, queren_btn;
	private TextView guanbi;
	private Dialog dialog;
	/**
	 * Hold the last resultCode from the unbind and WiFi switch callbacks respectively.
	 */
	private int code, wificode;
	/**
	 * Taken from the "userId" key of the stored user message JSON in initSetData; stays null until
	 * then, and the unbind and switch requests send it.
	 */
	private String accountId;

	/**
	 * These messages are loaded from resources in initSetData; the logout and WeChat callbacks
	 * toast them, so they are set before any request is sent.
	 */
	private String connerrorStr;
	private String logouterrorStr;
	private String noNetworkStr;
	private String requestFail;
	private String userMessage;
	private String app_resultCode_220;
	private String app_resultCode_110;
	private String app_resultCode_107;
	private String app_resultCode_111;
	private String app_resultCode_210;
	private String app_resultCode_200;
	private String app_resultCode_230;

	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this runs ahead of
		// super.onCreate and anything the base class sets up there.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initSetContentView() {
		setContentView(R.layout.zhanghu);
	}

	@Override
	public void initBindWidget() {
		ll_xiugaimima = (LinearLayout) findViewById(R.id.xiugaimima);
		ll_jiebang = (LinearLayout) findViewById(R.id.jiechubangding);
		wifiSwitch = (Switch) findViewById(R.id.wifiswitch);
		shoushiSwitch = (Switch) findViewById(R.id.mimaswitch);
		fanhui_iv = (ImageView) findViewById(R.id.zhanghushezhi_back_img);
	}

	private void getClanBangDing() {
		Map<String, Object> message = new HashMap<String, Object>();
		// The message map stays empty; only the account id and the protocol version from resources
		// go into the wrapped JSON.
		String jsonParams = IOUtils.wrapToJson(accountId, getResources().getString(R.string.cleanBanging_ver), message);
		// The callback is passed by name as a string, so this string and the public method
		// getClanBangDingCallBack must stay in step.
		SaveVclCacheControlFactory.getControl().getchanBangDing("getClanBangDingCallBack", ZhangHuSheZhi.this, jsonParams);
	}

	public void getClanBangDingCallBack(String jsonResult) {
		// A null map from unwrapToMap means nothing further happens here.
		Map content = IOUtils.unwrapToMap(ZhangHuSheZhi.this, jsonResult);
		if (content != null) {
			Map<String, Object> data = new HashMap<String, Object>();
			data = (Map<String, Object>) MapUtils.getObject(content, "data");
			String state = MapUtils.getString(data, "state");
			code = MapUtils.getIntValue(content, "resultCode");
			// Example: resultCode 1 with data.state "1" logs out; resultCode 1 with state "0"
			// calls showDataError(1); resultCode 110 calls showDataError(110).
			if (code == 1) {
				if (state.equals("1")) {
					LoginOut();
				} else {
					ToastUtils.showDataError(ZhangHuSheZhi.this, code);
				}
			} else {
				ToastUtils.showDataError(ZhangHuSheZhi.this, code);
			}
		}
	}

	private void getWifiKaiGuan() {
		Map<String, Object> message = new HashMap<String, Object>();
		// Sends the stored AutoXia value, which the WiFi switch listener sets to "1" or "0".
		message.put("type", SystemConfigFactory.getInstance(ZhangHuSheZhi.this).getSystemConfig().getAutoXia());
		String jsonParams = IOUtils.wrapToJson(accountId, getResources().getString(R.string.sysSwitch_ver), message);
		SaveVclCacheControlFactory.getControl().getWifiKaiGuan("getWifiKaiGuanCallBack", ZhangHuSheZhi.this, jsonParams);
	}

	public void getWifiKaiGuanCallBack(String jsonResult) {
		Map content = IOUtils.unwrapToMap(ZhangHuSheZhi.this, jsonResult);
		if (content != null) {
			wificode = MapUtils.getIntValue(content, "resultCode");
			// A resultCode of 1 needs no action; any other code goes to showDataError.
			if (wificode == 1) {
			} else {
				ToastUtils.showDataError(ZhangHuSheZhi.this, wificode);
			}
		}
	}

	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {
		
	}

	@Override
	public void initSetListener() {
		// The three rows and the back image all route to this activity's onClick.
		ll_xiugaimima.setOnClickListener(this);
		ll_jiebang.setOnClickListener(this);
		fanhui_iv.setOnClickListener(this);
		findViewById(R.id.ll_bangding).setOnClickListener(this);
		
	}

	@Override
	public void initSetData() {
		connerrorStr = getResources().getString(R.string.loginout_connerror);
		logouterrorStr = getResources().getString(R.string.loginout_logouterror);
		noNetworkStr = getResources().getString(R.string.nonetwork);
		requestFail = getResources().getString(R.string.requestLinkfail);
		app_resultCode_107 = getResources().getString(R.string.app_resultCode_107);
		app_resultCode_110 = getResources().getString(R.string.app_resultCode_110);
		app_resultCode_111 = getResources().getString(R.string.app_resultCode_111);
		app_resultCode_200 = getResources().getString(R.string.app_resultCode_200);
		app_resultCode_210 = getResources().getString(R.string.app_resultCode_210);
		app_resultCode_220 = getResources().getString(R.string.app_resultCode_220);
		app_resultCode_230 = getResources().getString(R.string.app_resultCode_230);
		
		String umJson = SystemConfigFactory.getInstance(ZhangHuSheZhi.this).getSystemConfig().getUserMessage();
		Map<String, String> umMap = JsonUtils.fromJsonToCaseInsensitiveMap(umJson);
		accountId = MapUtils.getString(umMap, "userId");
		// Initial states are set before the listeners are attached, so loading the stored values
		// does not fire the listeners and write them back.
		wifiSwitch.setChecked(SystemConfigFactory.getInstance(ZhangHuSheZhi.this).getSystemConfig().getSwitch());
		shoushiSwitch.setChecked(SystemConfigFactory.getInstance(ZhangHuSheZhi.this).getSystemConfig().getShoushi());
		wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both branches store the boolean and a matching string; e.g. switching off stores
				// AutoXia "0" and Switch false.
				if (isChecked) {
					type = "1";
					SystemConfigFactory.getInstance(ZhangHuSheZhi.this).getSystemConfig().setAutoXia(type);
					SystemConfigFactory.getInstance(ZhangHuSheZhi.this).getSystemConfig().setSwitch(isChecked);
				} else {
					type = "0";
					SystemConfigFactory.getInstance(ZhangHuSheZhi.this).getSystemConfig().setAutoXia(type);
					SystemConfigFactory.getInstance(ZhangHuSheZhi.this).getSystemConfig().setSwitch(isChecked);
				}
			}
		});

		shoushiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both branches store isChecked unchanged, so the stored gesture flag always
				// matches the switch.
				if (isChecked) {
					SystemConfigFactory.getInstance(ZhangHuSheZhi.this).getSystemConfig().setShoushi(isChecked);
				} else {
					SystemConfigFactory.getInstance(ZhangHuSheZhi.this).getSystemConfig().setShoushi(isChecked);
				}
			}
		});
		
		// Called last, after the string fields it toasts on error have been loaded.
		checkBangWeixin();
	}

	@Override
	public void initRefreshWidget() {
		
	}

	@Override
	public void onClick(View v) {
		

		// Each check is independent; a view matches at most one of them, so only one action runs
		// per click.
		if (v == ll_xiugaimima) {
			Intent intent = new Intent(ZhangHuSheZhi.this, XiuGaiMiMa.class);
			startActivity(intent);
		}
		if (v == ll_jiebang) {
			MyAlertDialot();
		}
		if (v == fanhui_iv) {
			finish();
		}
		// The binding row is compared by id because no field holds it.
		if (v.getId() == R.id.ll_bangding) {
			TextView tvweixin = (TextView) findViewById(R.id.tv_weixin);
			String weixin = tvweixin.getText().toString().trim();
			// The web page opens only while tv_weixin still shows the unbound text; once
			// checkBangWeixin writes a WeChat name there, tapping the row does nothing.
			if (weixin.equals(getResources().getString(R.string.weibangding))) {
				ActWeb.start(this, getString(R.string.bangdingweixin), WebUtilPath.getWeiShow(this));
			}
		}
		
	}

	/**
	 * Inflates the unbind layout into a new dialog each time it is called; the button fields point
	 * at that dialog's views.
	 */
	public void MyAlertDialot() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		RelativeLayout vcinfowindows = (RelativeLayout) getLayoutInflater().inflate(R.layout.jiebangdia, null);
		quxiao_btn = (Button) vcinfowindows.findViewById(R.id.quxiao_btn);
		queren_btn = (Button) vcinfowindows.findViewById(R.id.queren_btn);
		guanbi = (TextView) vcinfowindows.findViewById(R.id.guanbi_tv);
		builder.setView(vcinfowindows);
		// show() returns the dialog it builds; keeping it in the field lets the close and cancel
		// listeners cancel it.
		dialog = builder.show();
		guanbi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();

			}
		});
		quxiao_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();

			}
		});
		queren_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Confirm sends the unbind request; a successful result leads through LoginOut to
				// cleanDatas, which finishes this activity.
				getClanBangDing();

			}
		});
	}

	private void LoginOut() {
		userMessage = SystemConfigFactory.getInstance(ZhangHuSheZhi.this).getSystemConfig().getUserMessage();
		// With no stored user message, no logout request is sent and the screen stays as it is.
		if (!StringUtils.isBlank(userMessage)) {
			Map<String, String> umMap = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
			String userid = MapUtils.getString(umMap, "userId");
			// The request carries the logout protocol version, the user id and an empty data
			// string.
			Map params = new CaseInsensitiveMap();
			params.put("proVersion", getResources().getString(R.string.loginout_ver));
			params.put("accountId", userid);
			params.put("data", "");
			String jsonParams = JsonUtils.toJson(params);
			String url = UrlFactory.getInstance(ZhangHuSheZhi.this).getServicesURL().logOutURL();
			// 提交数据
			SpringPostTask task = new SpringPostTask("getLoginOutCallBack", ZhangHuSheZhi.this);
			// Runs on the shared thread pool; the JSON body is the first argument and the URL the
			// second.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonParams, url);
			
			
		}
	}

	public void getLoginOutCallBack(String result) {
		// The outer resultCode describes the request itself; the server's own reply sits as JSON
		// text under resultContent.
		Map resMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
		int resultcode = MapUtils.getIntValue(resMap, "resultCode");
		// Example: outer 0 with inner 1 clears data; outer 0 with inner 220 toasts
		// app_resultCode_220; outer 3 toasts the no-network message.
		if (resultcode == 0) {
			String resultContent = MapUtils.getString(resMap, "resultContent");
			Map datMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			Map map = new HashMap();
			// MapUtils.getIntValue yields 0 when the key is missing or not a number, so such a
			// reply falls to the default branch and shows logouterrorStr.
			int resultCode = MapUtils.getIntValue(datMap, "resultCode");
			switch (resultCode) {
			case 1:
				cleanDatas();
				break;
			case 107:
				Toast.makeText(this, app_resultCode_107, Toast.LENGTH_LONG).show();
				break;
			case 110:
				Toast.makeText(this, app_resultCode_110, Toast.LENGTH_LONG).show();
				break;
			case 111:
				Toast.makeText(this, app_resultCode_111, Toast.LENGTH_LONG).show();
				break;
			case 200:
				Toast.makeText(this, app_resultCode_200, Toast.LENGTH_LONG).show();
				break;
			case 210:
				Toast.makeText(this, app_resultCode_210, Toast.LENGTH_LONG).show();
				break;
			case 220:
				Toast.makeText(this, app_resultCode_220, Toast.LENGTH_LONG).show();
				break;
			case 230:
				Toast.makeText(this, app_resultCode_230, Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(this, logouterrorStr, Toast.LENGTH_LONG).show();
				break;
			}
		} else if (resultcode == 3) {
			// Any outer code other than 0 or 3 shows the generic request failure message.
			Toast.makeText(this, noNetworkStr, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, requestFail, Toast.LENGTH_LONG).show();
			
		}

	}

	private void cleanDatas() {
		// Points at the "appbase" shared preferences file inside the app's data directory; it is
		// passed to cleanApplicationData below.
		String path = "/data/data/"+this.getPackageName()+"/shared_prefs/appbase";
		// these flags are read before the reset and written back afterwards
		boolean serviceI = SystemConfigFactory.getInstance(ZhangHuSheZhi.this).getSystemConfig().getIsBreak();
		getSharedPreferences("appbase", 0).edit().clear().commit();
		// Stops the Baidu push service so the logged-out device no longer takes pushes.
		PushManager.stopWork(ZhangHuSheZhi.this);
		boolean dd = SystemConfigFactory.getInstance(ZhangHuSheZhi.this).getSystemConfig().getisFirstprompt();
		getSharedPreferences("appbase", 0).edit().clear().commit();
		getSharedPreferences("mima", 0).edit().clear().commit();
		// Removes the prefs file at that path and the "cty_car" database, after both preference
		// stores have been cleared.
		DataCleanManager.cleanApplicationData(this,path);
		DataCleanManager.cleanDatabaseByName(this,"cty_car");
		// These writes come after every clear, so the first-load flag is false and the two saved
		// flags are restored on the fresh config.
		SystemConfigFactory.getInstance(ZhangHuSheZhi.this).getSystemConfig().setisFirstLoad(false);
		SystemConfigFactory.getInstance(ZhangHuSheZhi.this).getSystemConfig().setIsBreak(serviceI);
		SystemConfigFactory.getInstance(ZhangHuSheZhi.this).getSystemConfig().setisFirstprompt(dd);
		// The splash screen is started before this screen and the main and home screens are
		// finished, so the app always has a screen to show after logout.
		Intent intent = new Intent(ZhangHuSheZhi.this, SplashActivity.class);
		startActivity(intent);
		ZhangHuSheZhi.this.sendBroadcast(new Intent(MainActivity.MAIN_ACTIVITY_FINISH));
		ZhangHuSheZhi.this.sendBroadcast(new Intent(HomeActivity.SHOU_ACTIVITY_FINISH));
		finish();
		
	}

	public void checkBangWeixin() {
		// Reads its own user id from the stored user message rather than the field, so it does not
		// depend on the field being set.
		String userMessage = SystemConfigFactory.getInstance(getApplicationContext()).getSystemConfig().getUserMessage();
		String accountId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage), "userId");
		Map<String, Object> mapAll = new HashMap<String, Object>();
		Map map = new CaseInsensitiveMap();
		map.put("accountId", accountId);
		map.put("proVersion", getResources().getString(R.string.loginout_ver));
		// Request shape: fucation names the server operation, data holds the account id and
		// protocol version, and style is "public".
		mapAll.put("fucation", "isOrbangWeiChat");
		mapAll.put("data", map);
		mapAll.put("style", "public");
		NetWorkUtils netWorkUtils = new NetWorkUtils(ZhangHuSheZhi.this);
		netWorkUtils.upBySpringPost(mapAll, new NetworkResult() {
			@Override
			public void sucess(Map<String, Object> data, String resultString) {
				Log.i("网络请求返回数据", resultString);
				// The resultCode is read through its string form, so a number or a numeric string
				// both select a case.
				switch (Integer.valueOf(String.valueOf(data.get("resultCode")))) {
				case 1:
					Map data1 = (Map) data.get("data");
					String state = String.valueOf(data1.get("state"));
					
					// State "1" means an account is bound; its weiname then replaces the unbound
					// text, which also disables the binding row in onClick.
					if(state.equals("1")){
						TextView tvweixin = (TextView) findViewById(R.id.tv_weixin);
						tvweixin.setText(String.valueOf(data1.get("weiname")));
					}
					break;
				case 107:
					Toast.makeText(getApplicationContext(), app_resultCode_107, Toast.LENGTH_LONG).show();
					break;
				case 110:
					Toast.makeText(getApplicationContext(),app_resultCode_110, Toast.LENGTH_LONG).show();
					break;
				case 111:
					Toast.makeText(getApplicationContext(), app_resultCode_111, Toast.LENGTH_LONG).show();
					break;
				case 200:
					Toast.makeText(getApplicationContext(), app_resultCode_200, Toast.LENGTH_LONG).show();
					break;
				case 210:
					Toast.makeText(getApplicationContext(), app_resultCode_210, Toast.LENGTH_LONG).show();
					break;
				case 220:
					Toast.makeText(getApplicationContext(), app_resultCode_220, Toast.LENGTH_LONG).show();
					break;
				case 230:
					Toast.makeText(getApplicationContext(), app_resultCode_230, Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(getApplicationContext(),getString(R.string.caozuoyouwu), Toast.LENGTH_LONG).show();
					break;
				}
			}

			@Override
			public void failed(Object data) {
				// The failure toast shows whatever the network layer passed, converted with
				// String.valueOf.
				Toast.makeText(getApplicationContext(), String.valueOf(data), Toast.LENGTH_SHORT).show();
			}
		});
		
	}

}
