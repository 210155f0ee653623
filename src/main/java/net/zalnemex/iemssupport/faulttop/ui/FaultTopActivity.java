/*
 * Shows a fault top-five chart for a date window in a WebView and lets the user page that window
 * by week or open a search by vehicle or by fault code. initSetData fixes nowdate and agodate,
 * forms dtime as "begin~end" and loads the chart. loadwebview builds the chart URL from the
 * window, the account, the language and a chart size chosen by screen width. The two date
 * TextViews hold the window on show, and the week buttons shift both ends, reload the chart and
 * rebuild dtime, which the search buttons pass on.
 */
package net.zalnemex.iemssupport.faulttop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.util.DateUtil;
import net.zalnemex.bulb.ko.map.base.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.faultcode.ui.FaultCodeActivity;
import net.zalnemex.iemssupport.search.ui.SearchActivity;
import net.zalnemex.iemssupport.utils.ShowWebView;

import org.apache.commons.collections.MapUtils;

public class FaultTopActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rlBegin, rlEnd;
	private TextView tv_begin, tv_end;
	private ImageView lastWeek, nextWeek;
	private TextView tv_selectFault, tv_selectCar;
	private ImageView img_Back;
	private WebView webview;
	private String dtime;
	private String accountId;
	/**
	 * nowdate is the latest end the window may reach; nextWeek refuses to move past it.
	 */
	private String nowdate, agodate;
	private final String mPageName = "故障Top5";

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		JournalRecordutils.setdata(this, mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	public void initSetContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.faluttop);
	}

	/**
	 * 初始化时，绑定控件
	 */
	@Override
	public void initBindWidget() {
		tv_begin = (TextView) findViewById(R.id.top_week_time_start);
		tv_end = (TextView) findViewById(R.id.top_week_time_end);
		lastWeek = (ImageView) findViewById(R.id.top_lastweek_img);
		nextWeek = (ImageView) findViewById(R.id.top_nextweek_img);
		tv_selectFault = (TextView) findViewById(R.id.faluttop_selectfault);
		tv_selectCar = (TextView) findViewById(R.id.faluttop_selectcar);
		img_Back = (ImageView) findViewById(R.id.faulttop_back_img);
		webview = (WebView) findViewById(R.id.faluttop_web);

	}

	/**
	 * 绑定待处理的控件
	 */
	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {

	}

	/**
	 * 初始化时，设置控件的点击事件
	 */
	@Override
	public void initSetListener() {

		tv_selectFault.setOnClickListener(this);
		tv_selectCar.setOnClickListener(this);
		img_Back.setOnClickListener(this);
		lastWeek.setOnClickListener(this);
		nextWeek.setOnClickListener(this);
	}

	/**
	 * 初始化时，设置控件的数据
	 */
	@Override
	public void initSetData() {
		String account_info = SystemConfigFactory.getInstance(this)
				.getSystemConfig().getUserMessage();
		Map account_infoMap = new HashMap();
		account_infoMap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		accountId = MapUtils.getString(account_infoMap, "userId");

		nowdate = DateUtil.getOneDaysAgo();
		agodate = DateUtil.getSevenDaysAgo();
		// dtime joins both ends with "~"; begin B and end E give "B~E", the form both the chart
		// URL and the search screens receive.
		dtime = agodate + "~" + nowdate;
		tv_begin.setText(agodate);
		tv_end.setText(nowdate);

		loadwebview(dtime);

	}

	private void loadwebview(String dtimes) {

		int dm_width;
		int dm_height;

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		dm_width = dm.widthPixels;
		// Screens wider than 1000 pixels get a 990×650 chart and all others 670×600; for example a
		// 1080-pixel-wide display gets 990×650 and a 720-pixel one gets 670×600.
		if (dm_width > 1000) {
			dm_width = 990;
			dm_height = 650;
		} else {
			dm_width = 670;
			dm_height = 600;
		}
		// The range and proVersion are wrapped in single quotes inside the query string, and
		// permission is fixed at 2.
		String url = UrlFactory.getInstance(this).getServicesURL()
				.tuBiaoUrl()
				+ getResources().getString(R.string.fltTopFiveChart)
				+ "dtime="
				+ "'"
				+ dtimes
				+ "'"
				+ "&permission=2"
				+ "&accountId=" + accountId
				+ "&AppspLan="
				+ CommonUtils.isEn(this)
				+ "&proVersion='2.0'"
				+ "&chartswidth="
				+ dm_width + "&chartsheight=" + dm_height;
		// ShowWebView configures the WebView before the URL is set on it.
		ShowWebView.loadwebview(webview);
		ShowWebView.setWebpageView(url, webview);

	}

	@Override
	public void initRefreshWidget() {

	}

	/**
	 * 接口
	 */
	@Override
	public void onClick(View view) {
		Bundle b;
		Intent intent;
		// The checks are separate ifs, but each compares the clicked view against a different
		// widget, so at most one branch runs per click.
		if (view == tv_selectCar) {
			// 车号查找
			intent = new Intent(FaultTopActivity.this, SearchActivity.class);
			b = new Bundle();
			// FROM 6 and isTop5 1 are passed for SearchActivity. Type "1" is the value
			// FaultCodeDetailActivity treats as a vehicle-number query.
			b.putInt("FROM", 6); // 标识
			b.putString("dtime", dtime);
			b.putString("type", "1");// 传类型为输入车号进入查询界面
			b.putInt("isTop5", 1);
			intent.putExtras(b);
			startActivity(intent);
		}

		if (view == tv_selectFault) {
			// 故障码查找
			intent = new Intent(FaultTopActivity.this, FaultCodeActivity.class);
			// Type "0" is the value FaultCodeDetailActivity treats as a fault-code query;
			// judgeView 0 and isTop5 1 also go to FaultCodeActivity.
			b = new Bundle();
			b.putString("dtime", dtime);
			b.putString("type", "0");// 传类型为输入故障码进入查询界面
			b.putInt("isTop5", 1);
			b.putInt("judgeView", 0);
			intent.putExtras(b);
			startActivity(intent);
		}

		if (view == img_Back) {
			finish();
		}

		if (view == lastWeek) {
			// Going back stops once the begin label equals DateUtil.getershibaAgo(nowdate); a
			// toast is shown instead of moving.
			if (tv_begin.getText().equals(DateUtil.getershibaAgo(nowdate))) {
				ToastUtil.show(this, R.string.gengduobaogaoqing);
			} else {
				// Both ends are shifted by the same DateUtil call, so the window keeps its length,
				// and the chart reloads for the new range.
				tv_begin.setText(DateUtil.getSevenDaysAgo(tv_begin.getText()
						.toString()));
				tv_end.setText(DateUtil.getSevenDaysAgo(tv_end.getText()
						.toString()));
				loadwebview(tv_begin.getText().toString() + "~"
						+ tv_end.getText().toString());
			}
			// dtime is rebuilt from the labels on both paths, so at the limit it simply keeps the
			// unchanged range.
			dtime = tv_begin.getText().toString() + "~"
					+ tv_end.getText().toString();
		}
		if (view == nextWeek) {
			// Moving forward stops when the end already equals nowdate, so the window never passes
			// the one set at start.
			if (tv_end.getText().toString().equals(nowdate)) {
				ToastUtil.show(this, R.string.gengduobaogaoqing);
			} else {
				tv_begin.setText(DateUtil.getSevenDaysNext(tv_begin.getText()
						.toString()));
				tv_end.setText(DateUtil.getSevenDaysNext(tv_end.getText()
						.toString()));
				loadwebview(tv_begin.getText().toString() + "~"
						+ tv_end.getText().toString());
			}
			dtime = tv_begin.getText().toString() + "~"
					+ tv_end.getText().toString();
		}
	}

	/**
	 * 显示等待框
	 */
	@SuppressWarnings("deprecation")
	public void showWaiting() {
		// Public wrappers over BaseActivity's loading indicator.
		showLoading();
	}

	/**
	 * 关闭等待框
	 */
	public void closeWaiting() {
		hideLoading();
	}

}
