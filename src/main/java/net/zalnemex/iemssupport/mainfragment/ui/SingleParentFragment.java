/*
 * Acts as the bottom-tab host for single-customer mode. It builds five child fragments and hands
 * them to FragmentTabAdapter, which is bound to the activity's RadioGroup. The selected index
 * lives in the static ModeConstants.tabCurrent. Each tab change updates that index and asks
 * SingleMainActivity to redraw its title, and clicks that the activity forwards through
 * childOnClick go to the fragment at that index. An alarm receiver, registered in onCreate and
 * unregistered in onDestroy, either refreshes the activity while tab 2 is showing or badges the
 * tab 2 button. onActivityCreated restores the badge from the system config's fault state.
 */
package net.zalnemex.iemssupport.mainfragment.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.utils.FragmentTabAdapter;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.expert.ui.ExpertFragment;
import net.zalnemex.iemssupport.main.model.GetChildOnClick;
import net.zalnemex.iemssupport.main.model.RefreshFragmentInterface;
import net.zalnemex.iemssupport.main.ui.SingleMainActivity;
import net.zalnemex.iemssupport.mainfragment.model.MyRadioButton;
import net.zalnemex.iemssupport.map.ui.ClusterMapFragment;
import net.zalnemex.iemssupport.notifications.ui.MalfunctionFragment;
import net.zalnemex.iemssupport.report.ui.SCReportMainFragment;
import net.zalnemex.iemssupport.vclinfo.ui.VclInfoSingleMainFragment;

public class SingleParentFragment extends Fragment implements View.OnClickListener,FragmentTabAdapter.OnRgsExtraCheckedChangedListener,RefreshFragmentInterface,GetChildOnClick{

	/**
	 * Serves both as the log tag and as the page name passed to MobclickAgent's page start and end
	 * calls in onResume and onPause.
	 */
	private final String mPageName = "单客户模式底部菜单栏";
	Map<String, Object> map = new HashMap<String, Object>();
	// 各模块集合
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	// 底部报警标记实例
	private MyRadioButton warn_btn;
	private RadioGroup mainRg;
	FragmentTabAdapter fragmentAdapter;
	private RadioButton rbExpert;
	private ISystemConfig systemconfig;
	private TextView tvDefectCode;
	private TextView tvServiceStation;
	private TextView tvfalutTop5;
	private TextView tvCompare;
	PopupWindow pwExpert;
	String userid;
	String loginmessage;

	/**
	 * The same instance must be passed to both registerReceiver and unregisterReceiver, so it is
	 * created once per fragment.
	 */
	MalfunctionReceiver receiver = new MalfunctionReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(mPageName, "onCreate");
		super.onCreate(savedInstanceState);

		setSystemconfig(SystemConfigFactory.getInstance(getActivity())
		.getSystemConfig());
		// 报警推送广播
		IntentFilter filter = new IntentFilter(MyApplication.alarmAction);
		// Registered on the activity's context rather than tied to the fragment's view, so
		// onDestroy has to unregister it explicitly.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(mPageName, "onCreateView");
		return inflater.inflate(R.layout.fragment_parent, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(mPageName, "onActivityCreated");
		// 获取底部按钮实例
		warn_btn = (MyRadioButton) getActivity().findViewById(R.id.main_tab_rb_c);
		mainRg = (RadioGroup) getActivity().findViewById(R.id.main_tabs_rg);

		// 添加各模块入集合
		fragmentList.add(new VclInfoSingleMainFragment());
		fragmentList.add(new ClusterMapFragment());
		fragmentList.add(new MalfunctionFragment());
		fragmentList.add(new SCReportMainFragment());
		fragmentList.add(new ExpertFragment());

		// 初始化fragment适配器
		fragmentAdapter = new FragmentTabAdapter(this, fragmentList,
				R.id.main_tab_content, mainRg, ModeConstants.tabCurrent);

		// The adapter was just given this same index as its starting tab, so the title is drawn
		// for the tab actually shown.
		int tabIndex = ModeConstants.tabCurrent;
		SingleMainActivity ma = (SingleMainActivity) getActivity();
		ma.refreshTitleLayout(tabIndex);
		// Makes the activity route its clicks to childOnClick on this fragment.
		ma.setGetChildOnClick(this);

		// 设置radioGroup切换监听
		fragmentAdapter.setOnRgsExtraCheckedChangedListener(this);		

		// The fault flag is persisted in the system config, so an alarm that arrived while another
		// screen was showing still produces a badge when this fragment is rebuilt.
		boolean flag = SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig().getFaultState();
		if(flag){
			warn_btn.showBadge();
		}
	}

