/*
 * Searches for vehicles or customers as the user types, and sends the chosen row to a screen that
 * depends on the entry point given in the "FROM" extra. The init overrides bind the views and set
 * the listeners. They also read the saved search type and the user id, pick car or customer mode,
 * and run a first load. Each keystroke starts a Timer whose two 300 ms tasks post messages to a
 * Handler, and the Handler issues the request once typing pauses. Requests go through
 * SearchFactory together with the name of a callback method on this activity, and the callbacks
 * parse a nested result envelope into the shared data list behind the ListView. For entry point 2,
 * tapping a car opens a date-range dialog and submits that car with the range through
 * ExpertControlFactory.
 */
package net.zalnemex.iemssupport.search.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter;
import net.zalnemex.bulb.database.DataBaseDAO;
import net.zalnemex.bulb.ko.map.base.ToastUtil;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.expert.control.ExpertControlFactory;
import net.zalnemex.iemssupport.expert.ui.CompareChangeActivity;
import net.zalnemex.iemssupport.faulttop.ui.FaultCodeDetailActivity;
import net.zalnemex.iemssupport.main.ui.SingleMainActivity;
import net.zalnemex.iemssupport.search.control.SearchFactory;
import net.zalnemex.iemssupport.search.module.SearchCarListAdapter;
import net.zalnemex.iemssupport.search.module.SearchCustomerListAdapter;
import net.zalnemex.iemssupport.singlecaraddress.ui.SingleCarAddressActivity;
import net.zalnemex.iemssupport.singlecardefect.ui.SingleCarDefectActivity;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * 单车或客户搜索（用户可选）
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public class SearchActivity extends BaseActivity implements View.OnClickListener,
		TextWatcher, AdapterView.OnItemClickListener,DatePickerDialog.OnDateSetListener{
	// Search-type position picked in the popup (0, 1 or 2); it is written to the system config so
	// the next launch restores the same type.
	int index;
	private EditText edtKey;
	private ImageView imgBack;
	private TextView txtType,tvForCar,tvForCustomer;
	private View lineForCar,lineForCustomer;
	private LinearLayout llForCar,llForCustomer;
	private ListView lvResult;
	// Built once in initSetData; its three rows each set index and type, then rerun the search.
	private PopupWindow pwType;

    // onDateSet tells the two dialogs apart by comparing their DatePicker with the one it
    // receives. The start dialog is rebuilt on every tap, while the end dialog is reused once
    // created.
    private DatePickerDialog dialogStartDate;
    private DatePickerDialog dialogEndDate;
    private EditText starttime_tv;//开始时间
    private EditText endtime_tv;//结束时间
    private TextView addcompare_btn_enter;//确定按钮
    private TextView addcompare_btn_cancel;//取消按钮

	// Toast texts loaded in initSetData; both search callbacks read them, so they must be loaded
	// before the first request returns.
	private String noNetworkStr, requestLinkFail,app_resultCode_107,app_resultCode_110,app_resultCode_111,app_resultCode_112,app_resultCode_113,app_resultCode_114,app_resultCode_230;
	// type is "2", "3" or "4" for saved index 0, 1 or 2, set both in initSetData and by the popup
	// rows; key holds the trimmed input.
	private String key = "", userId,type = "2";// 输入框里的关键字、用户id、type车架号或设备号
	private Boolean isSearchingCar = true;// true for car、false for customer
	// Besides the values listed, onItemClick also handles 6 (history faults) and 7 (defect
	// records); in initSetData, 7 falls to default and leaves both tab rows as laid out.
	private int from = 0;/*
						 * 标记 从哪个界面跳过来 0从客户列表 1从底部Tab 2从单车档案
						 * 3从单车巡查详细(返回车辆id号，和车牌号) 4从单车报警 5单车轨迹
						 */
    private Boolean isDateSelected = true;//采用保存标记方法
    // yyyy-MM-dd strings, set only when a picked date passes the checks in onDateSet; while either
    // is empty, the confirm button only shows a prompt.
    private String starttime = "";
    private String endtime = "";

	SearchCarListAdapter adapterCar;
	SearchCustomerListAdapter adapterCustomer;
	// Outer transport code and inner business code from the last car search; onItemClick reads
	// them. The customer callback uses locals of the same names, so these fields reflect car
	// searches only.
	int resultCode, result_code;
	// Count ticks since the latest keystroke: onTextChanged resets it to 0, message 2 raises it,
	// and message 1 checks it.
	int mTime = 1;//记录时间
	Timer timer = null;// 计时器，在onTextChanged开启
	private MyTimerTask mTimerTask = null;
	private CountTimeTask countTimeTask = null;//计时更新时间
	// Rows behind the list; filled by the recent-search load and both callbacks. onItemClick
	// indexes it by the tapped position, so it must match what the ListView shows.
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private String mPageName = "搜索--单车或客户";
    // Taken from the "dtime" extra and passed on to FaultCodeDetailActivity for entry point 6.
    private String dtime="";

	// mPageName changes when the tabs switch, so page start and end statistics use whichever name
	// is current at the time.
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
        //巡航数据采集
        JournalRecordutils.setdata(this, "服务站查询");
	}

	// MyApplication.flg triggers a single "关闭" visit record and is then cleared, so a later pause
	// does not record it again.
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		if(MyApplication.flg){
			JournalRecordutils.setdata(this, "关闭");
			MyApplication.flg = false;
		}
		}

	// Code of the car tapped under entry point 2, kept so the date dialog's confirm button can
	// submit it.
	private String vclId_static;

	// 单车搜索中, 默认显示最近搜索的记录
	private void loadRecentResultForCar() {
		data.clear();
		DataBaseDAO db = new DataBaseDAO(this);
		List<Map<String, Object>> temp = db.queryRecentSearch(userId);
		if (!ModeConstants.isMulti)
			for (int i = 0; i < temp.size(); i++) {
				String cusCode = MapUtils.getString(temp.get(i), "cuscode");
				if (cusCode.equals(ModeConstants.scCode))
					data.add(temp.get(i));
			}
		else
			data = temp;
		adapterCar = new SearchCarListAdapter(this, data);
		lvResult.setAdapter(adapterCar);
	}

	// 单车搜索中、获得 nametype 和 data 请求后，刷新listview
	private void refreshListData() {
		// 访问服务器，获取数据
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// Re-read from the EditText rather than taken from onTextChanged, so a delayed request
		// uses the text present when it fires.
		key = edtKey.getText().toString();
		key = key.trim();
		if (isSearchingCar) {
			// Blank input in car mode shows recent searches and sends no request.
			if (TextUtils.isEmpty(key) || StringUtils.isBlank(key)) {
				loadRecentResultForCar();
				return;
			} else {
				// type车架号或设备号
				dataMap.put("tValue", key);
				// Comes from the popup selection or the saved index, so the server interprets
				// tValue as that kind of identifier.
				dataMap.put("type", type);
				// 客户类是多级时为1,单级时为2.
				if (ModeConstants.scCode.equals("")) {// 进去页面时的客户名称
					dataMap.put("cusType", "2");// 单级客户
				} else {
										dataMap.put("cusType", "1");// 多级客户

				}
				dataMap.put("cusCode", ModeConstants.scCode);

				// Request envelope: proVersion from the searchInfo_ver resource, the account id,
				// and the search fields under "data".
				Map<String, Object> packet = new HashMap<String, Object>();

				packet.put("proVersion",
						this.getResources().getString(R.string.searchInfo_ver));
				packet.put("accountId", userId);
				packet.put("data", dataMap);

				String jsonData = JsonUtils.toJson(packet);
				Log.e("packet = ", packet + "");
				Log.e("搜索 activity 请求 jsonData = ", jsonData + "");

				// The string names the public method below that receives the response, so the two
				// must stay in step if either is renamed.
				SearchFactory.getData().getSearchResult(
						"getListDataForCarCallBack", this, jsonData);
			}
		} else {
			// Blank input in customer mode ends with an empty customer list instead of a request.
			if (TextUtils.isEmpty(key) || StringUtils.isBlank(key)) {
				loadRecentResultForCar();
				data.clear();
				adapterCustomer = new SearchCustomerListAdapter(this, data);
				lvResult.setAdapter(adapterCustomer);
				return;
			} else {
				// type车架号或设备号
				dataMap.put("tValue", key);
				// Customer searches send type "1" whatever is selected in the car-type popup.
				dataMap.put("type", "1");
				// 客户类是多级时为1,单级时为2.
				if (ModeConstants.scCode.equals("")) {
					dataMap.put("cusType", "2");
				} else {
										dataMap.put("cusType", "1");

				}
				dataMap.put("cusCode", ModeConstants.scCode);

				Map<String, Object> packet = new HashMap<String, Object>();

				packet.put("proVersion",
						this.getResources().getString(R.string.searchInfo_ver));
				packet.put("accountId", userId);
				packet.put("data", dataMap);
				String jsonData = JsonUtils.toJson(packet);
				Log.e("packet = ", packet + "");
				Log.e("搜索 activity 请求 jsonData = ", jsonData + "");
				SearchFactory.getData().getSearchResult(
						"getListDataForCustomerCallBack", this, jsonData);
			}
		}
	}

	// 拉取内容界面结果
	public void getListDataForCarCallBack(String result) {
		Log.e("搜索 activity 返回 jsonData = ", result + "");
		if (result != null) {
			Map<String, Object> result_data = new HashMap<String, Object>();
			result_data = JsonUtils.fromJsonToHashMap(result);
			resultCode = MapUtils.getIntValue(result_data, "resultCode");
			switch (resultCode) {
			case 0:
				String result_content = MapUtils.getString(result_data,
						"resultContent", "");
				if (!result_content.equals("")) {
					Map<String, Object> resultContent;
					// Wrapped case-insensitively so the inner keys match whatever letter case the
					// server uses, such as "ResultCode".
					resultContent = new CaseInsensitiveMap(
							JsonUtils.fromJsonToHashMap(result_content));
					result_code = MapUtils.getIntValue(resultContent,
							"resultCode");
					switch (result_code) {
					case 1:
						data.clear();
						// The server list replaces data. The car adapter is set only for a
						// non-empty list; an empty one falls through to the tip adapter below.
						data = (List<Map<String, Object>>) MapUtils.getObject(
								resultContent, "data");
						if (data.size() > 0) {
							adapterCar = new SearchCarListAdapter(this, data);
							lvResult.setAdapter(adapterCar);
						}
						break;
					case 107:
						Toast.makeText(this, app_resultCode_107,
								Toast.LENGTH_SHORT).show();
						break;
					case 110:
						Toast.makeText(this, app_resultCode_110,
								Toast.LENGTH_SHORT).show();
						break;
					case 111:
						Toast.makeText(this, app_resultCode_111,
								Toast.LENGTH_SHORT).show();
						break;
					case 112:
						Toast.makeText(this, app_resultCode_112,
								Toast.LENGTH_SHORT).show();
						break;
					case 113:
						Toast.makeText(this, app_resultCode_113,
								Toast.LENGTH_SHORT).show();
						break;
					case 114:
						Toast.makeText(this, app_resultCode_114,
								Toast.LENGTH_SHORT).show();
						break;
					case 230:
						Toast.makeText(this, app_resultCode_230,
								Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(this, requestLinkFail,
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			case 1:
				Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				Toast.makeText(this, noNetworkStr, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT)
						.show();
				break;
			}

			// 如果获取不到数据
			if (data.size() < 1 || resultCode != 0 || result_code != 1) {
				CommonTipAdapter emptyAdapter = new CommonTipAdapter(
						this,
						this.getResources().getString(R.string.zanwushuju),
						resultCode, result_code, data);
				lvResult.setDividerHeight(0);
				lvResult.setAdapter(emptyAdapter);
			}
		}
	}

	
	// Same envelope handling as the car callback, but the adapter is set even for an empty list
	// and no tip row is shown. Its codes are locals, so the fields read by onItemClick keep the
	// last car search's values.
	public void getListDataForCustomerCallBack(String result) {
		Log.e("搜索 activity 返回 jsonData = ", result + "");
		if (result != null) {
			Map<String, Object> result_data = new HashMap<String, Object>();
			result_data = JsonUtils.fromJsonToHashMap(result);
			int resultCode = MapUtils.getIntValue(result_data, "resultCode");// 0
			switch (resultCode) {
			case 0:
				String result_content = MapUtils.getString(result_data,
						"resultContent", "");
				if (!result_content.equals("")) {
					Map<String, Object> resultContent;
					resultContent = new CaseInsensitiveMap(
							JsonUtils.fromJsonToHashMap(result_content));

					int result_code = MapUtils.getIntValue(resultContent,
							"resultCode");// 1
					switch (result_code) {
					case 1:
						data.clear();
						data = (List<Map<String, Object>>) MapUtils.getObject(
								resultContent, "data");
						adapterCustomer = new SearchCustomerListAdapter(this,
								data);
						lvResult.setAdapter(adapterCustomer);
						break;
					case 107:
						Toast.makeText(this, app_resultCode_107,
								Toast.LENGTH_SHORT).show();
						break;
					case 110:
						Toast.makeText(this, app_resultCode_110,
								Toast.LENGTH_SHORT).show();
						break;
					case 111:
						Toast.makeText(this, app_resultCode_111,
								Toast.LENGTH_SHORT).show();
						break;
					case 112:
						Toast.makeText(this, app_resultCode_112,
								Toast.LENGTH_SHORT).show();
						break;
					case 113:
						Toast.makeText(this, app_resultCode_113,
								Toast.LENGTH_SHORT).show();
						break;
					case 114:
						Toast.makeText(this, app_resultCode_114,
								Toast.LENGTH_SHORT).show();
						break;
					case 230:
						Toast.makeText(this, app_resultCode_230,
								Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(this, requestLinkFail,
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			case 1:
				Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				Toast.makeText(this, noNetworkStr, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT)
						.show();
				break;
			}

		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		// When opened from entry point 3, the caller gets vclId -1 and an empty vclNum with
		// CompareChangeActivity.resultcode_searchcar, meaning no car was picked.
		if (v == imgBack) {
			if (from == 3) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				bundle.putInt("vclId", -1);
				bundle.putString("vclNum", "");
				intent.putExtras(bundle);
				this.setResult(CompareChangeActivity.resultcode_searchcar, intent);
				this.finish();
			}
			else
				this.finish();
		}
		// Acts only on an actual mode change. The new mPageName takes effect at the next pause or
		// resume statistic.
		if (v == tvForCar) {
			if (!isSearchingCar) {
				mPageName = "搜索--搜车辆界面";
				isSearchingCar = true;

				setFocusMode();
				loadRecentResultForCar();
			}
		}
		if (v == tvForCustomer) {
			if (isSearchingCar) {
				mPageName = "搜索--搜客户界面";
				isSearchingCar = false;
				setFocusMode();
				data.clear();
				adapterCustomer = new SearchCustomerListAdapter(this, data);
				lvResult.setAdapter(adapterCustomer);
			}
		}
		// The row listeners are attached again each time the popup opens, replacing the earlier
		// ones on the same views.
		if (v == txtType) {
			pwType.showAsDropDown(txtType, 0, 0);
			TextView pwType_tvDiviceCode = (TextView) pwType.getContentView()
					.findViewById(R.id.searchcar_type_txt_devicecode);
			TextView pwType_tvChassisCode = (TextView) pwType.getContentView()
					.findViewById(R.id.searchcar_type_txt_chassiscode);
			TextView pwType_tvESN = (TextView) pwType.getContentView()
					.findViewById(R.id.searchcar_type_txt_esn);

			pwType_tvDiviceCode.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The index is saved and then read back from the config to set the label. type
					// "2" matches index 0, as in initSetData, and the search reruns with the
					// current text.
					index =0;
					SystemConfigFactory.getInstance(SearchActivity.this)
							.getSystemConfig().setIndex(index);
					popindex(SystemConfigFactory.getInstance(
							SearchActivity.this).getSystemConfig().getIndex());
					pwType.dismiss();
					type = "2";
					refreshListData();
				}
			});

			pwType_tvChassisCode.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					index =1;
					SystemConfigFactory.getInstance(SearchActivity.this)
							.getSystemConfig().setIndex(index);
					popindex(SystemConfigFactory.getInstance(
							SearchActivity.this).getSystemConfig().getIndex());
					pwType.dismiss();
					type = "3";
					refreshListData();
				}
			});

			pwType_tvESN.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					index =2;
					SystemConfigFactory.getInstance(SearchActivity.this)
							.getSystemConfig().setIndex(index);
					popindex(SystemConfigFactory.getInstance(
							SearchActivity.this).getSystemConfig().getIndex());
					pwType.dismiss();
					type = "4";
					refreshListData();
				}
			});
		}

	}

	@SuppressLint("InflateParams")
	@Override
	public void initSetData() {
		// 根据保存的索引设定单车搜索类型
        //--0填写设备号
        //--1填写车架号
        //--2填写ESN号
		if (SystemConfigFactory.getInstance(this).getSystemConfig().getIndex() == 0) {
			type = "2";
		} else if (SystemConfigFactory.getInstance(this).getSystemConfig().getIndex() == 1) {
			type = "3";
		} else if (SystemConfigFactory.getInstance(this).getSystemConfig().getIndex() == 2) {
			type = "4";
		}
		if (this.getIntent().getExtras() != null) {
			Bundle bundle = this.getIntent().getExtras();
			// Without "FROM", from stays 0, which selects customer-list behaviour.
			if (bundle.containsKey("FROM"))
				from = bundle.getInt("FROM", 0);
            // Bundle.getString gives null when "dtime" is absent.
            dtime = bundle.getString("dtime");
		}

		// 取cache里的usrid
		ISystemConfig isc = SystemConfigFactory.getInstance(this)
				.getSystemConfig();
		String userMessage = isc.getUserMessage();
		userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			// userId is read case-insensitively from the stored user JSON; a blank message leaves
			// it as "".
			Map<String, Object> account = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
			userId = MapUtils.getString(account, "userId");
		}
		// 获得连接错误关键字符串
		noNetworkStr = this.getResources().getString(R.string.nonetwork);
		requestLinkFail = this.getResources().getString(R.string.requestLinkfail);
		app_resultCode_107 = this.getResources().getString(
				R.string.app_resultCode_107);
		app_resultCode_110 = this.getResources().getString(
				R.string.app_resultCode_110);
		app_resultCode_111 = this.getResources().getString(
				R.string.app_resultCode_111);
		app_resultCode_230 = this.getResources().getString(
				R.string.app_resultCode_230);
		app_resultCode_112 = this.getResources().getString(
				R.string.app_resultCode_112);
		app_resultCode_113 = this.getResources().getString(
				R.string.app_resultCode_113);
		app_resultCode_114 = this.getResources().getString(
				R.string.app_resultCode_114);

		switch (from) {
		case 0:// 从客户列表
			llForCar.setVisibility(View.GONE);
			llForCustomer.setVisibility(View.VISIBLE);
			isSearchingCar = false;
			setFocusMode();

			break;
		case 1:// 从底部Tab
			// With tab 3 current, only the customer search is offered; otherwise both tab rows
			// show, with car search selected.
			if (ModeConstants.tabCurrent == 3) {
				llForCar.setVisibility(View.GONE);
				llForCustomer.setVisibility(View.VISIBLE);
				isSearchingCar = false;
				setFocusMode();
			} else {
				llForCar.setVisibility(View.VISIBLE);
				llForCustomer.setVisibility(View.VISIBLE);
				isSearchingCar = true;
				setFocusMode();
			}
			break;
		case 2:// 从单车档案
			llForCar.setVisibility(View.VISIBLE);
			llForCustomer.setVisibility(View.GONE);
			isSearchingCar = true;
			setFocusMode();
			break;
		case 3:// 从单车巡查
			llForCar.setVisibility(View.VISIBLE);
			llForCustomer.setVisibility(View.GONE);
			isSearchingCar = true;
			setFocusMode();
			break;
		case 4:// 从单车报警
			llForCar.setVisibility(View.VISIBLE);
			llForCustomer.setVisibility(View.GONE);
			isSearchingCar = true;
			setFocusMode();
			break;
		case 5:// 单车轨迹
			llForCar.setVisibility(View.VISIBLE);
			llForCustomer.setVisibility(View.GONE);
			isSearchingCar = true;
			setFocusMode();
			break;
        case 6://历史故障
            llForCar.setVisibility(View.VISIBLE);
            llForCustomer.setVisibility(View.GONE);
            isSearchingCar = true;
            setFocusMode();
            break;
		default:
			break;
		}

		// The popup content is inflated once here; onClick later looks up its three rows by id.
		ViewGroup box = (ViewGroup) this.getLayoutInflater().inflate(
				R.layout.popupwindow_searchcar_type, null);
		pwType = new PopupWindow(box, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pwType.setOutsideTouchable(true);
		pwType.setFocusable(true);
		pwType.setBackgroundDrawable(new ColorDrawable(0));
		popindex(SystemConfigFactory.getInstance(this).getSystemConfig()
				.getIndex());
		// At start the input is empty, so this shows recent searches in car mode or an empty list
		// in customer mode.
		refreshListData();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	// Non-blank text resets mTime and starts a timer if none is running; blank text restores the
	// default list. Each keystroke sets mTime to 0, and a check message runs the search only once
	// a count tick has raised it again. So the search fires roughly one 300 ms period after the
	// latest keystroke.
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String keyString = s.toString();
		keyString = keyString.trim();
		key = keyString;
		if (key != ""&& !TextUtils.isEmpty(edtKey.getText())&&!StringUtils.isBlank(edtKey.getText().toString())) {
			mTime = 0;
			// Keeps a single timer running; the Handler nulls timer after searching, so the next
			// keystroke builds a fresh one.
			if (timer == null || mTimerTask == null) {
				timer = new Timer();
				mTimerTask = new MyTimerTask();
				countTimeTask = new CountTimeTask();
				// Both tasks share one Timer, so the single cancel in the Handler stops both.
				timer.schedule(mTimerTask, 300, 300);
				timer.schedule(countTimeTask, 0, 300);
			}
		}

		else {
			if (isSearchingCar)
				loadRecentResultForCar();
			else {
				data.clear();
				adapterCustomer = new SearchCustomerListAdapter(this, data);
				lvResult.setAdapter(adapterCustomer);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		// The tip row carries no record, so taps on it are ignored.
		if (parent.getAdapter() instanceof CommonTipAdapter)
			return;

		if (resultCode == 0 || result_code == 1)
			refreshListData();

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// position indexes data directly, so data must still hold the rows that were displayed.
		Map<String, Object> dataMap = data.get(position);
		DataBaseDAO db = new DataBaseDAO(this);
		ISystemConfig isc = SystemConfigFactory.getInstance(this)
				.getSystemConfig();

		int vclId;
		switch (from) {
		// A customer picked from the customer list becomes the global current customer: name in
		// parentheses, code, single mode and model 1. SingleMainActivity opens with moshi 3, and
		// the current main activity is finished.
		case 0:// 从客户列表
			ModeConstants.scName = "("
					+ MapUtils.getString(dataMap, "name") + ")";
			ModeConstants.scCode = MapUtils.getString(dataMap,
					"code");
			ModeConstants.isMulti = false;
			isc.setmodel(1);
			bundle.putInt("moshi", 3);
			intent.putExtras(bundle);
			intent.setClass(this, SingleMainActivity.class);
			startActivity(intent);
			this.finish();
			ModeConstants.finishCurrentMainActivity();
			break;
		case 1:
			if (isSearchingCar) {
				// The tapped car is stored as a recent search before leaving, so
				// loadRecentResultForCar lists it next time; entry points 1 (car) through 6 do
				// this, while 7 does not.
				db.addRecentSearch(dataMap, userId, ModeConstants.scCode);
				vclId = MapUtils.getIntValue(dataMap, "code");
				// On tab 1 the address screen opens, and scName is replaced by the vehicle name;
				// otherwise the record screen opens with the current scName.
				if (1 == ModeConstants.tabCurrent) {
					intent.setClass(this, SingleCarAddressActivity.class);
                    ModeConstants.scName= MapUtils
                            .getString(dataMap, "name");
					bundle.putInt("vclId", vclId);
					bundle.putString("facName", "");
					bundle.putString("vclNum",ModeConstants.scName);
					intent.putExtras(bundle);
					this.startActivity(intent);
					this.finish();
				} else {
					intent.setClass(this, SingleCarRecordActivity.class);
					bundle.putInt("vclId", vclId);
					bundle.putString("scName", ModeConstants.scName);
					intent.putExtras(bundle);
					this.startActivity(intent);
					this.finish();
				}
			} else {
				// A customer picked from the bottom tab switches to multi mode, unlike a pick from
				// the customer list, and moshi is not set.
				ModeConstants.scName = "("
						+ MapUtils.getString(dataMap, "name") + ")";
				ModeConstants.scCode = MapUtils.getString(dataMap,
						"code");
				ModeConstants.isMulti = true;
				isc.setmodel(1);
				intent.setClass(this, SingleMainActivity.class);
				startActivity(intent);
				this.finish();
			}
			break;
		case 2:// 从单车档案
				// Instead of leaving, this opens the date-range dialog; the car's code waits in
				// vclId_static.
				db.addRecentSearch(dataMap, userId, ModeConstants.scCode);
				vclId_static = MapUtils.getString(dataMap, "code");
				showDaterDialog();
			break;
		case 3:// 从单车巡查详细(返回车辆id号，和车牌号)
			db.addRecentSearch(dataMap, userId, ModeConstants.scCode);
			vclId = MapUtils.getIntValue(dataMap, "code");
			String vclNum = MapUtils.getString(dataMap, "name");
			intent = new Intent();
			bundle.putInt("vclId", vclId);
			bundle.putString("vclNum", vclNum);
			intent.putExtras(bundle);
			// Returns the chosen car's id and number to the calling screen under the same result
			// code that the back button uses.
			this.setResult(CompareChangeActivity.resultcode_searchcar, intent);
			this.finish();
			break;
		case 4:// 从单车报警
			db.addRecentSearch(dataMap, userId, ModeConstants.scCode);
			vclId = MapUtils.getIntValue(dataMap, "code");
			if (1 == ModeConstants.tabCurrent) {
				intent.setClass(this, SingleCarAddressActivity.class);
				bundle.putInt("vclId", vclId);
				bundle.putString("facName", "");
				intent.putExtras(bundle);
				this.startActivity(intent);
				this.finish();
			} else {
				intent.setClass(this, SingleCarRecordActivity.class);
				bundle.putInt("vclId", vclId);
				intent.putExtras(bundle);
				this.startActivity(intent);
				this.finish();
			}
			break;
		case 5:// 单车轨迹
			db.addRecentSearch(dataMap, userId, ModeConstants.scCode);
			vclId = MapUtils.getIntValue(dataMap, "code");
			vclNum = MapUtils.getString(dataMap,
					"name");
			intent.setClass(this, SingleCarAddressActivity.class);
			bundle.putInt("vclId", vclId);
			bundle.putString("vclNum", vclNum);
			bundle.putString("facName", "");
			intent.putExtras(bundle);
			this.startActivity(intent);
			this.finish();
			break;
        case 6://历史故障
            db.addRecentSearch(dataMap, userId, ModeConstants.scCode);

            vclId = MapUtils.getIntValue(dataMap, "code");
            // The fault screen gets the vehicle name, type "1" and the dtime from the launching
            // intent.
            intent.setClass(this, FaultCodeDetailActivity.class);
            bundle.putString("vclNum", MapUtils.getString(dataMap, "name"));
            bundle.putString("type", "1");
            bundle.putString("dtime", dtime);
            intent.putExtras(bundle);
            this.startActivity(intent);
            this.finish();
            break;
		case 7://缺陷记录
            if (isSearchingCar) {
                bundle.putString("vclNo",MapUtils.getString(dataMap, "name"));
                // vclId falls back to -1 when the row has no numeric "code".
                bundle.putInt("vclId", MapUtils.getInteger(dataMap, "code",(Integer)(-1)));
                bundle.putInt("tab_num",0);
                bundle.putBoolean("bool",true);
                intent.setClass(this, SingleCarDefectActivity.class);
                intent.putExtras(bundle);
                this.startActivity(intent);
                this.finish();
            } else {
                // Here the customer name is stored without the parentheses that the other customer
                // branches add.
                ModeConstants.scName =MapUtils.getString(dataMap, "name");
                ModeConstants.scCode = MapUtils.getString(dataMap,
                        "code");
                ModeConstants.isMulti = true;
                isc.setmodel(1);
                intent.setClass(this, SingleMainActivity.class);
                startActivity(intent);
                this.finish();
            }
                break;
		default:
			break;
		}
	}

    @SuppressLint("InflateParams")
    private void showDaterDialog(){
        starttime = "";
        endtime = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout addcompair = (LinearLayout) this.getLayoutInflater().inflate(
                R.layout.dialog_addcompair, null);
        builder.setView(addcompair);
        starttime_tv = (EditText) addcompair
                .findViewById(R.id.starttime_tv);
        endtime_tv = (EditText) addcompair
                .findViewById(R.id.endtime_tv);
        addcompare_btn_enter = (TextView) addcompair
                .findViewById(R.id.addcompare_btn_enter);
        addcompare_btn_cancel = (TextView) addcompair
                .findViewById(R.id.addcompare_btn_cancel);
        addcompare_btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both dates must have passed onDateSet's checks before anything is sent.
                if(StringUtils.equals(starttime,"")||StringUtils.equals(endtime,"")){
                    ToastUtil.show(SearchActivity.this, R.string.qingxuanzekaishihejieshudate);
                }else {
                    // DateCompare(end, start) must be between 0 and 7. An end three days after the
                    // start gives 3 and is accepted; an end before the start gives a negative
                    // value, and a gap of eight days gives 8, so both are rejected.
                    if (DateCompare(endtime, starttime) < 0 || (DateCompare(endtime, starttime) > 7)) {
                        ToastUtil.show(SearchActivity.this,R.string.kaishiriqibukewanyuzuori);
                    } else {
                        // Clearing the range after submitting means a second tap on confirm
                        // without picking again only shows the prompt.
                        addItemToExpertList(vclId_static,starttime,endtime);
                        starttime = "";
                        endtime = "";
                    }
                }
            }
        });
        addcompare_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SearchActivity.this.finish();
            }
        });
        builder.create().show();
        starttime_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDateSelected = true;
                // A new start picker opens at yesterday on each tap; the end picker, once built,
                // reopens with its last selection.
                dialogStartDate = createDatePickerOne(
                        SearchActivity.this, SearchActivity.this);
                dialogStartDate.show();
            }
        });
        endtime_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDateSelected = true;
                if (dialogEndDate != null) {
                    dialogEndDate.show();
                } else {
                    dialogEndDate = createDatePickerOne(
                            SearchActivity.this, SearchActivity.this);
                    dialogEndDate.show();
                }
            }
        });
    }

    /**   * 向专家巡航列表中加入新的项目   */
    public void addItemToExpertList(String vclid,String begintime,String endtime) {
        Map<String, String> message = new HashMap<String, String>();
        message.put("type", "2");
        message.put("vclId", vclid);
        message.put("beTime", begintime);
        message.put("endTime", endtime);
        if (ModeConstants.scCode.equals("")) {
            message.put("cusType", "2");
        } else {
            message.put("cusType", "1");
        }
        message.put("cusCode", ModeConstants.scCode);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("proVersion", getResources().getString(R.string.addzhuanjiainfo_ver));
        params.put("accountId", userId);
        params.put("data", message);
        String jsonparams = JsonUtils.toJson(params);
        ExpertControlFactory.getControl().addCompareListItem("addItemToExpertListCallBack",this ,
                jsonparams);
    }

    // A missing outer resultCode counts as 0, and any non-zero outer code shows the no-network
    // toast. Inner 1 confirms success and closes the screen; the listed error codes show their own
    // toasts, and any other code shows nothing.
    public void addItemToExpertListCallBack(String resultData) {
        Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData); // 把回调字符串转换成map
        Log.d("CompareChange -- addItem", resultData);
        int resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
        if (resultcode == 0) {
            String resultContent = MapUtils.getString(resultmap,"resultContent", "");
            int resultCode = MapUtils.getIntValue(JsonUtils.fromJsonToCaseInsensitiveMap(resultContent), "resultCode");
            if (resultCode == 1) {
                Toast.makeText(this, R.string.tianjiasuoxuancheliangjishi,Toast.LENGTH_SHORT).show();
                this.finish();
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
            Toast.makeText(this, getResources().getString(R.string.nonetwork),Toast.LENGTH_SHORT).show();
        }
    }

	// Public wrappers around the base class's loading indicator.
	public void showWaiting() {showLoading(); }

	public void closeWaiting()  {  hideLoading();}

	@Override
	public void initSetContentView() {
		// Window features must be requested before setContentView, so this order cannot be
		// swapped.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_search);
	}

	@Override
	public void initBindWidget() {
		edtKey = (EditText) findViewById(R.id.search_edt_key);
		imgBack = (ImageView) findViewById(R.id.search_img_back);
		lvResult = (ListView) findViewById(R.id.search_lv_result);
		txtType = (TextView) findViewById(R.id.search_txt_type);
		tvForCar = (TextView) findViewById(R.id.search_txt_forcar);
		tvForCustomer = (TextView) findViewById(R.id.search_txt_forcustomer);
		lineForCar = (View) findViewById(R.id.search_bottomline_forcar);
		lineForCustomer = (View) findViewById(R.id.search_bottomline_forcustomer);
		llForCar = (LinearLayout) findViewById(R.id.search_ll_forcar);
		llForCustomer = (LinearLayout) findViewById(R.id.search_ll_forcustomer);
	}
	@Override
	public void MapinitBindWidget(Bundle savedInstanceState){
		
	}

	@Override
	public void initSetListener() {
		// The activity itself implements all these listener interfaces.
		edtKey.addTextChangedListener(this);
		imgBack.setOnClickListener(this);
		lvResult.setOnItemClickListener(this);
		txtType.setOnClickListener(this);
		tvForCar.setOnClickListener(this);
		tvForCustomer.setOnClickListener(this);
	}

	@Override
	public void initRefreshWidget() {
	}

	// Opens at yesterday; Calendar rolls the month and year back when needed, so on the first of a
	// month it lands on the previous month's last day. The month passed on is zero-based, as
	// DatePickerDialog expects.
	public static DatePickerDialog createDatePickerOne(Activity activity,
													   DatePickerDialog.OnDateSetListener dateset) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.add(Calendar.DATE, -1);
		DatePickerDialog dialog = new DatePickerDialog(activity, dateset,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		return dialog;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
						  int dayOfMonth) {
		// Only the first report after a field is tapped is handled, because isDateSelected is
		// cleared at once.
		if (isDateSelected){
			isDateSelected = false;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String nowdate = sdf.format(new Date());
			if (dialogStartDate != null && datePicker.equals(dialogStartDate.getDatePicker())) {
				// DatePicker months are zero-based, hence +1; %02d padding matches the yyyy-MM-dd
				// pattern used by DateCompare.
				String data1 = String.format("%d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth());

				// Accepts only dates strictly before today and at most 91 days back. Yesterday
				// gives -1 and 1, so it is accepted; today gives 0 and is rejected; 92 days back
				// fails the second test.
				if (DateCompare(data1, nowdate) < 0 && DateCompare(nowdate, data1) <= 91) {
					starttime_tv.setText(data1);
					starttime = data1;
				} else {
					ToastUtil.show(this, R.string.kaishiriqibukechiyuzuori);
				}
			} else if (dialogEndDate != null && datePicker.equals(dialogEndDate.getDatePicker())) {
				String data2 = String.format("%d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                // The end date uses the same window as the start: before today and at most 91 days
                // back.
                if (DateCompare(data2, nowdate) < 0 && DateCompare(nowdate, data2) <= 91) {
					endtime_tv.setText(data2);
					endtime = data2;
				} else {
                    ToastUtil.show(this, R.string.jieshuriqibukechiyuzuori);
				}
			}
		}
	}


	/**
	 * 计算日期s1与日期s2相差的天数（s1减s2）
	 */
	@SuppressLint("SimpleDateFormat")
	public int DateCompare(String s1, String s2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = sdf.parse(s1);
			d2 = sdf.parse(s2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (int) ((d1.getTime() - d2.getTime()) / (1000 * 3600 * 24));
	}

	// Marks the active tab red with a visible underline and the other black with a hidden one. The
	// type selector shows only in car mode, and the input hint changes with the mode.
	private void setFocusMode() {
		if (isSearchingCar) {
			tvForCar.setTextColor(getResources().getColor(R.color.red));
			lineForCar.setAlpha(1);
			tvForCustomer.setTextColor(getResources().getColor(R.color.black));
			lineForCustomer.setAlpha(0);

			txtType.setVisibility(View.VISIBLE);
			edtKey.setHint(getResources().getString(R.string.searchcar_hint));
		} else {
			tvForCar.setTextColor(getResources().getColor(R.color.black));
			lineForCar.setAlpha(0);
			tvForCustomer.setTextColor(getResources().getColor(R.color.red));
			lineForCustomer.setAlpha(1);

			txtType.setVisibility(View.GONE);
			edtKey.setHint(getResources().getString(R.string.searchcustomer_hint));
		}
	}

	// Sets the type label from a saved index; a value outside 0–2 leaves the label unchanged.
	public void popindex(int index) {
		switch (index) {
		case 0:
			txtType.setText(getResources().getString(R.string.searchcar_typename_2));
			break;
		case 1:
			txtType.setText(getResources().getString(R.string.searchcar_typename_3));
			break;
		case 2:
			txtType.setText(getResources().getString(R.string.searchcar_typename_4));
			break;
		default:
			break;
		}
	}
	
	// Receives the visit-log response and only writes it to the log.
	public void VisitLogRecordback(String result) {// 访问日志记录回调
		Log.i("JournalRecordBroadcast", result);
	}

	// 输入停顿后刷新搜索结果
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Log.e("case1", "" + mTime);
				// Messages are handled on the main thread, so mTime is only changed there. The
				// search runs when a check message finds at least one count tick since the last
				// keystroke (both tasks share a 300 ms period, so either may tick first).
				if (mTime >= 1) {
					Log.e("time2", "" + new Date().getTime());
					refreshListData();
					// Cancelling stops both tasks, and nulling timer lets the next keystroke start
					// a new one.
					timer.cancel();
					timer = null;
				}
				break;
			case 2:
				mTime++;
				Log.e("case2 ", "" + mTime);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	// 计时器
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}
	
	// Posts a count tick every 300 ms, starting immediately, for the Handler to add to mTime.
	class CountTimeTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}
	}
}
