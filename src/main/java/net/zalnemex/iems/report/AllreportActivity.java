/*
 * Shows a ranked list of vehicle reports and lets the user pick up to two rows to compare. Setup
 * reads the starting filters from the "reportdata" intent extra and calls loadreportdata, which
 * turns the label texts into numeric codes and asks ReportControlFactory's control for the report.
 * The reply comes back to callbackgetallreport, which refills the shared row list and resets the
 * comparison selection. The picker popups, the period arrows and the search box all build a new
 * filter map and go back through loadreportdata. The add buttons and a row tap then either lead to
 * CompareActivity or fetch one vehicle's details into a dialog.
 */
package net.zalnemex.iems.report;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.report.control.ReportControlFactory;
import net.zalnemex.iems.utils.Utils;
import net.zalnemex.iems.zhuanjia.CompareActivity;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.utils.SlideButton;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * Shares state between click handling and server callbacks: alllist and reportData hold the rows,
 * comparelist holds the chosen vehicles, and zhouqi with maxPeriodCount bounds the period arrows.
 */
public class AllreportActivity extends BaseActivity implements OnClickListener,OnItemClickListener {
	private ListView allreport_lv;
	private TextView youhaopaiming_tv,zhoubao_tv,sort_tv,daoxu_select_tv,cancle_btn;
	private Button sure_btn,search_btn;
	/**
	 * Starting filter values from the launching intent, keyed case-insensitively once parsed; left
	 * empty when no "reportdata" extra arrives.
	 */
	private Map<String, String> canshudata=new HashMap<String, String>();
	/**
	 * Rank images by row position: indices 0 to 4 get distinct drawables and indices 5 to 804 all
	 * share one, filled in initSetData.
	 */
	private List<Integer> paimingimg=new ArrayList<Integer>();
	private AllReportAdapter allreportAdapter;
	private LinearLayout emptytextview,dtime_lv;
	/**
	 * After a successful load this points at the same list object as alllist, so a "selectstatue"
	 * flag written through either one is seen through both.
	 */
	private List<Map<String, Object>> reportData=new ArrayList<Map<String,Object>>();
	private List<Map<String, Object>> alllist= new ArrayList<Map<String, Object>>();;
	/**
	 * Written into every row as its initial "selectstatue"; it stays false because this class
	 * never reassigns it.
	 */
	private Boolean selectstatue=false;
	/**
	 * At most two entries, oldest first, each holding vclId, beTime, endTime and the row Position
	 * used to clear that row's flag when it is pushed out.
	 */
	private List<Map> comparelist =new ArrayList<Map>();
	private ImageView carlist_img;
	String account_info;
	private TextView dtime_text;
	private TextView tv_vclid,tv_facName,tv_driveType,tv_esnNum,tv_esnTyp;
	private String vclid;
	/**
	 * Current period index sent as "timeType"; 1 is the lowest value the next-arrow allows and
	 * maxPeriodCount the highest the last-arrow allows.
	 */
	private int zhouqi = 1;
	private ImageView report_last,report_next,vehicle_search_img;
	private TextView lichengpaiming_select_tv,youhaopaiming_select_tv,zhoubao_select_tv,yuebao_select_tv,zhengxu_select_tv;
	/**
	 * Filter labels last confirmed with the sure button or read at startup; the arrows and search
	 * reuse these rather than the labels currently shown.
	 */
	private String zhoubao,youhaopaiming,sort;
	/**
	 * width is reused to hold each popup's height in pixels.
	 */
	private int width,hight;
	private PopupWindow mpop;
	private EditText search_edit;
	private String vclNo;
	/**
	 * These flags make each boundary toast show only once until the arrow next moves the period
	 * successfully.
	 */
	private Boolean report_last_click=true;
	private Boolean report_next_click=true;
	private SlideButton start_compair;
	private View viewline;
	/**
	 * Set by loadreportdata: 3 for the "月报" label and 4 for anything else.
	 */
	private int maxPeriodCount;

