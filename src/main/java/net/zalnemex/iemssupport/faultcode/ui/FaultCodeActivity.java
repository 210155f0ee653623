/*
 * Runs the fault-code lookup screen, where the user types a fault code, an SPN/FMI pair or both,
 * and the screen first checks with the server whether that code has a dedicated analysis page.
 * onClick validates the input and calls requestIsDetailsThree. Its reply goes to
 * getIsShowFaultDetailsThree, which either opens FaultCodeDetailsActivity or falls back to a code
 * search (requestFaultCode) or a detail fetch (requestFaultCodeInfo2). Search replies land in
 * getFaultCodeInfo, which shows a list or chains straight into a detail request whose reply
 * getFaultCodeInfomore renders. The chain shares keymore, datalist, model, fltSpn and fltFmi
 * between the request builders and the reply handlers, so each handler reads values that an
 * earlier step left behind.
 */
package net.zalnemex.iemssupport.faultcode.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.util.DateUtil;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.utils.ToastUtil;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.electric.ui.ElectricActivity;
import net.zalnemex.iemssupport.faultcode.control.FaultCodeFactory;
import net.zalnemex.iemssupport.faultcode.module.FaultCodeItemAdapter;
import net.zalnemex.iemssupport.faultcode.module.FaultElectricAdapter;
import net.zalnemex.iemssupport.faulttop.ui.FaultCodeDetailActivity;
import net.zalnemex.iemssupport.utils.ToastUtils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/*
 * 类名（改）：故障代码字典主界面
 * 类说明：该类的作用是实现故障代码查询功能
 */
