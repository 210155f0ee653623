/*
 * Shows a duty-cycle chart for the vehicle in Utils.weixiu_Vclid by loading a server page into a
 * WebView, over a date range the user can change. initSetData builds urlPrefix from the chart base
 * URL, version, vehicle id and language flag. setDefaultDatenToUrl then appends the default range
 * to form url, and loadChart loads it. Date-picker taps only change the two date labels; the query
 * tap rebuilds url from those labels and reloads. The horizontal tap passes url on to
 * DutyCycleHorizontalShowActivity.
 */
package net.zalnemex.iemssupport.singlecardefect.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.ui.BaseFragment;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.ko.map.base.ToastUtil;
import net.zalnemex.iems.worklog.ShowWebView;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.singlecardefect.module.Utils;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class DutyCycleFragment extends BaseFragment implements
		View.OnClickListener {
	private WebView dutycycle_web;
	private TextView horizontal_show, tvBegin, tvEnd,
			tvQuery;// 横屏显示、开始日期、结束日期、查询按钮
	private String pagename = "dutycycle信息Fragment", urlPrefix = "", url = "";
	private RelativeLayout rlBegin, rlEnd;// 开始、结束日期点击控件

	@Override
	public void initGetDataFromParent(Bundle savedInstanceState) {

	}

	public void showWaiting() {
		ProgressUtil.show(getActivity());
	}

	public void closeWaiting() {
		ProgressUtil.hide();
	}

	@Override
	public int initSetContentView() {
		return R.layout.fragment_dutycycle;
	}

	@Override
	public void initBindWidget(Bundle savedInstanceState) {
		dutycycle_web = (WebView) rootView.findViewById(R.id.dutycycle_web);
		horizontal_show = (TextView) rootView
				.findViewById(R.id.horizontal_show);
		rlBegin = (RelativeLayout) rootView.findViewById(R.id.dutycycle_rl_begin);
		rlEnd = (RelativeLayout) rootView.findViewById(R.id.dutycycle_rl_end);
		tvBegin = (TextView) rootView.findViewById(R.id.dutycycle_tv_begin);
		tvEnd = (TextView) rootView.findViewById(R.id.dutycycle_tv_end);
		tvQuery = (TextView) rootView.findViewById(R.id.dutycycle_tv_query);
	}

	@Override
	public void initSetListener() {
		horizontal_show.setOnClickListener(this);
		rlBegin.setOnClickListener(this);
		rlEnd.setOnClickListener(this);
		tvQuery.setOnClickListener(this);
	}

	@Override
	public void initSetData() {
		String vclid = Utils.weixiu_Vclid;
		// The prefix ends with & so the date pair can be appended directly, giving
		// ...dcfz.jsp?proVersion=V&vclId=ID&AppspLan=L&bgntime='B'&endtime='E', with the single
		// quotes sent literally.
		urlPrefix = UrlFactory.getInstance(getActivity()).getServicesURL()
				.tuBiaoUrl()
				+ "appFusionCharts/dcfz.jsp?proVersion="
				+ getResources().getString(R.string.fltContent_ver)
				+ "&vclId="
				+ vclid + "&AppspLan=" + CommonUtils.isEn(getActivity()) + "&";
		setDefaultDatenToUrl();
		loadChart();
	}

	/**
	 * 设置默认日期到Url
	 */
	private void setDefaultDatenToUrl() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);// 减1天
		String timeEnd = sdf.format(c.getTime());
		tvEnd.setText(timeEnd);

		// This add works on the already shifted calendar: with today as day D, the end label is
		// D-1 and the begin label D-7, seven days inclusive.
		c.add(Calendar.DATE, -6);// 减6天
		String timeBegin = sdf.format(c.getTime());
		tvBegin.setText(timeBegin);

		url = urlPrefix + "bgntime='" + timeBegin + "'" + "&";
		url = url + "endtime='" + timeEnd + "'";
	}

	/**
	 * 加载图表URL
	 */
	private void loadChart() {
		// ShowWebView.loadwebview sets up the WebView before the load, and each call installs a
		// fresh WebViewClient after loadUrl has started.
		ShowWebView.loadwebview(dutycycle_web);
		// horizontal=0 is added only at load time, so url itself stays free of the flag and the
		// horizontal view can append horizontal=1 to it.
		dutycycle_web.loadUrl(url + "&horizontal=0");
		dutycycle_web.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads inside this same WebView, and returning true marks the load as
				// handled here, so no external browser opens.
				view.loadUrl(url);
				return true;
			}

		});
	}

	@Override
	public void initRefreshWidget() {
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pagename);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pagename);
	}

	@Override
	public void onClick(View v) {
		if (v == horizontal_show) {
			Bundle b = new Bundle();
			String horizontalUrl = url + "&horizontal=1";
			b.putString("currentURL", url + "&horizontal=1");
			// 跳转到新的Activity进行横屏显示
			Intent i = new Intent(getActivity(),
					DutyCycleHorizontalShowActivity.class);
			i.putExtras(b);
			startActivity(i);
		}

		if (v == rlBegin) {
			Calendar c = Calendar.getInstance();
			// The picker opens on yesterday, the latest date that passes the check below.
			c.add(Calendar.DATE, -1);// 默认天数值减1
			DatePickerDialog dialog = new DatePickerDialog(getActivity(),
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker datePicker,
								int year, int monthOfYear, int dayOfMonth) {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy.MM.dd");
							String today = sdf.format(new Date());
							// DatePicker months are zero-based, hence +1, and %02d pads so the
							// text matches yyyy.MM.dd; e.g. month index 2, day 5 gives .03.05.
							String dateBegin = String.format("%d.%02d.%02d",
									datePicker.getYear(), datePicker.getMonth()
											+ 1, datePicker.getDayOfMonth());
							String dateEnd = tvEnd.getText().toString();

							// Accepts a begin date before today and not after the end label;
							// otherwise the label keeps its old value and a toast shows. Only the
							// label changes; the chart reloads when the query view is tapped.
							if (DateCompare(dateBegin, today) < 0
									&& DateCompare(dateEnd, dateBegin) >= 0) {
								tvBegin.setText(dateBegin);
							} else {
								ToastUtil.show(getActivity(),
										R.string.bukechiyuzuori);
							}
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
 			dialog.show();
		}

		if (v == rlEnd) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, -1);// 默认天数值减1
			DatePickerDialog dialog = new DatePickerDialog(getActivity(),
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker datePicker,
								int year, int monthOfYear, int dayOfMonth) {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy.MM.dd");
							String today = sdf.format(new Date());
							String dateBegin = tvBegin.getText().toString(); // 开始时间
							String dateEnd = String.format("%d.%02d.%02d",
									datePicker.getYear(), datePicker.getMonth()
											+ 1, datePicker.getDayOfMonth());

							// Same rule for the end date: it must be before today and not before
							// the begin label.
							if (DateCompare(dateEnd, today) < 0
									&& DateCompare(dateEnd, dateBegin) >= 0) {
								tvEnd.setText(dateEnd);
							} else {
								ToastUtil.show(getActivity(),
										R.string.bukechiyuzuori);
							}
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			dialog.show();
		}

		if (v == tvQuery) {
			String timeEnd = tvEnd.getText().toString();
			String timeBegin = tvBegin.getText().toString();

			// Rebuilds url from the two label texts in the same shape setDefaultDatenToUrl
			// produces.
			url = urlPrefix + "bgntime='" + timeBegin + "'" + "&";
			url = url + "endtime='" + timeEnd + "'";

			loadChart();
		}
	}

	/** 
	 * @param s1 
	 * @param s2 
	 * @return  >0或<0代表大小，=0表述相等 
	 */
	@SuppressLint("SimpleDateFormat")
	public int DateCompare(String s1, String s2) {
		// Returns s1 minus s2 in whole days: the millisecond gap is divided by 86,400,000 and
		// rounded, so a 23- or 25-hour day still counts as 1. E.g. s1 one calendar day after s2
		// gives 1, and the same day gives 0.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = sdf.parse(s1);
			d2 = sdf.parse(s2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (int) Math.round((d1.getTime() - d2.getTime()) / (1000.0 * 60 * 60 * 24));
	}
}