	/**
	 * requestWindowFeature must run before setContentView, because Android rejects window features
	 * once content has been added.
	 */
	@Override
	public void initSetContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_all_report);
	}

	@Override
	public void initBindWidget() {
		//绑定控件
		init();
	}
	private void init()
	{
		dtime_lv=(LinearLayout) findViewById(R.id.dtime_lv);
		dtime_text = (TextView) findViewById(R.id.dtime_text);
		zhoubao_tv = (TextView)findViewById(R.id.zhoubao_tv);
		youhaopaiming_tv= (TextView) findViewById(R.id.youhaopaiming_tv);
		sort_tv = (TextView) findViewById(R.id.sort_tv);
		sure_btn = (Button) findViewById(R.id.sure_tv);
		emptytextview=(LinearLayout) findViewById(R.id.empty);
		allreport_lv= (ListView)findViewById(R.id.allreport_lv);
		viewline = (View)findViewById(R.id.viewline);
		report_last = (ImageView)findViewById(R.id.report_last);
		report_next = (ImageView)findViewById(R.id.report_next);
		vehicle_search_img = (ImageView)findViewById(R.id.vehicle_search_img);
		start_compair = (SlideButton) findViewById(R.id.start_compair);
		carlist_img = (ImageView) findViewById(R.id.carlist_img);
	}
	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {

	}

	@Override
	public void initSetListener() {
		// 设置事件监听
		youhaopaiming_tv.setOnClickListener(this);
		zhoubao_tv.setOnClickListener(this);
		sort_tv.setOnClickListener(this);
		sure_btn.setOnClickListener(this);
		report_next.setOnClickListener(this);
		report_last.setOnClickListener(this);
		vehicle_search_img.setOnClickListener( this);
		allreport_lv.setOnItemClickListener(this);
		start_compair.setOnClickListener(this);
		carlist_img.setOnClickListener(this);
	}
	/**
	 * Builds the rank image list, reads the starting filters, shows them in the three labels,
	 * attaches the adapter and starts the first load.
	 */
	@Override
	public void initSetData()
	{
		paimingimg.add(R.drawable.vehicle_report_num1);
		paimingimg.add(R.drawable.vehicle_report_num2);
		paimingimg.add(R.drawable.vehicle_report_num3);
		paimingimg.add(R.drawable.vehicle_report_num4);
		paimingimg.add(R.drawable.vehicle_report_num5);
		// Pads the list to 805 entries so that each position up to 804 has an image.
		for(int i=0;i<800;i++)
		{
			paimingimg.add(R.drawable.vehicle_report_num6);
		}
		// Without the extra, canshudata stays empty: the labels fall back to the defaults below,
		// and loadreportdata sees null dateType, TYPE and sort, so it sends dateType 1, TYPE 2,
		// sort 0 and timeType "1".
		if(getIntent().getExtras().getString("reportdata")!=null)
		{
			canshudata = JsonUtils.fromJsonToCaseInsensitiveMap(getIntent().getExtras().getString("reportdata"));
		}
		// 初始化本身UI、数据
		youhaopaiming_tv.setText(MapUtils.getString(canshudata,"TYPE","油耗排名"));
		zhoubao_tv.setText(MapUtils.getString(canshudata,"dateType","周报"));
		sort_tv.setText(MapUtils.getString(canshudata,"sort","正序"));
		zhoubao = zhoubao_tv.getText().toString();
		youhaopaiming = youhaopaiming_tv.getText().toString();
		sort = sort_tv.getText().toString();
		allreportAdapter = new AllReportAdapter(alllist, paimingimg,youhaopaiming_tv.getText().toString(), this);
		allreport_lv.setAdapter(allreportAdapter);
		loadreportdata(canshudata);
	}

	/**
	 * Turns label strings into server codes, stores the period limits, and sends {proVersion,
	 * accountId, data} as JSON; the reply goes to callbackgetallreport.
	 */
	private void loadreportdata(Map<String, String> canshudata) {
		start_compair.slideOut();
		// These locals hide the fields of the same names, so the fields are not changed here.
		String zhoubao = canshudata.get("dateType");
		String youhaopaiming = canshudata.get("TYPE");
		String sort = canshudata.get("sort");
		String timeType = MapUtils.getString(canshudata, "timeType", "1");
		// Resets zhouqi to the requested period; text that is not an integer would throw
		// NumberFormatException here.
		zhouqi = Integer.parseInt(timeType);
		String vclNo = canshudata.get("vclNo");
		Map data = new CaseInsensitiveMap();
		// Example: "月报" gives dateType 2 and allows periods 1 to 3, while any other label,
		// including null, gives dateType 1 and periods 1 to 4.
		if(StringUtils.equals(zhoubao, "月报"))
		{
			data.remove("dateType");
			data.put("dateType",2);
			maxPeriodCount = 3;
		}
		else{
			data.remove("dateType");
			data.put("dateType",1);
			maxPeriodCount = 4;
		}
		// Only the exact label "里程排名" gives TYPE 1; every other value gives TYPE 2.
		if(StringUtils.equals(youhaopaiming, "里程排名"))
		{
			Log.e( "AllreportActivity", youhaopaiming );
			data.remove("TYPE");
			data.put("TYPE",1);
		}
		else{
			Log.e( "AllreportActivity", youhaopaiming );
			data.remove("TYPE");
			data.put("TYPE", 2);
		}
		// Only "倒序" gives sort 1; any other value gives 0.
		if(StringUtils.equals(sort, "倒序"))
		{
			Log.e( "AllreportActivity", sort );
			data.remove("sort");
			data.put("sort", 1);
		}
		else{
			Log.e( "AllreportActivity", sort );
			data.remove("sort");
			data.put("sort", 0);
		}
		data.remove("timeType");
		// timeType goes out as the original string, while the other three codes go out as
		// integers.
		data.put("timeType", timeType);
		data.put("vclNo", vclNo);
		Map params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(com.sam.R.string.report_ver));
		account_info= SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
		Map<String, String> infoMap = new HashMap<String, String>();
		// The account id is the "UserId" field of the stored user message JSON.
		String accountId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(account_info), "UserId");
		params.put("accountId",accountId);
		params.put("data", data);
		String jsonParams = JsonUtils.toJson(params);
		// Passes the name of callbackgetallreport together with this activity for the response.
		ReportControlFactory.getControl().getAllReport("callbackgetallreport",this,jsonParams);
	}

	/**
	 * The outer resultCode 0 means a reply came back, and the inner resultCode inside
	 * resultContent gives the outcome. Only inner code 1 fills the list; every other code hides
	 * the date bar and shows the empty view.
	 */
	public void callbackgetallreport(String resultData)
	{
		int resultCode;
		Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
		Log.d("AllreportActivity", resultData);
		// A missing outer resultCode counts as 0, so parsing goes on into resultContent.
		int resultcode = MapUtils.getIntValue(resultmap,"resultCode",0);
		if(resultcode == 0)
		{
			String resultContent = MapUtils.getString(resultmap, "resultContent","");
			Map contentmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			resultCode = MapUtils.getIntValue(contentmap,"resultCode");
			if (resultCode == 1) {
				Map<String, List<Map<String,Object>>> mapData = new HashMap<String, List<Map<String,Object>>>();
				mapData = (Map) contentmap.get("data");

				dtime_lv.setVisibility(View.VISIBLE);
				dtime_text.setText(MapUtils.getString(mapData,"dtime"));
				// Refills alllist in place rather than replacing it, so the same list object stays
				// the one given to the adapter at construction.
				alllist.clear();
				alllist.addAll(mapData.get("more"));
				reportData = alllist;
				// Every row starts unselected, and comparelist is cleared to match, because old
				// selections refer to rows that no longer exist.
				for(int i=0;i<reportData.size();i++)
				{
					reportData.get(i).put("selectstatue", selectstatue);
				}
				comparelist.clear();
				// A successful reply with an empty "more" list still shows the date bar but swaps
				// the divider for the empty view.
				if(alllist.size()<1)
				{
					emptytextview.setVisibility(View.VISIBLE);
					viewline.setVisibility(View.GONE);
					allreport_lv.setEmptyView(emptytextview);
					allreportAdapter.notifyDataSetChanged();
				}else
				{
					viewline.setVisibility(View.VISIBLE);
					emptytextview.setVisibility(View.GONE);
					allreport_lv.setEmptyView(emptytextview);
					allreportAdapter.notifyDataSetChanged();
				}
			} else if (resultCode == 110) {
				Toast.makeText(this,
						getResources().getString(
								com.sam.R.string.app_resultCode_110), Toast.LENGTH_SHORT)
						.show();
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				emptytextview.setVisibility(View.VISIBLE);
				allreport_lv.setEmptyView(emptytextview);
				allreportAdapter.notifyDataSetChanged();
			} else if (resultCode == 111) {
				Toast.makeText(this,
						getResources().getString(
								com.sam.R.string.app_resultCode_111), Toast.LENGTH_SHORT)
						.show();
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				emptytextview.setVisibility(View.VISIBLE);
				allreport_lv.setEmptyView(emptytextview);
				allreportAdapter.notifyDataSetChanged();
			} else if (resultCode == 107) {
				Toast.makeText(this,
						getResources().getString(
								com.sam.R.string.app_resultCode_107), Toast.LENGTH_SHORT)
						.show();
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				emptytextview.setVisibility(View.VISIBLE);
				allreport_lv.setEmptyView(emptytextview);
				allreportAdapter.notifyDataSetChanged();
			} else if (resultCode == 230) {
				Toast.makeText(this,
						getResources().getString(
								com.sam.R.string.app_resultCode_230), Toast.LENGTH_SHORT)
						.show();
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				emptytextview.setVisibility(View.VISIBLE);
				allreport_lv.setEmptyView(emptytextview);
				allreportAdapter.notifyDataSetChanged();
			}
			else
			{
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				emptytextview.setVisibility(View.VISIBLE);
				allreport_lv.setEmptyView(emptytextview);
				allreportAdapter.notifyDataSetChanged();
			}
		}
		else{
			dtime_lv.setVisibility(View.GONE);
			viewline.setVisibility(View.GONE);
			Toast.makeText(this, getResources().getString(com.sam.R.string.nonetwork), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void initRefreshWidget() {

	}

	public void showWaiting() {
		showLoading();
	}

	public void closeWaiting() {
		hideLoading();
	}

	/**
	 * Each filter label opens a 60dp popup of two choices; picking one only changes the label
	 * text, and nothing is queried until sure_btn. The arrows, search, add buttons, compare button
	 * and back image are handled below.
	 */
	@Override
	public void onClick(View view) {
		if(view==youhaopaiming_tv)
		{
			ViewGroup reportwindows = (ViewGroup) getLayoutInflater().inflate(
					R.layout.reportpopwindow, null);
			//弹窗高度为60dp
			width=dp2px(AllreportActivity.this, 60);
			mpop = new PopupWindow(reportwindows,
					LinearLayout.LayoutParams.MATCH_PARENT,
					width,true);
			mpop.setOutsideTouchable(true);
			mpop.setFocusable(true);
			mpop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Every popup, including the period and sort ones, is anchored under youhaopaiming_tv.
			mpop.showAsDropDown(youhaopaiming_tv,0,0);
			youhaopaiming_select_tv=(TextView) reportwindows.findViewById(R.id.youhaopaiming_select_tv);
			lichengpaiming_select_tv=(TextView) reportwindows.findViewById(R.id.lichengpaiming_select_tv);
			// The current choice gets the edtstyle background and the other choice gets
			// apptextstyle; a label matching neither leaves both backgrounds as inflated.
			if(StringUtils.equals(youhaopaiming_tv.getText().toString(), "油耗排名"))
			{
				youhaopaiming_select_tv.setBackgroundResource(R.drawable.edtstyle);
				lichengpaiming_select_tv.setBackgroundResource(R.drawable.apptextstyle);
			}
			else if(StringUtils.equals(youhaopaiming_tv.getText().toString(), "里程排名"))
			{
				youhaopaiming_select_tv.setBackgroundResource(R.drawable.apptextstyle);
				lichengpaiming_select_tv.setBackgroundResource(R.drawable.edtstyle);
			}
			youhaopaiming_select_tv.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					youhaopaiming_tv.setText(youhaopaiming_select_tv.getText());
					mpop.dismiss();
				}
			});
			lichengpaiming_select_tv.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					youhaopaiming_tv.setText(lichengpaiming_select_tv.getText());
					mpop.dismiss();
				}
			});
		}
		else if(view==zhoubao_tv)
		{
			ViewGroup reportwindows = (ViewGroup) getLayoutInflater().inflate(
					R.layout.reportmouthpopwindow, null);
			//弹窗高度为60dp
			width=dp2px(AllreportActivity.this, 60);
			mpop = new PopupWindow(reportwindows,
					LinearLayout.LayoutParams.MATCH_PARENT,
					width,true);
			mpop.setOutsideTouchable(true);
			mpop.setFocusable(true);
			mpop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mpop.showAsDropDown(youhaopaiming_tv,0,0);
			zhoubao_select_tv=(TextView) reportwindows.findViewById(R.id.zhoubao_select_tv);
			yuebao_select_tv=(TextView) reportwindows.findViewById(R.id.yuebao_select_tv);
			if(StringUtils.equals(zhoubao_tv.getText().toString(), "周报"))
			{
				zhoubao_select_tv.setBackgroundResource(R.drawable.edtstyle);
				yuebao_select_tv.setBackgroundResource(R.drawable.apptextstyle);
			}
			else if(StringUtils.equals(zhoubao_tv.getText().toString(), "月报"))
			{
				yuebao_select_tv.setBackgroundResource(R.drawable.edtstyle);
				zhoubao_select_tv.setBackgroundResource(R.drawable.apptextstyle);
			}
			zhoubao_select_tv.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					zhoubao_tv.setText(zhoubao_select_tv.getText());
					mpop.dismiss();
				}
			});
			yuebao_select_tv.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					zhoubao_tv.setText(yuebao_select_tv.getText());
					mpop.dismiss();
				}
			});
		}
		else if(view==sort_tv)
		{
			ViewGroup reportwindows = (ViewGroup) getLayoutInflater().inflate(
					R.layout.reportpaixupopwindow, null);
			//弹窗高度为60dp
			width=dp2px(AllreportActivity.this, 60);
			mpop = new PopupWindow(reportwindows,
					LinearLayout.LayoutParams.MATCH_PARENT,
					width,true);
			mpop.setOutsideTouchable(true);
			mpop.setFocusable(true);
			mpop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mpop.showAsDropDown(youhaopaiming_tv,0,0);
			zhengxu_select_tv=(TextView) reportwindows.findViewById(R.id.zhengxu_select_tv);
			daoxu_select_tv=(TextView) reportwindows.findViewById(R.id.daoxu_select_tv);
			if(StringUtils.equals(sort_tv.getText().toString(), "正序"))
			{
				zhengxu_select_tv.setBackgroundResource(R.drawable.edtstyle);
				daoxu_select_tv.setBackgroundResource(R.drawable.apptextstyle);
			}
			else if(StringUtils.equals(sort_tv.getText().toString(), "倒序"))
			{
				daoxu_select_tv.setBackgroundResource(R.drawable.edtstyle);
				zhengxu_select_tv.setBackgroundResource(R.drawable.apptextstyle);
			}
			zhengxu_select_tv.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					sort_tv.setText(zhengxu_select_tv.getText());
					mpop.dismiss();
				}
			});
			daoxu_select_tv.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					sort_tv.setText(daoxu_select_tv.getText());
					mpop.dismiss();
				}
			});
		}
		else if(view==sure_btn)
		{
			zhoubao = zhoubao_tv.getText().toString();
			youhaopaiming = youhaopaiming_tv.getText().toString();
			sort = sort_tv.getText().toString();
			Map reportdata = new CaseInsensitiveMap();
			reportdata.put("dateType", zhoubao);
			reportdata.put("TYPE", youhaopaiming);
			reportdata.put("sort", sort);
			reportdata.put("timeType", "1");
			reportdata.put("vclNo", "");
			allreportAdapter = new AllReportAdapter(alllist, paimingimg,youhaopaiming_tv.getText().toString(), this);
			allreport_lv.setAdapter(allreportAdapter);
			loadreportdata(reportdata);
		}
		else if(view==report_next)
		{
			// Sends an empty vclNo, so any search filter is dropped when paging.
			if (zhouqi>1) {
				zhouqi--;
				Map reportdata = new CaseInsensitiveMap();
				reportdata.put("dateType", zhoubao);
				reportdata.put("TYPE", youhaopaiming);
				reportdata.put("sort", sort);
				reportdata.put("timeType", zhouqi + "");
				reportdata.put("vclNo", "");
				allreportAdapter = new AllReportAdapter(alllist, paimingimg, youhaopaiming_tv.getText().toString(), this);
				allreport_lv.setAdapter(allreportAdapter);
				loadreportdata(reportdata);
				report_next_click = true;
			}else{
				if (report_next_click){
					Toast.makeText(this, "报告未生成", Toast.LENGTH_SHORT).show();
					report_next_click = false;
				}
			}
		}else if(view==report_last)
		{
			if (zhouqi<maxPeriodCount) {
				zhouqi++;
				Map reportdata = new CaseInsensitiveMap();
				reportdata.put("dateType", zhoubao);
				reportdata.put("TYPE", youhaopaiming);
				reportdata.put("sort", sort);
				reportdata.put("timeType",zhouqi+"");
				reportdata.put("vclNo","");
				allreportAdapter = new AllReportAdapter(alllist, paimingimg,youhaopaiming_tv.getText().toString(), this);
				allreport_lv.setAdapter(allreportAdapter);
				loadreportdata(reportdata);
				report_last_click = true;
			}
			else{
				if (report_last_click){
					Toast.makeText(this, "更多报告请查看IEMS", Toast.LENGTH_SHORT).show();
					report_last_click = false;
				}
			}
		}
		else if(view== vehicle_search_img)
		{
			ViewGroup reportwindows = (ViewGroup) getLayoutInflater().inflate(
					R.layout.searchpopuwindow, null);
			//弹窗高度为60dp
			width=dp2px(AllreportActivity.this, 60);
			mpop = new PopupWindow(reportwindows,
					LinearLayout.LayoutParams.MATCH_PARENT,
					width,true);
			mpop.setOutsideTouchable(true);
			mpop.setFocusable(true);
			mpop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mpop.showAsDropDown(youhaopaiming_tv,0,0);
			search_edit = (EditText) reportwindows.findViewById(R.id.search_edit);
			search_btn = (Button) reportwindows.findViewById(R.id.search_btn);
			search_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					vclNo = search_edit.getText().toString();
					mpop.dismiss();
					Map reportdata = new CaseInsensitiveMap();
					reportdata.put("dateType", zhoubao);
					reportdata.put("TYPE", youhaopaiming);
					reportdata.put("sort", sort);
					reportdata.put("timeType",zhouqi+"");
					reportdata.put("vclNo", vclNo);
					allreportAdapter = new AllReportAdapter(alllist, paimingimg,youhaopaiming_tv.getText().toString(), AllreportActivity.this);
					allreport_lv.setAdapter(allreportAdapter);
					loadreportdata(reportdata);
				}
			});
		}
		else if (view.getId() == R.id.add_item)
		{
			int position = (Integer) ((Map) view.getTag()).get("position");
			// With fewer than two chosen, a tap adds an unselected row or removes a selected one
			// by matching vclId, beTime and endTime.
			if (comparelist.size() < 2)
			{
				if ((Boolean) reportData.get(position).get("selectstatue") == false) {
					reportData.get(position).put("selectstatue", true);
					Map comparemap = new CaseInsensitiveMap();
					comparemap.put("vclId", reportData.get(position).get("vclid"));
					// beTime and endTime are the first and second parts that Utils.getString
					// returns for the date bar text, each passed through Utils.getdate.
					comparemap.put("beTime", Utils.getdate(Utils.getString(dtime_text.getText().toString())[0]));
					comparemap.put("endTime", Utils.getdate(Utils.getString(dtime_text.getText().toString())[1]));
					comparemap.put("Position", position);
					comparelist.add(comparemap);

				} else if ((Boolean) reportData.get(position).get("selectstatue") == true) {
					reportData.get(position).put("selectstatue", false);
					for (int i = 0; i < comparelist.size(); i++) {
						if (StringUtils.equalsIgnoreCase(comparelist.get(i).get("vclId").toString(), reportData.get(position).get("vclid").toString())
								&& StringUtils.equalsIgnoreCase(comparelist.get(i).get("beTime").toString(), Utils.getdate(Utils.getString(dtime_text.getText().toString())[0]))
								&& StringUtils.equalsIgnoreCase(comparelist.get(i).get("endTime").toString(), Utils.getdate(Utils.getString(dtime_text.getText().toString())[1]))) {
							comparelist.remove(i);
						}
					}
				}
			}
			else {
				if ((Boolean) reportData.get(position).get("selectstatue") == false) {
					reportData.get((Integer) comparelist.get(0).get("Position")).put("selectstatue", false);
					comparelist.remove(0);
					reportData.get(position).put("selectstatue", true);
					Map comparemap = new CaseInsensitiveMap();
					comparemap.put("vclId", reportData.get(position).get("vclid"));
					comparemap.put("beTime", Utils.getdate(Utils.getString(dtime_text.getText().toString())[0]));
					comparemap.put("endTime", Utils.getdate(Utils.getString(dtime_text.getText().toString())[1]));
					comparemap.put("Position", position);
					comparelist.add(comparemap);

				} else if ((Boolean) reportData.get(position).get("selectstatue") == true) {
					reportData.get(position).put("selectstatue", false);
					for (int i = 0; i < comparelist.size(); i++) {
						if (StringUtils.equalsIgnoreCase(comparelist.get(i).get("vclId").toString(), reportData.get(position).get("vclid").toString())
								&& StringUtils.equalsIgnoreCase(comparelist.get(i).get("beTime").toString(), Utils.getdate(Utils.getString(dtime_text.getText().toString())[0]))
								&& StringUtils.equalsIgnoreCase(comparelist.get(i).get("endTime").toString(), Utils.getdate(Utils.getString(dtime_text.getText().toString())[1]))) {
							comparelist.remove(i);
						}
					}
				}
			}
			viewline.setVisibility(View.VISIBLE);
			emptytextview.setVisibility(View.GONE);
			allreport_lv.setEmptyView(emptytextview);
			allreportAdapter.notifyDataSetChanged();
			// The compare button is shown while at least one vehicle is chosen.
			if (comparelist.size()<1) {
				start_compair.slideOut();
			}else {
				start_compair.slideIn();
			}

		}
		// These last two checks sit outside the else-if chain but only match their own views.
		if(view==start_compair)
		{
			// One chosen vehicle is enough to open the comparison.
			if(comparelist.size()<1)
			{
				Toast.makeText(this, "请添加对比车辆", Toast.LENGTH_SHORT).show();
			}
			else{
				Map comparelistmap = new CaseInsensitiveMap();
				comparelistmap.put("comparelist", comparelist);
				Bundle b = new Bundle();
				// CompareActivity gets the selection as JSON of {"comparelist": [...]} under the
				// "comparelistmap" key.
				b.putString("comparelistmap", JsonUtils.toJson(comparelistmap));
				Intent intent = new Intent(AllreportActivity.this,CompareActivity.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		}
		if(view==carlist_img)
		{
			finish();
		}
	}
	/**
	 * Adding 0.5 before truncating rounds to the nearest value. Example: 100px at density 1.5
	 * gives 66.67 + 0.5, which truncates to 67.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	/**
	 * dp to px
	 */
	public static int dp2px(Context context,float  dpVal) {
		// Example: 60dp at density 1.5 gives 90 + 0.5, which truncates to 90; at density 3.0 it
		// gives 180.
		return (int) (dpVal * context.getResources().getDisplayMetrics().density+0.5f);
	}

	/**
	 * A row tap asks for that row's vehicle details using the "vclid" value stored in the row.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {
		vclid = (String) reportData.get(position).get("vclid");
		loadvcdata(vclid);
	}
	/**
	 * Sends {proVersion, accountId, data:{vclId}} to getvcinfo; the reply goes to
	 * callbackgetvcdata.
	 */
	private void loadvcdata(String vclid)
	{
		Map vcdata = new CaseInsensitiveMap();
		vcdata.put("vclId", vclid);
		Map params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(com.sam.R.string.report_ver));
		account_info= SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
		Map<String, String> infoMap = new HashMap<String, String>();
		String accountId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(account_info), "UserId");
		params.put("accountId",accountId);
		params.put("data",vcdata);
		String jsonParams = JsonUtils.toJson(params);
		ReportControlFactory.getControl().getvcinfo("callbackgetvcdata",this,jsonParams);
	}
	/**
	 * Follows the same two-level result codes as callbackgetallreport. Code 1 fills a details
	 * dialog, the four known error codes show messages, and any other inner code does nothing.
	 */
	public void callbackgetvcdata(String resultData)
	{
		int resultCode;
		Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
		Log.d("ReportActivity", resultData);
		int resultcode = MapUtils.getIntValue(resultmap,"resultCode",0);
		if(resultcode == 0)
		{
			String resultContent = MapUtils.getString(resultmap, "resultContent","");
			Map contentmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			resultCode = MapUtils.getIntValue(contentmap,"resultCode");
			if (resultCode == 1) {
				AlertDialog.Builder builder= new AlertDialog.Builder(this);
				RelativeLayout vcinfowindows = (RelativeLayout)getLayoutInflater().inflate(
						R.layout.vcinfopopwindow, null);
				Map<String, String> mapData = new CaseInsensitiveMap();
				mapData=(Map) contentmap.get("data");

				tv_vclid = (TextView) vcinfowindows.findViewById(R.id.vclid_tv);
				cancle_btn = (TextView) vcinfowindows.findViewById(R.id.cancle_btn);
				tv_facName=(TextView) vcinfowindows.findViewById(R.id.tv_facName);
				tv_driveType=(TextView) vcinfowindows.findViewById(R.id.tv_driveType);
				tv_esnNum=(TextView) vcinfowindows.findViewById(R.id.tv_esnNum);
				tv_esnTyp =(TextView) vcinfowindows.findViewById(R.id.tv_esnType);
				// Each missing field shows "--"; the tv_esnNum view is filled from the "vcltype"
				// key.
				tv_vclid.setText(MapUtils.getString(mapData, "vclno","--"));
				tv_facName.setText(MapUtils.getString(mapData, "facname","--"));
				tv_driveType.setText(MapUtils.getString(mapData, "drivetype","--"));
				tv_esnNum.setText(MapUtils.getString(mapData, "vcltype","--"));
				tv_esnTyp.setText(MapUtils.getString(mapData, "esntype","--"));
				builder.setView(vcinfowindows);
				// The dialog is kept from builder.show() so the cancel text can close it.
				final Dialog dialog =builder.show();
				cancle_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.cancel();
					}
				});
			} else if (resultCode == 110) {
				Toast.makeText(this,
						getResources().getString(
								com.sam.R.string.app_resultCode_110), Toast.LENGTH_SHORT)
						.show();
			} else if (resultCode == 111) {
				Toast.makeText(this,
						getResources().getString(
								com.sam.R.string.app_resultCode_111), Toast.LENGTH_SHORT)
						.show();
			} else if (resultCode == 107) {
				Toast.makeText(this,
						getResources().getString(
								com.sam.R.string.app_resultCode_107), Toast.LENGTH_SHORT)
						.show();
			} else if (resultCode == 230) {
				Toast.makeText(this,
						getResources().getString(
								com.sam.R.string.app_resultCode_230), Toast.LENGTH_SHORT)
						.show();
			}
		}
		else{
			Toast.makeText(this, getResources().getString(com.sam.R.string.nonetwork), Toast.LENGTH_SHORT).show();
		}
	}

}