public class FaultCodeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView textView;// 查询按钮
	private ImageView img_back;// 返回按钮
	private EditText editText;// 故障代码输入框
	private EditText edt_SPN;// SPN编码输入框
	private EditText edt_FMI;// FMI编码输入框
	private ListView listView;// 故障代码列表
	private LinearLayout nofault;// 查询无故障信息提示框
	/**
	 * Fault code being resolved right now: cleared on each search click, set from the first search
	 * hit, a tapped list row or an intent; every detail and analysis request sends it as fltCode.
	 */
	private String keymore;
	private ISystemConfig systemconfig;
	private TextView weininzhao;
	private View fenGeView;
	private TextView empty;
	/**
	 * Non-blank only when the screen was opened with a "data" extra; it switches requestFaultCode
	 * to send code1 and makes getFaultCodeInfo pick the matching entry automatically instead of
	 * showing a list.
	 */
	private String flag;
	/**
	 * Page name reported to the analytics SDK in onResume and onPause, so both calls must use the
	 * same string.
	 */
	private String mPageName = "故障码字典查询界面";

	/**
	 * 查询所有故障代码
	 */
	private List<Map<String, Object>> listAdapter = new ArrayList<Map<String, Object>>();
	/**
	 * Entries from the last detail reply; getFaultCodeInfomore replaces this reference with the
	 * parsed list on each success.
	 */
	private List<Map<String, Object>> listResultAdapter = new ArrayList<Map<String, Object>>();

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause, so the analytics time for this page
		// runs only while the activity is in the foreground.
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); // （仅有Activity的应用中SDK自动调用，不需要单独写）保证 onPageEnd
											// 在 onPause 之前调用,因为 onPause 中会保存信息
		MobclickAgent.onPause(this);
	}

	/**
	 * 查询故障码
	 */
	public void requestFaultCodeInfo2(String key, String spn, String fmi) {
		// Requests full details for an explicit code/SPN/FMI triple; the reply goes to
		// getFaultCodeInfomore, whose name is passed as the string below; accountId is "" when no
		// user message is stored.
		String userMessage = getSystemconfig().getUserMessage();
		String userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			userId = MapUtils
					.getString(JsonUtils
							.fromJsonToCaseInsensitiveMap(userMessage),
							"userId");
		}
		// The body nests the query fields under "data" beside proVersion and accountId, e.g.
		// {"proVersion":..,"accountId":"u1","data":{"fltCode":..,"spn":..,"fmi":..,"AppspLan":..}}.
		Map<String, Object> datas = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		datas.put("proVersion", getString(R.string.getFltInfo_ver));
		datas.put("accountId", userId);
		data.put("fltCode", key);
		data.put("spn", spn);
		data.put("fmi", fmi);
		data.put("AppspLan", CommonUtils.isEn(this));
		datas.put("data", data);
		String jsonData =JsonUtils.toJson(datas);
		Log.e("datas = ", datas+"");
		Log.e("故障码 详情 请求 jsonData = ", jsonData+"");
		FaultCodeFactory.FaultCodeControl().getFaultCodeInfo(
				"getFaultCodeInfomore", this, jsonData);
	}
	private String code1;
	/**
	 * Sends a code search whose reply goes to getFaultCodeInfo; unlike the detail requests it
	 * sends the code as tValue, and it reads the SPN/FMI straight from the input fields rather
	 * than from saved state.
	 */
	private void requestFaultCode() {
		String userMessage = getSystemconfig().getUserMessage();
		String userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			userId = MapUtils
					.getString(JsonUtils
							.fromJsonToCaseInsensitiveMap(userMessage),
							"userId");
		}
		Map<String, Object> datas = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		datas.put("proVersion", getResources().getString(R.string.fltCode_ver));
		datas.put("accountId", userId);
		// When the screen was opened with intent data the text box is empty, so the code taken
		// from the intent is searched instead of the typed text.
		if(StringUtils.isNotBlank(flag)){
			data.put("tValue", code1);
		}else{
			data.put("tValue", editText.getText().toString().trim());
		}
		data.put("spn", edt_SPN.getText().toString().trim());
		data.put("fmi", edt_FMI.getText().toString().trim());
		data.put("AppspLan",CommonUtils.isEn(this));
		datas.put("data", data);
		String jsonData =JsonUtils.toJson(datas);
		Log.e("故障码 搜索 请求+jsonData = ", jsonData+"");
		FaultCodeFactory.FaultCodeControl().getFaultCode("getFaultCodeInfo",
				this, jsonData);
	}


	/**
	 * Last search result list; requestIsDetails, requestFaultCodeInfo and getIsShowFaultDetails
	 * index into it by row position, so it must still hold the list shown when a row is tapped.
	 */
	List<Map<String, Object>> datalist = new ArrayList<Map<String, Object>>();
	/**
	 * Read from the launching bundle; when 1, a single search hit is shown as a one-row list
	 * instead of jumping directly to its details.
	 */
	private int isTop5;
	/**
	 * Last "model" value from getIsShowFaultDetailsThree; the single-result branch of
	 * getFaultCodeInfo compares it with "0" and so relies on an analysis reply having arrived
	 * first.
	 */
	String model;

	/**
	 * Handles the search reply: the outer resultCode reports the transport (0 means a body came
	 * back), and resultContent is a second JSON string with its own resultCode, where 1 means data
	 * holds the list of matching codes.
	 */
	public void getFaultCodeInfo(String result) {
		empty.setVisibility(View.GONE);
		Log.e("故障码 列表返回 +jsonData = ", result+"");
		if (result != null) {
			Map<String, Object> result_data = new HashMap<String, Object>();
			result_data = JsonUtils.fromJsonToHashMap(result);
			int resultCode = MapUtils.getIntValue(result_data, "resultCode");
			switch (resultCode) {
			case 0:
				String result_content = MapUtils.getString(result_data,
						"resultContent", "");
				// An empty resultContent with outer code 0 falls through with no toast and no
				// change to the lists.
				if (!result_content.equals("")) {
					CaseInsensitiveMap resultContent = new CaseInsensitiveMap(
							JsonUtils.fromJsonToHashMap(result_content));
					int result_code = MapUtils.getIntValue(resultContent,
							"resultCode");

					switch (result_code) {
					case 1:
						datalist = (List<Map<String, Object>>) MapUtils.getObject(resultContent, "data");
						// Intent-driven path: the list is scanned for the entry whose fltcode
						// equals code1, and that entry's SPN/FMI are used to request details; with
						// no match nothing is shown.
						if (StringUtils.isNotBlank(flag)) {
							for (int i = 0; i < datalist.size(); i++) {
								
							datalist =(List<Map<String,Object>>)MapUtils.getObject(resultContent, "data");
							Map<String,Object>map =datalist.get(i);
							
							String fltcode = MapUtils.getString(
									map, "fltcode", "");
							if (fltcode.equals(code1)) {
								String	fltSpn =MapUtils.getString(
										map, "fltspn");
								String fltFmi =MapUtils.getString(
										map, "fltfmi");
								
								requestFaultCodeInfo1(fltSpn,fltFmi);
								// Clearing flag and code1 makes later manual searches follow the
								// normal display path and send the typed code again.
								flag = null;
								code1=null;
								// This break leaves only the for loop, so only the first matching
								// entry triggers a detail request.
								break;
								
							}
						 }
							
						}else{
							// Normal path: the previous list is emptied and the result panel is
							// shown before the branches below decide between the no-data box, a
							// list or an automatic detail request.
							nofault.setVisibility(View.GONE);
							mRelativeDetail.setVisibility(View.VISIBLE);
							mLinearScroll.setVisibility(View.GONE);
							listAdapter.clear();
							listView.setAdapter(new FaultCodeItemAdapter(this, listAdapter));
							if (datalist.size() == 0) {
								nofault.setVisibility(View.VISIBLE);
								mLinearScroll.setVisibility(View.GONE);
							// 查询故障码唯一
						}else if (datalist.size() == 1) {
							// Single hit with isTop5 == 1: the one entry is shown as a list row so
							// the user taps it like any other result.
							if(isTop5 == 1){
								listView.setVisibility(View.VISIBLE);
								listAdapter = datalist;
							listView.setDivider(new ColorDrawable(
									this.getResources().getColor(
											R.color.background_dark)));// 设置背景
							listView.setDividerHeight(1);// 设置高度
							FaultCodeItemAdapter adapter = new FaultCodeItemAdapter(
									this, listAdapter);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}else{
							// Single hit otherwise: the hint and divider are hidden and the
							// details are requested straight away using the entry's own code, SPN
							// and FMI, with keymore set to that code.
							weininzhao.setVisibility(View.GONE);
							fenGeView.setVisibility(View.GONE);
							// 取出故障码
							keymore = MapUtils.getString(
									datalist.get(0), "fltcode");
							String code = editText.getText().toString().trim();
							String spn = edt_SPN.getText().toString().trim();
							String fmi = edt_FMI.getText().toString().trim();
							// Only with an empty code box and an earlier "0" model is the detail
							// fetched directly; a typed code short-circuits to
							// requestIsDetailsAll, which asks the analysis question again for the
							// found code.
							if (StringUtils.isBlank(code) && model.equals("0")) {
								requestFaultCodeInfo2(
										keymore,
										MapUtils.getString(
												datalist.get(0), "fltspn"),
										MapUtils.getString(
												datalist.get(0), "fltfmi"));
								} else {
									requestIsDetailsAll(
											keymore,
											MapUtils.getString(
													datalist.get(0), "fltspn"),
											MapUtils.getString(
													datalist.get(0), "fltfmi"));
								}
							}

						} else if (datalist.size() > 1) {
							// Several hits: the hint text and divider are shown and the user picks
							// a row, which leads to onItemClick.
							weininzhao.setVisibility(View.VISIBLE);
							fenGeView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.VISIBLE);
							listAdapter = datalist;
								listView.setDivider(new ColorDrawable(this.getResources().getColor(R.color.background_dark)));//设置背景
								listView.setDividerHeight(1);//设置高度
								FaultCodeItemAdapter adapter = new FaultCodeItemAdapter(
										this, listAdapter);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}

						}
					break;
					// The inner result codes each map to a message string loaded in initSetData;
					// any code without its own case gets the generic request-failed text.
					case 134:
						Toast.makeText(this, app_resultCode_134,
								Toast.LENGTH_SHORT).show();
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
			// Outer codes 1, 2 and any unknown value show the generic failure text; only 3 shows
			// the no-network text.
			case 1:
				Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:// 无网络或接口异常
				Toast.makeText(this, noNetworkStr, Toast.LENGTH_SHORT).show();
				break;
			default:// 其他
				Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT)
						.show();
				break;

			}
		}
	}

	/**
	 * SPN/FMI saved by requestIsDetailsThree and requestIsDetailsAll so getIsShowFaultDetailsThree
	 * can reuse the pair the analysis question was asked with.
	 */
	String fltSpn = "";
	String fltFmi = "";

	/**
	 * Detail request for a tapped list row: the SPN/FMI come from datalist at that position
	 * (missing keys become ""), the code from keymore; the reply goes to getFaultCodeInfomore.
	 */
	public void requestFaultCodeInfo(int i) {
		weininzhao.setVisibility(View.GONE);
		fenGeView.setVisibility(View.GONE);
		String userMessage = getSystemconfig().getUserMessage();
		String userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			userId = MapUtils
					.getString(JsonUtils
							.fromJsonToCaseInsensitiveMap(userMessage),
							"userId");
		}
		Map<String, Object> datas = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		// proVersion is a fixed "1.0" here, while the search and analysis requests take theirs
		// from string resources.
		datas.put("proVersion", "1.0");
		datas.put("accountId", userId);
		data.put("fltCode", keymore);
		data.put("spn",
				MapUtils.getString(datalist.get(i), "fltspn", ""));
		data.put("fmi",
				MapUtils.getString(datalist.get(i), "fltfmi", ""));
		data.put("AppspLan", CommonUtils.isEn(this));
		datas.put("data", data);
		String jsonData =JsonUtils.toJson(datas);
		Log.e("datas = ", datas+"");
		Log.e("故障码 详情 请求 jsonData = ", jsonData+"");
		FaultCodeFactory.FaultCodeControl().getFaultCodeInfo(
				"getFaultCodeInfomore", this, jsonData);
	}
	/**
	 * Detail request for the intent-driven path; it sends code1, so it must run before
	 * getFaultCodeInfo clears code1 to null.
	 */
	public void requestFaultCodeInfo1(String fltSpn, String fltFmi) {
		String userMessage = getSystemconfig().getUserMessage();
		String userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			userId = MapUtils
					.getString(JsonUtils
							.fromJsonToCaseInsensitiveMap(userMessage),
							"userId");
		}
		Map<String, Object> datas = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		datas.put("proVersion", "1.0");
		datas.put("accountId", userId);
		data.put("fltCode", code1);
		data.put("spn",fltSpn);
		data.put("fmi",fltFmi);
		data.put("AppspLan", CommonUtils.isEn(this));
		datas.put("data", data);
		String jsonData =JsonUtils.toJson(datas);
		Log.e("datas = ", datas+"");
		Log.e("故障码 详情 请求 jsonData = ", jsonData+"");
		FaultCodeFactory.FaultCodeControl().getFaultCodeInfo(
				"getFaultCodeInfomore", this, jsonData);
	}
	// 点击查询后 固定查询码
	
		public void getFaultCodeInfomore(String result) {
			// Renders the detail reply with the same two-level result-code scheme as
			// getFaultCodeInfo, filling the detail panel and hiding the result list.
			Log.e("故障码 详情 放回 jsonData = ", result+"");
			if (result != null) {
				Map<String, Object> result_data = new HashMap<String, Object>();
				result_data = JsonUtils.fromJsonToHashMap(result);
				int resultCode = MapUtils.getIntValue(result_data, "resultCode");
				switch (resultCode) {
				case 0:
					String result_content = MapUtils.getString(result_data,
							"resultContent", "");
					if (!result_content.equals("")) {
						CaseInsensitiveMap resultContent = new CaseInsensitiveMap(
								JsonUtils.fromJsonToHashMap(result_content));
						int result_code = MapUtils.getIntValue(resultContent,
								"resultCode");

						switch (result_code) {
						case 1:
							listView.setVisibility(View.GONE);
							empty.setVisibility(View.GONE);
							List<Map<String,Object>> Customerlist = new ArrayList<Map<String,Object>>();
							listResultAdapter.clear();
							Customerlist =(List<Map<String, Object>>) MapUtils
							.getObject(resultContent, "data");
							// More than one entry for one code triggers a toast to warn the user;
							// the panel still shows a single entry.
							if(Customerlist.size()>1){
								ToastUtil.show(this, R.string.gaiguzhangmazaibutongdefangdongji);
							}
							// No entries: the empty hint is shown, but the text fields below keep
							// whatever the previous reply had put in them.
							if (Customerlist.size() < 1) {
								empty.setVisibility(View.VISIBLE);
							}
							mGridView.setVisibility(View.VISIBLE);
							listResultAdapter = Customerlist;
							mRelativeDetail.setVisibility(View.VISIBLE);
							mLinearScroll.setVisibility(View.VISIBLE);
							// Each pass overwrites the same fields, so the last entry wins; with
							// three entries the panel shows index 2.
							for (int i = 0; i < listResultAdapter.size(); i++) {
								Map<String, Object> mapData = listResultAdapter.get(i);
								faultCode = MapUtils.getString(mapData, "fltcode", "");
								SPN = MapUtils.getString(mapData, "fltspn", "");
								FMI = MapUtils.getString(mapData, "fltfmi", "");
								faultColor = MapUtils.getString(mapData, "fltcor", "");
								faultDescription = MapUtils.getString(mapData, "fltaddr", "");
								allFaultDescription = MapUtils.getString(mapData, "fltcon", "");
								keNengFault = MapUtils.getString(mapData, "possiblereson", "");
								clearFault = MapUtils.getString(mapData, "cleanstep", "");
								faultRisk = MapUtils.getString(mapData, "fltrisk", "");
								}
							// allFaultDescription is not shown here; it is put on screen only when
							// the user taps mClickAllFault in onClick.
							mFaultCodeText.setText(faultCode);
							mSPNText.setText(SPN);
							mFMIText.setText(FMI);
							mFaultColorText.setText(faultColor);
							mFaultDescText.setText(faultDescription);
							// The optional sections (possible reasons, clearing steps, risk) are
							// hidden when their text is blank, so a reply with fewer fields leaves
							// no empty headings.
							if (StringUtils.isNotBlank(keNengFault)) {
								mRelativeMayReason.setVisibility(View.VISIBLE);
								mMayFaultText.setText(keNengFault);
							}else{
								mRelativeMayReason.setVisibility(View.GONE);
							}
							
							 if(StringUtils.isNotBlank(clearFault)){
					        	 mRelativeClearFault.setVisibility(View.VISIBLE);
					        	 mClearFaultText.setText(clearFault);
					        }else{
					           	 mRelativeClearFault.setVisibility(View.GONE);
					            }
					   
							 if (faultRisk != null && faultRisk.length() != 0) {
					        	 mRelativeFaultRisk.setVisibility(View.VISIBLE);
					        	 mFaultRiskText.setText(faultRisk);
					           }else{
					           	mRelativeFaultRisk.setVisibility(View.GONE);
								}
							
							break;
						case 134:
							Toast.makeText(this, app_resultCode_134,
									Toast.LENGTH_SHORT).show();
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
				case 3:// 无网络或接口异常
					Toast.makeText(this, noNetworkStr, Toast.LENGTH_SHORT)
							.show();
					break;
				default:// 其他
					Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT)
							.show();
					break;
				}

			}
		}

	/**
	 * 查询故障码是否能分析
	 * 
	 * @return void
	 */
	public void requestIsDetailsThree(String spn, String fmi) {
		// Asks the server whether keymore with this SPN/FMI has an analysis page; onClick calls it
		// with the typed SPN/FMI and initSetData calls it with the still-empty boxes, and the
		// reply goes to getIsShowFaultDetailsThree.
		String userMessage = getSystemconfig().getUserMessage();
		String userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			userId = MapUtils
					.getString(JsonUtils
							.fromJsonToCaseInsensitiveMap(userMessage),
							"userId");
		}
		Map<String, Object> datas = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		datas.put("proVersion", getString(R.string.imgText_ver));
		datas.put("accountId", userId);
		datas.put("isAndriod", "0");
		data.put("fltCode", keymore);
		data.put("spn", spn);
		data.put("fmi", fmi);
		// The pair is saved before sending because the reply handler decides its next request from
		// these fields, not from the reply.
		fltSpn = spn;
		fltFmi = fmi;
		datas.put("data", data);
		String jsonData =JsonUtils.toJson(datas);
		FaultCodeFactory.FaultCodeControl().getIsDetails(
				"getIsShowFaultDetailsThree", this, jsonData);
	}


	/**
	 * 查询故障码是否能分析
	 * 
	 * @return void
	 */
	public void requestIsDetailsAll(String key, String spn, String fmi) {
		// Same analysis question as requestIsDetailsThree, but for an explicit code (the single
		// search hit), and its reply also lands in getIsShowFaultDetailsThree.
		String userMessage = getSystemconfig().getUserMessage();
		String userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			userId = MapUtils
					.getString(JsonUtils
							.fromJsonToCaseInsensitiveMap(userMessage),
							"userId");
		}
		Map<String, Object> datas = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		datas.put("proVersion", getString(R.string.imgText_ver));
		datas.put("accountId", userId);
		datas.put("isAndriod", "0");
		data.put("fltCode", key);
		data.put("spn", spn);
		data.put("fmi", fmi);
		fltSpn = spn;
		fltFmi = fmi;
		datas.put("data", data);
		String jsonData =JsonUtils.toJson(datas);
		FaultCodeFactory.FaultCodeControl().getIsDetails(
				"getIsShowFaultDetailsThree", this, jsonData);
	}
	/**
	 * Decides the next step after the analysis question; it reads keys case-insensitively, so
	 * "resultcode" matches any casing, and any non-zero code is ignored without a message.
	 */
	public void getIsShowFaultDetailsThree(String result) {
		if (result != null) {
			Map<String, Object> paramMap = JsonUtils
					.fromJsonToCaseInsensitiveMap(result);
			int resultCode = MapUtils.getIntValue(paramMap, "resultcode");
			switch (resultCode) {
			case 0:
				// 获取result_content对应的值
				String resultcontent = MapUtils.getString(paramMap,
						"resultcontent");
				Map<String, Object> para = JsonUtils
						.fromJsonToCaseInsensitiveMap(resultcontent);
				// Stored in the field because getFaultCodeInfo reads it later; a missing data map
				// yields a null model.
				model = MapUtils
						.getString(MapUtils.getMap(para, "data",
								new HashMap<String, Object>()), "model");

				String code = editText.getText().toString().trim();
				String spn = edt_SPN.getText().toString().trim();
				String fmi = edt_FMI.getText().toString().trim();

				// A blank keymore (always the case right after a search click, which resets it to
				// "") skips the analysis page even when the model is "1".
				if (StringUtils.equals("1", model) && StringUtils.isNotBlank(keymore)) {
					Intent intentFaultDetails = new Intent(this,
							FaultCodeDetailsActivity.class);
					if (StringUtils.isNotBlank(code) && StringUtils.isNotBlank(spn)
							&& StringUtils.isNotBlank(fmi)) {
					// When all three boxes are filled but the typed code differs from keymore, the
					// code found by the search is sent rather than the typed one.
					if(!code.equals(keymore)){
						intentFaultDetails.putExtra("fltCode", keymore);
					}else{
						intentFaultDetails.putExtra("fltCode", code);
					}
					} else {
						intentFaultDetails.putExtra("fltCode", keymore);
					}
					intentFaultDetails.putExtra("fltSpn", fltSpn);
					intentFaultDetails.putExtra("fltFmi", fltFmi);
					startActivity(intentFaultDetails);
				} else {
				// Fallback routing: with no saved SPN/FMI (only a code typed) a search is sent;
				// e.g. code "P0100" with empty SPN/FMI leads to requestFaultCode.
				if (StringUtils.isBlank(fltSpn) && StringUtils.isBlank(fltFmi)) {
					requestFaultCode();
					} else if (StringUtils.isBlank(spn)
							&& StringUtils.isBlank(fmi)) {
						// Empty boxes but a saved pair (set from a search hit by
						// requestIsDetailsAll) means the exact triple is known, so details are
						// fetched directly.
						requestFaultCodeInfo2(keymore, fltSpn, fltFmi);
					} else if (StringUtils.isNotBlank(keymore) && StringUtils.isNotBlank(spn)
							&& StringUtils.isNotBlank(fmi)) {
						requestFaultCodeInfo2(keymore, fltSpn, fltFmi);
					} else {
						// Typed SPN/FMI with blank keymore (a fresh search) falls here and runs a
						// search on the typed values.
						requestFaultCode();
						}
					}
				break;
			default:
				break;
				}
			}
		}


	/**
	 * Config source for the stored user message; set in initSetData, so every request builder
	 * needs initSetData to have run first.
	 */
	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}

	// 搜索后的结果页面
	private RelativeLayout mRealtiveAllFault;
	private LinearLayout mRelativeDetail;
	private TextView mFaultCodeText;
	private TextView mSPNText;
	private TextView mFMIText;
	private TextView mFaultColorText;
	private TextView mFaultDescText;
	private TextView mAllFaultDescText;
	private TextView mMayFaultText;
	private TextView mClearFaultText;
	private TextView mFaultRiskText;
	/**
	 * Values of the current detail entry, kept after rendering so the full description can be
	 * shown on demand.
	 */
	String faultColor;
	String SPN;
	String FMI;
	String faultCode;
	String faultDescription;
	String allFaultDescription;
	String keNengFault;
	String clearFault;
	String faultRisk;
	private TextView mClickAllFault;
	private RelativeLayout mRelativeMayReason;
	private RelativeLayout mRelativeClearFault;
	private RelativeLayout mRelativeFaultRisk;
	private RelativeLayout mRelativeDownLine;
	/**
	 * Scroll area holding the detail panel; hidden on a new search and shown again when a detail
	 * reply arrives.
	 */
	private LinearLayout mLinearScroll;

	@Override
	public void onClick(View v) {

			// Search button: resets keymore and the detail views, hides the keyboard, then
			// validates that a code or a complete SPN/FMI pair is present.
			if (v == textView) {
				keymore = "";
				empty.setVisibility(View.GONE);
				mRelativeDownLine.setVisibility(View.VISIBLE);
				mRealtiveAllFault.setVisibility(View.GONE);
				mLinearScroll.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);  //强制隐藏键盘
				// Validation order: all three empty, then SPN without FMI, then FMI without SPN;
				// each shows its own toast and sends nothing.
				if (StringUtils.isEmpty(edt_FMI.getText().toString().trim())
						&& StringUtils.isEmpty(edt_SPN.getText().toString().trim())
						&& StringUtils.isEmpty(editText.getText().toString().trim())) {
					// 弹出提示框“请输入故障码或SPN”
					ToastUtils.show(this, R.string.qingshuruguzhangmahuopa);
				} else if (StringUtils.isNotEmpty(edt_SPN.getText().toString().trim())
						&& StringUtils.isEmpty(edt_FMI.getText().toString().trim())) {// 输入SPN且FMI为空时弹出提示框
					ToastUtils.show(this, R.string.qingshuruspnhefmi);
				} else if (StringUtils.isNotEmpty(edt_FMI.getText().toString().trim())
						&& StringUtils.isEmpty(edt_SPN.getText().toString().trim())) {// 输入FMI且SPN为空时弹出提示框
					ToastUtils.show(this, R.string.qingshuruspnhe);
				} else {
					// Valid input is logged to the journal and starts the chain with the analysis
					// question, not with a search.
					nofault.setVisibility(View.GONE);
					JournalRecordutils.setdata(this, "故障代码查询");
					requestIsDetailsThree(edt_SPN.getText().toString()
							.trim(), edt_FMI.getText().toString().trim());
				}
			}

			if (v == img_back) {
				this.finish();
			}
			
			
			// Engine grid cells carry their position as the tag; the position indexes list, which
			// holds engine type numbers from initSetData.
			if (v.getId() == R.id.text_ele) {
				int position = (Integer)v.getTag();
				// The bounds check guards against a position beyond the types added; e.g. list
				// [2,3] and position 1 gives type 3 and opens the "ISF38" screen.
				if (position<list.size()) {
					int type = list.get(position).intValue();
					switch (type) {
					case 1:
						Intent intent = new Intent(this, ElectricActivity.class);
						intent.putExtra("TAG", "ISG12");
						startActivity(intent);
						break;

					case 2:
						Intent intent2 = new Intent(this, ElectricActivity.class);
						intent2.putExtra("TAG", "ISF28");
						startActivity(intent2);
						break;
					case 3:
						Intent intent3 = new Intent(this, ElectricActivity.class);
						intent3.putExtra("TAG", "ISF38");
						startActivity(intent3);
						break;
					}
				}
			}
			
			// Swaps the short-description row for the full description panel and fills it with the
			// text kept by getFaultCodeInfomore.
			if (v == mClickAllFault) {
				mRelativeDownLine.setVisibility(View.GONE);
				mRealtiveAllFault.setVisibility(View.VISIBLE);
				mAllFaultDescText.setText(allFaultDescription);
			}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// Takes the code from the row view's tag, cast to the row map, so the list adapter must
		// tag each row with its entry.
		keymore = MapUtils.getString(((Map<String, Object>)view.getTag()), "fltcode");
		// judgeView 1 asks the analysis question for the tapped row and remembers the position for
		// the reply; 0 opens the history detail screen; any other value does nothing.
		if (judgeView == 1) {
			itemIndex = position;
			requestIsDetails(position);
		}
		if (judgeView == 0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The history screen gets the seven-day window built in initSetData together with the
			// tapped code.
			bundle.putString("dtime", dtime);
			bundle.putString("type", "0");
			bundle.putString("fltcode", keymore);
			intent.putExtras(bundle);
			intent.setClass(this, FaultCodeDetailActivity.class);
			startActivity(intent);
		}
	}

	
	
	/**
	 * 查询故障码是否能分析
	 * 
	 * @return void
	 */
	public void requestIsDetails(int index) {
		// Analysis question for a tapped row; SPN/FMI come from datalist at index, and the reply
		// goes to getIsShowFaultDetails.
		String userMessage = getSystemconfig().getUserMessage();
		String userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			userId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage), "userId");
		}
		Map<String, Object> datas = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		datas.put("proVersion", getString(R.string.imgText_ver));
		datas.put("accountId", userId);
		datas.put("isAndriod", "0");
		data.put("fltCode", keymore);
		data.put("spn", MapUtils.getString(datalist.get(index), "fltspn"));
		data.put("fmi", MapUtils.getString(datalist.get(index), "fltfmi"));
		datas.put("data", data);
		String jsonData = JsonUtils.toJson(datas);
		FaultCodeFactory.FaultCodeControl().getIsDetails("getIsShowFaultDetails", this, jsonData);
	}

	/**
	 * Messages for the inner result codes, loaded once in initSetData so the reply handlers need
	 * no resource lookups.
	 */
	private String app_resultCode_107;
	private String app_resultCode_108;
	private String app_resultCode_110;
	private String app_resultCode_111;
	private String app_resultCode_112;
	private String app_resultCode_113;
	private String app_resultCode_114;
	private String app_resultCode_116;
	private String app_resultCode_134;

	private String app_resultCode_200;
	private String app_resultCode_210;
	private String app_resultCode_220;
	private String app_resultCode_230;

	private String noNetworkStr;
	private String requestLinkFail;
	/**
	 * Row tapped in onItemClick, read later by getIsShowFaultDetails; a second tap before the
	 * reply changes which row is used.
	 */
	private int itemIndex;

	/**
	 * Reply to requestIsDetails: model "1" opens the analysis page with the row's code and
	 * SPN/FMI, otherwise the row's details are fetched via requestFaultCodeInfo.
	 */
	public void getIsShowFaultDetails(String result) {
		Log.e("故障码 详情 放回 jsonData = ", result+"");
		if (result != null) {
			Map<String, Object> paramMap = JsonUtils.fromJsonToCaseInsensitiveMap(result);
			int resultCode = MapUtils.getIntValue(paramMap, "resultcode");
			switch (resultCode) {
			case 0:
				// 获取result_content对应的值
				String resultcontent = MapUtils.getString(paramMap,"resultcontent");
				Map<String, Object> para = JsonUtils.fromJsonToCaseInsensitiveMap(resultcontent);
				// This local model shadows the field, so the row path never changes what
				// getFaultCodeInfo later reads.
				String model = MapUtils.getString(MapUtils.getMap(para, "data",new HashMap<String, Object>()), "model");
				if (StringUtils.equals("1", model)) {
					String fltSpn = MapUtils.getString(datalist.get(itemIndex),"fltspn");
					String fltFmi = MapUtils.getString(datalist.get(itemIndex),"fltfmi");
					Intent intentFaultDetails = new Intent(this,
							FaultCodeDetailsActivity.class);
					intentFaultDetails.putExtra("fltCode", keymore);
					intentFaultDetails.putExtra("fltSpn", fltSpn);
					intentFaultDetails.putExtra("fltFmi", fltFmi);
					startActivity(intentFaultDetails);
				} else {
					requestFaultCodeInfo(itemIndex);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Public wrappers over the base loading indicator, callable by code outside the activity.
	 */
	public void showWaiting() {
		showLoading();
	}

	public void closeWaiting() {
		hideLoading();
	}

	/**
	 * -1 until initSetData runs; onItemClick acts only on 0 or 1.
	 */
	private int judgeView = -1;
   //发动机推荐子界面
	private GridView mGridView;
	/**
	 * Engine type numbers (1, 2, 3) for the grid, added in initSetData only for the engines the
	 * config enables.
	 */
	List<Integer> list=new ArrayList<Integer>();
	private FaultElectricAdapter adapter;

	@Override
	public void initSetContentView() {
		// The no-title feature must be requested before setContentView, so the order of these two
		// lines matters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_faultcode);
	}

	/**
	 * Binds every view used by the handlers; initSetListener, initSetData and all reply handlers
	 * rely on these fields being non-null.
	 */
	@Override
	public void initBindWidget() {
		// 绑定界面控件
		editText = (EditText) findViewById(R.id.faultcode_et_key);
		img_back = (ImageView) findViewById(R.id.faultcode_img_back);
		textView = (TextView) findViewById(R.id.faultcode_tv_search);
		listView = (ListView) findViewById(R.id.faultcode_listview_result);
		nofault = (LinearLayout) findViewById(R.id.faultcode_img_nodata);
		edt_SPN = (EditText) findViewById(R.id.faultcode_et_spn);
		edt_FMI = (EditText) findViewById(R.id.faultcode_et_fmi);
		
		weininzhao = (TextView)findViewById(R.id.weininzhao);
		fenGeView = (View)findViewById(R.id.fengeview);

		empty = (TextView) findViewById(R.id.empty1);
		mGridView = (GridView) findViewById(R.id.fault_electric_gridview);

		mRelativeDetail = (LinearLayout)findViewById(R.id.faultcode_linear_show);//查询结果页面
		mFaultCodeText = (TextView)findViewById(R.id.text_content_fault_code);  //故障码
		mSPNText = (TextView)findViewById(R.id.text_content_spn);
		mFMIText = (TextView)findViewById(R.id.text_content_fmi);
		mFaultColorText= (TextView)findViewById(R.id.text_content_fault_color);
		mFaultDescText= (TextView)findViewById(R.id.text_content_fault_description);
		mAllFaultDescText= (TextView)findViewById(R.id.text_content_all_fault_description);
		mMayFaultText= (TextView)findViewById(R.id.text_content_keneng);
		mClearFaultText= (TextView)findViewById(R.id.text_content_clear_fault);
		mFaultRiskText= (TextView)findViewById(R.id.text_content_fault_risk);
		mClickAllFault= (TextView)findViewById(R.id.all_fault_description);
		mRelativeDownLine = (RelativeLayout)findViewById(R.id.rela_downline);
		mRealtiveAllFault = (RelativeLayout)findViewById(R.id.rela_all_fault_description);
		mRelativeMayReason = (RelativeLayout)findViewById(R.id.rela_keneng);
		mRelativeClearFault = (RelativeLayout)findViewById(R.id.rela_clear_fault);
		mRelativeFaultRisk = (RelativeLayout)findViewById(R.id.rela_fault_risk);
  
		mLinearScroll = (LinearLayout)findViewById(R.id.line_scroll);
		
	}

	@Override
	public void MapinitBindWidget(Bundle arg0) {

	}

	/**
	 * Only the back button, search button, list rows and full-description link are registered
	 * here; the engine grid cells route to onClick through their own wiring.
	 */
	@Override
	public void initSetListener() {
		// 按钮和列表单击事件交给view连接
		img_back.setOnClickListener(this);
		textView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		mClickAllFault.setOnClickListener(this);
	}
	/**
	 * History query window, "sevenDaysAgo~today", handed to FaultCodeDetailActivity from
	 * onItemClick.
	 */
	private String dtime = "";
	private String dtimeS = "";
	private String dtimeE = "";

	/**
	 * Reads the launch intent: a "data" extra starts the intent-driven chain, otherwise judgeView
	 * and isTop5 come from the extras bundle, where missing keys read as 0.
	 */
	@Override
	public void initSetData() {
		systemconfig = SystemConfigFactory.getInstance(this).getSystemConfig();
		// Intent-driven trace: the boxes are still empty, so fltSpn/fltFmi are blank and keymore
		// is null; the analysis reply then sends requestFaultCode with code1, and getFaultCodeInfo
		// picks the matching entry.
		String intentdata =getIntent().getStringExtra("data");
		if(StringUtils.isNotBlank(intentdata)){
			Map<String , Object> mapdata=JsonUtils.fromJsonToCaseInsensitiveMap(intentdata);
			code1=MapUtils.getString(mapdata, "fltcode", "");
			flag =MapUtils.getString(mapdata, "flag", "");
			judgeView = 1;
			requestIsDetailsThree(edt_SPN.getText().toString()
					.trim(), edt_FMI.getText().toString().trim());
		}else{
			Bundle bundle = this.getIntent().getExtras();
			// With no "data" extra this path expects an extras bundle to be present.
			judgeView = bundle.getInt("judgeView");
			isTop5 = bundle.getInt("isTop5");
		}
		
		// Underlines the link text so it reads as tappable.
		mClickAllFault.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		dtimeS = DateUtil.getCurrentDate1();
		dtimeE = DateUtil.getSevenDaysAgo();
		dtime = dtimeE + "~" + dtimeS;

		noNetworkStr = this.getResources().getString(R.string.nonetwork);
		requestLinkFail = this.getResources().getString(R.string.requestLinkfail);

		app_resultCode_107 = this.getResources().getString(R.string.app_resultCode_107);
		app_resultCode_108 = this.getResources().getString(R.string.app_resultCode_108);
		app_resultCode_110 = this.getResources().getString(R.string.app_resultCode_110);
		app_resultCode_111 = this.getResources().getString(R.string.app_resultCode_111);
		app_resultCode_200 = this.getResources().getString(R.string.app_resultCode_200);
		app_resultCode_210 = this.getResources().getString(R.string.app_resultCode_210);
		app_resultCode_220 = this.getResources().getString(R.string.app_resultCode_220);
		app_resultCode_230 = this.getResources().getString(R.string.app_resultCode_230);

		app_resultCode_112 = this.getResources().getString(R.string.app_resultCode_112);
		app_resultCode_113 = this.getResources().getString(R.string.app_resultCode_113);
		app_resultCode_114 = this.getResources().getString(R.string.app_resultCode_114);
		app_resultCode_116 = this.getResources().getString(R.string.app_resultCode_116);
		app_resultCode_134 = this.getResources().getString(R.string.app_resultCode_134);
		// Each engine flag equal to 1 adds its type, in fixed order 1, 2, 3; e.g. flags 0, 1, 1
		// give list [2,3] and two grid cells.
		int isIsg12 = SystemConfigFactory.getInstance(this)
				.getSystemConfig().getisIsg12();
		int isIsf28 = SystemConfigFactory.getInstance(this)
				.getSystemConfig().getisIsg28();
		int isIsf38 = SystemConfigFactory.getInstance(this)
				.getSystemConfig().getisIsg38();
		if (isIsg12 == 1) {
			list.add(1);
		}
		if (isIsf28 == 1) {
			list.add(2);
		}
		if (isIsf38 == 1) {
			list.add(3);
		}
		                  
		adapter = new FaultElectricAdapter(list, this);
		mGridView.setAdapter(adapter);
	}

	@Override
	public void initRefreshWidget() {

	}

}
