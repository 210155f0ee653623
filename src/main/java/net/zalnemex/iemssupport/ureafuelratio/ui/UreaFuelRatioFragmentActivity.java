/*
 * Hosts two tab fragments, a per-day one and a per-car one, over one period string taken from the
 * launching intent's "dtime" extra. The base activity's init methods set the layout, bind the tab
 * group and back image, then build the fragment list and hand it to ActivityTabAdapter. That
 * adapter's tab-change callback toggles the two indicator views. Fragments cast the host to read
 * the public dtime field and to call showWaiting and closeWaiting, which drive the base loading
 * indicator.
 */
package net.zalnemex.iemssupport.ureafuelratio.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.oil.module.ActivityTabAdapter;

/**
 * 尿素燃油比Activity（每天 / 每台车两个标签页）
 */
public class UreaFuelRatioFragmentActivity extends BaseActivity implements View.OnClickListener, ActivityTabAdapter.OnRgsExtraCheckedChangedListener {
    /**
     * Period string filled in initSetData. The per-car fragment reads it straight from this field
     * through a cast of its host.
     */
    public String dtime;
    private ImageView imgBack;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    ActivityTabAdapter activityTabAdapter;
    private RadioGroup mainRg;
    /**
     * The same page name goes to the analytics agent on resume and on pause, so start and end
     * events pair up.
     */
    private String pagename = "尿素燃油比Fragment";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pagename);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pagename);
    }

    @Override
    public void initSetContentView() {
        // Android requires window features to be requested before setContentView; calling it
        // afterwards throws.
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ureafuelratio);
    }

    @Override
    public void initBindWidget() {
        mainRg = (RadioGroup) findViewById(R.id.vclinfo_tabs_top_rg);
        imgBack = (ImageView) findViewById(R.id.ureafuelratio_img_back);
    }

    @Override
    public void MapinitBindWidget(Bundle savedInstanceState) {
    }

    @Override
    public void initSetListener() {
    	imgBack.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
    	Intent intent = getIntent();
    	// getExtras() is dereferenced directly, so the launching intent must carry extras. A
    	// missing "dtime" key leaves the field null.
    	dtime = intent.getExtras().getString("dtime");
        // List order fixes the tab index: 0 is the per-day fragment and 1 is the per-car fragment,
        // matching the index passed to OnRgsExtraCheckedChanged.
        fragmentList.add(new UresFuelRatioPreDayFragment());
        fragmentList.add(new UresFuelRatioPreCarFragment());
        activityTabAdapter = new ActivityTabAdapter(this, fragmentList, R.id.vclinfo_tab_top_content, mainRg, 0);
        activityTabAdapter.setOnRgsExtraCheckedChangedListener(this);
    }

    @Override
    public void initRefreshWidget() {
    }

    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
        // Index 0 makes view1 visible and view2 transparent; any other index does the reverse, so
        // each view acts as the underline for one tab.
        if (index == 0) {
            findViewById(R.id.vclinfo_view1).setAlpha(100);
            findViewById(R.id.vclinfo_view2).setAlpha(0);
        } else {
            findViewById(R.id.vclinfo_view1).setAlpha(0);
            findViewById(R.id.vclinfo_view2).setAlpha(100);
        }
    }

	@Override
	public void onClick(View arg0) {
		if(arg0 == imgBack) {
			finish();
		}
	}

	public void showWaiting() {
		showLoading();
	}
	
	public void closeWaiting() {
		hideLoading();
	}
}
