/*
 * Shows a ranked report of vehicles, split into periods, and lets the user page through the
 * periods, compare vehicles and open vehicle details. The two popups only change the period-kind
 * and ranking-kind labels. Tapping sure_btn turns those labels into a request, and
 * callbackgetreport stores every period's rows in allreportinfo and shows the latest one.
 * report_last and report_next move zhouqi inside 1..periodCount and redraw from allreportinfo, so
 * they rely on a load having filled datelist first. Row taps call loadvcdata, whose callback opens
 * a details dialog. The add_item taps build comparelist, which start_compair sends to
 * CompareActivity.
 */
package net.zalnemex.iems.report;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseFragment;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.report.control.ReportControlFactory;
import net.zalnemex.iems.utils.Utils;
import net.zalnemex.iems.zhuanjia.CompareActivity;
import net.zalnemex.iems.zhuanjia.SlideButtonOld;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.main.ui.MainActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * Acts as the click listener for every control and as the list's item-click listener. onClick
 * tells the sources apart by view identity, except the adapter's add_item views, which it matches
 * by id. ReportAdapter is built with this fragment.
 */
public class ReportFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Passed to both onPageStart and onPageEnd, so the two analytics calls always name the same
	 * page.
	 */
	private final String mPageName = "ReportFragment";
	private TextView zhoubao_tv, youhaopaiming_tv, lookmore,
			lichengpaiming_select_tv, youhaopaiming_select_tv,
			zhoubao_select_tv, yuebao_select_tv, dtime_text, title,
			tv_facName, tv_driveType, tv_esnNum, tv_esnTyp,
			tv_vclid;
	MainActivity mainActivity;
	private Button sure_btn, cancle_btn;
	private PopupWindow mpop, vcinfopop;
	/**
	 * width holds the popup height in pixels. zhouqi is the 1-based number of the period on screen
	 * and stays within 1..periodCount. periodCount is the number of period labels from the last
	 * successful load.
	 */
	private int width, hight, zhouqi, periodCount;
	/**
	 * Five rank drawables, filled in initSetData and handed to every ReportAdapter.
	 */
	private int[] paimingimg;
	private View viewline, contentView;
	private ImageView report_img_tv, left_icon, report_last, fresh_icon,
			search_icon, report_next;
	private ListView report_lv;
	private ReportAdapter reportAdapter;
	private String youhaopaiming, zhoubao, vclid;
	/**
	 * Period labels from the last load. The label shown is datelist[zhouqi - 1], so it must not be
	 * read before the first successful callbackgetreport.
	 */
	private String[] datelist;
	private LinearLayout  emptytextview, dtime_lv;
	private SlideButtonOld start_compair;
	/**
	 * Rows of the period on screen. Each row is a map with at least "vclid", plus a "selectstatue"
	 * flag that this class writes.
	 */
	private List<Map<String, Object>> reportData = new ArrayList<Map<String, Object>>();
	/**
	 * Rows for every period, keyed by the period number as a string. For example, period 4 is
	 * stored under "4".
	 */
	private Map<String, List<Map<String, Object>>> allreportinfo = new HashMap<String, List<Map<String,Object>>>();
	String account_info;
	/**
	 * Set to false in the constructor and never changed here. It is the value every row's flag is
	 * reset to when a period is shown.
	 */
	private Boolean selectstatue;
	/**
	 * Selected rows for comparison, at most two. Each entry holds vclId, beTime, endTime and
	 * Position, which is the row index in reportData.
	 */
	private List<Map> comparelist;
	/**
	 * Each flag lets the boundary toast for its direction appear once. It goes back to true only
	 * when a step in that direction lands on a non-empty period.
	 */
	private Boolean report_last_click,report_next_click;
	
	public ReportFragment() {
		this.selectstatue = false;
		this.comparelist = new ArrayList<Map>();
		this.report_last_click = true;
		this.report_next_click = true;
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		// Assigned here rather than in init, so the left_icon branch of onClick uses the activity
		// captured at the latest resume.
		mainActivity = (MainActivity) getActivity();
		mainActivity.setSlidingMenu(false);//禁用左滑窗
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	} 
	
	/**
	 * 控件的初始化
	 */

	private void init() {
		zhoubao_tv = (TextView) rootView.findViewById(R.id.zhoubao_tv);
		youhaopaiming_tv = (TextView) rootView
				.findViewById(R.id.youhaopaiming_tv);
		sure_btn = (Button) rootView.findViewById(R.id.sure_tv);
		report_img_tv = (ImageView) rootView.findViewById(R.id.report_img_tv);
		report_lv = (ListView) rootView.findViewById(R.id.report_lv);
		emptytextview = (LinearLayout) rootView.findViewById(R.id.empty);
		dtime_lv = (LinearLayout) rootView.findViewById(R.id.dtime_lv);
		report_last = (ImageView) rootView.findViewById(R.id.report_last);
		report_next = (ImageView) rootView.findViewById(R.id.report_next);
		dtime_text = (TextView) rootView.findViewById(R.id.dtime_text);
		left_icon = (ImageView) rootView.findViewById(R.id.iv_left_icon);
		lookmore = (TextView) rootView.findViewById(R.id.lookmore);
		viewline = (View) rootView.findViewById(R.id.viewline);
		title = (TextView) rootView.findViewById(R.id.tv_title);
		title.setText("报告");
		fresh_icon = (ImageView) rootView.findViewById(R.id.iv_right_icon);
		fresh_icon.setVisibility(View.GONE);
		search_icon = (ImageView) rootView.findViewById(R.id.vehicle_search_img);
		search_icon.setVisibility(View.GONE);
		emptytextview.setVisibility(View.VISIBLE);
		report_lv.setEmptyView(emptytextview);		
		start_compair  = (SlideButtonOld) rootView.findViewById(R.id.start_compair);
	}

	/**
	 * 显示加载框
	 */
	public void showWaiting() {
		((MainActivity) getActivity()).showLoading();
	}

	public void closeWaiting() {
		((MainActivity) getActivity()).hideLoading();
	}

	/*
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Each tap inflates a new popup. The option that matches the label currently shown gets
		// the highlighted background.
		if (v == youhaopaiming_tv) {
			ViewGroup reportwindows = (ViewGroup) getActivity()
					.getLayoutInflater().inflate(
							R.layout.reportpopwindow, null);
			// Converts 60dp to pixels for the popup height. For example, at density 2.0 this gives
			// 120px.
			width = dp2px(getActivity(), 60);
			mpop = new PopupWindow(reportwindows, ViewGroup.LayoutParams.MATCH_PARENT,
					width, true);
			mpop.setOutsideTouchable(true);
			mpop.setFocusable(true);
			// A background drawable is set so that touches outside the popup dismiss it.
			mpop.setBackgroundDrawable(new ColorDrawable(0));
			mpop.showAsDropDown(youhaopaiming_tv, 0, 0);
			youhaopaiming_select_tv = (TextView) reportwindows.findViewById(R.id.youhaopaiming_select_tv);
			lichengpaiming_select_tv = (TextView) reportwindows.findViewById(R.id.lichengpaiming_select_tv);
			if (StringUtils.equals(youhaopaiming_tv.getText().toString(), "油耗排名")) {
				youhaopaiming_select_tv.setBackgroundResource(R.drawable.edtstyle);
				lichengpaiming_select_tv.setBackgroundResource(R.drawable.apptextstyle);
			} else if (StringUtils.equals(youhaopaiming_tv.getText().toString(), "里程排名")) {
				youhaopaiming_select_tv.setBackgroundResource(R.drawable.apptextstyle);
				lichengpaiming_select_tv.setBackgroundResource(R.drawable.edtstyle);
			}
			youhaopaiming_select_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the label changes here. Nothing is requested until sure_btn is tapped.
					youhaopaiming_tv.setText(youhaopaiming_select_tv.getText());
					mpop.dismiss();
				}
			});
			lichengpaiming_select_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					youhaopaiming_tv.setText(lichengpaiming_select_tv.getText());
					mpop.dismiss();
				}
			});
		} else if (v == zhoubao_tv) {
			ViewGroup reportwindows = (ViewGroup) getActivity()
					.getLayoutInflater().inflate(R.layout.reportmouthpopwindow,
							null);

			width = dp2px(getActivity(), 60);
			mpop = new PopupWindow(reportwindows, ViewGroup.LayoutParams.MATCH_PARENT,
					width, true);
			mpop.setOutsideTouchable(true);
			mpop.setFocusable(true);
			mpop.setBackgroundDrawable(new ColorDrawable(0));

			mpop.showAsDropDown(youhaopaiming_tv, 0, 0);
			zhoubao_select_tv = (TextView) reportwindows
					.findViewById(R.id.zhoubao_select_tv);
			yuebao_select_tv = (TextView) reportwindows
					.findViewById(R.id.yuebao_select_tv);
			if (StringUtils.equals(zhoubao_tv.getText().toString(), "周报")) {
				zhoubao_select_tv.setBackgroundResource(R.drawable.edtstyle);
				yuebao_select_tv.setBackgroundResource(R.drawable.apptextstyle);
			} else if (StringUtils.equals(zhoubao_tv.getText().toString(), "月报")) {
				yuebao_select_tv.setBackgroundResource(R.drawable.edtstyle);
				zhoubao_select_tv.setBackgroundResource(R.drawable.apptextstyle);
			}
			zhoubao_select_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					zhoubao_tv.setText(zhoubao_select_tv
							.getText());

					mpop.dismiss();
				}
			});
			yuebao_select_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					zhoubao_tv.setText(yuebao_select_tv
							.getText());

					mpop.dismiss();
				}
			});

		} else if (v == sure_btn) {
			zhoubao = zhoubao_tv.getText().toString();
			youhaopaiming = youhaopaiming_tv.getText().toString();
			loadreportdata(zhoubao, youhaopaiming);
			start_compair.slideOut();
		} else if (v == report_last) {
			// A previous period exists only when zhouqi is above 1. For example, zhouqi 3 becomes
			// 2, which shows datelist[1] and the rows stored under "2".
			if (zhouqi>1) {
			start_compair.slideOut();
			zhouqi--;
			// When the key is missing, MapUtils.getObject returns the new empty list, so a missing
			// period goes down the empty branch.
			reportData = (List<Map<String, Object>>) MapUtils.getObject(allreportinfo, String.valueOf(zhouqi), new ArrayList<Map<String, Object>>());
			dtime_text.setText(datelist[zhouqi - 1]);
			if (reportData != null && reportData.size() >= 1) {
				// Clears every row's flag and empties comparelist, since any selections belonged
				// to the period just left.
				for (int i = 0; i < reportData.size(); i++) {
					reportData.get(i).put("selectstatue", selectstatue);
				}
				comparelist.clear();
				lookmore.setVisibility(View.VISIBLE);
				reportAdapter = new ReportAdapter(reportData, paimingimg, youhaopaiming_tv.getText().toString(),this);
				report_lv.setAdapter(reportAdapter);
				emptytextview.setVisibility(View.GONE);
				report_lv.setEmptyView(emptytextview);
				viewline.setVisibility(View.VISIBLE);
				report_last_click = true;
			} else {
				reportAdapter = new ReportAdapter(reportData, paimingimg,
						youhaopaiming_tv.getText().toString(),this);
				report_lv.setAdapter(reportAdapter);
				emptytextview.setVisibility(View.VISIBLE);
				viewline.setVisibility(View.GONE);
				lookmore.setVisibility(View.GONE);
				report_lv.setEmptyView(emptytextview);
				reportAdapter.notifyDataSetChanged();
			}
			}else{
				if (report_last_click) {
					Toast.makeText(getActivity(), "更多报告请查看IEMS", Toast.LENGTH_SHORT).show();
					report_last_click = false;
				}
			}
		} else if (v == report_next) {
			// Mirrors report_last. Stepping forward is allowed only while zhouqi is below
			// periodCount.
			if (zhouqi<periodCount) {
			start_compair.slideOut();
			zhouqi++;
			reportData = (List<Map<String, Object>>) MapUtils.getObject(allreportinfo, String.valueOf(zhouqi), new ArrayList<Map<String, Object>>());
			dtime_text.setText(datelist[zhouqi - 1]);
			if (reportData != null && reportData.size() >= 1) {
				for (int i = 0; i < reportData.size(); i++) {
					reportData.get(i).put("selectstatue", selectstatue);
				}
				comparelist.clear();
				lookmore.setVisibility(View.VISIBLE);
				reportAdapter = new ReportAdapter(reportData, paimingimg, youhaopaiming_tv.getText().toString(),this);
				report_lv.setAdapter(reportAdapter);
				emptytextview.setVisibility(View.GONE);
				report_lv.setEmptyView(emptytextview);
				viewline.setVisibility(View.VISIBLE);
				report_next_click = true;
			} else {
				reportAdapter = new ReportAdapter(reportData, paimingimg,
						youhaopaiming_tv.getText().toString(),this);
				report_lv.setAdapter(reportAdapter);
				emptytextview.setVisibility(View.VISIBLE);
				viewline.setVisibility(View.GONE);
				lookmore.setVisibility(View.GONE);
				report_lv.setEmptyView(emptytextview);
				reportAdapter.notifyDataSetChanged();
			}
			}else {
				// Already at the last period: the toast shows once until a later forward step
				// succeeds.
				if (report_next_click) {
					Toast.makeText(getActivity(), "报告未生成", Toast.LENGTH_SHORT).show();
					report_next_click = false;
				}
			}
		} else if (v == left_icon) {
			mainActivity.showLeftMenu();

		} else if (v == lookmore) {
			// Sends the saved period kind and ranking kind, plus timeType counted back from the
			// newest period. With periodCount 4, zhouqi 4 sends "1" and zhouqi 1 sends "4".
			Map reportdata = new CaseInsensitiveMap();
			reportdata.put("dateType", zhoubao);
			reportdata.put("TYPE", youhaopaiming);
			reportdata.put("vclNo", "");
			reportdata.put("sort", "正序");
			reportdata.put("timeType", periodCount-zhouqi+1+"");
			Intent intent = new Intent(getActivity(), AllreportActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("reportdata", JsonUtils.toJson(reportdata));
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v.getId() == R.id.add_item) {
			Map tag = (Map) v.getTag();
			int position = (Integer) tag.get("position");
			// With fewer than two selected, a tap on an unselected row adds an entry. Its start
			// and end times come from splitting dtime_text with Utils.getString and converting
			// each part with Utils.getdate.
			if (comparelist.size()<2) {
				if (!(Boolean) reportData.get(position).get("selectstatue")) {
					reportData.get(position).put("selectstatue", true);
					Map comparemap = new CaseInsensitiveMap();
					comparemap.put("vclId", reportData.get(position).get("vclid"));// 车辆ID
					comparemap.put("beTime", Utils.getdate(Utils.getString(dtime_text
							.getText().toString())[0]));//开始时间
					comparemap.put("endTime", Utils.getdate(Utils.getString(dtime_text
							.getText().toString())[1]));//结束时间
					comparemap.put("Position", position);
					comparelist.add(comparemap);
				}else if ((Boolean) reportData.get(position).get("selectstatue")) {
					reportData.get(position).put("selectstatue", false);
					for (int i = 0; i < comparelist.size(); i++) {
						if (StringUtils.equalsIgnoreCase(comparelist.get(i).get("vclId").toString(), reportData.get(position).get("vclid").toString()) && StringUtils.equalsIgnoreCase(comparelist.get(i).get("beTime").toString(), Utils.getdate(Utils.getString(dtime_text
								.getText().toString())[0])) && StringUtils.equalsIgnoreCase(comparelist.get(i).get("endTime").toString(), Utils.getdate(Utils.getString(dtime_text
										.getText().toString())[1]))) {
							comparelist.remove(i);
						}
					}
				}
			}else {
				// With two already selected, choosing a third row drops the oldest entry and
				// clears that row's flag through its stored Position. For example, with rows 0 and
				// 2 selected, tapping row 5 leaves [2, 5].
				if (!(Boolean) reportData.get(position).get("selectstatue")) {
				reportData.get((Integer)comparelist.get(0).get("Position")).put("selectstatue", false);
				comparelist.remove(0);
				reportData.get(position).put("selectstatue", true);
				Map comparemap = new CaseInsensitiveMap();
				comparemap.put("vclId", reportData.get(position).get("vclid"));// 车辆ID
				comparemap.put("beTime", Utils.getdate(Utils.getString(dtime_text
						.getText().toString())[0]));//开始时间
				comparemap.put("endTime", Utils.getdate(Utils.getString(dtime_text
						.getText().toString())[1]));//结束时间
				comparemap.put("Position", position);
				comparelist.add(comparemap);
				} else if ((Boolean) reportData.get(position).get("selectstatue")) {
					reportData.get(position).put("selectstatue", false);
					for (int i = 0; i < comparelist.size(); i++) {
						if (StringUtils.equalsIgnoreCase(comparelist.get(i).get("vclId").toString(), reportData.get(position).get("vclid").toString()) && StringUtils.equalsIgnoreCase(comparelist.get(i).get("beTime").toString(), Utils.getdate(Utils.getString(dtime_text
								.getText().toString())[0])) && StringUtils.equalsIgnoreCase(comparelist.get(i).get("endTime").toString(), Utils.getdate(Utils.getString(dtime_text
										.getText().toString())[1]))) {
							comparelist.remove(i);
						}
					}
				}
			}
			// Rebuilds the adapter so the changed flags are redrawn. The compare control slides in
			// while at least one entry is selected and slides out when none are.
			viewline.setVisibility(View.VISIBLE);
			reportAdapter = new ReportAdapter(reportData, paimingimg, youhaopaiming_tv.getText().toString(),this);
			report_lv.setAdapter(reportAdapter);
			emptytextview.setVisibility(View.GONE);
			report_lv.setEmptyView(emptytextview);
			reportAdapter.notifyDataSetChanged();
			if (comparelist.size()<1) {
				start_compair.slideOut();
			}else {
				start_compair.slideIn();
			}
		}if (v == start_compair) {
			if (comparelist.size()<1) {
				Toast.makeText(getActivity(), "请添加对比车辆", Toast.LENGTH_SHORT).show();
			}else{
				Map  comparelistmap = new CaseInsensitiveMap();
				comparelistmap.put("comparelist", comparelist);
                Intent intent=new Intent(getActivity(),CompareActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("comparelistmap", JsonUtils.toJson(comparelistmap));
                intent.putExtras(bundle);
                startActivity(intent);
			}
		
	}
}

	/*
	 * 向服务器请求报告数据
	 */
	private void loadreportdata(String zhoubao, String youhaopaiming) {
		// Builds the request body. "周报" gives dateType 1 with 4 periods, and "月报" gives dateType 2
		// with 3 periods. "油耗排名" gives TYPE 2, and "里程排名" gives TYPE 1. Any other label leaves
		// that key out. The preset zhouqi and periodCount are overwritten from datelist when the
		// response succeeds.
		Map data = new CaseInsensitiveMap();
		if (StringUtils.equals(zhoubao, "周报")) {
			data.remove("dateType");
			data.put("dateType", 1);
			zhouqi = 4;
			periodCount = 4;
			if (StringUtils.equals(youhaopaiming, "油耗排名")) {
				Log.e("ReportActivity", "我进来了");
				data.remove("TYPE");
				data.put("TYPE", 2);
			} else if (StringUtils.equals(youhaopaiming,"里程排名")) {
				Log.e("ReportActivity", "我进来了");
				data.remove("TYPE");
				data.put("TYPE", 1);
			}
		}
		if (StringUtils.equals(zhoubao, "月报")) {
			data.remove("dateType");
			data.put("dateType", 2);
			zhouqi = 3;
			periodCount = 3;
			if (StringUtils.equals(youhaopaiming,"油耗排名")) {
				Log.e("ReportActivity", "我进来了");
				data.remove("TYPE");
				data.put("TYPE", 2);
			} else if (StringUtils.equals(youhaopaiming,"里程排名")) {
				Log.e("ReportActivity", "我进来了");
				data.remove("TYPE");
				data.put("TYPE", 1);
			}
		}

		// The request envelope is proVersion from a resource, accountId read from "UserId" in the
		// stored user-message JSON, and data nested as a map.
		Map params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(com.sam.R.string.report_ver));
		// 拼装账号信息
		account_info = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserMessage();
		Map map = new HashMap();
		map = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(map, "UserId");
		params.put("accountId", accountId);
		params.put("data", data);

		String jsonParams = JsonUtils.toJson(params);
		// Passes the name of callbackgetreport along with this fragment, so that string and the
		// method name must stay in step.
		ReportControlFactory.getControl().getReport("callbackgetreport", this, jsonParams);
	}

	/*
	 * 报告数据回调
	 */
	@SuppressWarnings("unchecked")
	public void callbackgetreport(String resultData) {
		// The response is read at two levels. An outer resultCode of 0 (also assumed when the key
		// is missing) leads to parsing resultContent, whose own resultCode picks the outcome: 1 is
		// success, 110, 111, 107 and 230 show a resource message, and any other code just shows
		// the empty state.
		Map resultmap = new CaseInsensitiveMap();
		resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
		Log.d("ReportActivity", resultData);
		int resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
		if (resultcode == 0) {
			List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
			String resultContent = MapUtils.getString(resultmap,"resultContent", "");
			Map contentmap = new CaseInsensitiveMap();
			contentmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode = MapUtils.getIntValue(contentmap, "resultCode");
			if (resultCode == 1) {
				Map data = new HashMap();
				Map<String, List<Map<String, Object>>> mapData = new HashMap<String, List<Map<String, Object>>>();
				mapData = (Map<String, List<Map<String, Object>>>) contentmap
						.get("data");
				// The "dtime" value is split into period labels, and the newest is shown first.
				// For example, 4 labels set both periodCount and zhouqi to 4, which shows
				// datelist[3] and the rows under "4".
				String date = MapUtils.getString(mapData, "dtime");
				datelist = Utils.getStringdate(date);
				periodCount = datelist.length;
				zhouqi = datelist.length;
				report_img_tv.setVisibility(View.VISIBLE);
				if (StringUtils.equals(youhaopaiming_tv.getText().toString(), "油耗排名")) {
					report_img_tv.setBackgroundResource(R.drawable.vehicle_youhaobac);
				} else {
					report_img_tv.setBackgroundResource(R.drawable.vehicle_lichengbac);
				}
				dtime_lv.setVisibility(View.VISIBLE);
				viewline.setVisibility(View.VISIBLE);
				dtime_text.setText(datelist[zhouqi-1]);
				// The "list" map is keyed by period number. Both branches end with allreportinfo
				// holding exactly its entries.
				Map<String, List<Map<String, Object>>> reportmapdata = (Map<String, List<Map<String, Object>>>) MapUtils.getObject(mapData, "list");
				if (!allreportinfo.isEmpty()) {
					allreportinfo.clear();
					allreportinfo.putAll(reportmapdata);
				}else {
					allreportinfo.putAll(reportmapdata);
				}
				listData = (List<Map<String, Object>>) MapUtils.getObject(reportmapdata, String.valueOf(zhouqi),new ArrayList<Map<String, Object>>());
				
				if (listData != null && listData.size() >= 1) {
					lookmore.setVisibility(View.VISIBLE);
					// reportData, listData and the matching list in allreportinfo are the same
					// objects, so the flags written here also appear in the stored rows. That is
					// why paging resets them.
					reportData = listData;
					for (int i = 0; i < reportData.size(); i++) {
						reportData.get(i).put("selectstatue", selectstatue);
					}
					comparelist.clear();
					reportAdapter = new ReportAdapter(listData, paimingimg,
							youhaopaiming_tv.getText().toString(),this);
					report_lv.setAdapter(reportAdapter);
					emptytextview.setVisibility(View.GONE);
					report_lv.setEmptyView(emptytextview);
					reportAdapter.notifyDataSetChanged();
				} else {
					reportAdapter = new ReportAdapter(listData, paimingimg,
							youhaopaiming_tv.getText().toString(),this);
					report_lv.setAdapter(reportAdapter);
					emptytextview.setVisibility(View.VISIBLE);
					viewline.setVisibility(View.GONE);
					lookmore.setVisibility(View.GONE);
					report_lv.setEmptyView(emptytextview);
					reportAdapter.notifyDataSetChanged();
				}
			} else if (resultCode == 110) {
				// Known error codes show their message, hide the period header and show an empty
				// list.
				Toast.makeText(getActivity(),getResources().getString(com.sam.R.string.app_resultCode_110),Toast.LENGTH_SHORT).show();
				report_img_tv.setVisibility(View.GONE);
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				reportAdapter = new ReportAdapter(listData, paimingimg,
						youhaopaiming_tv.getText().toString(),this);
				report_lv.setAdapter(reportAdapter);
				emptytextview.setVisibility(View.VISIBLE);
				report_lv.setEmptyView(emptytextview);
				lookmore.setVisibility(View.GONE);
				reportAdapter.notifyDataSetChanged();
			} else if (resultCode == 111) {
				Toast.makeText(getActivity(),getResources().getString(com.sam.R.string.app_resultCode_111),Toast.LENGTH_SHORT).show();
				report_img_tv.setVisibility(View.GONE);
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				reportAdapter = new ReportAdapter(listData, paimingimg,
						youhaopaiming_tv.getText().toString(),this);
				report_lv.setAdapter(reportAdapter);
				emptytextview.setVisibility(View.VISIBLE);
				report_lv.setEmptyView(emptytextview);
				lookmore.setVisibility(View.GONE);
				reportAdapter.notifyDataSetChanged();
			} else if (resultCode == 107) {
				Toast.makeText(getActivity(),getResources().getString(com.sam.R.string.app_resultCode_107),Toast.LENGTH_SHORT).show();
				report_img_tv.setVisibility(View.GONE);
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				reportAdapter = new ReportAdapter(listData, paimingimg,
						youhaopaiming_tv.getText().toString(),this);
				report_lv.setAdapter(reportAdapter);
				emptytextview.setVisibility(View.VISIBLE);
				report_lv.setEmptyView(emptytextview);
				lookmore.setVisibility(View.GONE);
				reportAdapter.notifyDataSetChanged();
			} else if (resultCode == 230) {
				Toast.makeText(getActivity(),getResources().getString(com.sam.R.string.app_resultCode_230),Toast.LENGTH_SHORT).show();
				report_img_tv.setVisibility(View.GONE);
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				reportAdapter = new ReportAdapter(listData, paimingimg,
						youhaopaiming_tv.getText().toString(),this);
				report_lv.setAdapter(reportAdapter);
				emptytextview.setVisibility(View.VISIBLE);
				report_lv.setEmptyView(emptytextview);
				lookmore.setVisibility(View.GONE);
				reportAdapter.notifyDataSetChanged();
			} else {
				report_img_tv.setVisibility(View.GONE);
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				reportAdapter = new ReportAdapter(listData, paimingimg,
						youhaopaiming_tv.getText().toString(),this);
				report_lv.setAdapter(reportAdapter);
				emptytextview.setVisibility(View.VISIBLE);
				report_lv.setEmptyView(emptytextview);
				lookmore.setVisibility(View.GONE);
				reportAdapter.notifyDataSetChanged();
			}
		} else {
			// On an outer failure only the header is hidden and a no-network toast appears. The
			// previous list stays as it was.
			dtime_lv.setVisibility(View.GONE);
			viewline.setVisibility(View.GONE);
			Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.nonetwork), Toast.LENGTH_SHORT).show();
		}

	}	
	@Override
	public void initGetDataFromParent(Bundle arg0) {
		
	}
	@Override
	public int initSetContentView() {
		return R.layout.report_activity;
	}
	@Override
	public void initSetListener() {
		// Uses fields assigned in init, so it must run after initBindWidget.
		zhoubao_tv.setOnClickListener(this);
		youhaopaiming_tv.setOnClickListener(this);
		sure_btn.setOnClickListener(this);
		report_last.setOnClickListener(this);
		report_next.setOnClickListener(this);
		left_icon.setOnClickListener(this);
		lookmore.setOnClickListener(this);
		report_lv.setOnItemClickListener(this);		
		start_compair.setOnClickListener(this);

	}
	@Override
	public void initSetData() {
		paimingimg = new int[] { R.drawable.vehicle_report_num1,
				R.drawable.vehicle_report_num2, R.drawable.vehicle_report_num3,
				R.drawable.vehicle_report_num4, R.drawable.vehicle_report_num5 };
	}
	@Override
	public void initRefreshWidget() {
		
	}
	@Override
	public void initBindWidget(Bundle arg0) {
		init();
	}

	/**
	 * Divides by density and rounds to the nearest whole number. For example, 90px at density 3.0
	 * gives 30.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Multiplies by density. Adding 0.5 before the cast rounds to the nearest whole number, so
	 * 60dp at density 1.5 gives 90.
	 */
	public static int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A row tap requests details for that row's vehicle. reportData must still match the rows
		// on screen, or the wrong vehicle is fetched.
		vclid = (String) reportData.get(position).get("vclid");
		loadvcdata(vclid);
	}
	/*
	 * 向服务器请求车辆信息
	 */
	private void loadvcdata(String vclid) {
		// Uses the same envelope as loadreportdata, with only vclId in data. The response reaches
		// callbackgetvcdata by name.
		Map vcdata = new CaseInsensitiveMap();
		vcdata.put("vclId", vclid);
		Map params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(com.sam.R.string.report_ver));
		// 拼装账号信息
		account_info = SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig().getUserMessage();
		Map map = new HashMap();
		map = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(map, "UserId");
		params.put("accountId", accountId);
		params.put("data", vcdata);

		String jsonParams = JsonUtils.toJson(params);
		ReportControlFactory.getControl().getvcdata("callbackgetvcdata", this,
				jsonParams);
	}

	/*
	 * 车辆信息回调
	 */
	@SuppressWarnings("unchecked")
	public void callbackgetvcdata(String resultData) {
		// Parses the response at the same two levels as callbackgetreport.
		Map resultmap = new CaseInsensitiveMap();
		resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
		Log.d("ReportActivity", resultData);
		int resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
		if (resultcode == 0) {
			String resultContent = MapUtils.getString(resultmap,
					"resultContent", "");
			Map contentmap = new CaseInsensitiveMap();
			contentmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode = MapUtils.getIntValue(contentmap, "resultCode");
			// On success a new dialog is inflated each time. Each of the five fields shows "--"
			// when its key is missing, and tv_esnNum shows the "vcltype" value.
			if (resultCode == 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				RelativeLayout vcinfowindows = (RelativeLayout) getActivity().getLayoutInflater().inflate(
						R.layout.vcinfopopwindow, null);
				Map vcinfo = new CaseInsensitiveMap();
				Map mapdata = (Map<String, List<Map<String, Object>>>) contentmap.get("data");
				// 显示车辆基本信息
				tv_vclid = (TextView) vcinfowindows.findViewById(R.id.vclid_tv);
				tv_facName = (TextView) vcinfowindows.findViewById(R.id.tv_facName);
				tv_driveType = (TextView) vcinfowindows.findViewById(R.id.tv_driveType);
				tv_esnNum = (TextView) vcinfowindows.findViewById(R.id.tv_esnNum);
				tv_esnTyp = (TextView) vcinfowindows.findViewById(R.id.tv_esnType);				
				tv_vclid.setText(MapUtils.getString(mapdata, "vclno", "--"));
				tv_facName.setText(MapUtils.getString(mapdata, "facname", "--"));
				tv_driveType.setText(MapUtils.getString(mapdata, "drivetype", "--"));
				tv_esnNum.setText(MapUtils.getString(mapdata, "vcltype", "--"));
				tv_esnTyp.setText(MapUtils.getString(mapdata, "esntype", "--"));		
				builder.setView(vcinfowindows);
				final Dialog dialog = builder.show();
				// 取消按钮未绑定时跳过，避免空指针
				if (cancle_btn != null) {
					cancle_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
				}
			} else if (resultCode == 110) {
				// Known error codes show their resource message. Any other inner code shows
				// nothing.
				Toast.makeText(getActivity(),getResources().getString(com.sam.R.string.app_resultCode_110),Toast.LENGTH_SHORT).show();
			} else if (resultCode == 111) {
				Toast.makeText(getActivity(),getResources().getString(com.sam.R.string.app_resultCode_111),Toast.LENGTH_SHORT).show();
			} else if (resultCode == 107) {
				Toast.makeText(getActivity(),getResources().getString(com.sam.R.string.app_resultCode_107),Toast.LENGTH_SHORT).show();
			} else if (resultCode == 230) {
				Toast.makeText(getActivity(),getResources().getString(com.sam.R.string.app_resultCode_230),Toast.LENGTH_SHORT).show();
			} 
		} else {
			// Shown only when the outer resultCode is non-zero.
			Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.nonetwork), Toast.LENGTH_SHORT).show();
		}
	}
}
