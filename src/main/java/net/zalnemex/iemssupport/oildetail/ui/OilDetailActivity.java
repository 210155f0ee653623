/*
 * Shows a list of per-vehicle fuel-consumption rows for the period given in the launching intent,
 * and lets the user re-sort, search, compare and inspect those vehicles. getOildetailData builds
 * one request from the shared fields key, sortparam and sorttype and hands it to a control object,
 * together with the name of the method that takes the reply. aftergetOildetailData then fills the
 * ListView, or puts a tip adapter in its place. The two popups only change those shared fields,
 * and their confirm buttons reload the list. Tapping a row chains further requests, each answered
 * by a named callback: vehicle details come first, then a dialog whose buttons start the follow
 * check, the add-to-comparison request or the single-vehicle record screen.
 */
package net.zalnemex.iemssupport.oildetail.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.ko.map.base.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.expert.control.ExpertControlFactory;
import net.zalnemex.iemssupport.expert.ui.CompareResultActivity;
import net.zalnemex.iemssupport.oildetail.control.OilDetailControlFactory;
import net.zalnemex.iemssupport.oildetail.module.OilDetailListAdapter;
import net.zalnemex.iemssupport.report.control.ReportControlFactory;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;
import net.zalnemex.iemssupport.utils.IOUtils;
import net.zalnemex.iemssupport.utils.SlideButton;
import net.zalnemex.iemssupport.utils.ToastUtils;
import net.zalnemex.iemssupport.worklog.control.WorkLogControlFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * Acts as the click and item-click listener for every widget it wires up, so onClick tells them
 * apart by view id or by comparing against the stored view fields.
 */
@SuppressLint("InflateParams") public class OilDetailActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {
	/**
	 * Used both as the Umeng page name and as the tag of the Log.i calls.
	 */
	private final String mPageName = "油耗明细界面";
	/**
	 * Search text sent as the search field of every list request; it starts empty and changes only
	 * when the search button in the search popup is pressed.
	 */
	public String key = "";
	int mTime = 0;
	Timer timer = null;
	/**
	 * Rows of the last successful reply; onItemClick indexes it by list position, so it must stay
	 * the list the adapter was built from.
	 */
	List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> listmap1 = new ArrayList<Map<String, Object>>();
	public ListView listView;
	private ImageView img_back;
	View popsearch;
	/**
	 * Sort key sent to the server. setviewbackgroud maps the four key buttons to "2", "3", "1" and
	 * "4" in that order, so the first button does not send "1".
	 */
	String sortparam = "1";
	/**
	 * Sort direction sent to the server; setsortview sets "2" for the first direction button and
	 * "1" for the second, so index 1 yields "2".
	 */
	String sorttype = "1";
	View popsort;
	private EditText edt_search;
	private Button btn_search;
	public PopupWindow popupWindowsort;
	private ImageView search;
	private ImageView sort;
	private SlideButton compare;
	private RelativeLayout tv_nodata;
	private View ra_title;
	String accountId;
	String dtime;
	String type;
	int resultCode;
	/**
	 * Messages loaded once in initSetData for the transport and server result codes handled in
	 * aftergetOildetailData.
	 */
	private String noNetworkStr, requestFail, app_resultCode_107, app_resultCode_110, app_resultCode_111, app_resultCode_230;
	public  PopupWindow popupWindowsearch;
	OilDetailListAdapter adapter;
	// 底部加载页面
	View view;
	/**
	 * Outer transport code of the last list reply, where 0 means a reply arrived; it is kept apart
	 * from resultCode, the server's own code inside resultContent, where 1 means data.
	 */
	int  resultcode;
	/**
	 * Number of the last tapped vehicle, later sent as the follow name in addAttention; it falls
	 * back to "--" when the row has none.
	 */
	private String vclNum = "";
	String vclId;
	private AlertDialog dialog;
	private Button btnAddAttention, btnAddCompare, btnToRecord;
	private TextView tvVclNumber, tvX, tvFacName, tvDriveType, tvESNNum, tvESNTyp;
	/**
	 * Selected direction button, 1 or 2; it is kept across popup openings so setsortview can
	 * restore its highlight.
	 */
	int index = 1;

