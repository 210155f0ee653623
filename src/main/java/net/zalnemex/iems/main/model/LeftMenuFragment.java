/*
 * Builds the sliding left menu shown beside the main content and routes its taps: about and
 * feedback open their activities, the menu entry toggles the host's drawer, and logout posts a
 * request whose JSON reply comes back through getLoginOutCallBack. onCreate must run first, since
 * it binds the host MainActivity, turns off swiping on its menu, and loads the system config and
 * every toast string the callback later reads. A successful logout wipes local preferences, files
 * and the car database, then restarts the app at the splash screen.
 */
package net.zalnemex.iems.main.model;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import net.zalnemex.iems.about.AboutActivity;
import net.zalnemex.iems.main.ui.MainActivity;
import net.zalnemex.iems.utils.FragmentTabAdapter;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.feedback.FeedbackWebActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class LeftMenuFragment extends Fragment implements View.OnClickListener {
	private View mView;
	LinearLayout outLogin_txt, notifications_txt, about_txt, feedback_txt;
	TextView menu;
	FragmentTabAdapter fragmentAdapter;
	LinearLayout service_txt, functionintrduct_txt;

	MainActivity mainActivity;
	private FragmentControlCenter mControlCenter;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private final static CommonLog log = LogFactory.createLog();
	private RadioGroup m_radioGroup;
	private ISystemConfig systemconfig;
	private String logouterrorStr, noNetworkStr, requestFail, app_resultCode_107,app_resultCode_110,
			app_resultCode_111,app_resultCode_200,app_resultCode_210,app_resultCode_220,app_resultCode_230;
	private String connerrorStr;
	String currentTime = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the fragment to be hosted by MainActivity. setSlidingMenu works this
		// early because MainActivity assigns its SlidingMenu before it commits the transaction
		// that adds this fragment.
		mainActivity = (MainActivity) getActivity();
		mainActivity.setSlidingMenu(false);
		log.e("NavigationFragment onCreate");
		mControlCenter = FragmentControlCenter.getInstance(getActivity());
		// Resolves the config and strings now, so they exist before any click or network callback
		// can use them.
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		log.e("NavigationFragment onDestroy");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		log.e("NavigationFragment onCreateView");
		// With a null parent, the layout root's own layout parameters are not applied against the
		// menu frame.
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

		mView.findViewById(R.id.left_menu_high_ful).setOnClickListener(this);
		outLogin_txt.setOnClickListener(this);
		notifications_txt.setOnClickListener(this);
		about_txt.setOnClickListener(this);
		menu.setOnClickListener(this);
		feedback_txt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is made for each tap, and only the about and feedback cases give it a
		// target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.left_menu_outLogin:
			LoginOut();
			break;
		case R.id.left_menu_notifications:
			if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
				startActivity(intent);
			}
			break;
		case R.id.left_menu_about:{
			intent.setClass(getActivity(), AboutActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.left_menu_feedback:{
			intent.setClass(getActivity(), FeedbackWebActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.left_menu_menu:
			// Hands off to the host, which toggles the drawer and flips its own open flag that its
			// back-key handling reads.
			mainActivity.showLeftMenu();
			break;

		}
	}

	/**
	 * Sends a logout request only when a user message is stored; with a blank message nothing is
	 * sent and no feedback is shown. The body holds proVersion from resources, accountId from the
	 * userId field of the stored JSON, and an empty data string, and it is posted to the services
	 * logout URL.
	 */
	private void LoginOut() {
		String userMessage = getSystemconfig().getUserMessage();
		if (!StringUtils.isBlank(userMessage)) {
			String userid = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage), "userId");
			Map params = new CaseInsensitiveMap();
			params.put("proVersion", getResources().getString(com.sam.R.string.loginout_ver));
			params.put("accountId", userid);
			params.put("data", "");
			String jsonParams = JsonUtils.toJson(params);
			String url = UrlFactory.getInstance(getActivity()).getServicesURL().logOutURL();
			// The task receives this fragment and the callback's name as a string, so renaming
			// getLoginOutCallBack means changing this argument too.
			SpringPostTask task = new SpringPostTask("getLoginOutCallBack", LeftMenuFragment.this);
			task.execute(jsonParams, url);
		}
	}

	// 登出操作
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void getLoginOutCallBack(String result) {

		// Reads a two-level reply. The outer resultCode reports the request itself (0 success, 3
		// no network, anything else failure), and resultContent holds a second JSON string whose
		// own resultCode gives the logout outcome. For example, an outer 0 with content
		// {"resultCode":110} shows app_resultCode_110, an inner 1 clears the data, and an inner
		// 999 shows the generic logout error. MapUtils.getIntValue yields 0 for a missing key, so
		// a reply without an outer code takes the success branch.
		Map resMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
		int resultcode = MapUtils.getIntValue(resMap, "resultCode");
		if (resultcode == 0) {
			String resultContent = MapUtils.getString(resMap, "resultContent");
			Map datMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);

			Map maptype = new HashMap();
			// A missing inner code also reads as 0 and falls to the default toast.
			int resultCode = MapUtils.getIntValue(datMap, "resultCode");
			switch (resultCode) {
			case 1:
				cleanDatas();
				break;
			case 107:
				Toast.makeText(getActivity(), app_resultCode_107, Toast.LENGTH_LONG).show();
				break;
			case 110:
				Toast.makeText(getActivity(), app_resultCode_110, Toast.LENGTH_LONG).show();
				break;
			case 111:
				Toast.makeText(getActivity(), app_resultCode_111, Toast.LENGTH_LONG).show();
				break;
			case 200:
				Toast.makeText(getActivity(), app_resultCode_200, Toast.LENGTH_LONG).show();
				break;
			case 210:
				Toast.makeText(getActivity(), app_resultCode_210, Toast.LENGTH_LONG).show();
				break;
			case 220:
				Toast.makeText(getActivity(), app_resultCode_220, Toast.LENGTH_LONG).show();
				break;
			case 230:
				Toast.makeText(getActivity(), app_resultCode_230, Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(getActivity(), logouterrorStr, Toast.LENGTH_LONG).show();
				break;
			}
		} else if (resultcode == 3) {
			Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getActivity(), requestFail, Toast.LENGTH_LONG).show();
		}

	}

	private void cleanDatas() {
		// Full path of the "appbase" preferences file, handed to DataCleanManager after the
		// preferences themselves are cleared.
		String path = "/data/data/" + getActivity().getPackageName() + "/shared_prefs/appbase";
		SharedPreferences settings = getActivity().getSharedPreferences("appbase", Context.MODE_PRIVATE);
		// commit writes the cleared preferences synchronously, before the file path is cleaned and
		// before the activity is finished.
		settings.edit().clear().commit();
		DataCleanManager.cleanApplicationData(getActivity(), path);
		DataCleanManager.cleanDatabaseByName(getActivity(), "cty_car");
		SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setisFirstLoad(false);
		// Starts the splash screen before finishing the host, so the app returns to its splash
		// screen rather than closing.
		Intent intent = new Intent(getActivity(), SplashActivity.class);
		startActivity(intent);
		getActivity().finish();
	}

	/**
	 * Needs an attached activity, because both the config factory and getResources go through it.
	 */
	public void initData() {

		setSystemconfig(SystemConfigFactory.getInstance(getActivity()).getSystemConfig());

		connerrorStr = getResources().getString(com.sam.R.string.loginout_connerror);
		logouterrorStr = getResources().getString(com.sam.R.string.loginout_logouterror);
		noNetworkStr = getResources().getString(com.sam.R.string.nonetwork);
		requestFail = getResources().getString(com.sam.R.string.requestLinkfail);

		app_resultCode_107=getResources().getString(com.sam.R.string.app_resultCode_107);
		app_resultCode_110=getResources().getString(com.sam.R.string.app_resultCode_110);
		app_resultCode_111=getResources().getString(com.sam.R.string.app_resultCode_111);
		app_resultCode_200=getResources().getString(com.sam.R.string.app_resultCode_200);
		app_resultCode_210=getResources().getString(com.sam.R.string.app_resultCode_210);
		app_resultCode_220=getResources().getString(com.sam.R.string.app_resultCode_220);
		app_resultCode_230=getResources().getString(com.sam.R.string.app_resultCode_230);

	}

	/**
	 * Read by LoginOut for the stored user message; it is null until initData has run.
	 */
	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}

	/**
	 * Shows and hides a progress indicator through ProgressUtil, bound to the host activity when
	 * shown.
	 */
	public void showWaiting() {
		ProgressUtil.show(getActivity());
	}

	public void closeWaiting() {
		ProgressUtil.hide();
	}
}