	@Override
	public void onDestroy() {
		Log.d(mPageName, "onDestroy");
		super.onDestroy();
		this.fragmentList.clear();

		try {
			// Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
			// not registered; the exception is printed and teardown continues.
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// tab切换监听
	@Override
	public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
		// Being static, the index survives this fragment's recreation and is read back by
		// onActivityCreated, onResume, childOnClick and the receiver.
		ModeConstants.tabCurrent = index;
		((SingleMainActivity) getActivity()).refreshTitleLayout(index);
	}

	// 子fragement刷新接口
	@Override
	public void toRefreshFragment() {
		//无刷新内容
	}

	private void showBadge() {
		warn_btn.showBadge();
	}

	/**
	 * 刷新底部tab
	 * @param tabIndex
	 */
	private void refreshBottomTabs(int tabIndex){
		// Only the alarm tab is handled. The alarm button is checked, its badge is hidden and the
		// stored fault flag is cleared, then the other four buttons are unchecked by id.
		if (tabIndex == 2) {//跳转到到报警fragment
			mainRg.check(R.id.main_tab_rb_c);
			RadioButton rb0 = (RadioButton)getActivity().findViewById(R.id.main_tab_rb_a);
			RadioButton rb1 = (RadioButton)getActivity().findViewById(R.id.main_tab_rb_b);
			RadioButton rb3 = (RadioButton)getActivity().findViewById(R.id.main_tab_rb_d);
			RadioButton rb4 = (RadioButton)getActivity().findViewById(R.id.includefragment_rdt_zj);
			switch (tabIndex) {
			case 2:
				warn_btn.setChecked(true);
				warn_btn.hideBadge();
				// Clearing the flag keeps onActivityCreated from showing the badge again for an
				// alarm the user has now seen.
				SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setFaultState(false);
				break;
			default:
				break;
			}

			rb0.setChecked(false);
			rb1.setChecked(false);
			rb3.setChecked(false);
			rb4.setChecked(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(mPageName, "onResume");
		MobclickAgent.onPageStart(mPageName);// 统计栏目页面

		int tabIndex = ModeConstants.tabCurrent;
		// Resyncs the bottom buttons with the static index every time the fragment returns to the
		// foreground.
		refreshBottomTabs(tabIndex);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(mPageName);// 统计栏目页面
	}
	@SuppressLint("InflateParams") @Override
	public void onClick(View v) {
	}

	/*
	 *  get Mapinterface Click
	 * 
	 * **/
	@Override
	public void childOnClick(View v) {
		// Dispatches by the static index, relying on the add order in onActivityCreated. For
		// example, tabCurrent 3 casts entry 3 to SCReportMainFragment and calls its onClick;
		// values outside 0 to 4 are ignored.
		switch (ModeConstants.tabCurrent) {
		case 0:
			((VclInfoSingleMainFragment)this.fragmentList.get(0)).onClick(v);
			break;
		case 1:
			((ClusterMapFragment)this.fragmentList.get(1)).onClick(v);
			break;
		case 2:
			((MalfunctionFragment)this.fragmentList.get(2)).onClick(v);
			break;
		case 3:
			((SCReportMainFragment)this.fragmentList.get(3)).onClick(v);
			break;
		case 4:
			((ExpertFragment)this.fragmentList.get(4)).onClick(v);
			break;
		default:
			break;
		}
	}

	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}

	// 故障信息广播
	public class MalfunctionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The push type is parsed with Integer.valueOf, so a missing or non-numeric extra
			// throws NumberFormatException. Only type 1 is acted on.
			String type = intent.getStringExtra("msg_push_type");
			if(Integer.valueOf(type) == 1){
				// If the alarm tab is already visible, the activity refreshes its content and the
				// fault flag is cleared; otherwise the alarm tab button gets a badge.
				if(ModeConstants.tabCurrent == 2){
					SingleMainActivity mac = (SingleMainActivity) getActivity();
					mac.RefreshFragment();

					SystemConfigFactory.getInstance(getActivity())
					.getSystemConfig().setFaultState(false);
				}else{
					showBadge();
				}
			}

		}

	}



}
