/*
 * Side menu fragment. onCreate loads the system config and the message strings through initData.
 * onCreateView inflates the menu and wires each entry to onClick, which routes taps to other
 * activities, to the high-fuel check or to logout. The high-fuel check posts a request through
 * NetWorkUtils and opens one of two web pages depending on the returned state. Logout posts
 * through a SpringPostTask whose reply comes back by name to getLoginOutCallBack; on success,
 * cleanDatas wipes stored data and restarts at SplashActivity. Server error codes become toasts
 * built from strings loaded in initData.
 */
package net.zalnemex.iemssupport.main.model;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.shared.login.ui.SplashActivity;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.ko.base.DataCleanManager;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.main.model.CommonLog;
import net.zalnemex.iems.main.model.LogFactory;
import net.zalnemex.iems.utils.FragmentTabAdapter;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.about.AboutActivity;
import net.zalnemex.iemssupport.faultcode.ui.FaultCodeActivity;
import net.zalnemex.iemssupport.feedback.FeedbackWebActivity;
import net.zalnemex.iemssupport.main.ui.HomeActivity;
import net.zalnemex.iemssupport.notificationset.ui.NotificationSetActivity;
import net.zalnemex.iemssupport.tools.net.NetWorkUtils;
import net.zalnemex.iemssupport.tools.net.NetworkResult;
import net.zalnemex.iemssupport.web.modul.WebUtilPath;
import net.zalnemex.iemssupport.web.ui.ActWeb;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class LeftMenuFragment extends Fragment implements View.OnClickListener {
	private static final CommonLog log = LogFactory.createLog();

	/**
	 * Menu entries found in initView; each gets this fragment as its click listener.
	 */
	LinearLayout zhanghushezhi, outLogin_txt, notifications_txt,
			feedback_txt, about_txt, checkmodel, faultcode, kong_ll, high_fule,
			service_txt;
	private View mView;
	TextView menu;
	private FragmentControlCenter mControlCenter;
	private RadioGroup m_radioGroup;
	FragmentTabAdapter fragmentAdapter;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	SlidingMenu sm;
	private ISystemConfig systemconfig;

	String currentTime = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log.e("NavigationFragment onCreate");

		mControlCenter = FragmentControlCenter.getInstance(getActivity());

		// Runs here so the config and strings exist before onCreateView, and before any click or
		// network callback reads them.
		initData();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		log.e("NavigationFragment onDestroy");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		log.e("NavigationFragment onCreateView");
		// Inflated without a parent. initView must run after this, because it searches mView.
		mView = inflater.inflate(R.layout.fragment_left_menu, null);
		initView();
		return mView;
	}

	private void initView() {

		outLogin_txt = (LinearLayout) mView.findViewById(R.id.left_menu_outLogin);
		notifications_txt = (LinearLayout) mView.findViewById(R.id.left_menu_notifications);
		about_txt = (LinearLayout) mView.findViewById(R.id.left_menu_about);
		feedback_txt = (LinearLayout) mView.findViewById(R.id.left_menu_feedback);
		menu = (TextView) mView.findViewById(R.id.left_menu_menu);
		checkmodel = (LinearLayout) mView.findViewById(R.id.left_menu_checkmodel);
		faultcode = (LinearLayout) mView.findViewById(R.id.left_menu_faultcode);
		kong_ll = (LinearLayout) mView.findViewById(R.id.kong_ll);
		zhanghushezhi = (LinearLayout) mView.findViewById(R.id.zhanghushezhi);
		high_fule = (LinearLayout) mView.findViewById(R.id.left_menu_high_ful);

		// The stored user message is JSON; its highOil_operate value decides whether the high-fuel
		// entry is shown.
		String userMessage = SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig().getUserMessage();
		Map map = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
		String highOil_operate = MapUtils.getString(map, "highOil_operate");
		Log.i("highOil_operate", "highOil_operate " + highOil_operate);
		// Only the exact text 1 shows the entry. A missing value or any other text hides it, since
		// calling equals on the constant handles null.
		high_fule.setVisibility("1".equals(highOil_operate)?View.VISIBLE:View.GONE);
		outLogin_txt.setOnClickListener(this);
		notifications_txt.setOnClickListener(this);
		about_txt.setOnClickListener(this);
		menu.setOnClickListener(this);
		feedback_txt.setOnClickListener(this);
		checkmodel.setOnClickListener(this);
		faultcode.setOnClickListener(this);
		kong_ll.setOnClickListener(this);
		zhanghushezhi.setOnClickListener(this);
		high_fule.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// One Intent serves every branch; branches that start no activity leave it unused.
		Intent iii = new Intent();
		switch (v.getId()) {
		case R.id.left_menu_outLogin:
			// A journal entry is recorded before the logout request is sent.
			JournalRecordutils.setdata(getActivity(), "关闭");
			LoginOut();

			break;
		case R.id.left_menu_notifications:
			
			iii.setClass(getActivity(), NotificationSetActivity.class);
			startActivity(iii);
			break;
		case R.id.left_menu_high_ful:
			
			checkBangWeixin();
			break;
		case R.id.left_menu_about:
			
			iii.setClass(getActivity(), AboutActivity.class);
			startActivity(iii);
			break;
		case R.id.left_menu_feedback:
			
			iii.setClass(getActivity(), FeedbackWebActivity.class);
			startActivity(iii);
			break;
		case R.id.left_menu_faultcode:
			
				iii.setClass(getActivity(), FaultCodeActivity.class);
				Bundle b = new Bundle();
				// The fault code screen opens with judgeView 1 and an empty dtime.
				b.putInt("judgeView", 1);
				b.putString("dtime", "");
				iii.putExtras(b);
				startActivity(iii);
			break;
		case R.id.zhanghushezhi:
			
			iii.setClass(getActivity(), ZhangHuSheZhi.class);
			startActivity(iii);
			break;
		case R.id.kong_ll:
			// The cast requires the host to be a HomeActivity; any other host throws
			// ClassCastException here.
			HomeActivity homeActivity = (HomeActivity) getActivity();
			homeActivity.showLeftMenu();
			break;
		default:
			break;
		}

	}

	/** 查询是否绑定过微信 */
	public void checkBangWeixin() {

		// Reads userId from the stored user message; MapUtils returns null for a missing key, so
		// accountId is then null in the request.
		String userMessage = SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig().getUserMessage();
		Map map = JsonUtils
				.fromJsonToCaseInsensitiveMap(userMessage);
		String accountId = MapUtils.getString(map, "userId");
		Map<String, Object> mapAll = new HashMap<String, Object>();
		// The progress dialog is shown before the request and hidden in both sucess and failed.
		ProgressUtil.show(getActivity());
		Map data = new CaseInsensitiveMap();
		data.put("accountId", accountId);
		data.put("proVersion", getResources().getString(R.string.loginout_ver));
		// The request names its operation in fucation, carries accountId and the version string
		// inside data, and sets style to public.
		mapAll.put("fucation", "isOrbangWeiChat");
		mapAll.put("data", data);
		mapAll.put("style", "public");

		NetWorkUtils netWorkUtils = new NetWorkUtils(getActivity());
		netWorkUtils.upBySpringPost(mapAll, new NetworkResult() {

			@Override
			public void sucess(Map<String, Object> data, String str) {
				Log.i("网络请求返回数据", str);
				ProgressUtil.hide();

				// resultCode must be present and numeric. It is turned into text and parsed, so a
				// missing value becomes the text null and Integer.valueOf throws.
				switch (Integer.valueOf(String.valueOf(data.get("resultCode")))) {
				case 1:
					// The parameter is reused for the inner data map, whose state picks the page.
					// A missing state becomes the text null and leads to the binding page.
					data = (Map<String, Object>) data.get("data");
					String state = String.valueOf(data.get("state"));

					// 已绑定时打开高油耗列表，否则打开微信绑定页面
					if (state.equals("1")) {
						ActWeb.start(
								getActivity(), getString(R.string.high_fule),
								WebUtilPath.getHigh_fuelList(getActivity()));
					} else {
						ActWeb.start(
								getActivity(),
								getString(R.string.bangdingweixin),
								WebUtilPath.getWeiShow(getActivity()));

					}

					break;
				// Each known error code shows its own message loaded in initData; any code not
				// listed shows the generic caozuoyouwu text.
				case 107:
					Toast.makeText(getActivity(), app_resultCode_107,
							Toast.LENGTH_LONG).show();

					break;

				case 110:
					Toast.makeText(getActivity(), app_resultCode_110,
							Toast.LENGTH_LONG).show();

					break;
				case 111:
					Toast.makeText(getActivity(), app_resultCode_111,
							Toast.LENGTH_LONG).show();

					break;

				case 200:
					Toast.makeText(getActivity(), app_resultCode_200,
							Toast.LENGTH_LONG).show();

					break;
				case 210:
					Toast.makeText(getActivity(), app_resultCode_210,
							Toast.LENGTH_LONG).show();

					break;

				case 220:
					Toast.makeText(getActivity(), app_resultCode_220,
							Toast.LENGTH_LONG).show();

					break;
				case 230:
					Toast.makeText(getActivity(), app_resultCode_230,
							Toast.LENGTH_LONG).show();

					break;
				default:
					Toast.makeText(getActivity(), getString(R.string.caozuoyouwu), Toast.LENGTH_LONG).show();
					break;
				}
			}

			@Override
			public void failed(Object data) {
				// Hides the dialog, then shows the failure object's text in a short toast.
				ProgressUtil.hide();
				Toast.makeText(getActivity(), String.valueOf(data),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Does nothing when the stored user message is blank. Otherwise it builds a body of version,
	 * accountId and empty data, and posts it to the logout URL.
	 */
	private void LoginOut() {
		// systemconfig is set by initData in onCreate, which runs before the view exists and so
		// before any click reaches here.
		String userMessage = getSystemconfig().getUserMessage();
		if (!StringUtils.isBlank(userMessage)) {
			Map map = JsonUtils
					.fromJsonToCaseInsensitiveMap(userMessage);
			String userid = MapUtils.getString(map, "userId");

			Map params = new CaseInsensitiveMap();

			params.put("proVersion", getResources().getString(R.string.loginout_ver));
			params.put("accountId", userid);
			params.put("data", "");

			String jsonParams = JsonUtils.toJson(params);

			String url = UrlFactory.getInstance(getActivity()).getServicesURL()
					.logOutURL();
			// The reply handler is passed by name as a string, so this text must match
			// getLoginOutCallBack exactly.
			SpringPostTask loginTask = new SpringPostTask("getLoginOutCallBack",
					this);
			loginTask.execute(jsonParams, url);

		}
	}

	/**
	 * Reads two layers. The outer resultCode tells whether a reply arrived, and resultContent
	 * holds the server's own JSON, which has its own resultCode. For example, an outer 0 with
	 * content whose resultCode is 1 leads to cleanDatas, while content with 107 shows the 107
	 * message.
	 */
	public void getLoginOutCallBack(String callBackData) {
		Map resMap = JsonUtils.fromJsonToCaseInsensitiveMap(callBackData);
		// getIntValue yields 0 for a missing key, so an envelope without resultCode is handled as
		// a reply that arrived.
		int resultcode = MapUtils.getIntValue(resMap, "resultCode");
		if (resultcode == 0) {
			String resultContent = MapUtils.getString(resMap, "resultContent");
			Map datMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			Map map = new HashMap();
			int resultCode = MapUtils.getIntValue(datMap, "resultCode");
			switch (resultCode) {
			case 1:
				cleanDatas();
				break;
			case 107:
				Toast.makeText(getActivity(), app_resultCode_107,
						Toast.LENGTH_LONG).show();

				break;

			case 110:
				Toast.makeText(getActivity(), app_resultCode_110,
						Toast.LENGTH_LONG).show();

				break;
			case 111:
				Toast.makeText(getActivity(), app_resultCode_111,
						Toast.LENGTH_LONG).show();

				break;

			case 200:
				Toast.makeText(getActivity(), app_resultCode_200,
						Toast.LENGTH_LONG).show();

				break;
			case 210:
				Toast.makeText(getActivity(), app_resultCode_210,
						Toast.LENGTH_LONG).show();

				break;

			case 220:
				Toast.makeText(getActivity(), app_resultCode_220,
						Toast.LENGTH_LONG).show();

				break;
			case 230:
				Toast.makeText(getActivity(), app_resultCode_230,
						Toast.LENGTH_LONG).show();

				break;
			default:
				Toast.makeText(getActivity(), logouterrorStr,
						Toast.LENGTH_LONG).show();
				break;
			}

			}else if (resultcode == 3) {
				Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(getActivity(), requestFail, Toast.LENGTH_LONG)
						.show();
			}

		}
		/**
		 * Logs out locally. It stops the Baidu push service, clears the appbase and mima
		 * preferences, the appbase prefs path and the cty_car database, then opens SplashActivity
		 * and finishes the host activity.
		 */
		private void cleanDatas() {
			String path = "/data/data/" + getActivity().getPackageName()
					+ "/shared_prefs/appbase";
			com.baidu.android.pushservice.PushManager
					.stopWork(getActivity().getApplicationContext());
			// Both flags are read before anything is cleared and written back afterwards, so their
			// values carry across logout; isFirstLoad is set to false.
			boolean dd = SystemConfigFactory.getInstance(getActivity())
					.getSystemConfig().getisFirstprompt();
			boolean serviceI = SystemConfigFactory.getInstance(getActivity())
					.getSystemConfig().getIsBreak();
			getActivity()
					.getSharedPreferences("appbase", Context.MODE_PRIVATE)
					.edit().clear().commit();
			getActivity()
					.getSharedPreferences("mima", Context.MODE_PRIVATE)
					.edit().clear().commit();
			DataCleanManager.cleanApplicationData(getActivity(), path);
			DataCleanManager.cleanDatabaseByName(getActivity(), "cty_car");
			SystemConfigFactory.getInstance(getActivity()).getSystemConfig()
					.setisFirstLoad(false);
			SystemConfigFactory.getInstance(getActivity()).getSystemConfig()
					.setIsBreak(serviceI);
			SystemConfigFactory.getInstance(getActivity()).getSystemConfig()
					.setisFirstprompt(dd);
			Intent intent = new Intent(getActivity(), SplashActivity.class);
			startActivity(intent);
			getActivity().finish();
		}
		/**
		 * Loads the system config and every message string the toasts use; onCreate calls it
		 * before the view exists.
		 */
		public void initData() {
			setSystemconfig(SystemConfigFactory.getInstance(getActivity())
					.getSystemConfig());
			connerrorStr = getResources()
					.getString(R.string.loginout_connerror);

			logouterrorStr = getResources().getString(
					R.string.loginout_logouterror);
			noNetworkStr = getResources().getString(R.string.nonetwork);
			requestFail = getResources().getString(R.string.requestLinkfail);
			app_resultCode_107 = getResources().getString(
					R.string.app_resultCode_107);
			app_resultCode_110 = getResources().getString(
					R.string.app_resultCode_110);
			app_resultCode_111 = getResources().getString(
					R.string.app_resultCode_111);
			app_resultCode_200 = getResources().getString(
					R.string.app_resultCode_200);
			app_resultCode_210 = getResources().getString(
					R.string.app_resultCode_210);
			app_resultCode_220 = getResources().getString(
					R.string.app_resultCode_220);
			app_resultCode_230 = getResources().getString(
					R.string.app_resultCode_230);
		}
		public ISystemConfig getSystemconfig() {
			return systemconfig;
		}
		public void setSystemconfig(ISystemConfig systemconfig) {
			this.systemconfig = systemconfig;
		}
		/**
		 * Message texts filled by initData; each network callback picks one by result code.
		 */
		private String connerrorStr, logouterrorStr;
		private String noNetworkStr;

		private String requestFail, app_resultCode_107, app_resultCode_110,
				app_resultCode_111, app_resultCode_200, app_resultCode_210,
				app_resultCode_220, app_resultCode_230;

		/**
		 * Public wrappers around ProgressUtil show and hide.
		 */
		public void showWaiting() {
			ProgressUtil.show(getActivity());
		}

		public void closeWaiting() {
			ProgressUtil.hide();
		}
		/**
		 * Static, so one listener is shared by every instance of the fragment; setlistenr replaces
		 * it.
		 */
		public static IntentDemo intentdemo;
		public interface IntentDemo {
			public void hide();
		}

		public static void setlistenr(IntentDemo i) {
			intentdemo = i;
		}
	}
