/*
 * Hosts two tab fragments, daily oil consumption at index 0 and per-vehicle oil at index 1.
 * ActivityTabAdapter switches them inside the content container in response to the top RadioGroup.
 * The "dtime" extra from the launching intent is stored in a public field. Page views are reported
 * to Umeng analytics from onResume and onPause, and the back image closes the activity.
 */
package net.zalnemex.iemssupport.oil.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.oil.module.ActivityTabAdapter;

public class OilConsumeActivity extends BaseActivity implements
		View.OnClickListener,
		ActivityTabAdapter.OnRgsExtraCheckedChangedListener {
	/**
	 * The same name must be passed to onPageStart and onPageEnd so the two calls pair up.
	 */
	private final String mPageName = "DancheActivity";
	String staname, staaddress, statel;

	/**
	 * Null until initSetData copies the launching intent's "dtime" extra.
	 */
	public String dtime;

	public void showWaiting() {
		showLoading();
	}

	public void closeWaiting() {
		hideLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every analytics call here is matched by one in onPause.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onEvent(this, "112");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	/* 选项卡切换部分 */
	ActivityTabAdapter activityTabAdapter;
	private RadioGroup mainRg;
	private ImageView imag_back;
	int mapstate = 0;
	/** 切换Fragmeng引用 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();

	/* 选项卡切换部分 */

	/** 布局资源加载数据 */
	@Override
	public void initSetContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_oilconsume);
	}

	/** 布局资源绑定模型 */
	@Override
	public void initBindWidget() {
		// 选项卡切换部分
		mainRg = (RadioGroup) this
				.findViewById(R.id.vclinfo_tabs_top_rg);

	}

	/** Map初始化资源绑定模型 */
	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {

	}

	/** 布局界面元素绑定监听 */
	@Override
	public void initSetListener() {

	}

	@Override
	public void initRefreshWidget() {

	}

	/** 布局初始化数据处理 */
	@Override
	public void initSetData() {
		Intent intent = getIntent();
		// The launching intent must carry extras holding "dtime", or getExtras() yields nothing to
		// read.
		dtime = intent.getExtras().getString("dtime");
		// The order added fixes the tab index: 0 is per day, 1 is per vehicle.
		fragmentList.add(new OilPerDayFragment());
		fragmentList.add(new OilPerCarFragment());

		// 选项卡切换部分
		activityTabAdapter = new ActivityTabAdapter(this, fragmentList,
				R.id.vclinfo_tab_top_content, mainRg, 0);
		// mainRg is passed to the adapter above, so initBindWidget must have bound it first.
		activityTabAdapter.setOnRgsExtraCheckedChangedListener(this);

		imag_back = (ImageView) findViewById(R.id.oil_img_back);
		imag_back.setOnClickListener(this);
		

	}

	@Override
	public void onClick(View arg0) {
		// Compares by reference against the one view this activity listens to.
		if (arg0 == imag_back) {
			this.finish();
		}
		
	}

	@Override
	public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
			int index) {
		// Only the view matching the chosen tab index keeps a nonzero alpha; the other becomes
		// fully transparent.
		if (index == 0) {
			findViewById(R.id.vclinfo_view1).setAlpha(100);
			findViewById(R.id.vclinfo_view2).setAlpha(0);
		} else {
			findViewById(R.id.vclinfo_view1).setAlpha(0);
			findViewById(R.id.vclinfo_view2).setAlpha(100);
		}

	}
}