	@Override
	protected void onResume() {
		super.onResume();
		// Counts event "118" on every resume, so returning from another screen counts again.
		MobclickAgent.onEvent(this, "118");
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The shared flag makes the close record be written once; it is cleared right after, so a
		// later pause writes nothing until something sets the flag again.
		if (MyApplication.flg) {
			JournalRecordutils.setdata(OilDetailActivity.this, "关闭");
			MyApplication.flg = false;
		}
	}

	@Override
	public void initSetContentView() {
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_oildetail);
	}

	@Override
	public void initBindWidget() {
		listView = (ListView) findViewById(R.id.oildetail_list_oil);
		tv_nodata = (RelativeLayout) findViewById(R.id.oildetail_tv_nodata);
		sort = (ImageView) findViewById(R.id.oildetail_img_sort);
		search = (ImageView) findViewById(R.id.oildetail_img_search);
		compare = (SlideButton) findViewById(R.id.oildetail_tv_compare);
		ra_title = findViewById(R.id.oildetail_title);
		img_back = (ImageView) findViewById(R.id.oildetail_img_back);
	}

	@Override
	public void initRefreshWidget() {
	}

	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {
	}

	@Override
	public void initSetListener() {
		// All five views share this activity as listener; the popup buttons are wired separately
		// in initpopsortview and initpopsearchview.
		listView.setOnItemClickListener(this);
		img_back.setOnClickListener(this);
		compare.setOnClickListener(this);
		sort.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	@Override
	public void initSetData() {
		// Needs the widgets from initBindWidget, since it calls compare.slideOut. It ends by
		// sending the first list request, so the popups and the footer view are inflated before
		// that call.
		String umJson = SystemConfigFactory.getInstance(OilDetailActivity.this)
				.getSystemConfig().getUserMessage();
		// userId from the stored user-message JSON, read case-insensitively; it is the account
		// sent with the detail, comparison and follow requests.
		accountId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(umJson), "userId");
		Bundle bundle = this.getIntent().getExtras();
		// getExtras must not be null here: the launching intent has to carry dtime and type, which
		// every list request and the compare button depend on.
		dtime = bundle.getString("dtime");
		type = bundle.getString("type");
		noNetworkStr = getResources().getString(R.string.nonetwork);
		requestFail = getResources().getString(R.string.requestLinkfail);
		app_resultCode_107 = getResources().getString(R.string.app_resultCode_107);
		app_resultCode_110 = getResources().getString(R.string.app_resultCode_110);
		app_resultCode_111 = getResources().getString(R.string.app_resultCode_111);
		app_resultCode_230 = getResources().getString(R.string.app_resultCode_230);
		// Starts the compare switch in its out state; every reload through the confirm or search
		// buttons calls slideOut again.
		compare.slideOut();
		popsort = getLayoutInflater().inflate(R.layout.popupwindow_oildetail_sorting, null);
		popsearch = getLayoutInflater().inflate(R.layout.popupwindow_oildetail_search, null);
		// Both popups span the full width; focusable plus a transparent background drawable lets a
		// touch outside or the back key dismiss them.
		popupWindowsort = new PopupWindow(popsort, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindowsort.setOutsideTouchable(true);
		popupWindowsort.setFocusable(true);
		popupWindowsort.setBackgroundDrawable(new ColorDrawable(0));
		popupWindowsearch = new PopupWindow(popsearch, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindowsearch.setOutsideTouchable(true);
		popupWindowsearch.setFocusable(true);
		popupWindowsearch.setBackgroundDrawable(new ColorDrawable(0));
		// Footer row that is appended only for replies of 100 or more rows; onItemClick recognises
		// it by identity with this view.
		view = LayoutInflater.from(this).inflate(R.layout.listfooter_oildetail,
				null);
		initpopsortview();
		initpopsearchview();
		getOildetailData();
	}

	private void initpopsearchview() {
		edt_search = (EditText) popsearch.findViewById(R.id.oildetail_popwithbtn_search_edit);
		btn_search = (Button) popsearch.findViewById(R.id.oildetail_popwithbtn_search_btn);
		btn_search.setOnClickListener(this);
	}

	// 排序点击事件
	private void initpopsortview() {
		popsort.findViewById(R.id.oildetail_vclid).setOnClickListener(this);
		popsort.findViewById(R.id.oildetail_licheng).setOnClickListener(this);
		popsort.findViewById(R.id.oildetail_blyouhao).setOnClickListener(this);
		popsort.findViewById(R.id.oildetail_mbblyh).setOnClickListener(this);
		popsort.findViewById(R.id.oildetail_zx).setOnClickListener(this);
		popsort.findViewById(R.id.oildetail_dx).setOnClickListener(this);
		popsort.findViewById(R.id.oildetail_cz).setOnClickListener(this);
		popsort.findViewById(R.id.oildetail_sure).setOnClickListener(this);
	}

	/**
	 * 说明：获取请求数据
	 */
	private void getOildetailData() {
		// Hides the no-data view before each request; when nothing usable comes back, the list
		// shows a tip adapter instead.
		tv_nodata.setVisibility(View.GONE);
		Map<String, Object> jsonmap = new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String, Object>();
		// Reads the user message again into a local accountId, which shadows the field for this
		// request only.
		String account_info = SystemConfigFactory.getInstance(OilDetailActivity.this)
				.getSystemConfig().getUserMessage();
		Map<String, Object> account_infoMap = new HashMap<String, Object>();
		account_infoMap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(account_infoMap, "userId");
		map.put("type", type);
		map.put("dtime", dtime);
		// permission and cusCode are the same for every request; only key, sortparam and sorttype
		// change between reloads.
		map.put("permission", "2");
		map.put("cusCode",ModeConstants.scCode);
		map.put("search", key);
		map.put("sortparam", sortparam);
		map.put("sorttype", sorttype);
		jsonmap.put("proVersion", getResources().getString(R.string.oilDayVclCon_ver));
		jsonmap.put("accountId", accountId);
		jsonmap.put("data", map);
		Log.e("danche qingqiu ", JsonUtils.toJson(jsonmap));
		// The first argument is the name of the reply handler below, aftergetOildetailData, so the
		// string and the method name have to stay equal.
		OilDetailControlFactory.getControl().getOilDetail("aftergetOildetailData", this,
				JsonUtils.toJson(jsonmap));

	}

	/**
	 * 说明：获取请求返回数据
	 */
	public void aftergetOildetailData(String result) {
		// Decodes the reply at two levels: the outer map carries the transport resultCode, and its
		// resultContent string is parsed again for the server's resultCode and data.
		Map<String, Object> trackallinfo = new HashMap<String, Object>();
		trackallinfo = JsonUtils.fromJsonToHashMap(result);
		resultcode =MapUtils.getIntValue(trackallinfo, "resultCode");
		if (0 == resultcode) {
			Map<String, Object> maplist = new HashMap<String, Object>();
			String infostring = MapUtils.getString(trackallinfo, "resultContent");
			maplist = JsonUtils.fromJsonToCaseInsensitiveMap(infostring);
			resultCode = MapUtils.getIntValue(maplist, "resultCode");
			switch (resultCode) {
			case 1:
				listmap = (List<Map<String, Object>>) MapUtils.getObject(maplist, "data");
				try {
					// The footer is removed before it may be added again, so a reload does not
					// leave a second copy under the list.
					listView.removeFooterView(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// For example, 150 rows add the footer, while 99 rows leave the list without it.
				if(listmap.size()>=100){
					listView.addFooterView(view);
				}
				// A new adapter is built for each successful reply, and the compare switch is
				// passed in along with the rows.
				adapter = new OilDetailListAdapter(OilDetailActivity.this, listmap, compare);
				listView.setAdapter(adapter);
				break;
			case 107:
				Toast.makeText(OilDetailActivity.this, app_resultCode_107, Toast.LENGTH_LONG).show();
				break;
			case 110:
				Toast.makeText(OilDetailActivity.this, app_resultCode_110, Toast.LENGTH_LONG).show();
				break;
			case 111:
				Toast.makeText(OilDetailActivity.this, app_resultCode_111, Toast.LENGTH_LONG).show();
				break;
			case 230:
				Toast.makeText(OilDetailActivity.this, app_resultCode_230, Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(OilDetailActivity.this, getResources().getString(R.string.requestLinkfail), Toast.LENGTH_LONG).show();
				break;
			}
			} else {
			// Transport failures: 3 and -1 get their own messages, and any other nonzero code gets
			// the generic link-failure message.
			if (3 == resultcode) {
				Toast.makeText(OilDetailActivity.this, noNetworkStr, Toast.LENGTH_LONG).show();
			} else if (-1 == resultcode) {
				Toast.makeText(OilDetailActivity.this, requestFail, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(OilDetailActivity.this, getResources().getString(R.string.requestLinkfail), Toast.LENGTH_LONG).show();
			}
			}
			// Chooses the tip adapter for any transport failure, any server code other than 1, or
			// a successful reply with zero rows. After a transport failure, resultCode and listmap
			// still hold the previous reply's values, but resultcode alone already selects the
			// tip. For example, outer 0 and inner 1 with an empty data list still shows the
			// no-data tip.
			if (listmap.size() < 1 || resultCode != 1 || resultcode!=0) {
			CommonTipAdapter emptyAdapter = new CommonTipAdapter(OilDetailActivity.this,
					getResources().getString(R.string.zanwushuju), resultcode, resultCode, listmap);
			// The divider is set to zero while the tip adapter is shown.
			listView.setDividerHeight(0);
			listView.setAdapter(emptyAdapter);
			}
	}

	/**
	 * showWaiting and closeWaiting expose BaseActivity's loading indicator under these names.
	 */
	public void showWaiting() {
		showLoading();
	}

	public void closeWaiting() {
		hideLoading();
	}

	@SuppressWarnings("null") @Override
	public void onClick(View v) {
		// The checks are separate ifs rather than else-ifs. The four sort-key buttons only change
		// the highlight and sortparam; nothing is requested until the confirm button is pressed.
		if (v.getId() == R.id.oildetail_vclid) {
			setviewbackgroud(1);
		}
		if (v.getId() == R.id.oildetail_licheng) {
			JournalRecordutils.setdata(OilDetailActivity.this, "\t报告-里程排序");
			setviewbackgroud(2);
		}
		if (v.getId() == R.id.oildetail_blyouhao) {
			JournalRecordutils.setdata(OilDetailActivity.this, "报告-油耗率排序");
			setviewbackgroud(3);
		}
		if (v.getId() == R.id.oildetail_mbblyh) {
			JournalRecordutils.setdata(OilDetailActivity.this, "报告-油耗排序");
			setviewbackgroud(4);
		}
		// The direction buttons store index, so reopening the popup keeps the chosen direction.
		if (v.getId() == R.id.oildetail_zx) {
			index = 1;
			setsortview(index);
		}
		if (v.getId() == R.id.oildetail_dx) {
			index = 2;
			setsortview(index);
		}
		if (v.getId() == R.id.oildetail_cz) {
			// Reset returns to the first key and the first direction, that is sortparam "2" and
			// sorttype "2".
			index = 1;
			setviewbackgroud(1);
			setsortview(index);
		}
		if (v.getId() == R.id.oildetail_sure) {
			// Confirm closes the popup, resets the compare switch and empties the current
			// adapter's rows before reloading, so the old rows are not shown while the new request
			// is pending.
			popupWindowsort.dismiss();
			compare.slideOut();
			if(adapter!=null)
			adapter.listdata.clear();
			getOildetailData();
		}
		if (v == search) {
			// Search opens the popup below the title bar with an empty field, then toggles the
			// keyboard after 100 ms so the popup is already showing. The local one-shot Timer
			// cancels itself after its single run.
			edt_search.setText("");
			popupWindowsearch.showAsDropDown(ra_title, 0, 0);
			final Timer timer = new Timer();  
	        timer.schedule(new TimerTask() {  
	            public void run() {  
	                InputMethodManager inputManager = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);  
	                inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);  
	                timer.cancel();
	            }  
	        }, 100); 
		}
		if (v == sort) {
			// Opening the sort popup always resets the highlighted key to the first one (sortparam
			// "2") but keeps the stored direction, so the key sent next is the first one unless
			// another is picked.
			popupWindowsort.showAsDropDown(ra_title, 0, 0);
			setviewbackgroud(1);
			setsortview(index);
		}

		if (v == compare) {// 开始对比
			// Sends every row in the current adapter's listdata to the comparison screen as JSON
			// under comparelist; with no adapter, the list is empty.
			JournalRecordutils.setdata(OilDetailActivity.this, "报告-开始对比");
			Map<String, Object> mapALL = new HashMap<String, Object>();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = 0; adapter != null && i < adapter.listdata.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("vclid", MapUtils.getString(adapter.listdata.get(i), "vclid"));
				// type "1" is a single day, so betime and endtime are both dtime.
				if (StringUtils.equals(type, "1")) {
					map.put("betime", dtime);
					map.put("endtime", dtime);
				}
				// type "2" is a range: for a dtime shaped like "Y.M.D~Y.M.D", each half has its
				// dots replaced by dashes, giving "Y-M-D" for betime and for endtime. If dtime has
				// no "~", reading index 1 throws after betime is set, and the row keeps vclid and
				// betime only.
				if (StringUtils.equals(type, "2")) {
					try {
						map.put("betime", dtime.split("~")[0].replace(".", "-"));
						map.put("endtime", (dtime.split("~")[1]).replace(".", "-"));
					} catch (Exception e) {
					}
				}
				list.add(map);
			}
			mapALL.put("comparelist", list);
			Intent intent = new Intent(OilDetailActivity.this, CompareResultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("comparelistmap", JsonUtils.toJson(mapALL));
			Log.e("pk data oildetail ", JsonUtils.toJson(mapALL));
			intent.putExtras(bundle);
			startActivity(intent);
		}
		if (v == img_back) {
			// Back only closes this screen.
			OilDetailActivity.this.finish();

		}
		if (v == btn_search) {
			// Stores the typed text in key before reloading, so later sort reloads keep filtering
			// by it until another search replaces it.
			key = edt_search.getText().toString();
			getOildetailData();
			compare.slideOut();
			popupWindowsearch.dismiss();
		}
	}

	// 设置升序降序颜色
	private void setsortview(int option) {
		// Option 1 highlights the first direction button and sends sorttype "2"; option 2 does the
		// reverse and sends "1". Any other value changes nothing.
		if (option == 1) {
			popsort.findViewById(R.id.oildetail_zx).setBackgroundResource(R.drawable.apptextstyle_blue);
			popsort.findViewById(R.id.oildetail_dx).setBackgroundResource(R.drawable.apptextstyle_gray);
			sorttype = "2";
		}
		if (option == 2) {
			sorttype = "1";
			popsort.findViewById(R.id.oildetail_zx).setBackgroundResource(R.drawable.apptextstyle_gray);
			popsort.findViewById(R.id.oildetail_dx).setBackgroundResource(R.drawable.apptextstyle_blue);

		}
	}

	// 设置排序键的切换背景
	private void setviewbackgroud(int option) {
		// Highlights exactly one of the four key buttons and sets sortparam: option 1 gives "2", 2
		// gives "3", 3 gives "1" and 4 gives "4". Other values change nothing.
		if (option == 1) {
			sortparam = "2";
			popsort.findViewById(R.id.oildetail_vclid).setBackgroundResource(R.drawable.apptextstyle_blue);
			popsort.findViewById(R.id.oildetail_licheng).setBackgroundResource(R.drawable.apptextstyle_gray);
			popsort.findViewById(R.id.oildetail_blyouhao).setBackgroundResource(R.drawable.apptextstyle_gray);
			popsort.findViewById(R.id.oildetail_mbblyh).setBackgroundResource(R.drawable.apptextstyle_gray);
		}
		if (option == 2) {
			sortparam = "3";
			popsort.findViewById(R.id.oildetail_vclid).setBackgroundResource(R.drawable.apptextstyle_gray);
			popsort.findViewById(R.id.oildetail_licheng).setBackgroundResource(R.drawable.apptextstyle_blue);
			popsort.findViewById(R.id.oildetail_blyouhao).setBackgroundResource(R.drawable.apptextstyle_gray);
			popsort.findViewById(R.id.oildetail_mbblyh).setBackgroundResource(R.drawable.apptextstyle_gray);
		}
		if (option == 3) {
			sortparam = "1";
			popsort.findViewById(R.id.oildetail_vclid).setBackgroundResource(R.drawable.apptextstyle_gray);
			popsort.findViewById(R.id.oildetail_licheng).setBackgroundResource(R.drawable.apptextstyle_gray);
			popsort.findViewById(R.id.oildetail_blyouhao).setBackgroundResource(R.drawable.apptextstyle_blue);
			popsort.findViewById(R.id.oildetail_mbblyh).setBackgroundResource(R.drawable.apptextstyle_gray);
		}
		if (option == 4) {
			sortparam = "4";
			popsort.findViewById(R.id.oildetail_vclid).setBackgroundResource(R.drawable.apptextstyle_gray);
			popsort.findViewById(R.id.oildetail_licheng).setBackgroundResource(R.drawable.apptextstyle_gray);
			popsort.findViewById(R.id.oildetail_blyouhao).setBackgroundResource(R.drawable.apptextstyle_gray);
			popsort.findViewById(R.id.oildetail_mbblyh).setBackgroundResource(R.drawable.apptextstyle_blue);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// After a failed or empty load the list shows the tip adapter, so a tap there only requests
		// the data again.
		if(0!=resultcode || resultCode!=1){
			getOildetailData();
			return;
		}
		// The footer added for replies of 100 or more rows opens a web page instead of a
		// vehicle.
		if (itemView == view) {
			String url = "http://portal.example";
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} else if (listmap.size() > 0) {
			// position indexes listmap directly; the footer sits after the last row and there is
			// no header, so row positions line up with listmap.
			vclId = MapUtils.getString(listmap.get(position), "vclid");
			vclNum = MapUtils.getString(listmap.get(position), "vclnum", "--");
			loadCarDetailInfo(vclId);

		}

	}
	/**
	 * 获取车辆详情，成功后弹出车辆信息对话框
	 * @param vclid
	 */
	private void loadCarDetailInfo(String vclid) {
		// Requests one vehicle's details with the account, the vclfiles version string and the app
		// language flag; the reply goes to loadCarDetailInfoCallback.
		Map<String, Object> message = new CaseInsensitiveMap();
		message.put("vclId", vclid);
		message.put("AppspLan", CommonUtils.isEn(OilDetailActivity.this));
		String jsonParams = IOUtils.wrapToJson(accountId, getResources().getString(R.string.vclfiles_ver), message);
		Log.i(mPageName, "loadCarDetailInfo" + jsonParams);
		WorkLogControlFactory.getControl().getvcdata("loadCarDetailInfoCallback", this, jsonParams);
	}

	public void loadCarDetailInfoCallback(String jsonResult) {
		Log.i(mPageName, "loadCarDetailInfoCallback" + jsonResult);
		final Map<String, Object> content = IOUtils.unwrapToMap(OilDetailActivity.this, jsonResult);
		// When unwrapToMap gives null, no dialog or toast is shown here.
		if (content != null) {
			int code = MapUtils.getIntValue(content, "resultCode");
			// Only code 1 opens the dialog; any other code goes to ToastUtils.showDataError.
			if (code == 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				RelativeLayout vcinfowindows = (RelativeLayout) getLayoutInflater().inflate(
						R.layout.dialog_cardetail_beta, null);
				Map mapdata = (Map) content.get("data");
				btnAddAttention = (Button) vcinfowindows.findViewById(R.id.cardetail_beta_btn_attent);
				btnAddCompare = (Button) vcinfowindows.findViewById(R.id.cardetail_beta_btn_addcompare);
				btnToRecord = (Button) vcinfowindows.findViewById(R.id.cardetail_beta_btn_record);
				tvVclNumber = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_title);
				tvX = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_cancle);
				tvFacName = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_facName);
				tvDriveType = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_driveType);
				tvESNNum = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_esnNum);
				tvESNTyp = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_esnType);
				// Each text falls back to "--" when its key is missing from data.
				tvVclNumber.setText(MapUtils.getString(mapdata, "vclnum", "--"));
				tvFacName.setText(MapUtils.getString(mapdata, "facname", "--"));
				tvDriveType.setText(MapUtils.getString(mapdata, "drivetype", "--"));
				tvESNNum.setText(MapUtils.getString(mapdata, "vcltype", "--"));
				tvESNTyp.setText(MapUtils.getString(mapdata, "esntype", "--"));
				builder.setView(vcinfowindows);
				// builder.show returns the dialog, which is kept in a field so the button
				// listeners below can dismiss it.
				dialog = builder.show();
				tvX.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}

				});
				btnAddAttention.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Uses the vclId field from the last tapped row, which is the vehicle this
						// dialog shows.
						checkIfAttended(vclId);
						dialog.dismiss();
					}

				});
				btnAddCompare.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// For a single-day dtime without "~", the split gives one element, so
						// begin and end are the same day. For "A~B", begin comes from A and end
						// from B, each with its dots turned into dashes.
						String[] range = dtime.split("~");
						String begin = range[0].replace(".", "-");
						String end = range[range.length - 1].replace(".", "-");
						addItemToExpertList(vclId, begin, end);
						dialog.dismiss();
					}
				});
				btnToRecord.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(OilDetailActivity.this,SingleCarRecordActivity.class);
						Bundle b = new Bundle();
						// vclId must parse as an integer here. This activity then finishes, so
						// going back from the record screen skips this list.
						b.putInt("vclId", Integer.parseInt(vclId));
						intent.putExtras(b);
						startActivity(intent);
						dialog.dismiss();
						OilDetailActivity.this.finish();
					}
				});

			} else {
				ToastUtils.showDataError(OilDetailActivity.this, code);
			}
		}
	}

	// 将车辆加入对比列表
	private void addItemToExpertList(String vclId, String Starttime, String endtime) {
		Map<String, Object> message = new CaseInsensitiveMap();
		// type is sent as the integer 2 here, while checkIfAttended sends type as the string "1".
		message.put("type", 2);
		message.put("vclId", vclId);
		message.put("beTime", Starttime);
		message.put("endTime", endtime);

		String jsonParams = IOUtils.wrapToJson(accountId, getResources().getString(R.string.anayList_ver), message);
		Log.i(mPageName, "addItemToExpertList" + jsonParams);
		ExpertControlFactory.getControl().addCompareListItem("addItemToExpertListCallback", this,
				jsonParams);
	}

	public void addItemToExpertListCallback(String jsonResult) {
		Log.i(mPageName, "addItemToExpertListCallback" + jsonResult);
		Map<String, Object> content = IOUtils.unwrapToMap(OilDetailActivity.this, jsonResult);
		if (content != null) {
			int code = MapUtils.getIntValue(content, "resultCode");
			// Shows the added toast on code 1 and the shared data-error toast for any other code.
			if (code == 1) {
				Toast.makeText(this, R.string.tianjiachenggong, Toast.LENGTH_SHORT).show();
			} else {
				ToastUtils.showDataError(OilDetailActivity.this, code);
			}
		}
	}


	/**
	 * <p>
	 * Title: checkIfAttended
	 * </p>
	 * <p>
	 * 检查当前车辆为关注还是取消关注
	 * </p>
	 **/
	private void checkIfAttended(String vclid) {
		// The reply to this check decides whether addAttention runs.
		Map<String, Object> message = new CaseInsensitiveMap();
		message.put("vclId", vclid);
		message.put("type", "1");
		String jsonParams = IOUtils.wrapToJson(accountId, getResources().getString(R.string.vclfiles_ver), message);
		Log.i(mPageName, "checkIfAttended" + jsonParams);
		ReportControlFactory.getControl().isAnt("checkIfAttendedCallback", this, jsonParams);
	}

	public void checkIfAttendedCallback(String jsonResult) {
		Log.i(mPageName, "checkIfAttendedCallback" + jsonResult);
		Map<String, Object> content = IOUtils.unwrapToMap(OilDetailActivity.this, jsonResult);
		if (content != null) {
			int code = MapUtils.getIntValue(content, "resultCode");
			if (code == 1) {
				Map datacontent = MapUtils.getMap(content, "data");
				CaseInsensitiveMap mapisant = new CaseInsensitiveMap(datacontent);
				// isAtn "0" is treated as already followed: a toast is shown, recordchangeState is
				// set to false and no follow request is sent. Any other value sends addAttention
				// with type 1.
				if (MapUtils.getString(mapisant, "isAtn").equals("0")) {
					Toast.makeText(OilDetailActivity.this, R.string.gaicheyibeiguanzhu,
							Toast.LENGTH_SHORT).show();
					SystemConfigFactory.getInstance(OilDetailActivity.this).getSystemConfig()
							.setrecordchangeState(false);
				} else {
					addAttention(1, vclId);
				}
			} else {
				ToastUtils.showDataError(OilDetailActivity.this, code);
			}
		}
	}

	private void addAttention(int Atn, String vclid) {
		// Builds the follow request from the fields vclNum and vclId of the last tapped row, with
		// cusvclType "2" and Atn as the type.
		Map<String, Object> message = new CaseInsensitiveMap();
		message.put("cusvclType", "2");
		message.put("cusName", vclNum);
		message.put("cusCode", vclId);
		message.put("type", Atn);
		String jsonParams = IOUtils.wrapToJson(accountId, getResources().getString(R.string.atnFtn_ver), message);
		Log.i(mPageName, "addAttention" + jsonParams);
		ReportControlFactory.getControl().getAtnFtn("addAttentionCallback", this, jsonParams);
	}

	public void addAttentionCallback(String jsonResult) {
		Log.i(mPageName, "addAttentionCallback" + jsonResult);
		Map<String, Object> content = IOUtils.unwrapToMap(OilDetailActivity.this, jsonResult);
		if (content != null) {
			int code = MapUtils.getIntValue(content, "resultCode");
			if (code == 1) {
				ToastUtil.show(OilDetailActivity.this, R.string.guanzhuchenggong);
				// On success, the record-change state is set to true, the opposite of the
				// already-followed case in checkIfAttendedCallback.
				SystemConfigFactory.getInstance(OilDetailActivity.this).getSystemConfig()
						.setrecordchangeState(true);
			} else {
				ToastUtils.showDataError(OilDetailActivity.this, code);
			}
		}
	}

	
	
	// 访问日志记录回调
	public void VisitLogRecordback(String result) {
		// Only logs the reply to the visit-log request.
		Log.i("JournalRecordBroadcast", result);
	}
}
