/*
 * Runs a single-customer report screen inside SingleMainActivity, with two views of the data: a
 * summary panel for one period, stepped with weekNum, and a vehicle ranking list for a chosen
 * week-or-month label and ranking label. Each server call builds a JSON request of proVersion,
 * accountId and data, sends it through ReportControlFactory.getControl() with this fragment and
 * the name of a public handler method, and that handler reads an outer resultCode and then an
 * inner one inside the resultContent string. The ranking flow runs loadreportdata, then
 * callbackgetreport, then local paging by zhouqi over the allreportinfo cache, while add_item taps
 * build comparelist for CompareResultActivity. Tapping a row runs loadvcdata and
 * callbackgetvcdata's dialog, which leads either to checkisatn, callBackCarMessage, addatn and
 * getAtnFtn, or to addcompare and callbackaddzhuanjiaxinfo.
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
import net.zalnemex.bulb.ko.map.base.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.utils.Utils;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.expert.ui.CompareResultActivity;
import net.zalnemex.iemssupport.main.ui.SingleMainActivity;
import net.zalnemex.iemssupport.oil.ui.OilConsumeActivity;
import net.zalnemex.iemssupport.oildetail.ui.OilDetailActivity;
import net.zalnemex.iemssupport.report.control.ReportControlFactory;
import net.zalnemex.iemssupport.report.module.SCReportMainListAdapter;
import net.zalnemex.iemssupport.ureafuelratio.ui.UreaFuelRatioFragmentActivity;
import net.zalnemex.iemssupport.utils.SlideButton;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * 报告
 */
