/*
 * Shows a ranked list of vehicle report rows for one period. The user can change the period type,
 * ranking type and sort order, step between periods, search by vehicle number, pick up to two rows
 * for comparison, and tap a row to open a vehicle dialog from which the vehicle can be followed or
 * added to an expert list. Every request is a JSON envelope of proVersion, accountId and data,
 * handed to ReportControlFactory.getControl() with this activity and the name of a public callback
 * method below that receives the response JSON. Filter choices travel as label text into
 * loadreportdata, which turns them into numeric codes and sets the period bounds zhouqi and i that
 * the arrow buttons rely on. Rows live in alllist, which is shared with reportData and the
 * adapter, while comparelist refers to rows by list position and so is cleared whenever new rows
 * arrive. initBindWidget must run before initSetListener and initSetData, because both use the
 * views it binds.
 */
package net.zalnemex.iemssupport.report.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.Timer;
import java.util.TimerTask;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.ko.map.base.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iems.utils.Utils;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.expert.ui.CompareResultActivity;
import net.zalnemex.iemssupport.report.control.ReportControlFactory;
import net.zalnemex.iemssupport.report.module.AllReportAdapter;
import net.zalnemex.iemssupport.utils.SlideButton;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * Listens for clicks on its own widgets and on adapter row buttons through onClick, and for row
 * taps through onItemClick, so one listener instance serves every view.
 */
