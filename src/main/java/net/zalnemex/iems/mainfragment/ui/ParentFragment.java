/*
 * Hosts the bottom tab bar of the main screen and shows a badge on the main_tab_rb_c button when a
 * fault alarm arrives. onCreate registers the fragment with MainActivity as its refresh callback
 * and registers MalfunctionReceiver for MyApplication.alarmAction. onActivityCreated builds the
 * four tab fragments for FragmentTabAdapter, which reports each tab change back through
 * OnRgsExtraCheckedChanged. The stored tab index decides whether an alarm refreshes the open
 * report tab or only raises the badge. A fault flag saved in the system config keeps the badge
 * until it is cleared.
 */
package net.zalnemex.iems.mainfragment.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.main.model.CommonLog;
import net.zalnemex.iems.main.model.LogFactory;
import net.zalnemex.iems.main.model.RefreshFragmentInterface;
import net.zalnemex.iems.main.ui.MainActivity;
import net.zalnemex.iems.mainfragment.model.MyRadioButton;
import net.zalnemex.iems.mainfragment.model.VehicleFragment;
import net.zalnemex.iems.map.ui.ClusterActivity;
import net.zalnemex.iems.report.ReportFragment;
import net.zalnemex.iems.utils.FragmentTabAdapter;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iems.zhuanjia.ZhuanjiaFragment;
import net.zalnemex.iemssupport.R;

public class ParentFragment extends Fragment implements FragmentTabAdapter.OnRgsExtraCheckedChangedListener,RefreshFragmentInterface {
	private static final CommonLog log = LogFactory.createLog();
	/**
	 * Page name that onResume passes to MobclickAgent.onPageStart and onPause passes to onPageEnd,
	 * so the two calls pair up.
	 */
	private final String mPageName = "底部菜单的 Fragment";

	String userid ;
	String loginmessage ;
	Map<String, Object> map = new HashMap<String, Object>();
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	FragmentTabAdapter fragmentAdapter;
	private MyRadioButton  warn_btn;
	private RadioGroup mainRg;
	/**
	 * Selected tab position as reported by FragmentTabAdapter; 2 is the ReportFragment slot of
	 * fragmentList, and MalfunctionReceiver checks for it.
	 */
	private int index = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		log.e("EquipmentAssessFragment onCreate");
		super.onCreate(savedInstanceState);
		MainActivity mac = (MainActivity) getActivity();
		if(mac != null){
			mac.setInterface(this);
		}
		IntentFilter filter = new IntentFilter(MyApplication.alarmAction);
		// receiver is already non-null here because its field initializer runs at construction,
		// before onCreate; it stays registered until onDestroy.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		log.e("EquipmentAssessFragment onCreateView");
		return inflater.inflate(R.layout.fragment_parent, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		log.e("EquipmentAssessFragment onActivityCreated");
		warn_btn = (MyRadioButton)getActivity().findViewById(R.id.main_tab_rb_c);
		mainRg = (RadioGroup)getActivity().findViewById(R.id.main_tabs_rg);
		// The order of this list fixes each tab's index: 0 VehicleFragment, 1 ClusterActivity, 2
		// ReportFragment, 3 ZhuanjiaFragment.
		fragmentList.add(new VehicleFragment());		
		fragmentList.add(new ClusterActivity());
		fragmentList.add(new ReportFragment());
		fragmentList.add(new ZhuanjiaFragment());
		MainActivity main = (MainActivity)(getActivity());
		fragmentAdapter = new FragmentTabAdapter(this, fragmentList, R.id.main_tab_content, mainRg,main.tab_index); 
		fragmentAdapter.setOnRgsExtraCheckedChangedListener(this);
		// A fault flag saved by an earlier alarm brings the badge back when the view is rebuilt.
		boolean flag = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getFaultState();
		if(flag){
			showBadge();
		}
	}
	@Override
	public void onDestroy() {
		log.e("EquipmentAssessFragment onDestroy");
		super.onDestroy();
		fragmentList.clear();
		try {
			// If unregistering throws, for example because the receiver is not registered, the
			// exception is only printed and onDestroy still completes.
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,int index) {
		this.index = index;
		switch (checkedId) {
		default:
			break;
		}
	}
	
	/**
	 * Inner non-static class, so it can read index and call getActivity on the enclosing fragment.
	 * Push type 1 refreshes the report tab if it is showing and clears the saved fault flag, and
	 * otherwise shows the badge. Type 5 shows the badge unless the report tab is showing, and
	 * other types are ignored.
	 */
	public class MalfunctionReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("msg_push_type");
			if(Integer.valueOf(type) == 1){
				if(index == 2){
					MainActivity mac = (MainActivity) getActivity();
					mac.RefreshFragment();
					SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setFaultState(false);
				}else{
					showBadge();
				}
			}
			if(Integer.valueOf(type) == 5){
				if(index != 2){
					showBadge();
				}
			}
		}
	}
	MalfunctionReceiver receiver = new MalfunctionReceiver();
	
	@Override
	public void toRefreshFragment() {
		// Only ever makes the badge visible. Nothing here hides it when the flag is false.
		if(warn_btn != null && SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getFaultState()){
			 showBadge();
		}
	}
	/**
	 * Relies on warn_btn having been looked up in onActivityCreated.
	 */
	private void showBadge(){
		
		warn_btn.showBadge();
	}

	@Override
	public void onResume() {
		super.onResume();
		log.e("parentfragment onresum");
		MobclickAgent.onPageStart(mPageName);
		MainActivity main = (MainActivity)(getActivity());
		// A tab_index of 2 selects the report tab on return, hides its badge and unchecks the
		// other three buttons by hand. It then resets tab_index to 0 so that later resumes do not
		// force the tab again.
		if(main.tab_index == 2){
			mainRg.check(R.id.main_tab_rb_c);
			warn_btn.setChecked(true);
			warn_btn.hideBadge();
			RadioButton tab_a = (RadioButton) getActivity().findViewById(R.id.main_tab_rb_a);     
			RadioButton tab_b = (RadioButton) getActivity().findViewById(R.id.main_tab_rb_b);
			RadioButton tab_d = (RadioButton) getActivity().findViewById(R.id.main_tab_rb_d);
			tab_a.setChecked(false);
			tab_b.setChecked(false);
			tab_d.setChecked(false);
			main.tab_index = 0;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	 
	}
}
