/*
 * Shows the side menu, which opens the notification settings, about, feedback and fault-code
 * screens and signs the user out. initData runs in onCreate and loads the resource strings and the
 * system config before onActivityCreated connects the menu rows to onClick. Sign-out builds a JSON
 * body from the stored user message and passes it, with the logout URL, to a SpringPostTask along
 * with this fragment and the name getLoginOutCallBack, the method that reads the response. A
 * confirmed sign-out wipes local data and returns to the splash screen; any other outcome shows a
 * long toast.
 */
package net.zalnemex.iemssupport.customer.module;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import net.zalnemex.iems.main.model.CommonLog;
import net.zalnemex.iems.main.model.LogFactory;
import net.zalnemex.iems.utils.FragmentTabAdapter;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.about.AboutActivity;
import net.zalnemex.iemssupport.faultcode.ui.FaultCodeActivity;
import net.zalnemex.iemssupport.feedback.FeedbackWebActivity;
import net.zalnemex.iemssupport.notificationset.ui.NotificationSetActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class LeftMenuFragment extends Fragment implements View.OnClickListener {

	private View mView;
	private static final CommonLog log = LogFactory.createLog();

	LinearLayout outLogin_txt;
	LinearLayout notifications_txt;
	LinearLayout about_txt;
	LinearLayout service_txt;// 服务网点
	LinearLayout faultcode;// 故障码
	LinearLayout feedback_txt;
	LinearLayout functionintrduct_txt;
	LinearLayout checkmodel;// 检测模块
	TextView menu;// 右上角菜单

	FragmentTabAdapter fragmentAdapter;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();

	private String connerrorStr;
	private String logouterrorStr;
	private String noNetworkStr;
	private String requestFail;
	private ISystemConfig systemconfig;// 系统配置信息
	private String app_resultCode_107;
	private String app_resultCode_110;
	private String app_resultCode_111;
	private String app_resultCode_200;
	private String app_resultCode_210;
	private String app_resultCode_220;
	private String app_resultCode_230;
	String currentTime = null;
	private RadioGroup m_radioGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log.e("NavigationFragment onCreate");
		// Loads the strings here so they are ready before any click or logout response reads them.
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
		// Inflated with no parent, so layout parameters from the container are not applied; mView
		// is kept for initView.
		mView = inflater.inflate(R.layout.fragment_left_menu, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		log.e("NavigationFragment onActivityCreated");
		initView();
	}

	private void initView() {

		if (mView != null) {
			outLogin_txt = (LinearLayout) mView
					.findViewById(R.id.left_menu_outLogin);
			notifications_txt = (LinearLayout) mView
					.findViewById(R.id.left_menu_notifications);
			about_txt = (LinearLayout) mView.findViewById(R.id.left_menu_about);

			feedback_txt = (LinearLayout) mView
					.findViewById(R.id.left_menu_feedback);

			menu = (TextView) mView.findViewById(R.id.left_menu_menu);
			checkmodel = (LinearLayout) mView
					.findViewById(R.id.left_menu_checkmodel);
			faultcode = (LinearLayout) mView
					.findViewById(R.id.left_menu_faultcode);
		} else {
			outLogin_txt = (LinearLayout) getActivity().findViewById(
					R.id.left_menu_outLogin);
			notifications_txt = (LinearLayout) getActivity().findViewById(
					R.id.left_menu_notifications);

			feedback_txt = (LinearLayout) getActivity().findViewById(
					R.id.left_menu_feedback);

			menu = (TextView) mView.findViewById(R.id.left_menu_menu);
			checkmodel = (LinearLayout) mView
					.findViewById(R.id.left_menu_checkmodel);
			faultcode = (LinearLayout) mView
					.findViewById(R.id.left_menu_faultcode);

		}

		outLogin_txt.setOnClickListener(this);
		notifications_txt.setOnClickListener(this);
		about_txt.setOnClickListener(this);
		menu.setOnClickListener(this);
		feedback_txt.setOnClickListener(this);
		checkmodel.setOnClickListener(this);
		faultcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Sign-out starts no screen here; the app moves to the splash screen only after the server
		// confirms, in cleanDatas.
		case R.id.left_menu_outLogin:
			LoginOut();
			break;
		case R.id.left_menu_notifications:
			intent.setClass(getActivity(), NotificationSetActivity.class);
			startActivity(intent);
			break;
		case R.id.left_menu_about:
			intent.setClass(getActivity(), AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.left_menu_feedback:
			intent.setClass(getActivity(), FeedbackWebActivity.class);
			startActivity(intent);
			break;
		case R.id.left_menu_faultcode:
			intent.setClass(getActivity(), FaultCodeActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Reads the stored user JSON, sends its userId as accountId together with the version string
	 * from resources and an empty data field, and posts the result to the services logout URL.
	 */
	private void LoginOut() {
		String userMessage = this.getSystemconfig().getUserMessage();
		// With no stored user message there is no account to sign out, so nothing is sent and no
		// toast is shown.
		if (StringUtils.isBlank(userMessage)) {
			return;
		}
		Map userMap = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
		// The map is case-insensitive, so userid or USERID also match. If the key is absent, the
		// value is null and null is sent as accountId.
		String userid = MapUtils.getString(userMap, "userId");
		String jsonParams;
		Map params = new CaseInsensitiveMap();
		params.put("proVersion", this.getResources()
				.getString(R.string.loginout_ver));
		params.put("accountId", userid);
		params.put("data", "");
		jsonParams = JsonUtils.toJson(params);
		String url = UrlFactory.getInstance(getActivity()).getServicesURL()
				.logOutURL();
		SpringPostTask task = new SpringPostTask("getLoginOutCallBack", this);
		// The JSON body comes first and the URL second. The string passed to the task spells the
		// name of the handler method below, so keep the two in step if either is renamed.
		task.execute(new String[] { jsonParams, url });
	}

	/**
	 * Reads the response in two layers. The outer resultCode picks the branch: 0 parses
	 * resultContent again for the server's own code, 3 shows the no-network text, and any other
	 * value shows the request-failure text. Example: outer 0 with inner 1 wipes local data; outer
	 * 0 with inner 110 shows the 110 message.
	 */
	public void getLoginOutCallBack(String result) {

		Map resMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
		// getIntValue returns 0 for a missing or non-numeric key, so a response with no resultCode
		// takes the 0 branch.
		int resultcode = MapUtils.getIntValue(resMap, "resultCode");
		if (resultcode == 0) {
			String resultContent = MapUtils.getString(resMap, "resultContent");
			Map datMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			Map resultMap = new HashMap();
			// Gives the same default: a missing inner code reads as 0, which no case lists, so it
			// shows the generic logout error.
			int resultCode = MapUtils.getIntValue(datMap, "resultCode");

			switch (resultCode) {

			case 1: // 后台resultcode：1
				cleanDatas();
				break;
			// 下面是后台resultcode:*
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
				Toast.makeText(getActivity(), logouterrorStr, Toast.LENGTH_LONG)
						.show();
				break;
			}

		}
		// 如果是没有网络或者判断联网的服务失效的情况
		else if (resultcode == 3) {
			Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_LONG)
					.show();
		} else {
			Toast.makeText(getActivity(), requestFail, Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Runs only after the server confirms sign-out. It clears the appbase preferences, hands their
	 * file path and the cty_car database to DataCleanManager, sets first load to false, then opens
	 * the splash screen.
	 */
	private void cleanDatas() {
		String path = "/data/data/" + getActivity().getPackageName()
				+ "/shared_prefs/" + "appbase";
		// 清空内存配置文件
		getActivity().getSharedPreferences("appbase", Context.MODE_PRIVATE)
				.edit().clear().commit();
		// The preferences were already emptied through the editor above; commit writes that change
		// synchronously before the path is cleaned.
		DataCleanManager.cleanApplicationData(getActivity(), path);
		DataCleanManager.cleanDatabaseByName(getActivity(), "cty_car");
		SystemConfigFactory.getInstance(getActivity()).getSystemConfig()
				.setisFirstLoad(false);

		Intent intent = new Intent(getActivity(), SplashActivity.class);
		startActivity(intent);
		// Finishing the host after starting the splash screen takes the signed-in screen off the
		// back stack, so Back cannot return to it.
		getActivity().finish();
	}

	/**
	 * Stores every message the logout callback can toast, plus the system config that LoginOut
	 * reads. LoginOut depends on this having run, because getSystemconfig returns null until then.
	 */
	public void initData() {
		setSystemconfig(SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig());
		this.connerrorStr = this.getResources().getString(
				R.string.loginout_connerror);
		this.logouterrorStr = this.getResources().getString(
				R.string.loginout_logouterror);
		this.noNetworkStr = this.getResources().getString(R.string.nonetwork);
		this.requestFail = this.getResources().getString(R.string.requestLinkfail);
		this.app_resultCode_107 = this.getResources().getString(
				R.string.app_resultCode_107);
		this.app_resultCode_110 = this.getResources().getString(
				R.string.app_resultCode_110);
		this.app_resultCode_111 = this.getResources().getString(
				R.string.app_resultCode_111);
		this.app_resultCode_200 = this.getResources().getString(
				R.string.app_resultCode_200);
		this.app_resultCode_210 = this.getResources().getString(
				R.string.app_resultCode_210);
		this.app_resultCode_220 = this.getResources().getString(
				R.string.app_resultCode_220);
		this.app_resultCode_230 = this.getResources().getString(
				R.string.app_resultCode_230);

	}

	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}

	public void showWaiting() {
		ProgressUtil.show(getActivity());
	}

	public void closeWaiting() {
		ProgressUtil.hide();
	}

}