@SuppressLint("InflateParams") public class AllReportActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button atn_btn;
	private Button addcompare_btn;
	private LinearLayout emptytextview;
	private PopupWindow mpop;
	private LinearLayout dtime_lv;
	private TextView dtime_text;
	/**
	 * Pixel value of 60 dp, recomputed before each popup and passed as the popup's height, not its
	 * width.
	 */
	private int width;
	private TextView zhoubao_tv;
	private TextView zhoubao_select_tv;
	private TextView yuebao_select_tv;
	private TextView youhaopaiming_tv;
	private TextView youhaopaiming_select_tv;
	private TextView lichengpaiming_select_tv;
	/**
	 * Filter map built from the "reportdata" intent extra; it stays an empty HashMap when that
	 * extra is absent, and every label lookup then falls back to a resource string.
	 */
	private Map<String, String> canshudata = new HashMap<String, String>();
	private AllReportAdapter allreportAdapter;
	private Button sure_btn;
	private String zhoubao;
	private String youhaopaiming;
	private ListView allreport_lv;
	/**
	 * Row images by rank: five distinct drawables followed by 800 copies of a sixth, 805 entries
	 * in all, handed to every adapter this class creates.
	 */
	private List<Integer> paimingimg = new ArrayList<Integer>();
	private ImageView report_next;
	private ImageView report_last;
	private ImageView vehicle_search_img;
	private String vclNo;
	private Button search_btn;
	private EditText search_edit;
	private SlideButton start_compair;
	private String vclid;
	String account_info;
	private TextView tv_vclid;
	private TextView cancle_btn;
	private ImageView carlist_img;
	private TextView tv_facName;
	private TextView tv_driveType;
	private TextView tv_esnNum;
	private TextView tv_esnTyp;
	/**
	 * After the first successful load this refers to the same list object as alllist, so writes to
	 * a row's "selectstatue" through either name reach the adapter.
	 */
	private List<Map<String, Object>> reportData = new ArrayList<Map<String, Object>>();
	/**
	 * Backing list passed to every AllReportAdapter; it is refilled in place rather than replaced,
	 * so an existing adapter sees new rows after notifyDataSetChanged.
	 */
	private List<Map<String, Object>> alllist = new ArrayList<Map<String, Object>>();
	/**
	 * Value written into every row's "selectstatue" when rows arrive; nothing in this class
	 * changes it from false.
	 */
	private Boolean selectstatue = false;// 绑定的变量
	/**
	 * Selected rows for comparison, at most two. Each entry holds vclId, beTime, endTime and the
	 * row's Position in reportData.
	 */
	private List<Map> comparelist = new ArrayList<Map>();
	/**
	 * Current period index, sent as timeType; report_next lowers it toward 1 and report_last
	 * raises it toward i.
	 */
	private int zhouqi = 1;
	/**
	 * Upper bound for zhouqi, set by loadreportdata from the requested dateType: 3 when it matches
	 * the yuebao text, otherwise 4.
	 */
	private int i;
	/**
	 * Set to true after each successful move, so the toast at the limit is shown only once per
	 * arrival there.
	 */
	private Boolean report_last_click = true;
	private Boolean report_next_click = true;
	private View viewline;
	/**
	 * Inflated without a parent; onItemClick compares the tapped view against it so that a tap on
	 * it starts no request.
	 */
	private View allreport_lv_footer;// 加载更多
	private String noNetworkStr;// 网络状态差
	private String requestFail;// 请求失败
	private String requestLinkFail;// 请求连接失败
	private String app_resultCode_107;// 没有该功能的权限
	private String app_resultCode_110;// 没有车辆的权限
	private String app_resultCode_111;// 该车辆ESN未绑定
	private TextView sort_tv;// 报告排序顺序
	private TextView tv_daoxu;
	private TextView tv_zhengxu;
	/**
	 * Sort label text kept for later requests; loadreportdata sends 1 only when it equals the
	 * daoxu string, so the initial "正序" sends 0.
	 */
	private String sort;
	/** 开通黄金权限转专家 */
	private String app_resultCode_230;
	/** 申请转专家30分钟内不接受重复申请 */
	private String app_resultCode_112;
	/** 申请转专家车辆30分钟内不得进入系统 */
	private String app_resultCode_113;
	/** 申请转专家数据传输中 */
	private String app_resultCode_114;
	/** 申转专家失败处理中 */
	private String app_resultCode_116;
	/**
	 * Page name given to MobclickAgent, so onResume and onPause start and end timing under the
	 * same name.
	 */
	private final String mPageName = "AllReportActivity";

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		JournalRecordutils.setdata(this, "报告");
	}

	/**
	 * MyApplication.flg is a static flag; when it is set, one "关闭" journal entry is written and
	 * the flag is cleared, so a second pause writes nothing.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		if (MyApplication.flg == true) {
			JournalRecordutils.setdata(this, "关闭");
			MyApplication.flg = false;
		}
	}

	@Override
	public void initSetContentView() {
		// Android requires window features to be requested before content is added, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_all_report);

	}

	public void initBindWidget() {
		dtime_lv = (LinearLayout) findViewById(R.id.dtime_lv);
		dtime_text = (TextView) findViewById(R.id.dtime_text);
		zhoubao_tv = (TextView) findViewById(R.id.zhoubao_tv);
		youhaopaiming_tv = (TextView) findViewById(R.id.youhaopaiming_tv);
		sure_btn = (Button) findViewById(R.id.sure_tv);
		emptytextview = (LinearLayout) findViewById(R.id.empty);
		allreport_lv = (ListView) findViewById(R.id.allreport_lv);
		// Inflated with a null parent, so layout params from its root are not applied until it is
		// attached to a list.
		allreport_lv_footer = LayoutInflater.from(this).inflate(R.layout.listfooter_oildetail, null);
		viewline = (View) findViewById(R.id.viewline);
		report_last = (ImageView) findViewById(R.id.report_last);
		report_next = (ImageView) findViewById(R.id.report_next);
		vehicle_search_img = (ImageView) findViewById(R.id.vehicle_search_img);
		start_compair = (SlideButton) findViewById(R.id.start_compair);
		carlist_img = (ImageView) findViewById(R.id.carlist_img);
		tv_daoxu = (TextView) findViewById(R.id.paixu_daoxu);
		tv_zhengxu = (TextView) findViewById(R.id.paixu_zhengxu);

	}

	/**
	 * Required override with nothing to do in this screen.
	 */
	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {

	}

	@Override
	public void initSetListener() {
		youhaopaiming_tv.setOnClickListener(this);
		zhoubao_tv.setOnClickListener(this);
		sure_btn.setOnClickListener(this);
		report_next.setOnClickListener(this);
		report_last.setOnClickListener(this);
		vehicle_search_img.setOnClickListener(this);
		allreport_lv.setOnItemClickListener(this);
		start_compair.setOnClickListener(this);
		carlist_img.setOnClickListener(this);
		tv_daoxu.setOnClickListener(this);
		tv_zhengxu.setOnClickListener(this);

	}

	/**
	 * Fills strings and rank images, reads the filters passed in, builds the adapter and starts
	 * the first load. getIntent().getExtras() must be non-null, or this throws a
	 * NullPointerException.
	 */
	@Override
	public void initSetData() {
		noNetworkStr = getResources().getString(R.string.nonetwork);
		requestFail = getResources().getString(R.string.requestLinkfail);
		requestLinkFail = getResources().getString(R.string.requestLinkfail);
		app_resultCode_107 = getResources().getString(R.string.app_resultCode_107);
		app_resultCode_110 = getResources().getString(R.string.app_resultCode_110);
		app_resultCode_111 = getResources().getString(R.string.app_resultCode_111);

		/** 开通黄金权限转专家 */
		app_resultCode_230 = getResources().getString(R.string.app_resultCode_230);
		/** 申请转专家30分钟内不接受重复申请 */
		app_resultCode_112 = getResources().getString(R.string.app_resultCode_112);
		/** 申请转专家车辆30分钟内不得进入系统 */
		app_resultCode_113 = getResources().getString(R.string.app_resultCode_113);
		/** 申请转专家数据传输中 */
		app_resultCode_114 = getResources().getString(R.string.app_resultCode_114);
		/** 申转专家失败处理中 */
		app_resultCode_116 = getResources().getString(R.string.app_resultCode_116);
		paimingimg.add(R.drawable.vehicle_report_num1);
		paimingimg.add(R.drawable.vehicle_report_num2);
		paimingimg.add(R.drawable.vehicle_report_num3);
		paimingimg.add(R.drawable.vehicle_report_num4);
		paimingimg.add(R.drawable.vehicle_report_num5);
		// Keeps the list long enough that rank positions up to 804 have an image: positions 0 to 4
		// get the first five drawables, and every later position gets vehicle_report_num6.
		for (int i = 0; i < 800; i++) {
			paimingimg.add(R.drawable.vehicle_report_num6);
		}

		// Keys are parsed case-insensitively, so "TYPE", "type" and "Type" in the extra all match
		// the lookups that follow.
		if (getIntent().getExtras().getString("reportdata") != null) {
			canshudata = JsonUtils.fromJsonToCaseInsensitiveMap(getIntent().getExtras().getString("reportdata"));
		}
		youhaopaiming_tv.setText(MapUtils.getString(canshudata, "TYPE",
				getResources().getString(R.string.youhaopaiming)));
		zhoubao_tv.setText(MapUtils.getString(canshudata, "dateType", getResources().getString(R.string.zhoubao)));

		// These fields hold the labels that the arrow, search and sort buttons send later; they
		// change only when sure_btn or a sort button is pressed, not when a popup option is
		// picked.
		zhoubao = zhoubao_tv.getText().toString();
		youhaopaiming = youhaopaiming_tv.getText().toString();
		sort = "正序";
		allreportAdapter = new AllReportAdapter(alllist, paimingimg, youhaopaiming_tv.getText().toString(), this);
		allreport_lv.setAdapter(allreportAdapter);
		// The first load uses the intent map itself, so its "sort" and "timeType" values, not the
		// sort field above, decide the first request.
		loadreportdata(canshudata);

	}

	/**
	 * Turns a map of label strings into the numeric request. For example, dateType equal to the
	 * yuebao text, TYPE equal to lichengpaiming and sort equal to daoxu become dateType 2, TYPE 1
	 * and sort 1, and set i to 3. Any other label, including null, falls to the other branch: 1, 2
	 * and 0 with i = 4.
	 */
	private void loadreportdata(Map<String, String> canshudata) {
		// Hides the compare button before the request, because a successful response clears
		// comparelist.
		start_compair.slideOut();
		String zhoubao = canshudata.get("dateType");
		String youhaopaiming = canshudata.get("TYPE");
		String sort = canshudata.get("sort");
		String timeType = MapUtils.getString(canshudata, "timeType", "1");
		// timeType, 1 when the intent gave none, becomes the current period index that the arrow
		// buttons move within, with 1 as the latest.
		zhouqi = Integer.parseInt(timeType);
		String vclNo = canshudata.get("vclNo");

		Map data = new CaseInsensitiveMap();
		if (StringUtils.equals(zhoubao, getResources().getString(R.string.yuebao))) {
			data.remove("dateType");
			data.put("dateType", 2);
			i = 3;
		} else {
			data.remove("dateType");
			data.put("dateType", 1);
			i = 4;
		}
		if (StringUtils.equals(youhaopaiming, getResources().getString(R.string.lichengpaiming))) {
			Log.e("AllreportActivity", youhaopaiming);
			data.remove("TYPE");
			data.put("TYPE", 1);
		} else {
			Log.e("AllreportActivity", youhaopaiming);
			data.remove("TYPE");
			data.put("TYPE", 2);
		}
		// 倒序为1
		if (StringUtils.equals(sort, getResources().getString(R.string.daoxu))) {
			Log.e("AllreportActivity", sort);
			data.remove("sort");
			data.put("sort", 1);
		} else {
			Log.e("AllreportActivity", sort);
			data.remove("sort");
			data.put("sort", 0);
		}

		data.remove("timeType");
		data.put("timeType", timeType);
		// vclNo narrows the list to one vehicle number; the button paths pass "" and only the
		// search popup passes typed text.
		data.put("vclNo", vclNo);

		Map params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(R.string.report_ver));

		// The account id is re-read from the stored user-message JSON on every request, using the
		// case-insensitive key "UserId".
		account_info = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
		Map<String, Object> account_data = new HashMap<String, Object>();
		account_data = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(account_data, "UserId");

		params.put("accountId", accountId);
		params.put("data", data);
		String jsonParams = JsonUtils.toJson(params);
		// "callbackgetallreport" is the name of the public method below that handles the response,
		// so renaming either one requires changing the other.
		ReportControlFactory.getControl().getAllReport("callbackgetallreport", this, jsonParams);

	}

	/**
	 * Reads a two-level response. The outer resultCode defaults to 0 when it is missing, and 0
	 * means the inner resultContent JSON string carries its own resultCode. Inner 1 fills the
	 * list; inner 110, 111, 107 and 230 show a toast and the empty view; any other inner code
	 * shows only the empty view. A non-zero outer code shows the nonetwork toast and leaves the
	 * rows as they were.
	 */
	public void callbackgetallreport(String resultData) {
		Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
		Log.d("AllreportActivity", resultData);
		int resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
		if (resultcode == 0) {
			String resultContent = MapUtils.getString(resultmap, "resultContent", "");
			Map contentmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode = MapUtils.getIntValue(contentmap, "resultCode");
			if (resultCode == 1) {
				Map<String, Object> mapData = new HashMap<String, Object>();
				mapData = (Map) contentmap.get("data");
				dtime_lv.setVisibility(View.VISIBLE);
				dtime_text.setText(MapUtils.getString(mapData, "dtime"));
				// Clearing and refilling alllist, rather than assigning a new list, keeps the list
				// object the adapter was given, so notifyDataSetChanged is enough to show the new
				// rows.
				alllist.clear();
				alllist.addAll((List<Map<String, Object>>) mapData.get("more"));
				reportData = alllist;
				// Every row starts unselected, so the row buttons and comparelist begin in step.
				for (int i = 0; i < reportData.size(); i++) {
					reportData.get(i).put("selectstatue", selectstatue);
				}
				// Old entries point at positions in the previous rows, so they are dropped when
				// rows are replaced.
				comparelist.clear();
				if (alllist.size() < 1) {
					emptytextview.setVisibility(View.VISIBLE);
					viewline.setVisibility(View.GONE);
					// The list shows emptytextview whenever the adapter reports no rows.
					allreport_lv.setEmptyView(emptytextview);
					allreportAdapter.notifyDataSetChanged();

				} else {
					viewline.setVisibility(View.VISIBLE);
					emptytextview.setVisibility(View.GONE);
					allreport_lv.setEmptyView(emptytextview);
					allreportAdapter.notifyDataSetChanged();

				}

			} else if (resultCode == 110) {
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_110), Toast.LENGTH_SHORT).show();
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				emptytextview.setVisibility(View.VISIBLE);
				allreport_lv.setEmptyView(emptytextview);
				allreportAdapter.notifyDataSetChanged();

			} else if (resultCode == 111) {
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_111), Toast.LENGTH_SHORT).show();
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				emptytextview.setVisibility(View.VISIBLE);
				allreport_lv.setEmptyView(emptytextview);
				allreportAdapter.notifyDataSetChanged();

			} else if (resultCode == 107) {
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_107), Toast.LENGTH_SHORT).show();
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				emptytextview.setVisibility(View.VISIBLE);
				allreport_lv.setEmptyView(emptytextview);
				allreportAdapter.notifyDataSetChanged();

			} else if (resultCode == 230) {
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_230), Toast.LENGTH_SHORT).show();
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				emptytextview.setVisibility(View.VISIBLE);
				allreport_lv.setEmptyView(emptytextview);
				allreportAdapter.notifyDataSetChanged();

			} else {
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				emptytextview.setVisibility(View.VISIBLE);
				allreport_lv.setEmptyView(emptytextview);
				allreportAdapter.notifyDataSetChanged();

			}
		} else {
			// Only the date header and divider are hidden here; the list and its empty view keep
			// their current state.
			dtime_lv.setVisibility(View.GONE);
			viewline.setVisibility(View.GONE);
			Toast.makeText(this, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
		}
	}

	public void initRefreshWidget() {

	}

	/**
	 * Thin wrappers over BaseActivity's showLoading and hideLoading, public so they can be called
	 * from outside this class.
	 */
	public void showWaiting() {

		showLoading();

	}

	public void closeWaiting() {

		hideLoading();

	}

	/**
	 * Dispatches by view identity. The first chain covers the popups, the confirm, arrow and
	 * search buttons, and row add buttons (recognised by id R.id.add_item). The independent checks
	 * after it cover the compare button, the back image and the two sort buttons.
	 */
	@Override
	public void onClick(View view) {
		// Picking an option in this popup only changes the label text; no request is sent until
		// sure_btn is pressed.
		if (view == youhaopaiming_tv) {
			ViewGroup reportwindows = (ViewGroup) getLayoutInflater().inflate(R.layout.reportpopwindow, null);
			// For example, at a density of 2.0 the popup is 120 px tall; -1 as the width means
			// MATCH_PARENT, and true makes it focusable.
			width = dp2px(this, 60);
			mpop = new PopupWindow(reportwindows, -1, width, true);
			mpop.setOutsideTouchable(true);
			mpop.setFocusable(true);
			mpop.setBackgroundDrawable(new ColorDrawable(0));
			mpop.showAsDropDown(youhaopaiming_tv, 0, 0);
			youhaopaiming_select_tv = (TextView) reportwindows.findViewById(R.id.youhaopaiming_select_tv);
			lichengpaiming_select_tv = (TextView) reportwindows.findViewById(R.id.lichengpaiming_select_tv);
			// The current option is highlighted by comparing the label with these literal strings;
			// a label matching neither leaves both options with their layout background.
			if (StringUtils.equals(youhaopaiming_tv.getText().toString(), "油耗排名")) {
				youhaopaiming_select_tv.setBackgroundResource(R.drawable.edtstyle);
				lichengpaiming_select_tv.setBackgroundResource(R.drawable.apptextstyle);
			} else if (StringUtils.equals(youhaopaiming_tv.getText().toString(), "里程排名")) {
				youhaopaiming_select_tv.setBackgroundResource(R.drawable.apptextstyle);
				lichengpaiming_select_tv.setBackgroundResource(R.drawable.edtstyle);
			}
			youhaopaiming_select_tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					youhaopaiming_tv.setText(youhaopaiming_select_tv.getText());
					mpop.dismiss();
				}
			});
			lichengpaiming_select_tv.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					youhaopaiming_tv.setText(lichengpaiming_select_tv.getText());
					mpop.dismiss();

				}
			});
		} else if (view == zhoubao_tv) {
			ViewGroup reportwindows = (ViewGroup) getLayoutInflater().inflate(R.layout.reportmouthpopwindow, null);
			width = dp2px(this, 60);
			mpop = new PopupWindow(reportwindows, -1, width, true);
			mpop.setOutsideTouchable(true);
			mpop.setFocusable(true);
			mpop.setBackgroundDrawable(new ColorDrawable(0));
			mpop.showAsDropDown(youhaopaiming_tv, 0, 0);
			zhoubao_select_tv = (TextView) reportwindows.findViewById(R.id.zhoubao_select_tv);
			yuebao_select_tv = (TextView) reportwindows.findViewById(R.id.yuebao_select_tv);
			// Same pattern as the ranking popup, but the labels are compared with resource
			// strings.
			if (StringUtils.equals(zhoubao_tv.getText().toString(), getResources().getString(R.string.zhoubao))) {
				zhoubao_select_tv.setBackgroundResource(R.drawable.edtstyle);
				yuebao_select_tv.setBackgroundResource(R.drawable.apptextstyle);
			} else if (StringUtils.equals(zhoubao_tv.getText().toString(),
					getResources().getString(R.string.yuebao))) {
				yuebao_select_tv.setBackgroundResource(R.drawable.edtstyle);
				zhoubao_select_tv.setBackgroundResource(R.drawable.apptextstyle);
			}
			zhoubao_select_tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					zhoubao_tv.setText(zhoubao_select_tv.getText());
					mpop.dismiss();
				}
			});
			yuebao_select_tv.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					zhoubao_tv.setText(yuebao_select_tv.getText());
					mpop.dismiss();

				}
			});
		} else if (view == sure_btn) {
			// Commits the on-screen labels to the fields and restarts at period "1" with no
			// vehicle filter; the current sort choice is kept.
			zhoubao = zhoubao_tv.getText().toString();
			youhaopaiming = youhaopaiming_tv.getText().toString();
			Map reportdata = new CaseInsensitiveMap();
			reportdata.put("dateType", zhoubao);
			reportdata.put("TYPE", youhaopaiming);
			reportdata.put("sort", sort);
			reportdata.put("timeType", "1");
			reportdata.put("vclNo", "");
			// A fresh adapter over the same alllist receives the ranking label chosen now.
			allreportAdapter = new AllReportAdapter(alllist, paimingimg, youhaopaiming_tv.getText().toString(), this);
			allreport_lv.setAdapter(allreportAdapter);
			loadreportdata(reportdata);

		} else if (view == report_next) {
			// Moves one period down toward index 1. For example, with zhouqi 2 it requests
			// timeType "1"; pressing again at 1 shows the baogaoweishengcheng toast once, until a
			// later successful move here resets the flag.
			JournalRecordutils.setdata(this, "报告-日期切换");
			if (zhouqi > 1) {
				zhouqi = zhouqi - 1;
				Map reportdata = new CaseInsensitiveMap();
				reportdata.put("dateType", zhoubao);
				reportdata.put("TYPE", youhaopaiming);
				reportdata.put("sort", sort);
				reportdata.put("timeType", zhouqi + "");
				reportdata.put("vclNo", "");
				allreportAdapter = new AllReportAdapter(alllist, paimingimg,
						youhaopaiming_tv.getText().toString(), this);
				allreport_lv.setAdapter(allreportAdapter);
				loadreportdata(reportdata);
				report_next_click = true;
			} else {
				if (report_next_click) {
					Toast.makeText(this, getResources().getString(R.string.baogaoweishengcheng), Toast.LENGTH_SHORT)
							.show();
					report_next_click = false;
				}
			}

		} else if (view == report_last) {
			JournalRecordutils.setdata(this, "报告-日期切换");
			// Moves one period up to the bound i from the last load: with a weekly label i is 4,
			// so from 4 only a single gengduobaogaoqing toast appears, and with yuebao the ceiling
			// is 3.
			if (zhouqi < i) {
				zhouqi = zhouqi + 1;
				Map reportdata = new CaseInsensitiveMap();
				reportdata.put("dateType", zhoubao);
				reportdata.put("TYPE", youhaopaiming);
				reportdata.put("sort", sort);
				reportdata.put("timeType", zhouqi + "");
				reportdata.put("vclNo", "");
				allreportAdapter = new AllReportAdapter(alllist, paimingimg,
						youhaopaiming_tv.getText().toString(), this);
				allreport_lv.setAdapter(allreportAdapter);
				loadreportdata(reportdata);
				report_last_click = true;
			} else {
				if (report_last_click) {
					Toast.makeText(this, getResources().getString(R.string.gengduobaogaoqing), Toast.LENGTH_SHORT)
							.show();
					report_last_click = false;
				}
			}
		} else if (view == vehicle_search_img) {
			// Search popup; the typed vehicle number is sent with the current period, sort and
			// committed labels.
			ViewGroup reportwindows = (ViewGroup) getLayoutInflater().inflate(R.layout.searchpopuwindow, null);
			width = dp2px(this, 60);
			mpop = new PopupWindow(reportwindows, -1, width, true);
			mpop.setOutsideTouchable(true);
			mpop.setFocusable(true);
			mpop.setBackgroundDrawable(new ColorDrawable(0));
			mpop.showAsDropDown(youhaopaiming_tv, 0, 0);
			search_edit = (EditText) reportwindows.findViewById(R.id.search_edit);
			// After 100 ms, on the Timer's own thread, toggles the soft keyboard once and then
			// cancels the timer so its thread can end.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					timer.cancel();
				}
			}, 100);

			search_btn = (Button) reportwindows.findViewById(R.id.search_btn);
			search_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// The typed text is stored in the vclNo field and sent unchanged; an empty box
					// sends "", the same as the other buttons.
					vclNo = search_edit.getText().toString();
					mpop.dismiss();
					Map reportdata = new CaseInsensitiveMap();
					reportdata.put("dateType", zhoubao);
					reportdata.put("TYPE", youhaopaiming);
					reportdata.put("sort", sort);
					reportdata.put("timeType", zhouqi + "");
					reportdata.put("vclNo", vclNo);
					allreportAdapter = new AllReportAdapter(alllist, paimingimg,
							youhaopaiming_tv.getText().toString(), AllReportActivity.this);
					allreport_lv.setAdapter(allreportAdapter);
					loadreportdata(reportdata);

				}
			});
		} else if (view.getId() == R.id.add_item) {
			// Row buttons carry a tag map whose "position" is the row index in reportData, the
			// list this block reads and writes.
			int position = (Integer) ((Map) view.getTag()).get("position");

			// Below two selections, tapping toggles the row: selecting appends an entry and
			// deselecting removes the matching one. At two selections, selecting a third row drops
			// the oldest entry (index 0) and clears its row flag first. For example, after rows 3
			// and 7 are selected, tapping row 9 leaves comparelist as [7, 9] with row 3
			// unselected.
			if (comparelist.size() < 2) {
				if (!(Boolean) reportData.get(position).get("selectstatue")) {
					reportData.get(position).put("selectstatue", true);
					Map comparemap = new CaseInsensitiveMap();
					comparemap.put("vclId", reportData.get(position).get("vclid"));
					// Utils.getString splits the date header text, and parts 0 and 1 become the
					// begin and end times through Utils.getdate, so the header must hold at least
					// two parts.
					comparemap.put("beTime", Utils.getdate(Utils.getString(dtime_text.getText().toString())[0]));
					comparemap.put("endTime", Utils.getdate(Utils.getString(dtime_text.getText().toString())[1]));
					comparemap.put("Position", position);
					comparelist.add(comparemap);
				} else if ((Boolean) reportData.get(position).get("selectstatue")) {
					reportData.get(position).put("selectstatue", false);
					for (int i = 0; i < comparelist.size(); i++) {
						// An entry matches when its vehicle id and both times equal this row's
						// values, ignoring case.
						if (StringUtils.equalsIgnoreCase(comparelist.get(i).get("vclId").toString(),
								reportData.get(position).get("vclid").toString())
								&& StringUtils.equalsIgnoreCase(comparelist.get(i).get("beTime").toString(),
								Utils.getdate(Utils.getString(dtime_text.getText().toString())[0]))
								&& StringUtils.equalsIgnoreCase(comparelist.get(i).get("endTime").toString(),
								Utils.getdate(Utils.getString(dtime_text.getText().toString())[1]))) {
							comparelist.remove(i);
						}
					}

				}
			} else {
				if (!(Boolean) reportData.get(position).get("selectstatue")) {
					// "Position" of the oldest entry is used to clear that row's flag, so the
					// row's button state matches comparelist again.
					reportData.get((Integer) comparelist.get(0).get("Position")).put("selectstatue", false);
					comparelist.remove(0);
					reportData.get(position).put("selectstatue", true);
					Map comparemap = new CaseInsensitiveMap();
					comparemap.put("vclId", reportData.get(position).get("vclid"));
					comparemap.put("beTime", Utils.getdate(Utils.getString(dtime_text.getText().toString())[0]));
					comparemap.put("endTime", Utils.getdate(Utils.getString(dtime_text.getText().toString())[1]));
					comparemap.put("Position", position);
					comparelist.add(comparemap);
				} else if ((Boolean) reportData.get(position).get("selectstatue")) {
					reportData.get(position).put("selectstatue", false);
					for (int i = 0; i < comparelist.size(); i++) {
						if (StringUtils.equalsIgnoreCase(comparelist.get(i).get("vclId").toString(),
								reportData.get(position).get("vclid").toString())
								&& StringUtils.equalsIgnoreCase(comparelist.get(i).get("beTime").toString(),
								Utils.getdate(Utils.getString(dtime_text.getText().toString())[0]))
								&& StringUtils.equalsIgnoreCase(comparelist.get(i).get("endTime").toString(),
								Utils.getdate(Utils.getString(dtime_text.getText().toString())[1]))) {
							comparelist.remove(i);
						}
					}

				}

			}
			// After any toggle the list is shown and redrawn with the new row flags.
			viewline.setVisibility(View.VISIBLE);
			emptytextview.setVisibility(View.GONE);
			allreport_lv.setEmptyView(emptytextview);
			allreportAdapter.notifyDataSetChanged();
			// The compare button slides out when nothing is selected and slides in, labelled
			// expert_comparation, when one or two rows are selected.
			if (comparelist.size() < 1) {
				start_compair.slideOut();
			} else if (comparelist.size() == 1) {
				boolean hasAuthority = false;
				if (hasAuthority) {
					start_compair.setText(getResources().getString(R.string.duibimubiao));
				} else {
					start_compair.setText(getResources().getString(R.string.expert_comparation));
				}
				start_compair.slideIn();
			} else {
				start_compair.setText(getResources().getString(R.string.expert_comparation));
				start_compair.slideIn();
			}

		}

		if (view == start_compair) {
			// With at least one row selected, comparelist (including each entry's Position) is
			// wrapped under "comparelist", turned into JSON and passed to CompareResultActivity as
			// the "comparelistmap" extra.
			if (comparelist.size() < 1) {
				Toast.makeText(this, getResources().getString(R.string.qingtianjiaduibicheliang), Toast.LENGTH_SHORT)
						.show();
			} else {
				Map comparelistmap = new CaseInsensitiveMap();
				comparelistmap.put("comparelist", comparelist);
				Bundle b = new Bundle();
				b.putString("comparelistmap", JsonUtils.toJson(comparelistmap));
				Intent intent = new Intent(this, CompareResultActivity.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		}
		if (view == carlist_img) {
			finish();
		}

		// Switching sort order resets the period to "1" and clears the vehicle filter; the daoxu
		// label makes loadreportdata send sort 1, and the zhengxu label below sends 0.
		if (view == tv_daoxu) {
			zhoubao = zhoubao_tv.getText().toString();
			youhaopaiming = youhaopaiming_tv.getText().toString();
			sort = getResources().getString(R.string.daoxu);
			Map reportdata = new CaseInsensitiveMap();
			reportdata.put("dateType", zhoubao);
			reportdata.put("TYPE", youhaopaiming);
			reportdata.put("sort", sort);
			reportdata.put("timeType", "1");
			reportdata.put("vclNo", "");
			allreportAdapter = new AllReportAdapter(alllist, paimingimg, youhaopaiming_tv.getText().toString(), this);
			allreport_lv.setAdapter(allreportAdapter);
			loadreportdata(reportdata);

		}

		if (view == tv_zhengxu) {
			zhoubao = zhoubao_tv.getText().toString();
			youhaopaiming = youhaopaiming_tv.getText().toString();
			sort = getResources().getString(R.string.zhengxu);
			Map reportdata = new CaseInsensitiveMap();
			reportdata.put("dateType", zhoubao);
			reportdata.put("TYPE", youhaopaiming);
			reportdata.put("sort", sort);
			reportdata.put("timeType", "1");
			reportdata.put("vclNo", "");
			allreportAdapter = new AllReportAdapter(alllist, paimingimg, youhaopaiming_tv.getText().toString(), this);
			allreport_lv.setAdapter(allreportAdapter);
			loadreportdata(reportdata);
		}
	}

	/**
	 * Rounds by adding 0.5 before truncating; at a density of 2.0, 121 px becomes (int) (60.5 +
	 * 0.5) = 61 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Inverse of px2dip with the same rounding; at a density of 1.5, 60 dp becomes (int) (90 +
	 * 0.5) = 90 px.
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// The tapped row's id is kept in the vclid field, which the detail dialog's follow and add
		// buttons read later.
		if (view != allreport_lv_footer) {
			vclid = (String) reportData.get(position).get("vclid");
			loadvcdata(vclid);
		}

	}

	/**
	 * Requests details for one vehicle using the report version; the response goes to
	 * callbackgetvcdata.
	 */
	private void loadvcdata(String vclid) {
		Map vcdata = new CaseInsensitiveMap();
		vcdata.put("vclId", vclid);

		Map params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(R.string.report_ver));

		account_info = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
		Map<String, Object> account_data = new HashMap<String, Object>();
		account_data = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(account_data, "UserId");

		params.put("accountId", accountId);
		params.put("data", vcdata);
		String jsonParams = JsonUtils.toJson(params);

		ReportControlFactory.getControl().getvcinfo("callbackgetvcdata", this, jsonParams);
	}

	/**
	 * Uses the same two-level result codes as callbackgetallreport. On inner 1 it fills and shows
	 * a dialog with vehicle details, showing "--" for any missing field. Inner 110, 111, 107 and
	 * 230 show a toast, and other inner codes show nothing.
	 */
	public void callbackgetvcdata(String resultData) {
		Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);// MAP
		Log.d("ReportActivity", resultData);
		int resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
		if (resultcode == 0) {
			String resultContent = MapUtils.getString(resultmap, "resultContent", "");
			Map contentmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode = MapUtils.getIntValue(contentmap, "resultCode");
			if (resultCode == 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				RelativeLayout vcinfowindows = (RelativeLayout) getLayoutInflater().inflate(R.layout.vcinfopopwindow,
						null);
				Map mapdata = new CaseInsensitiveMap();
				mapdata = (Map) contentmap.get("data");
				atn_btn = (Button) vcinfowindows.findViewById(R.id.atn_btn);
				addcompare_btn = (Button) vcinfowindows.findViewById(R.id.addcompare_btn);
				tv_vclid = (TextView) vcinfowindows.findViewById(R.id.vclid_tv);
				cancle_btn = (TextView) vcinfowindows.findViewById(R.id.cancle_btn);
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
				// builder.show() creates and shows the dialog and returns it; the button listeners
				// capture that instance so each one can close it.
				Dialog dialog = builder.show();
				cancle_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						dialog.cancel();
					}
				});
				atn_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// The vclid field is read at click time, so this acts on the row tapped
						// most recently.
						checkisatn(vclid);
						dialog.cancel();
					}
				});
				addcompare_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// Sends the vehicle with the period currently shown in the date header as
						// the begin and end times.
						addcompare(vclid, Utils.getdate(Utils.getString(dtime_text.getText().toString())[0]),
								Utils.getdate(Utils.getString(dtime_text.getText().toString())[1]));
						dialog.cancel();

					}
				});

			} else if (resultCode == 110) {
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_110), Toast.LENGTH_SHORT).show();

			} else if (resultCode == 111) {
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_111), Toast.LENGTH_SHORT).show();

			} else if (resultCode == 107) {
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_107), Toast.LENGTH_SHORT).show();
			} else if (resultCode == 230) {
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_230), Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(this, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fetches the vehicle's file data using vclfiles_ver so that callBackCarMessage can check
	 * whether the vehicle is already followed before adding it.
	 */
	private void checkisatn(String vclid) {
		Map<String, Object> data = new CaseInsensitiveMap();
		Map<String, Object> params = new CaseInsensitiveMap();
		account_info = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
		Map<String, Object> account_data = new HashMap<String, Object>();
		account_data = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(account_data, "UserId");

		data.put("vclId", vclid);
		params.put("proVersion", getResources().getString(R.string.vclfiles_ver));
		params.put("accountId", accountId);
		params.put("data", data);

		ReportControlFactory.getControl().getCarMessage("callBackCarMessage", AllReportActivity.this,
				JsonUtils.toJson(params));
	}

	public void callBackCarMessage(String jsonResult) {
		// 得到的JSON字符串
		Map<String, Object> mapResult = JsonUtils.fromJsonToCaseInsensitiveMap(jsonResult);
		// The key "resultcode" matches "resultCode" because the map is case-insensitive; a missing
		// code counts as 0. Outer 3 shows noNetworkStr, -1 shows requestFail and any other
		// non-zero code shows requestLinkFail.
		int resultcode = MapUtils.getIntValue(mapResult, "resultcode");
		if (resultcode == 0) {
			String resultContent = MapUtils.getString(mapResult, "resultContent");
			Map<String, Object> datMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode = MapUtils.getIntValue(datMap, "resultcode");
			switch (resultCode) {
			case 1:// 成功
				Map<String, Object> data = new CaseInsensitiveMap();
				data = MapUtils.getMap(datMap, "data");
				Map<String, Object> dt = new CaseInsensitiveMap(data);
				// "1" means the vehicle is already followed and gets a toast; any other value
				// sends a follow request with type 1 for the vclid field.
				String isAtn = MapUtils.getString(dt, "isAtn");
				if (isAtn.equals("1")) {
					Toast.makeText(AllReportActivity.this, getResources().getString(R.string.gaicheyibeiguanzhu),
							Toast.LENGTH_SHORT).show();
				} else {
					addAtn(1, vclid);
				}
				break;
			case 110:
				Toast.makeText(AllReportActivity.this, app_resultCode_110, Toast.LENGTH_LONG).show();
				break;
			case 111:
				Toast.makeText(AllReportActivity.this, app_resultCode_111, Toast.LENGTH_LONG).show();
				break;
			case 107:
				Toast.makeText(AllReportActivity.this, app_resultCode_107, Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(AllReportActivity.this, requestLinkFail, Toast.LENGTH_LONG).show();

			}
		} else if (3 == resultcode) {
			Toast.makeText(AllReportActivity.this, noNetworkStr, Toast.LENGTH_LONG).show();
		} else if (-1 == resultcode) {
			Toast.makeText(AllReportActivity.this, requestFail, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(AllReportActivity.this, requestLinkFail, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends a follow request for one vehicle, with Atn as the request's "type"; callBackCarMessage
	 * passes 1. The response goes to getAtnFtn.
	 */
	public void addAtn(int Atn, String vclid) {
		Map<String, Object> account_data = new HashMap<String, Object>();
		account_info = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
		account_data = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(account_data, "UserId");

		Map<String, Object> data = new CaseInsensitiveMap();
		data.put("vclId", vclid);
		data.put("type", Atn);

		Map<String, Object> params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(R.string.atnFtn_ver));
		params.put("accountId", accountId);
		params.put("data", data);
		String jsonParams = JsonUtils.toJson(params);
		ReportControlFactory.getControl().getAtnFtn("getAtnFtn", this, jsonParams);

	}

	/**
	 * A null result is ignored. The outer map is a plain HashMap, so its key must be exactly
	 * "resultCode"; outer 0 with an empty resultContent shows nothing. Outer 3 shows noNetworkStr,
	 * and 1, 2 and any other code show requestLinkFail.
	 */
	public void getAtnFtn(String result) {
		if (result != null) {
			Map<String, Object> result_data = new HashMap<String, Object>();
			result_data = JsonUtils.fromJsonToHashMap(result);
			int resultCode = MapUtils.getIntValue(result_data, "resultCode");
			switch (resultCode) {
			case 0:
				String result_content = MapUtils.getString(result_data, "resultContent", "");
				if (!result_content.equals("")) {
					Map<String, Object> result_content_data = JsonUtils.fromJsonToHashMap(result_content);
					// The inner map is wrapped so that "resultCode" matches regardless of key
					// case.
					Map<String, Object> dt = new CaseInsensitiveMap(result_content_data);
					int result_code = MapUtils.getIntValue(dt, "resultCode");
					switch (result_code) {
					case 1:
						ToastUtil.show(this, getResources().getString(R.string.guanzhuchenggong));
						// On success, sets the record-change state in the system config to true.
						SystemConfigFactory.getInstance(this).getSystemConfig().setrecordchangeState(true);
						break;
					case 110:
						Toast.makeText(AllReportActivity.this, app_resultCode_110, Toast.LENGTH_SHORT).show();
						break;
					case 111:
						Toast.makeText(AllReportActivity.this, app_resultCode_111, Toast.LENGTH_SHORT).show();
						break;
					case 112:
						Toast.makeText(AllReportActivity.this, app_resultCode_112, Toast.LENGTH_SHORT).show();
						break;
					case 113:
						Toast.makeText(AllReportActivity.this, app_resultCode_113, Toast.LENGTH_SHORT).show();
						break;
					case 114:
						Toast.makeText(AllReportActivity.this, app_resultCode_114, Toast.LENGTH_SHORT).show();
						break;
					case 116:
						Toast.makeText(AllReportActivity.this, app_resultCode_116, Toast.LENGTH_SHORT).show();
						break;
					case 107:
						Toast.makeText(AllReportActivity.this, app_resultCode_107, Toast.LENGTH_SHORT).show();
						break;
					case 230:
						Toast.makeText(AllReportActivity.this, app_resultCode_230, Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(AllReportActivity.this, requestLinkFail, Toast.LENGTH_SHORT).show();

					}
				}
				break;
			case 1:
				Toast.makeText(AllReportActivity.this, requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(AllReportActivity.this, requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(AllReportActivity.this, noNetworkStr, Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(AllReportActivity.this, requestLinkFail, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Adds a vehicle and time range to the expert list with type 2 and the addzhuanjiainfo_ver
	 * version; the response goes to callbackaddzhuanjiaxinfo.
	 */
	public void addcompare(String vclid, String begintime, String endtime) {
		Map<String, Object> data = new CaseInsensitiveMap();
		data.put("vclId", vclid);
		data.put("type", 2);
		data.put("beTime", begintime);
		data.put("endTime", endtime);
		Map<String, Object> params = new CaseInsensitiveMap();

		account_info = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
		Map<String, Object> account_data = new HashMap<String, Object>();
		account_data = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(account_data, "UserId");
		params.put("proVersion", getResources().getString(R.string.addzhuanjiainfo_ver));
		params.put("accountId", accountId);
		params.put("data", data);
		String jsonparams = JsonUtils.toJson(params);
		ReportControlFactory.getControl().addzhuanjiainfo("callbackaddzhuanjiaxinfo", this, jsonparams);
	}

	// 添加专家
	public void callbackaddzhuanjiaxinfo(String resultData) {
		// Same two-level codes as the other callbacks. Inner 1 confirms the addition, and 122,
		// 123, 124, 110, 111, 107 and 230 each show their message. Any other inner code shows
		// nothing, and a non-zero outer code shows the nonetwork toast.
		Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);// MAP
		Log.d("ZhuanjiaFragment", resultData);
		int resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
		if (resultcode == 0) {
			String resultContent = MapUtils.getString(resultmap, "resultContent", "");
			Map contentmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode = MapUtils.getIntValue(contentmap, "resultCode");
			if (resultCode == 1) {
				Toast.makeText(this, getResources().getString(R.string.tianjiachenggong), Toast.LENGTH_SHORT).show();

			} else if (resultCode == 122) {
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_122), Toast.LENGTH_SHORT).show();
			} else if (resultCode == 123) {
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_123), Toast.LENGTH_SHORT).show();
			} else if (resultCode == 124) {
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_124), Toast.LENGTH_SHORT).show();
			} else if (resultCode == 110) {
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_110), Toast.LENGTH_SHORT).show();
			} else if (resultCode == 111) {
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_111), Toast.LENGTH_SHORT).show();
			} else if (resultCode == 107) {
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_107), Toast.LENGTH_SHORT).show();
			} else if (resultCode == 230) {
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_230), Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(this, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes whatever string it receives to the info log under the tag JournalRecordBroadcast, and
	 * does nothing else.
	 */
	public void VisitLogRecordback(String result) {
		Log.i("JournalRecordBroadcast", result);

	}

}
