/*
 * Hosts a two-tab customer overview inside MainActivity. A top radio group, driven by
 * FragmentTabAdapter, switches between a CustomerOverviewAttFragment and a
 * CustomerOverviewListFragment. Each tab change stores its index in the static fragIndex and swaps
 * which of two indicator views is visible. The left icon opens the activity's side menu, and the
 * sliding menu is turned on at create and again at each resume.
 */
package net.zalnemex.iemssupport.customer.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.utils.FragmentTabAdapter;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.attention.ui.CustomerOverviewAttFragment;
import net.zalnemex.iemssupport.customerlist.ui.CustomerOverviewListFragment;
import net.zalnemex.iemssupport.main.ui.MainActivity;

public class CustomerOverviewFragment extends Fragment implements
		FragmentTabAdapter.OnRgsExtraCheckedChangedListener, View.OnClickListener {
	String TAG = CustomerOverviewFragment.class.getSimpleName();

	MainActivity mainActivity;
	private ImageView mLeftIcon;

	private RadioGroup mainRg;
	FragmentTabAdapter fragmentAdapter;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();

	int currentFragment;
	int currentTab;
	/**
	 * Static, so the last tab index outlives this instance and can be read by other classes. It
	 * stays 0 until a tab change is reported.
	 */
	public static int fragIndex = 0;
	private View contentView;

	private ISystemConfig systemconfig;
	int mTime = 0;
	Timer timer = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "CustormerOverviewFragment onCreate -->" + this);
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if any activity other than MainActivity hosts this
		// fragment.
		mainActivity = (MainActivity) getActivity();
		mainActivity.setSlidingMenu(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "CustormerOverviewFragment onCreateView");
		contentView = inflater.inflate(R.layout.fragment_customeroverview,
				container, false);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "CustormerOverviewFragment onActivityCreated");
		mLeftIcon = (ImageView) contentView.findViewById(R.id.iv_left_icon);
		mainRg = (RadioGroup) contentView
				.findViewById(R.id.customeroverview_tabs_top_rg);
		mLeftIcon.setOnClickListener(this);

		// List order is the order of the two fragments given to the adapter, placed into
		// customeroverview_content.
		fragmentList.add(new CustomerOverviewAttFragment());
		fragmentList.add(new CustomerOverviewListFragment());

		fragmentAdapter = new FragmentTabAdapter(this, fragmentList,
				R.id.customeroverview_content, mainRg, 0);
		fragmentAdapter.setOnRgsExtraCheckedChangedListener(this);

		// 存储设置
		setSystemconfig(SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig());
	}

	@Override
	public void onResume() {
		Log.e(TAG, "CustormerOverviewFragment onResume");
		super.onResume();
		mainActivity = (MainActivity) getActivity();
		// Reads the host again and re-enables the sliding menu each time this fragment returns to
		// the foreground, repeating the onCreate call.
		mainActivity.setSlidingMenu(true);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "CustormerOverviewFragment onDestroy");
	}

	@Override
	public void onPause() {
		Log.e(TAG, "CustormerOverviewFragment onPause");
		super.onPause();

	}

	@Override
	public void onStop() {
		Log.e(TAG, "CustormerOverviewFragment onStop");
		super.onStop();

	}

	@Override
	public void onClick(View view) {
		// Only the left icon acts here; any other view passed in is ignored.
		if (view == mLeftIcon)
			mainActivity.showLeftMenu();
	}

	@Override
	public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
			int index) {
		// Example: index 1 sets custom_view1 to alpha 0 and custom_view2 to alpha 100; index 0
		// does the reverse. Both views are looked up by id on every change.
		fragIndex = index;
		if (index == 0) {
			contentView.findViewById(R.id.custom_view1).setAlpha(100f);
			contentView.findViewById(R.id.custom_view2).setAlpha(0f);
		} else {
			contentView.findViewById(R.id.custom_view1).setAlpha(0f);
			contentView.findViewById(R.id.custom_view2).setAlpha(100f);

		}

	}

	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}
}