@SuppressLint("InflateParams")
public class SCReportMainFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Used both as the analytics page name given to MobclickAgent in onResume and onPause, and as
	 * the log tag for the summary request and its reply.
	 */
	private final String mPageName = "单客户模式--报告";

	/**
	 * Each return to the foreground re-requests the summary for the weekNum currently held in the
	 * field, so the period the user stepped to is fetched again rather than reset; the page timer
	 * started here is closed by onPageEnd in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getautoReport(weekNum);
		MobclickAgent.onPageStart(mPageName);
		JournalRecordutils.setdata(getActivity(),"报告");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	/**
	 * Shows reportData through SCReportMainListAdapter; every data change installs a new adapter
	 * rather than updating the old one.
	 */
	private ListView report_lv;// 报告listview
	/** 周报显示view **/
	private TextView  zhoubao_tv;
	/** 油耗排名view **/
	private TextView youhaopaiming_tv;
	/** 确认按钮 **/
	private Button sure_btn;
	/** 油耗排名的内容 **/
	private String youhaopaiming;
	/** 周报月报的内容 **/
	private String zhoubao;

	/**
	 * Registered as the list's empty view and also shown or hidden directly on each reload.
	 */
	private LinearLayout emptytextview;
	/**
	 * 各种接口返回提示
	 */
	private String noNetworkStr, requestLinkFail,requestFail,app_resultCode_107,app_resultCode_110,app_resultCode_111,app_resultCode_230;
	private String app_resultCode_112,app_resultCode_113,app_resultCode_114,app_resultCode_116;
	/**
	 * Rows of the period now shown; each row map carries "vclid" and a Boolean "selectstatue" put
	 * in when the period is loaded, and add_item and onItemClick index it by list position.
	 */
	private  List<Map<String, Object>> reportData = new ArrayList<Map<String,Object>>();
	private SCReportMainListAdapter reportAdapter;//报告适配器
	/**
	 * Shown only after a ranking reply with inner code 1; hidden by report_tv_zn and by every
	 * error path of callbackgetreport.
	 */
	private LinearLayout dtime_lv;
	/***
	 * 报告图标
	 * */
	private ImageView report_img_tv;
	/**
	 * Every period's rows from the last successful callbackgetreport, keyed by the period number
	 * as a string from "1" up to i; report_last and report_next page through it without a new
	 * request.
	 */
	private Map<String,List<Map<String,Object>>>  allreportinfo = new HashMap<String, List<Map<String,Object>>>();
	/***
	 * 上一次的图标
	 */
	private ImageView report_last;
	/***
	 * 下一次的图标
	 * */
	private ImageView report_next;
	/**
	 * Shows datelist[zhouqi - 1]; its text is also split into start and end dates for compare
	 * entries and for addcompare, so it must hold the range of the rows on screen.
	 */
	private TextView dtime_text;
	/**
	 * One-based number of the period shown, kept between 1 and i by report_last and report_next;
	 * it is also the key into allreportinfo.
	 */
	private int zhouqi;
	/**
	 * Visible only while the shown period has rows; opens AllReportActivity.
	 */
	private TextView lookmore;
	/**
	 * Date ranges produced by Utils.getStringdate from the reply's "dtime"; entry k-1 belongs to
	 * period k.
	 */
	private String[] datelist;
	/**
	 * Number of entries in datelist and the upper bound for zhouqi; the for loops in this class
	 * declare a local i that shadows this field.
	 */
	private int i;
	private View viewline;
	/**
	 * Slid in while comparelist has at least one vehicle and slid out on every reload, period
	 * change or emptied selection.
	 */
	private SlideButton start_compair;
	/**
	 * Five rank badge drawables in rank order, handed to each adapter.
	 */
	private int[] paimingimg ;
	/**
	 * Not reassigned anywhere in the shown code, so it serves as the unselected value written into
	 * each row on load or period switch.
	 */
	private Boolean selectstatue = false;//车辆选择状态
	/**
	 * Vehicles picked for comparison, oldest first, each a map of vclId, beTime, endTime and
	 * Position; add_item keeps it to at most two entries, and it is cleared whenever new rows are
	 * shown.
	 */
	private List<Map> comparelist = new ArrayList<Map>();
	/**
	 * Lets the toast at the first period show once; only a step back that finds rows sets it true
	 * again.
	 */
	private Boolean report_last_click = true;
	/**
	 * Same one-shot gate for the toast at the last period in report_next.
	 */
	private Boolean report_next_click = true;
	/**
	 * Id of the row last tapped in onItemClick; the dialog buttons read this field at the moment
	 * they are pressed.
	 */
	private String vclid;

	//报告页面四个图标上一周和下一周
	LinearLayout ll_jg;
	/**
	 * ll_sb, ll_yh and layout_ureafuelratio open detail screens that receive time_week's text as
	 * their "dtime" extra.
	 */
	LinearLayout ll_sb;
	LinearLayout ll_yh;
	LinearLayout ll_pj;
	/**
	 * last_img and next_img step weekNum down and up within 1 to 4 and refetch the summary.
	 */
	ImageView last_img;
	ImageView next_img;
	/**
	 * Holds the summary period text from the reply's "dtime", which the detail screens receive.
	 */
	TextView time_week;

	//报告页面数据
	TextView codename;
	TextView vcount;
	TextView voil;
	TextView veconomic;
	SingleMainActivity ra;
	private LinearLayout layout_ureafuelratio;//尿素
	private TextView tv_ureafuelratio;//尿素

	/**
	 * onClick matches clicks against these fields by identity, so every lookup here must run
	 * before clicks or replies arrive; this method wires the summary panel's clicks and
	 * initSetListener wires the ranking controls.
	 */
	@Override
	public void initBindWidget(Bundle savedInstanceState) {
		zhoubao_tv= (TextView) rootView.findViewById(R.id.zhoubao_tv);
		youhaopaiming_tv= (TextView) rootView.findViewById(R.id.youhaopaiming_tv);
		sure_btn = (Button) rootView.findViewById(R.id.sure_tv);
		report_img_tv = (ImageView) rootView.findViewById(R.id.report_img_tv);
		report_lv = (ListView)rootView.findViewById(R.id.report_lv);
		emptytextview = (LinearLayout) rootView.findViewById(R.id.empty);
		dtime_lv = (LinearLayout) rootView.findViewById(R.id.dtime_lv);
		report_last = (ImageView)rootView.findViewById(R.id.report_last);
		report_next = (ImageView)rootView.findViewById(R.id.report_next);
		dtime_text = (TextView) rootView.findViewById(R.id.dtime_text);
		lookmore = (TextView) rootView.findViewById(R.id.lookmore);
		viewline =  rootView.findViewById(R.id.viewline);
		start_compair = (SlideButton) rootView.findViewById(R.id.start_compair);
		ll_jg= (LinearLayout) rootView.findViewById(R.id.report_tv_jg);
		ll_sb= (LinearLayout) rootView.findViewById(R.id.report_tv_sb);
		ll_yh= (LinearLayout) rootView.findViewById(R.id.report_tv_yh);
		ll_pj= (LinearLayout) rootView.findViewById(R.id.report_tv_pj);
		last_img= (ImageView) rootView.findViewById(R.id.report_lastweek_img);
		next_img= (ImageView) rootView.findViewById(R.id.report_nextweek_img);
		time_week= (TextView) rootView.findViewById(R.id.report_week_time);
		codename= (TextView) rootView.findViewById(R.id.report_tv_codeName);
		vcount= (TextView) rootView.findViewById(R.id.report_tv_vcount);
		voil= (TextView) rootView.findViewById(R.id.report_tv_voil);
		veconomic= (TextView) rootView.findViewById(R.id.report_tv_veconomic);
		// Summary panel that report_tv_zn shows and the four ranking menu entries hide.
		ll_report_zn= (LinearLayout) rootView.findViewById(R.id.ll_report_zn);

		//尿素
		layout_ureafuelratio =(LinearLayout) rootView.findViewById(R.id.report_layout_ureafuelratio);
		tv_ureafuelratio = (TextView) rootView.findViewById(R.id.report_tv_ureafuelratio);

		ll_sb.setOnClickListener(this);
		ll_yh.setOnClickListener(this);
		ll_pj.setOnClickListener(this);
		layout_ureafuelratio.setOnClickListener(this);
		last_img.setOnClickListener(this);
		next_img.setOnClickListener(this);

	}
	/**
	 * Period index sent as dttype for the summary; it starts at 4 and last_img and next_img keep
	 * it between 1 and 4.
	 */
	int weekNum=4;
	/**
	 * Builds the summary request with data of type "1", dttype and the customer code, under
	 * autoReport_ver; the first argument to getautoReport names aftergetautoReport, the method
	 * that handles the reply, so that string and the method name must stay the same.
	 */
	private void getautoReport(int dttype){
		Map<String, Object> jsonmap = new HashMap<String, Object>();
		Map<String, Object> map= new HashMap<String, Object>();
		String account_info = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserMessage();
		Map<String,Object> accountmap=new HashMap<String, Object>();
		// The account id comes from the user message JSON kept in the system config, read again on
		// every request.
		accountmap= JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(accountmap, "userId");
		map.put("type", "1");//帐号类型
		// Sent as a string, so weekNum 3 becomes "3".
		map.put("dttype", dttype+"");//取哪周的报告
		map.put("cusCode", ModeConstants.scCode);// 客户编码
		jsonmap.put("proVersion", getResources().getString(R.string.autoReport_ver));//接口版本控制
		jsonmap.put("accountId", accountId);
		jsonmap.put("data", map);
		Log.e(mPageName,JsonUtils.toJson(jsonmap));
		ReportControlFactory.getControl().getautoReport("aftergetautoReport",	SCReportMainFragment.this, JsonUtils.toJson(jsonmap));
	}
	/**
	 * Reads the reply in two layers: the outer resultCode reports delivery and resultContent is a
	 * second JSON string whose own resultCode reports the result. Only inner code 1 changes the
	 * panel; every other case leaves the old values on screen and shows a toast.
	 * MapUtils.getIntValue gives 0 for a missing key, so a reply without an outer resultCode is
	 * handled as delivered.
	 */
	public void aftergetautoReport(String result){
		Log.e(mPageName,result);
		Map<String, Object> trackallinfo = new HashMap<String, Object>();
		Map<String, Object> maplist = new HashMap<String, Object>();
		Map<String, Object> mapdata = new HashMap<String, Object>();
		trackallinfo = JsonUtils.fromJsonToHashMap(result);
		int resultcode = MapUtils.getIntValue(trackallinfo, "resultCode");
		if (resultcode == 0) {

			String infostring = MapUtils.getString(trackallinfo,"resultContent");
			maplist = JsonUtils.fromJsonToCaseInsensitiveMap(infostring);
			int resultCode = MapUtils.getIntValue(maplist, "resultCode");
			switch (resultCode) {
				case 1:
					// If "data" is missing, the MapUtils reads on a null map return their
					// defaults, so every field shows "--".
					mapdata= (Map<String, Object>) MapUtils.getObject(maplist,"data");
					time_week.setText(MapUtils.getString(mapdata,"dtime","--"));
					codename.setText(MapUtils.getString(mapdata, "codeName","--"));
					vcount.setText(MapUtils.getString(mapdata, "vcount","--")+getResources().getString(R.string.tai));
					voil.setText(MapUtils.getString(mapdata, "voil","--") + "L/100km");
					veconomic.setText(MapUtils.getString(mapdata, "veconomic","--"));
					tv_ureafuelratio.setText(MapUtils.getString(mapdata, "ureaOilRate","--"));
					break;
				case 107:
					Toast.makeText(getActivity(), app_resultCode_107, Toast.LENGTH_LONG).show();
					break;
				case 110:
					Toast.makeText(getActivity(), app_resultCode_110, Toast.LENGTH_LONG).show();
					break;
				case 111:
					Toast.makeText(getActivity(), app_resultCode_111, Toast.LENGTH_LONG).show();
					break;
				case 230:
					Toast.makeText(getActivity(), app_resultCode_230, Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(getActivity(), getResources().getString(R.string.requestLinkfail), Toast.LENGTH_LONG).show();
					break;
			}
		} else if (3 == resultcode) {
			Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_LONG).show();
		} else if (-1 == resultcode) {
			Toast.makeText(getActivity(), requestFail,	Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.requestLinkfail), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 页面显示滚轮
	 */
	public void showWaiting() {
		((SingleMainActivity) getActivity()).showLoading();
	}

	/**
	 * 关闭滚轮
	 */
	public void closeWaiting() {
		((SingleMainActivity) getActivity()).hideLoading();
	}
	/**
	 * Most recently opened selector popup; each open replaces it, and the option listeners dismiss
	 * whatever it holds when tapped.
	 */
	private PopupWindow mpop;
	/**
	 * Pixel value of 60 dp from dp2px, used as the selector popups' height.
	 */
	private int width;
	private TextView youhaopaiming_select_tv;
	private TextView lichengpaiming_select_tv;
	//周报月报切换的popwindow
	private TextView zhoubao_select_tv;
	private TextView yuebao_select_tv;
	LinearLayout ll_report_zn;


	/**
	 * One handler for every view that registers this fragment: the first if statements react to
	 * the host activity's report menu ids and the summary tiles, then an if-else chain handles the
	 * ranking controls and add_item, and the last checks handle start_compair and
	 * layout_ureafuelratio.
	 */
	@Override
	public void onClick(View v) {
		// Opens the host activity's report menu puwReport below the tapped view, offset 16 px
		// down.
		if(v.getId()==R.id.single_ll_report){
			SingleMainActivity activity = (SingleMainActivity) getActivity();
			activity.puwReport.showAsDropDown(v, 0, 2*8);
		}
		// Switches to the summary panel: the host marks menu entry 0 with background 1, the menu
		// closes, the list adapter is detached and every ranking view is hidden.
		if (v.getId()==R.id.report_tv_zn){
			SingleMainActivity activity = (SingleMainActivity) getActivity();
			activity.getReporttxt(0);
			activity.setReportViewbackgroud(1);
			activity.puwReport.dismiss();
			start_compair.setVisibility(View.GONE);
			lookmore.setVisibility(View.GONE);
			report_lv.setAdapter(null);
			ll_report_zn.setVisibility(View.VISIBLE);
			report_img_tv.setVisibility(View.GONE);
			dtime_lv.setVisibility(View.GONE);
			viewline.setVisibility(View.GONE);
			emptytextview.setVisibility(View.GONE);
		}
		// The four ranking entries differ only in their label pair: zy is zhoubao with
		// youhaopaiming, zl is zhoubao with lichengpaiming, yy is yuebao with youhaopaiming and yl
		// is yuebao with lichengpaiming. Each passes its menu index to getReporttxt and that index
		// plus one to setReportViewbackgroud, then reloads through loadreportdata and slides the
		// compare button out.
		if (v.getId()==R.id.report_tv_zy){
			SingleMainActivity activity = (SingleMainActivity) getActivity();
			activity.getReporttxt(1);
			activity.setReportViewbackgroud(2);
			activity.puwReport.dismiss();
			ll_report_zn.setVisibility(View.GONE);
			zhoubao = getResources().getString(R.string.zhoubao);
			youhaopaiming = getResources().getString(R.string.youhaopaiming);
			youhaopaiming_tv.setText(getResources().getString(R.string.youhaopaiming));
			loadreportdata(zhoubao,youhaopaiming);
			start_compair.slideOut();
		}
		if (v.getId()==R.id.report_tv_zl){
			SingleMainActivity activity = (SingleMainActivity) getActivity();
			activity.getReporttxt(2);
			activity.setReportViewbackgroud(3);
			activity.puwReport.dismiss();
			ll_report_zn.setVisibility(View.GONE);
			youhaopaiming_tv.setText(getResources().getString(R.string.lichengpaiming));
			zhoubao=getResources().getString(R.string.zhoubao);
			youhaopaiming = getResources().getString(R.string.lichengpaiming);
			loadreportdata(zhoubao,youhaopaiming);
			start_compair.slideOut();
		}
		if (v.getId()==R.id.report_tv_yy){
			SingleMainActivity activity = (SingleMainActivity) getActivity();
			activity.getReporttxt(3);
			activity.setReportViewbackgroud(4);
			activity.puwReport.dismiss();
			ll_report_zn.setVisibility(View.GONE);
			youhaopaiming_tv.setText(getResources().getString(R.string.youhaopaiming));
			zhoubao=getResources().getString(R.string.yuebao);
			youhaopaiming = getResources().getString(R.string.youhaopaiming);
			loadreportdata(zhoubao,youhaopaiming);
			start_compair.slideOut();
		}
		if (v.getId()==R.id.report_tv_yl){
			SingleMainActivity activity = (SingleMainActivity) getActivity();
			activity.getReporttxt(4);
			activity.setReportViewbackgroud(5);
			activity.puwReport.dismiss();
			ll_report_zn.setVisibility(View.GONE);
			zhoubao=getResources().getString(R.string.yuebao);
			youhaopaiming = getResources().getString(R.string.lichengpaiming);
			youhaopaiming_tv.setText(getResources().getString(R.string.lichengpaiming));
			loadreportdata(zhoubao,youhaopaiming);
			start_compair.slideOut();
		}

		// Opens the oil detail screen for the summary period with a fixed type of "2".
		if (v==ll_sb){
			Intent intent=new Intent(getActivity(),OilDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("dtime", time_week.getText().toString());
			bundle.putString("type","2");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		// Opens the fuel consumption screen for the summary period.
		if (v==ll_yh){
			Intent intent=new Intent(getActivity(),OilConsumeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("dtime", time_week.getText().toString());
			intent.putExtras(bundle);
			startActivity(intent);
		}
		if (v==ll_pj){
		}
		// From the start value 4, three taps request 3, 2 and 1; a fourth tap only shows the
		// gengduobaogaoqing toast and sends nothing.
		if (v==last_img){
			JournalRecordutils.setdata(getActivity(),"报告-日期切换");
			MobclickAgent.onEvent(getActivity(),"117");
			if (weekNum==1){
				ToastUtil.show(getActivity(),getResources().getString(R.string.gengduobaogaoqing));
			}else{
				weekNum--;
				getautoReport(weekNum);
			}
		}
		// Mirror of last_img capped at 4, so from the start value a tap only shows the toast.
		if (v==next_img){
			JournalRecordutils.setdata(getActivity(),"报告-日期切换");
			MobclickAgent.onEvent(getActivity(),"117");
			if (weekNum==4){
				ToastUtil.show(getActivity(),getResources().getString(R.string.gengduobaogaoqing));
			}else{
				weekNum++;
				getautoReport(weekNum);
			}
		}
		// Each tap builds a fresh popup from reportpopwindow, matching the parent's width and 60
		// dp tall, and stores it in mpop so the option listeners can close it; the option whose
		// text equals the current label gets edtstyle and the other apptextstyle.
		if(v==youhaopaiming_tv){
			ViewGroup reportwindows = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.reportpopwindow,null);
			width = dp2px(getActivity(),60);
			mpop = new PopupWindow(reportwindows,ViewGroup.LayoutParams.MATCH_PARENT,width,true);
			mpop.setOutsideTouchable(true);//使其他区域可点击(注意其他区域必须是可用的，比如按钮不可用，点击无效)
			mpop.setFocusable(true);//使pop可以获取焦点(防止点击无效的一句话)
			mpop.setBackgroundDrawable(new ColorDrawable(0));//使得点击其他区域可以使其消失
			mpop.showAsDropDown(youhaopaiming_tv,0,0);
			youhaopaiming_select_tv = (TextView) reportwindows.findViewById(R.id.youhaopaiming_select_tv);
			lichengpaiming_select_tv = (TextView) reportwindows.findViewById(R.id.lichengpaiming_select_tv);
			if(StringUtils.equals(youhaopaiming_tv.getText().toString(),getResources().getString(R.string.youhaopaiming))){
				youhaopaiming_select_tv.setBackgroundResource(R.drawable.edtstyle);
				lichengpaiming_select_tv.setBackgroundResource(R.drawable.apptextstyle);
			}else if(StringUtils.equals(youhaopaiming_tv.getText().toString(),getResources().getString(R.string.lichengpaiming))){
				youhaopaiming_select_tv.setBackgroundResource(R.drawable.apptextstyle);
				lichengpaiming_select_tv.setBackgroundResource(R.drawable.edtstyle);
			}
			// Choosing an option only copies its text into youhaopaiming_tv; no request is sent
			// until sure_btn is tapped.
			youhaopaiming_select_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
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
		}else if(v==zhoubao_tv){
			// Same popup pattern for the period label using reportmouthpopwindow; a choice writes
			// into zhoubao_tv and also waits for sure_btn.
			ViewGroup reportwindows = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.reportmouthpopwindow,null);
			width = dp2px(getActivity(),60);
			mpop = new PopupWindow(reportwindows,ViewGroup.LayoutParams.MATCH_PARENT,width,true);
			mpop.setOutsideTouchable(true);//使其他区域可点击(注意其他区域必须是可用的，比如按钮不可用，点击无效)
			mpop.setFocusable(true);//使pop可以获取焦点(防止点击无效的一句话)
			mpop.setBackgroundDrawable(new ColorDrawable(0));//使得点击其他区域可以使其消失
			mpop.showAsDropDown(youhaopaiming_tv,0,0);
			zhoubao_select_tv = (TextView) reportwindows.findViewById(R.id.zhoubao_select_tv);
			yuebao_select_tv = (TextView) reportwindows.findViewById(R.id.yuebao_select_tv);
			if(StringUtils.equals(zhoubao_tv.getText().toString(),getResources().getString(R.string.zhoubao))){
				zhoubao_select_tv.setBackgroundResource(R.drawable.edtstyle);
				yuebao_select_tv.setBackgroundResource(R.drawable.apptextstyle);
			}else if(StringUtils.equals(zhoubao_tv.getText().toString(),getResources().getString(R.string.yuebao))){
				yuebao_select_tv.setBackgroundResource(R.drawable.edtstyle);
				zhoubao_select_tv.setBackgroundResource(R.drawable.apptextstyle);
			}
			zhoubao_select_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					zhoubao_tv.setText(zhoubao_select_tv.getText());
					mpop.dismiss();
				}
			});
			yuebao_select_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					zhoubao_tv.setText(yuebao_select_tv.getText());
					mpop.dismiss();
				}
			});
		}else if(v==sure_btn){
			// Reads both labels as shown, so loadreportdata receives exactly the on-screen texts.
			zhoubao = zhoubao_tv.getText().toString();
			youhaopaiming = youhaopaiming_tv.getText().toString();
			loadreportdata(zhoubao,youhaopaiming);
			start_compair.slideOut();
		}else if(v==report_last){
			// Steps to the previous period. Example: with i = 4 and zhouqi = 4, a tap sets zhouqi
			// to 3, loads allreportinfo "3" (the default empty list if that key is absent) and
			// shows datelist[2].
			if(zhouqi>1){
				//切换周期前收起对比按钮
				start_compair.slideOut();
				//上个周期,减减
				zhouqi--;
				reportData= (List<Map<String,Object>>) MapUtils.getObject(allreportinfo, zhouqi+"", new ArrayList<Map<String, Object>>());
				dtime_text.setText(datelist[zhouqi - 1]);
				if(reportData!=null&&reportData.size()>=1){
					//重置车辆显示的状态
					for(int i=0;i<reportData.size();i++){
						reportData.get(i).put("selectstatue", selectstatue);
					}
					//清空暂存的车辆信息
					comparelist.clear();
					lookmore.setVisibility(View.VISIBLE);
					reportAdapter = new SCReportMainListAdapter(reportData, paimingimg,youhaopaiming_tv.getText().toString(),zhoubao,this);
					report_lv.setAdapter(reportAdapter);
					emptytextview.setVisibility(View.GONE);
					report_lv.setEmptyView(emptytextview);
					viewline.setVisibility(View.VISIBLE);
					report_last_click=true;
				}else{
					//数据为空，重新实例化适配器
					reportAdapter = new SCReportMainListAdapter(reportData, paimingimg,youhaopaiming_tv.getText().toString(),zhoubao,this);
					report_lv.setAdapter(reportAdapter);
					emptytextview.setVisibility(View.VISIBLE);
					viewline.setVisibility(View.GONE);
					lookmore.setVisibility(View.GONE);
					report_lv.setEmptyView(emptytextview);
					reportAdapter.notifyDataSetChanged();
				}
			}else{
				// The toast fires once; later taps stay silent until report_last_click is set true
				// again.
				if(report_last_click){
					Toast.makeText(getActivity(), getResources().getString(R.string.gengduobaogaoqing), Toast.LENGTH_SHORT).show();
					report_last_click=false;
				}
			}
		}else if(v==report_next){
			// Steps to the next period up to i. Example: with i = 4 and zhouqi = 2, a tap sets
			// zhouqi to 3 and shows datelist[2] with allreportinfo "3".
			if(zhouqi<i){
				//切换周期前收起对比按钮
				start_compair.slideOut();
				//最新周期,加加
				zhouqi++;
				reportData= (List<Map<String,Object>>) MapUtils.getObject(allreportinfo, zhouqi+"", new ArrayList<Map<String, Object>>());
				dtime_text.setText(datelist[zhouqi - 1]);
				if(reportData!=null&&reportData.size()>=1){
					//重置车辆显示的状态
					for(int i=0;i<reportData.size();i++){
						reportData.get(i).put("selectstatue", selectstatue);
					}
					//清空暂存的车辆信息
					comparelist.clear();
					lookmore.setVisibility(View.VISIBLE);
					reportAdapter = new SCReportMainListAdapter(reportData, paimingimg,youhaopaiming_tv.getText().toString(),zhoubao,this);
					report_lv.setAdapter(reportAdapter);
					emptytextview.setVisibility(View.GONE);
					report_lv.setEmptyView(emptytextview);
					viewline.setVisibility(View.VISIBLE);
					report_next_click=true;
				}else{
					//数据为空，重新实例化适配器
	                reportAdapter = new SCReportMainListAdapter(reportData, paimingimg,youhaopaiming_tv.getText().toString(),zhoubao,this);
					report_lv.setAdapter(reportAdapter);
					emptytextview.setVisibility(View.VISIBLE);
					viewline.setVisibility(View.GONE);
					lookmore.setVisibility(View.GONE);
					report_lv.setEmptyView(emptytextview);
					reportAdapter.notifyDataSetChanged();
				}
			}else{
				// One-shot baogaoweishengcheng toast at the last period, gated like
				// report_last_click.
				if(report_next_click){
					Toast.makeText(getActivity(), getResources().getString(R.string.baogaoweishengcheng), Toast.LENGTH_SHORT).show();
					report_next_click=false;
				}
			}

		}else if(v==lookmore){
			// Passes the current labels, an empty vehicle number and the zhengxu sort text to
			// AllReportActivity as one JSON extra.
			Map reportdata = new CaseInsensitiveMap();
			reportdata.put("dateType", zhoubao);
			reportdata.put("TYPE", youhaopaiming);
			reportdata.put("vclNo", "");
			reportdata.put("sort", getResources().getString(R.string.zhengxu));//进来一律正序
			// i - zhouqi is evaluated as ints first, then 1 is added and the sum turned into a
			// string: with i = 4, zhouqi 4 gives "1" and zhouqi 1 gives "4".
			reportdata.put("timeType", i - zhouqi+1 + "");//周期时间
			Intent intent = new Intent(getActivity(), AllReportActivity.class);
			Bundle b = new Bundle();
			b.putString("reportdata", JsonUtils.toJson(reportdata));
			intent.putExtras(b);
			startActivity(intent);
		}else if(v.getId()==R.id.add_item){
           // Each add button carries a tag map whose "position" is its row index in reportData.
           int position = (Integer) ((Map)v.getTag()).get("position");
			//添加车辆进入比较状态,车辆状态改变
			if(comparelist.size()<2){
				// Rows get "selectstatue" when their period is loaded, which this Boolean cast
				// relies on.
				if(!(Boolean) reportData.get(position).get("selectstatue")){
					reportData.get(position).put("selectstatue", true);
					Map comparemap = new CaseInsensitiveMap();
					comparemap.put("vclId", reportData.get(position).get("vclid"));
					comparemap.put("beTime", Utils.getdate(Utils.getString(dtime_text.getText().toString())[0]));
					comparemap.put("endTime",Utils.getdate(Utils.getString(dtime_text.getText().toString())[1]));
					comparemap.put("Position", position);
					comparelist.add(comparemap);
				}else if((Boolean)reportData.get(position).get("selectstatue")){
					reportData.get(position).put("selectstatue", false);
					for(int i=0;i<comparelist.size();i++){
						if(StringUtils.equalsIgnoreCase(comparelist.get(i).get("vclId").toString(), reportData.get(position).get("vclid").toString())&&
								StringUtils.equalsIgnoreCase(comparelist.get(i).get("beTime").toString(), Utils.getdate(Utils.getString(dtime_text.getText().toString())[0]))&&
								StringUtils.equalsIgnoreCase(comparelist.get(i).get("endTime").toString(), Utils.getdate(Utils.getString(dtime_text.getText().toString())[1]))){
							comparelist.remove(i);
						}
					}
				}
			}else{
				//先取消最早添加车辆的选中状态，之后再进行车辆添加
				if(!(Boolean) reportData.get(position).get("selectstatue")){
					reportData.get((Integer)comparelist.get(0).get("Position")).put("selectstatue", false);
					comparelist.remove(0);
					//重新设置车辆选中状态，再进行添加操作
					reportData.get(position).put("selectstatue", true);
					Map comparemap = new CaseInsensitiveMap();
					comparemap.put("vclId", reportData.get(position).get("vclid"));
					comparemap.put("beTime", Utils.getdate(Utils.getString(dtime_text.getText().toString())[0]));
					comparemap.put("endTime", Utils.getdate(Utils.getString(dtime_text.getText().toString())[1]));
					comparemap.put("Position", position);
					comparelist.add(comparemap);
				}else if((Boolean)reportData.get(position).get("selectstatue")){
					reportData.get(position).put("selectstatue", false);
					for(int i=0;i<comparelist.size();i++){
						if(StringUtils.equalsIgnoreCase(comparelist.get(i).get("vclId").toString(), reportData.get(position).get("vclid").toString())&&
								StringUtils.equalsIgnoreCase(comparelist.get(i).get("beTime").toString(), Utils.getdate(Utils.getString(dtime_text.getText().toString())[0]))&&
								StringUtils.equalsIgnoreCase(comparelist.get(i).get("endTime").toString(), Utils.getdate(Utils.getString(dtime_text.getText().toString())[1]))){
							comparelist.remove(i);
						}
					}
				}
			}
			// The adapter is rebuilt so the row marks follow reportData, then the compare button
			// slides in while at least one vehicle is picked and out when none is.
			viewline.setVisibility(View.VISIBLE);
            reportAdapter = new SCReportMainListAdapter(reportData, paimingimg,youhaopaiming_tv.getText().toString(),zhoubao,this);
			report_lv.setAdapter(reportAdapter);
			emptytextview.setVisibility(View.GONE);
			report_lv.setEmptyView(emptytextview);
           	reportAdapter.notifyDataSetChanged();
			if(comparelist.size()<1){
				start_compair.slideOut();
			}else{
				start_compair.slideIn();
			}
		}
		// With no vehicles picked this only toasts; otherwise comparelist is wrapped under
		// "comparelist" and sent to CompareResultActivity as JSON in the "comparelistmap" extra.
		if(v==start_compair){
			JournalRecordutils.setdata(getActivity(),"报告-开始对比");
			if(comparelist.size()<1){
				Toast.makeText(getActivity(), getResources().getString(R.string.qingtianjiaduibicheliang), Toast.LENGTH_SHORT).show();
			}else{
				Map comparelistmap = new CaseInsensitiveMap();
				comparelistmap.put("comparelist", comparelist);
				Intent intent =  new Intent(getActivity(),CompareResultActivity.class);
				Bundle b = new Bundle();
				b.putString("comparelistmap", JsonUtils.toJson(comparelistmap));
				intent.putExtras(b);
				startActivity(intent);
			}
		}
		// Opens the urea fuel ratio screen for the summary period.
		if(v==layout_ureafuelratio){
			Intent intent  =new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("dtime", time_week.getText().toString());
			intent.putExtras(bundle);
			intent.setClass(getActivity(), UreaFuelRatioFragmentActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Maps the label texts to request codes: zhoubao gives dateType 1 with zhouqi and i preset to
	 * 4, yuebao gives dateType 2 with both preset to 3; youhaopaiming gives TYPE 2 and
	 * lichengpaiming TYPE 1. A label matching neither text leaves that field out. The presets hold
	 * until callbackgetreport replaces both from the reply's date list, and the request goes out
	 * under report_ver with callbackgetreport as its handler.
	 */
	private void loadreportdata(String zhoubao,String youhaopaiming) {
		Map data = new CaseInsensitiveMap();
		if(StringUtils.equals(zhoubao,getResources().getString(R.string.zhoubao))){
			data.remove("dateType");
			data.put("dateType", 1);
			zhouqi=4;
			i=4;
			if(StringUtils.equals(youhaopaiming,getResources().getString(R.string.youhaopaiming))){
				Log.e("SCReportMainFragment","我进来了");
				data.remove("TYPE");
				data.put("TYPE",2);
			}else	if(StringUtils.equals(youhaopaiming,getResources().getString(R.string.lichengpaiming))) {
				Log.e("SCReportMainFragment","我进来了");
				data.remove("TYPE");
				data.put("TYPE",1);
			}
		}
		if(StringUtils.equals(zhoubao,getResources().getString(R.string.yuebao))){
			data.remove("dateType");
			data.put("dateType", 2);
			zhouqi=3;
			i=3;
			if(StringUtils.equals(youhaopaiming,getResources().getString(R.string.youhaopaiming))){
				Log.e("SCReportMainFragment","我进来了");
				data.remove("TYPE");
				data.put("TYPE",2);
			}else	if(StringUtils.equals(youhaopaiming,getResources().getString(R.string.lichengpaiming))) {
				Log.e("SCReportMainFragment","我进来了");
				data.remove("TYPE");
				data.put("TYPE",1);
			}
		}
		/**
		 * 添加版本控制
		 */
		Map params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(R.string.report_ver));

		// Stores the user message in account_info, the field the other request builders also
		// write.
		account_info = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserMessage();
		Map<String,Object> accountmap=new HashMap<String, Object>();
		accountmap= JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(accountmap, "UserId");
		params.put("accountId", accountId);
		params.put("data", data);
		String jsonParams = JsonUtils.toJson(params);
		ReportControlFactory.getControl().getReport("callbackgetreport",SCReportMainFragment.this, jsonParams);
	}

	/**
	 * The outer resultCode defaults to 0, so a reply without it is read as delivered; any other
	 * outer code hides the date bar and shows the no-network toast. Inner code 1 loads the
	 * periods; 110, 111, 107 and 230 show their own message and the empty state; any other inner
	 * code shows the empty state with no toast.
	 */
	public void callbackgetreport(String resultData) {
		Map resultmap=JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
		Log.d("ReportActivity",resultData);
		int resultcode=MapUtils.getIntValue(resultmap, "resultCode",0);
		if(resultcode==0){
			List<Map<String,Object>> listData=new ArrayList<Map<String, Object>>();
			String resultContent=MapUtils.getString(resultmap, "resultContent","");
			Map contentmap=JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode=MapUtils.getIntValue(contentmap, "resultCode");
			//判断是否取到报告数据
			if(resultCode==1){
				//从返回的数据中获取报告的数据（当前周、月，历史周、月）
				Map<String,List<Map<String,Object>>>mapData= new HashMap<String, List<Map<String,Object>>>();
				// "data" holds "dtime", one string that Utils.getStringdate splits into one range
				// per period, and "list", a map from each period number as a string to that
				// period's rows.
				mapData= (Map<String, List<Map<String, Object>>>) contentmap.get("data");
				String date = MapUtils.getString(mapData,"dtime");
				datelist=Utils.getStringdate(date);
				// zhouqi starts at the last range: with four ranges the screen shows datelist[3]
				// and list entry "4".
				i = datelist.length;
				zhouqi = i;
				report_img_tv.setVisibility(View.VISIBLE);
				// The header image follows the ranking label: youhaopaiming gets
				// vehicle_youhaobac, any other text vehicle_lichengbac.
				if(StringUtils.equals(youhaopaiming_tv.getText().toString(),getResources().getString(R.string.youhaopaiming))){
					report_img_tv.setBackgroundResource(R.drawable.vehicle_youhaobac);
				}else{
					report_img_tv.setBackgroundResource(R.drawable.vehicle_lichengbac);
				}
				dtime_lv.setVisibility(View.VISIBLE);
				viewline.setVisibility(View.VISIBLE);
				dtime_text.setText(datelist[zhouqi - 1]);
				Map<String,List<Map<String,Object>>> reportmapdata=(Map<String, List<Map<String, Object>>>) MapUtils.getObject(mapData,"list");
				// Either branch leaves allreportinfo holding exactly the new list map, so paging
				// never mixes periods from two replies.
				if(!allreportinfo.isEmpty()){
					allreportinfo.clear();
					allreportinfo.putAll(reportmapdata);
				}else{
					allreportinfo.putAll(reportmapdata);
				}
				listData= (List<Map<String, Object>>) MapUtils.getObject(reportmapdata,zhouqi+"", new ArrayList<Map<String,Object>>());
				if(listData!=null&&listData.size()>=1){
					lookmore.setVisibility(View.VISIBLE);
					reportData=listData;
					// New rows are marked unselected and comparelist cleared, since earlier picks
					// refer to rows being replaced.
					for(int i=0;i<reportData.size();i++){
						reportData.get(i).put("selectstatue", selectstatue);
					}
					//清空暂存的车辆信息
					comparelist.clear();
	                reportAdapter = new SCReportMainListAdapter(listData, paimingimg,youhaopaiming_tv.getText().toString(),zhoubao,this);
					report_lv.setAdapter(reportAdapter);
					emptytextview.setVisibility(View.GONE);
					report_lv.setEmptyView(emptytextview);
					reportAdapter.notifyDataSetChanged();
				}else{
					// An empty period gets an adapter over the empty list, and the empty view
					// replaces the divider and lookmore.
					reportAdapter = new SCReportMainListAdapter(listData, paimingimg,youhaopaiming_tv.getText().toString(),zhoubao,this);
					report_lv.setAdapter(reportAdapter);
					emptytextview.setVisibility(View.VISIBLE);
					viewline.setVisibility(View.GONE);
					lookmore.setVisibility(View.GONE);
					report_lv.setEmptyView(emptytextview);
					reportAdapter.notifyDataSetChanged();
				}
			}else if(resultCode==110){
				Toast.makeText(getActivity(), getResources().getString(R.string.app_resultCode_110), Toast.LENGTH_SHORT).show();
				report_img_tv.setVisibility(View.GONE);
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				reportAdapter = new SCReportMainListAdapter(listData, paimingimg,youhaopaiming_tv.getText().toString(),zhoubao,this);
				report_lv.setAdapter(reportAdapter);
				emptytextview.setVisibility(View.VISIBLE);
				report_lv.setEmptyView(emptytextview);
				lookmore.setVisibility(View.GONE);
				reportAdapter.notifyDataSetChanged();
			}else if(resultCode==111){
				Toast.makeText(getActivity(), getResources().getString(R.string.app_resultCode_111), Toast.LENGTH_SHORT).show();
				report_img_tv.setVisibility(View.GONE);
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				reportAdapter = new SCReportMainListAdapter(listData, paimingimg,youhaopaiming_tv.getText().toString(),zhoubao,this);
				report_lv.setAdapter(reportAdapter);
				emptytextview.setVisibility(View.VISIBLE);
				report_lv.setEmptyView(emptytextview);
				lookmore.setVisibility(View.GONE);
				reportAdapter.notifyDataSetChanged();
			}else if(resultCode==107){
				Toast.makeText(getActivity(), getResources().getString(R.string.app_resultCode_107), Toast.LENGTH_SHORT).show();
				report_img_tv.setVisibility(View.GONE);
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				reportAdapter = new SCReportMainListAdapter(listData, paimingimg,youhaopaiming_tv.getText().toString(),zhoubao,this);
				report_lv.setAdapter(reportAdapter);
				emptytextview.setVisibility(View.VISIBLE);
				report_lv.setEmptyView(emptytextview);
				lookmore.setVisibility(View.GONE);
				reportAdapter.notifyDataSetChanged();
			}else if(resultCode==230){
				Toast.makeText(getActivity(), getResources().getString(R.string.app_resultCode_230), Toast.LENGTH_SHORT).show();
				report_img_tv.setVisibility(View.GONE);
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				reportAdapter = new SCReportMainListAdapter(listData, paimingimg,youhaopaiming_tv.getText().toString(),zhoubao,this);
				report_lv.setAdapter(reportAdapter);
				emptytextview.setVisibility(View.VISIBLE);
				report_lv.setEmptyView(emptytextview);
				lookmore.setVisibility(View.GONE);
				reportAdapter.notifyDataSetChanged();
			}else{
				report_img_tv.setVisibility(View.GONE);
				dtime_lv.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
				reportAdapter = new SCReportMainListAdapter(listData, paimingimg,youhaopaiming_tv.getText().toString(),zhoubao,this);
				report_lv.setAdapter(reportAdapter);
				emptytextview.setVisibility(View.VISIBLE);
				report_lv.setEmptyView(emptytextview);
				lookmore.setVisibility(View.GONE);
				reportAdapter.notifyDataSetChanged();
			}
		}else{
			dtime_lv.setVisibility(View.GONE);
			viewline.setVisibility(View.GONE);
			Toast.makeText(getActivity(), getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
		}
	}
	 /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Divides by the display density and adds 0.5 before truncating, which rounds to the
        // nearest dp: at density 1.5, 100 px gives 66.67 + 0.5, so 67.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        // Multiplies by density with the same rounding: at density 2.0 the popups' 60 dp give
        // 120.5, truncated to 120 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


	@Override
	public void initGetDataFromParent(Bundle savedInstanceState) {


	}

	@Override
	public int initSetContentView() {
		// Layout holding every view looked up in initBindWidget.
		return R.layout.fragment_screportmain;
	}

	/**
	 * Registers this fragment for the ranking controls and the list's item taps, using fields set
	 * in initBindWidget, which must already have run.
	 */
	@Override
	public void initSetListener() {
		report_last.setOnClickListener(this);
		report_next.setOnClickListener(this);
	    lookmore.setOnClickListener(this);
	    report_lv.setOnItemClickListener(this);
		start_compair.setOnClickListener(this);
		youhaopaiming_tv.setOnClickListener(this);
		zhoubao_tv.setOnClickListener(this);
		sure_btn.setOnClickListener(this);

	}
	/**
	 * Fills the rank badges and caches the toast texts the reply handlers pass straight to Toast,
	 * so it must run before any reply arrives; requestFail and requestLinkFail both hold
	 * R.string.requestLinkfail.
	 */
	@Override
	public void initSetData() {
		paimingimg = new int[]{
				R.drawable.vehicle_report_num1,
				R.drawable.vehicle_report_num2,
				R.drawable.vehicle_report_num3,
				R.drawable.vehicle_report_num4,
				R.drawable.vehicle_report_num5
		};
		/**
		 * 相关接口返回提示
		 */
		noNetworkStr = getResources().getString(R.string.nonetwork);
		requestFail = getResources().getString(R.string.requestLinkfail);
		requestLinkFail = getResources().getString(R.string.requestLinkfail);
		app_resultCode_107 = getResources().getString(R.string.app_resultCode_107);
		app_resultCode_110 = getResources().getString(R.string.app_resultCode_110);
		app_resultCode_111 = getResources().getString(R.string.app_resultCode_111);
		app_resultCode_230 = getResources().getString(R.string.app_resultCode_230);
		app_resultCode_112 = getResources().getString(R.string.app_resultCode_112);
		app_resultCode_113 = getResources().getString(R.string.app_resultCode_113);
		app_resultCode_114 = getResources().getString(R.string.app_resultCode_114);
		app_resultCode_116 = getResources().getString(R.string.app_resultCode_116);

	}

	@Override
	public void initRefreshWidget() {


	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// position is used directly as an index into reportData, and the vehicle id is kept in the
		// vclid field for the dialog buttons.
		vclid = (String)reportData.get(position).get("vclid");
		loadvcdata(vclid);
	}
	/**
	 * Requests one vehicle's details by vclId under report_ver; the reply goes to
	 * callbackgetvcdata.
	 */
	private void loadvcdata(String vclid) {
		Map vcdata = new CaseInsensitiveMap();
		vcdata.put("vclId", vclid );
		Map params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(R.string.report_ver));

		account_info = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserMessage();
		//获得用户编号
		Map<String, Object> accountmap = new HashMap<String, Object>();
		accountmap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(accountmap, "UserId");
		params.put("accountId", accountId);
		params.put("data", vcdata);
		String jsonParams = JsonUtils.toJson(params);
		ReportControlFactory.getControl().getvcdata("callbackgetvcdata",SCReportMainFragment.this, jsonParams);
	}

	private TextView cancle_btn;
	private Button atn_btn;
	private Button addcompare_btn;
	private TextView tv_driveType;
	private TextView tv_facName;
	private TextView tv_vclnom;
	private TextView tv_esnNum;
	private TextView tv_esnTyp;
	private Dialog dialog;
	String account_info;
	/**
	 * On inner code 1 it inflates vcinfopopwindow, fills its fields from "data" with "--" for
	 * missing values and shows it in an AlertDialog. Inner codes 110, 111, 107 and 230 toast,
	 * other inner codes do nothing, and an outer code other than 0 shows the no-network toast.
	 */
	public void callbackgetvcdata(String resultData) {
		Map resultmap=JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
		Log.d("ReportActivity",resultData);
		int resultcode=MapUtils.getIntValue(resultmap, "resultCode",0);
		if(resultcode==0){
			String resultContent=MapUtils.getString(resultmap, "resultContent","");
			Map contentmap=JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode=MapUtils.getIntValue(contentmap, "resultCode");
			//判断是否取到车辆数据
			if(resultCode==1){
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				RelativeLayout vcinfowindows = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.vcinfopopwindow, null);
				Map<String,Object>mapvcdata = new CaseInsensitiveMap();
				mapvcdata= (Map<String, Object>) contentmap.get("data");
				tv_vclnom = (TextView) vcinfowindows.findViewById(R.id.vclid_tv);
				cancle_btn = (TextView) vcinfowindows.findViewById(R.id.cancle_btn);
				atn_btn = (Button) vcinfowindows.findViewById(R.id.atn_btn);
				addcompare_btn = (Button) vcinfowindows.findViewById(R.id.addcompare_btn);
				tv_facName = (TextView) vcinfowindows.findViewById(R.id.tv_facName);
				tv_driveType = (TextView) vcinfowindows.findViewById(R.id.tv_driveType);
				tv_esnNum = (TextView) vcinfowindows.findViewById(R.id.tv_esnNum);
				tv_esnTyp = (TextView) vcinfowindows.findViewById(R.id.tv_esnType);

				tv_vclnom.setText(MapUtils.getString(mapvcdata,"vclno","--"));
				tv_facName.setText(MapUtils.getString(mapvcdata,"facname","--"));
				tv_driveType.setText(MapUtils.getString(mapvcdata,"drivetype","--"));
				tv_esnNum.setText(MapUtils.getString(mapvcdata,"vcltype","--"));
				tv_esnTyp.setText(MapUtils.getString(mapvcdata,"esntype","--"));

				builder.setView(vcinfowindows);
				// builder.show() creates and displays the dialog, which is kept in the field so
				// the button listeners can close it.
				dialog=builder.show();
				cancle_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				// Following first checks the vehicle's current state through checkisatn instead of
				// following at once.
				atn_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						checkisatn(vclid);
						dialog.dismiss();
					}
				});
				// Adds the vehicle to the expert comparison for the date range in dtime_text at
				// the moment of the tap.
				addcompare_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addcompare(vclid, Utils.getdate(Utils.getString(dtime_text.getText().toString())[0]),Utils.getdate(Utils.getString(dtime_text.getText().toString())[1]));
						dialog.dismiss();
					}
				});
			}else if(resultCode==110){
				Toast.makeText(getActivity(),getResources().getString(R.string.app_resultCode_110),Toast.LENGTH_SHORT).show();
			}else if(resultCode==111){
				Toast.makeText(getActivity(),getResources().getString(R.string.app_resultCode_111),Toast.LENGTH_SHORT).show();
			}else if(resultCode==107){
				Toast.makeText(getActivity(),getResources().getString(R.string.app_resultCode_107),Toast.LENGTH_SHORT).show();
			}else if(resultCode==230){
				Toast.makeText(getActivity(),getResources().getString(R.string.app_resultCode_230),Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(getActivity(),getResources().getString(R.string.nonetwork),Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Asks whether vclid is already followed, under vclfiles_ver; the answer goes to
	 * callBackCarMessage.
	 */
	private void checkisatn(String vclid) {
		//判断当前车辆是否已关注
		account_info = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserMessage();
		//获得用户编号
		Map<String, Object> accountmap = new HashMap<String, Object>();
		accountmap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(accountmap, "UserId");

		Map data = new CaseInsensitiveMap();
		data.put("vclId", vclid);
		Map params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(R.string.vclfiles_ver));
		params.put("accountId", accountId);
		params.put("data", data);
		ReportControlFactory.getControl().isAnt("callBackCarMessage", SCReportMainFragment.this,JsonUtils.toJson(params));
	}
	/**
	 * Inner code 1 reads data.isAtn; inner 107, 110 and 111 have their own messages and others the
	 * link-failure text. Outer 3 is no network, -1 requestFail and anything else the link-failure
	 * text.
	 */
	public void callBackCarMessage(String jsonResult) {
		Map mapResult = JsonUtils.fromJsonToCaseInsensitiveMap(jsonResult);
		int resultcode = MapUtils.getIntValue(mapResult, "resultcode");
		if (resultcode == 0) {
			String resultContent = MapUtils.getString(mapResult, "resultContent");
			Map datMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode = MapUtils.getIntValue(datMap, "resultcode");
			switch (resultCode) {
				case 1:
					//0：未关注（默认）1：已关注
					Map mapData = new CaseInsensitiveMap(MapUtils.getMap(datMap, "data"));
					// Only an isAtn of "1" stops here with a toast; any other value goes on to
					// addatn.
					if(MapUtils.getString(mapData, "isAtn").equals("1")){
						//若已经关注列表弹出提示信息
						Toast.makeText(getActivity(), R.string.gaicheyibeiguanzhu, Toast.LENGTH_SHORT).show();
					}else{
						// Passes the vclid field, the vehicle whose dialog was open, with type 1.
						addatn(1, vclid);
					}
					break;
				case 107:
					Toast.makeText(getActivity(), app_resultCode_107, Toast.LENGTH_LONG).show();
					break;
				case 110:
					Toast.makeText(getActivity(), app_resultCode_110, Toast.LENGTH_LONG).show();
					break;
				case 111:
					Toast.makeText(getActivity(), app_resultCode_111, Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_LONG).show();
					break;
			}
		} else if (3 == resultcode) {
			Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_LONG).show();
		} else if (-1 == resultcode) {
			Toast.makeText(getActivity(), requestFail,	Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * 车辆关注接口
	 */
	private void addatn(int Atn, String vclid) {
		// Sends vclId and the given type under atnFtn_ver, with getAtnFtn as the handler.
		account_info = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserMessage();
		//获得用户编号
		Map<String, Object> accountmap = new HashMap<String, Object>();
		accountmap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(accountmap,"UserId");
		Map data = new CaseInsensitiveMap();
		data.put("vclId",vclid );
		data.put("type", Atn);
		Map params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(R.string.atnFtn_ver));
		params.put("accountId", accountId);
		params.put("data", data);
		ReportControlFactory.getControl().getAtnFtn("getAtnFtn", SCReportMainFragment.this,JsonUtils.toJson(params));
	}
	/**
	 * A null result is ignored. Outer code 0 with a non-empty resultContent is parsed again: inner
	 * 1 toasts success and calls setFreshState(4) on SingleMainActivity, the listed inner codes
	 * show their messages and others the link-failure text. An empty resultContent shows nothing;
	 * outer 3 is no network and every other outer code gives the link-failure text.
	 */
	public void getAtnFtn(String result) {
		if (result != null) {
			Map result_data = new HashMap<String, Object>();
			result_data = JsonUtils.fromJsonToHashMap(result);
			int resultCode = MapUtils.getIntValue(result_data, "resultCode");
			switch (resultCode) {
				case 0:// 服务器有返回结果
					String result_content = MapUtils.getString(result_data, "resultContent", "");
					if (!result_content.equals("")) {
						// The inner map is wrapped in CaseInsensitiveMap, so the resultCode key is
						// found in any letter case.
						int result_code = MapUtils.getIntValue(new CaseInsensitiveMap(JsonUtils.fromJsonToHashMap(result_content)),"resultCode");

						switch (result_code) {
							case 1:
								ToastUtil.show(getActivity(), getResources().getString(R.string.guanzhuchenggong));
								((SingleMainActivity) getActivity()).setFreshState(4);
								break;
							case 107:
								Toast.makeText(getActivity(), app_resultCode_107, Toast.LENGTH_SHORT).show();
								break;
							case 110:
								Toast.makeText(getActivity(), app_resultCode_110, Toast.LENGTH_SHORT).show();
								break;
							case 111:
								Toast.makeText(getActivity(), app_resultCode_111, Toast.LENGTH_SHORT).show();
								break;
							case 112:
								Toast.makeText(getActivity(), app_resultCode_112, Toast.LENGTH_SHORT).show();
								break;
							case 113:
								Toast.makeText(getActivity(), app_resultCode_113, Toast.LENGTH_SHORT).show();
								break;
							case 114:
								Toast.makeText(getActivity(), app_resultCode_114, Toast.LENGTH_SHORT).show();
								break;
							case 116:
								Toast.makeText(getActivity(),app_resultCode_116, Toast.LENGTH_SHORT).show();
								break;
							case 230:
								Toast.makeText(getActivity(),app_resultCode_230, Toast.LENGTH_SHORT).show();
								break;
							default:
								Toast.makeText(getActivity(),requestLinkFail, Toast.LENGTH_SHORT).show();
								break;
						}
					}
					break;
				case 1:// 服务器返回失败
					Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
					break;
				case 3:// 无网络
					Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_SHORT).show();
					break;
				case 2:// 服务器返回失败
					Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
					break;
				default:// 服务器返回失败
					Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}

	/**
	 * 添加车辆到专家对比信息
	 */
	private void addcompare(String vclId,String Starttime,String endtime) {
		// Sends type 2 with the vehicle and its start and end dates under addzhuanjiainfo_ver,
		// with callbackaddzhuanjiaxinfo as the handler.
		Map data = new CaseInsensitiveMap();
		data.put("type",2);
		data.put("vclId",vclId);
		data.put("beTime",Starttime);
		data.put("endTime",endtime);
		Map params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(R.string.addzhuanjiainfo_ver));

		account_info = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserMessage();
		//获得用户编号
		Map<String, Object> accountmap = new HashMap<String, Object>();
		accountmap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(accountmap, "UserId");
		params.put("accountId", accountId);
		params.put("data", data);
		String jsonparams = JsonUtils.toJson(params);
		ReportControlFactory.getControl().addzhuanjiainfo("callbackaddzhuanjiaxinfo", SCReportMainFragment.this,jsonparams);
	}

	/**
	 * Inner 1 confirms the add; 122, 123, 124, 110, 111, 107 and 230 show their own messages and
	 * other inner codes are silent. A missing outer resultCode reads as 0, and any other outer
	 * value shows the no-network text.
	 */
	public void callbackaddzhuanjiaxinfo(String resultData) {
		Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
		Log.d("ZhuanjiaFragment", resultData);
		int resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
		if (resultcode == 0) {
			String resultContent = MapUtils.getString(resultmap,"resultContent", "");
			Map contentmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode = MapUtils.getIntValue(contentmap, "resultCode");
			//判断是否添加成功
			if (resultCode == 1) {
				Toast.makeText(getActivity(), getResources().getString(R.string.tianjiachenggong), Toast.LENGTH_SHORT).show();
			}else if(resultCode==122){
				Toast.makeText(getActivity(),getResources().getString(R.string.app_resultCode_122),Toast.LENGTH_SHORT).show();
			}else if(resultCode==123){
				Toast.makeText(getActivity(),getResources().getString(R.string.app_resultCode_123),Toast.LENGTH_SHORT).show();
			}else if(resultCode==124){
				Toast.makeText(getActivity(),getResources().getString(R.string.app_resultCode_124),Toast.LENGTH_SHORT).show();
			}else if(resultCode==110){
				Toast.makeText(getActivity(),getResources().getString(R.string.app_resultCode_110),Toast.LENGTH_SHORT).show();
			}else if(resultCode==111){
				Toast.makeText(getActivity(),getResources().getString(R.string.app_resultCode_111),Toast.LENGTH_SHORT).show();
			}else if(resultCode==107){
				Toast.makeText(getActivity(),getResources().getString(R.string.app_resultCode_107),Toast.LENGTH_SHORT).show();
			}else if(resultCode==230){
				Toast.makeText(getActivity(),getResources().getString(R.string.app_resultCode_230),Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(getActivity(),getResources().getString(R.string.nonetwork),Toast.LENGTH_SHORT).show();
		}

	}
}
