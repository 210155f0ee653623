/*
 * Lets the user swap one vehicle in an existing comparison, either by ticking a row of the
 * requested candidate list or by searching a vehicle and date range in a popup, and then opens
 * CompareResultActivity with the new set. initSetData reads the earlier comparison from the
 * intent, keeps the other vehicle as the fixed target, and requests the list. The list, add and
 * delete requests all go through ExpertControlFactory with a callback named by string, and each
 * callback updates listData, listChosen and the adapter. The row checkboxes, the target checkbox,
 * the slide button and compareList share selection state: compareList holds the single new entry
 * until startNewComparation inserts the target beside it. Results from SearchActivity and
 * AutoSearchActivity return through onActivityResult and are told apart only by result code.
 */
package net.zalnemex.iemssupport.expert.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter2;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.expert.control.ExpertControlFactory;
import net.zalnemex.iemssupport.expert.module.CompareActivityRegister;
import net.zalnemex.iemssupport.expert.module.CompareChangeListAdapter;
import net.zalnemex.iemssupport.search.ui.SearchActivity;
import net.zalnemex.iemssupport.utils.DateStringUtils;
import net.zalnemex.iemssupport.utils.IOUtils;
import net.zalnemex.iemssupport.utils.SlideButton;
import net.zalnemex.iemssupport.utils.ToastUtils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * 对比分析修改页面
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class CompareChangeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	// Used both as the analytics page name in onResume and onPause and as the log tag for every
	// request and callback.
	private final String mPageName = "对比分析修改界面";

	private ImageView imgBack;// 返回
	private ImageView imgSearch;// 搜索

	private LinearLayout llObject;// 对比目标、多选按钮
	private CheckBox cbObject;// 对比目标多选框
	private ListView lvResult;// 列表结果
	private SlideButton sbStart;// 滑动按钮
	private TextView tvEmpty;// 列表空显示
	private TextView tvAutoSearch;// 自动搜索

	// onActivityResult tells the vehicle-search result apart from the auto-search result only by
	// this result code, because both screens are launched with request code 0.
	public static final int resultcode_searchcar = 4095;
	private TextView tvyiguoqi;

	// 搜索框相关控件
	private RelativeLayout search_rlBegin;// 开始日期
	private RelativeLayout search_rlEnd;// 结束日期
	private TextView search_tvBegin;// 开始日期文本
	private TextView search_tvEnd;// 结束日期文本
	private LinearLayout search_llDeviceCode;// 车辆排号
	private TextView search_tvDeviceCode;// 车辆排号文本框
	private Button search_btnEnter;// 确定按钮
	// An empty string means there is no fixed comparison target, and startNewComparation then
	// passes only the new selection; otherwise the target's id and dot-separated dates are
	// compared with, and possibly inserted beside, the new entry.
	private String vclIdTarget;// 所选对比车辆id
	private String beTimeTarget;// 所选对比数据开始日期
	private String endTimeTarget;// 所选对比数据截止日期
	// Reset to the empty string each time the search popup opens, so the confirm button accepts
	// only a vehicle picked from SearchActivity during that popup.
	private String search_vclId;// 车辆排号对应的车辆id
	// Expected to be 0 or 1; the fixed target is read from and reinserted at index 1 - this value,
	// so a value of 1 puts the target first and the new vehicle second.
	private int whichCarToBeChanged;// 所修改的是加入对比列表的第几台车，值为list中车辆对应的下标
	// Same index as whichCarToBeChanged, kept separately and forwarded unchanged to
	// AutoSearchActivity.
	private int whichCarToBeChanged1;// 所修改的是加入对比列表的第几台车，值为list中车辆对应的下标

	// Last resultCode from the list request; onItemClick reloads the list whenever it is not 1,
	// including before any response has arrived while it is still 0.
	private int code;

	private String accountId;// 账号id

	// Only ever cleared and refilled in place, never reassigned, so it stays the same object given
	// to the adapter; listChosen must stay index-parallel to it.
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();// 从服务器获取数据列表，中间变量
	private CompareChangeListAdapter adapter;// listview的adapter

	// Set before the delete request and read again in its callback to remove the same row from
	// listData and listChosen.
	private int positionToBeDeleted;// 删除的条目所对应的数据列表listData中的下标

	// One flag per row of listData; resetCheckBoxes rebuilds it to the current list size with at
	// most one true entry.
	private List<Boolean> listChosen = new ArrayList<Boolean>();// adapter中checkbox数据列表，中间变量

	// Becomes true when a row is selected and false only through resetCheckBoxes(-1); the slide
	// button refuses to start a comparison while it is false and the target checkbox is unchecked.
	private boolean hasChosen = false;// 列表是否已选择
	public static final int resultcode_autosearch = 3822;// 自动搜索
	// Zero means no auto-search result. Once set it is never cleared in this class, so every later
	// successful list load reselects the matching row.
	private int autosearch_vclId = 0;

	// Holds at most one newly chosen entry (vclId, beTime and endTime with dot dates) until
	// startNewComparation may add the fixed target beside it.
	private List<Map> compareList = new ArrayList<Map>();// 最终传给对比结果activity的调用id和时间，可能是1或2个调用id和时间
	// Parsed separately from the same intent JSON as compareList, so clearing compareList leaves
	// this copy intact for AutoSearchActivity.
	private List<Map> compareList1 = new ArrayList<Map>();// 临时加的需要传递给autosearchactivity的list

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void initSetContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comparechange);
	}

	@Override
	public void initBindWidget() {
		// 绑定控件
		imgBack = (ImageView) findViewById(R.id.comparechange_img_back);
		imgSearch = (ImageView) findViewById(R.id.comparechange_img_search);
		llObject = (LinearLayout) findViewById(R.id.comparechange_ll_object);
		cbObject = (CheckBox) findViewById(R.id.comparechange_cb_object);
		lvResult = (ListView) findViewById(R.id.comparechange_lv_cars);
		sbStart = (SlideButton) findViewById(R.id.comparechange_sb_start);
		tvEmpty = (TextView) findViewById(R.id.comparechange_tv_empty);
		tvAutoSearch = (TextView) findViewById(R.id.comparechange_tv_autosearch);
		tvyiguoqi = (TextView) findViewById(R.id.compare_tv_guoqi);

		// 对比目标checkbox默认不显示，滑动按钮不显示
		llObject.setVisibility(View.GONE);
		sbStart.slideOut();

	}

	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {
		// 无需获取MAP对象

	}

	@Override
	public void initSetListener() {
		// 设置监听器
		imgBack.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		cbObject.setOnClickListener(this);
		sbStart.setOnClickListener(this);
		tvAutoSearch.setOnClickListener(this);
		lvResult.setOnItemClickListener(this);
	}

	@Override
	public void initRefreshWidget() {
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void initSetData() {
		// 进入修改页面时，获得之前所对比的车辆信息
		String umJson = SystemConfigFactory.getInstance(this).getSystemConfig()
				.getUserMessage();
		Map umMap = JsonUtils.fromJsonToCaseInsensitiveMap(umJson);
		// accountId is sent in the envelope of every request this screen makes.
		accountId = MapUtils.getString(umMap, "userId");

		// 重新修改时，提前有一个list
		if (getIntent().getExtras().containsKey("comparelistmap")) {
			// Two separate parses of the same extra give compareList, which is cleared below to
			// hold only the new selection, and compareList1, which keeps the original pair.
			compareList = (List<Map>) MapUtils.getObject(
					JsonUtils.fromJsonToCaseInsensitiveMap(getIntent()
							.getExtras().getString("comparelistmap")),
					"compareList");
			compareList1 = (List<Map>) MapUtils.getObject(
					JsonUtils.fromJsonToCaseInsensitiveMap(getIntent()
							.getExtras().getString("comparelistmap")),
					"compareList");

		}
		// 提前的list中哪台车，下标
		if (getIntent().getExtras().containsKey("whichcar")) {
			whichCarToBeChanged = getIntent().getExtras().getInt("whichcar");
			whichCarToBeChanged1 = getIntent().getExtras().getInt("whichcar");

		}
		// vclIdTarget,beTimeTarget,endTimeTarget是用于对比数据当前所选车辆的相关信息
		if (compareList.size() == 1 && whichCarToBeChanged == 0) {
			// 只有一台车时，可能是从加入对比或者从列表点击过来的
			// 对比目标不显示
			llObject.setVisibility(View.GONE);
			// An empty target tells startNewComparation to send only the newly chosen vehicle.
			vclIdTarget = "";
			// 对比开始日期和截止日期默认为今天
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
			// Both dates use the yyyy.MM.dd dot form that the rest of this screen compares
			// against.
			beTimeTarget = sdf.format(new Date());
			endTimeTarget = sdf.format(new Date());
			compareList.clear();
			// 自动搜索不显示
			tvAutoSearch.setVisibility(View.GONE);
		} else {
			// 当前所选为list中的第另一辆车
			Map temp = new CaseInsensitiveMap(
					compareList.get(1 - whichCarToBeChanged));
			// With whichcar 0 the target is compareList entry 1, and with whichcar 1 it is entry
			// 0; its dates are converted from minus to dot separators so they match the values
			// picked here.
			vclIdTarget = MapUtils.getString(temp, "vclId");
			beTimeTarget = DateStringUtils.replaceMinusToDot(MapUtils
					.getString(temp, "beTime"));
			endTimeTarget = DateStringUtils.replaceMinusToDot(MapUtils
					.getString(temp, "endTime"));
		}
		// Emptied in both branches, so from here on compareList holds only what the user picks on
		// this screen while the original pair survives in compareList1.
		compareList.clear();
		adapter = new CompareChangeListAdapter(listData, this, listChosen);
		lvResult.setAdapter(adapter);

		// The rows arrive asynchronously in getDataForListCallBack.
		getDataForList();

	}

	/**
	 * 处理返回的activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Matched on resultCode rather than requestCode, since both launches use request code 0; a
		// missing vclId reads as 0 and is ignored.
		if (resultCode == resultcode_searchcar) {
			// 得到选择的车辆id
			int id = intent.getExtras().getInt("vclId", 0);
			if (id != 0) {
				search_vclId = String.valueOf(id);
				// 设置排号名称
				String temp = intent.getExtras().getString("vclNum");
				// The popup views exist only after the search popup has been opened at least once.
				if (search_tvDeviceCode != null) {
					search_tvDeviceCode.setText(temp);
				}

			}
		}
		if (resultCode == resultcode_autosearch) {
			// 得到选择的车辆id
			int id = intent.getExtras().getInt("vclId", 0);
			if (id != 0) {
				// The reload below finds and selects this vehicle in getDataForListCallBack.
				autosearch_vclId = id;
				// 获得专家列表数据
				getDataForList();

			}
		}
	}

	public void showWaiting() {
		showLoading();
	}

	public void closeWaiting() {
		hideLoading();
	}

	/**
	 * 获得专家列表数据
	 */
	private void getDataForList() {
		// Type 1 requests the whole candidate list, type 2 adds and type 3 deletes an entry, each
		// sent in the same wrapToJson envelope with accountId and the anayList_ver string.
		Map message = new CaseInsensitiveMap();
		message.put("type", 1);
		String jsonParams = IOUtils.wrapToJson(accountId,
				this.getResources().getString(R.string.anayList_ver), message);
		Log.i(mPageName, "getDataForList" + jsonParams);
		// The callback is named by the string passed here, so it has to match the public method
		// name getDataForListCallBack.
		ExpertControlFactory.getControl().getCompareListData(
				"getDataForListCallBack", this, jsonParams);

	}

	public void getDataForListCallBack(String jsonResult) {
		Log.i(mPageName, "getDataForListCallBack" + jsonResult);
		// A null result leaves the screen unchanged, and code keeps its previous value.
		Map content = IOUtils.unwrapToMap(this, jsonResult);
		if (content != null) {
			code = MapUtils.getIntValue(content, "resultCode");
			if (code == 1) {
				// 列表数据获得成功
				lvResult.setAdapter(adapter);
				listData.clear();
				listData.addAll((List<Map<String, Object>>) MapUtils.getObject(
						content, "data"));
				if (listData.size() < 1) {
					lvResult.setEmptyView(tvEmpty);// 如果列表所有数据被删除，显示空
				}
				// Clears every selection and resizes listChosen to the new list before any
				// auto-search preselection.
				resetCheckBoxes(-1);

				// 自动搜索返回，选中的应该自动选中并显示
				if (autosearch_vclId != 0) {
					for (int i = 0; i < listData.size(); i++) {
						// The row id is read with the key vclid straight from the row, while the
						// values below are read through a CaseInsensitiveMap copy.
						int id = MapUtils.getIntValue(listData.get(i), "vclid");
						if (id == autosearch_vclId) {
							resetCheckBoxes(i);
							int posion = i;
							Map<String, Object> mapData = new CaseInsensitiveMap(
									listData.get(posion));
							String vclId = MapUtils.getString(mapData, "vclId");
							String beTime = DateStringUtils
									.replaceMinusToDot(MapUtils.getString(
											mapData, "beTime"));
							String endTime = DateStringUtils
									.replaceMinusToDot(MapUtils.getString(
											mapData, "endTime"));
							// Mirrors a manual row tap: target checkbox off, slide button shown,
							// compareList replaced by this row with dot-separated dates.
							cbObject.setChecked(false);
							sbStart.slideIn();
							Map compareMap = new CaseInsensitiveMap();
							compareMap.put("vclId", vclId);
							compareMap.put("beTime", beTime);
							compareMap.put("endTime", endTime);
							compareList.clear();
							compareList.add(compareMap);
							break;
						}
					}
				}

			}
			if (code != 1) {

				// Shows a failure tip with no dividers in place of the rows; a later row tap
				// retries through onItemClick because code is not 1.
				CommonTipAdapter2 emptyAdapter = new CommonTipAdapter2(this,
						this.getResources().getString(R.string.jiazaishibai),
						listData, code);
				lvResult.setDividerHeight(0);
				lvResult.setAdapter(emptyAdapter);
				ToastUtils.showDataError(this, code);
			}
		}
	}

	/**
	 * 从专家列表中删除指定Item
	 * 
	 * @param position
	 */
	private void deleteItemFromExpertList(int position) {
		// 删除列表中指定条目
		Map message = new CaseInsensitiveMap();
		// Dates are sent as they come from the server row, without dot conversion.
		Map<String, Object> mapData = new CaseInsensitiveMap(
				listData.get(position));
		message.put("type", 3);
		message.put("vclId", MapUtils.getString(mapData, "vclId"));
		message.put("beTime", MapUtils.getString(mapData, "beTime"));
		message.put("endTime", MapUtils.getString(mapData, "endTime"));
		String jsonParams = IOUtils.wrapToJson(accountId,
				this.getResources().getString(R.string.anayList_ver), message);
		Log.i(mPageName, "deleteItemFromExpertList" + jsonParams);
		ExpertControlFactory.getControl().getCompareListData(
				"deleteItemFromExpertListCallBack", this, jsonParams);

	}

	public void deleteItemFromExpertListCallBack(String jsonResult) {
		Log.i(mPageName, "deleteItemFromExpertListCallBack" + jsonResult);
		Map content = IOUtils.unwrapToMap(this, jsonResult);
		if (content != null) {
			int code = MapUtils.getIntValue(content, "resultCode");
			if (code == 1) {
				// 删除成功，从列表中移除该条目
				listData.remove(positionToBeDeleted);
				listChosen.remove(positionToBeDeleted);
				adapter.notifyDataSetChanged();

			} else {
				ToastUtils.showDataError(this, code);

			}
		}

	}

	/**
	 * 添加指定item到专家分析列表中
	 */
	public void addItemToExpertList(String vclid, String begintime,
			String endtime) {
		Map message = new CaseInsensitiveMap();
		message.put("type", 2);
		message.put("vclId", vclid);
		// The popup passes its dot-formatted dates here.
		message.put("beTime", begintime);
		message.put("endTime", endtime);
		String jsonParams = IOUtils.wrapToJson(accountId, this.getResources()
				.getString(R.string.anayList_ver), message);
		Log.i(mPageName, "addItemToExpertList" + jsonParams);
		ExpertControlFactory.getControl().addCompareListItem(
				"addItemToExpertListCallBack", this, jsonParams);
	}

	public void addItemToExpertListCallBack(String jsonResult) {
		Log.i(mPageName, "addItemToExpertListCallBack" + jsonResult);
		Map content = IOUtils.unwrapToMap(this, jsonResult);
		if (content != null) {
			int code = MapUtils.getIntValue(content, "resultCode");
			if (code == 1) {
				// Only a toast; the local list is not reloaded here.
				Toast.makeText(this, R.string.tianjiasuoxuancheliangjishi,
						Toast.LENGTH_SHORT).show();
			} else {
				ToastUtils.showDataError(this, code);
			}
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		// The branches below are separate ifs; each matches the clicked view by identity or by id,
		// and only the matching ones run.
		if (v == imgBack) {
			// 返回
			finish();

		}
		if (v == tvAutoSearch) {
			// 跳转到自动搜索界面
			Intent intent = new Intent(this, AutoSearchActivity.class);
			Bundle b = new Bundle();
			b.putString("vclId", vclIdTarget);
			b.putString("bgnTime", beTimeTarget);
			b.putString("endTime", endTimeTarget);
			// The original comparison pair and index are forwarded; the chosen vehicle returns
			// with resultcode_autosearch.
			b.putString("comparelistmap", JsonUtils.toJson(compareList1));
			b.putInt("whichcar", whichCarToBeChanged1);
			intent.putExtras(b);
			startActivityForResult(intent, 0);
		}

		if (v == imgSearch) {
			// 显示搜索框
			ViewGroup box = (ViewGroup) this.getLayoutInflater().inflate(
					R.layout.popupwindow_comparechange_search, null);
			// A new popup with new views is built on each tap, so the search_ fields always point
			// at the latest popup, which onActivityResult writes into.
			final PopupWindow pwSearch = new PopupWindow(box,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, true);
			pwSearch.setOutsideTouchable(true);// 可点击popwindow之外的区域，关闭popwindow
			pwSearch.setFocusable(true);// 可点击popwindow之外的区域，并不影响其他控件的动作
			pwSearch.setBackgroundDrawable(new ColorDrawable(0));// 加上这句才能点击popwindow之外
			pwSearch.showAsDropDown(imgSearch, 0, 0);

			// 绑定控件
			search_rlBegin = (RelativeLayout) box
					.findViewById(R.id.comparechange_search_rl_begin);
			search_rlEnd = (RelativeLayout) box
					.findViewById(R.id.comparechange_search_rl_end);
			search_llDeviceCode = (LinearLayout) box
					.findViewById(R.id.comparechange_search_ll_devicecode);
			search_btnEnter = (Button) box
					.findViewById(R.id.comparechange_search_btn_enter);
			search_tvBegin = (TextView) box
					.findViewById(R.id.comparechange_search_tv_begin);
			search_tvEnd = (TextView) box
					.findViewById(R.id.comparechange_search_tv_end);
			search_tvDeviceCode = (TextView) box
					.findViewById(R.id.comparechange_search_tv_devicecode);

			// 设置控件初始内容
			search_tvBegin.setText(beTimeTarget);
			search_tvEnd.setText(endTimeTarget);

			// Forgets any vehicle picked in an earlier popup.
			search_vclId = "";

			// 添加监听器
			search_rlBegin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 设置开始日期
					Calendar c = Calendar.getInstance();
					// The picker opens on yesterday.
					c.add(Calendar.DATE, -1);
					DatePickerDialog dialog = new DatePickerDialog(
							CompareChangeActivity.this,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker datePicker,
										int year, int monthOfYear,
										int dayOfMonth) {
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy.MM.dd");
									String today = sdf.format(new Date());// 今天
									String dateBegin = String.format(
											"%d.%02d.%02d", datePicker.getYear(),
											datePicker.getMonth() + 1,
											datePicker.getDayOfMonth());
									// A begin date is accepted only if DateCompare puts it before
									// today and DateCompare(today, date) is at most 91; otherwise
									// the field keeps its old text and a toast is shown.
									if (DateStringUtils.DateCompare(dateBegin,
											today) < 0
											&& DateStringUtils.DateCompare(
													today, dateBegin) <= 91) {// 只能选择近3个月
										search_tvBegin.setText(dateBegin);
									} else {
										ToastUtils
												.show(CompareChangeActivity.this,
														R.string.kaishiriqibukechiyuzuori);
									}
								}
							}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
							c.get(Calendar.DATE));
					dialog.show();
				}
			});

			search_rlEnd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 设置截止日期
					Calendar c = Calendar.getInstance();
					c.add(Calendar.DATE, -1);
					DatePickerDialog dialog = new DatePickerDialog(
							CompareChangeActivity.this,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker datePicker,
										int year, int monthOfYear,
										int dayOfMonth) {
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy.MM.dd");
									String today = sdf.format(new Date());// 今天
									String dateEnd = String.format(
											"%d.%02d.%02d", datePicker.getYear(),
											datePicker.getMonth() + 1,
											datePicker.getDayOfMonth());
									// Same window as the begin date, checked without regard to it;
									// the order of the two dates is only checked on confirm.
									if (DateStringUtils.DateCompare(dateEnd,
											today) < 0
											&& DateStringUtils.DateCompare(
													today, dateEnd) <= 91) {// 只能选择近3个月
										search_tvEnd.setText(dateEnd);
									} else {
										ToastUtils
												.show(CompareChangeActivity.this,
														R.string.jieshuriqibukechiyuzuori);
									}
								}
							}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
							c.get(Calendar.DATE));
					dialog.show();
				}
			});

			search_llDeviceCode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CompareChangeActivity.this,
							SearchActivity.class);
					Bundle b = new Bundle();
					// The chosen vehicle comes back from SearchActivity through
					// resultcode_searchcar.
					b.putInt("FROM", 3);
					intent.putExtras(b);
					startActivityForResult(intent, 0);
				}
			});

			search_btnEnter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 检验所填[开始日期]~[截止日期]是否可用
					String dateBegin = search_tvBegin.getText().toString();
					String dateEnd = search_tvEnd.getText().toString();
					// Rejects the range when DateCompare(end, begin) is below 0 or above 7, so the
					// end may not precede the begin and the span is capped at 7.
					if (DateStringUtils.DateCompare(dateEnd, dateBegin) < 0
							|| DateStringUtils.DateCompare(dateEnd, dateBegin) > 7) {
						ToastUtils.show(CompareChangeActivity.this,
								R.string.kaishiriqibukewanyuzuori);
						return;
					}
					if (!search_vclId.equals("")) {
						// The vehicle is also added to the server list, and the comparison then
						// starts without waiting for that reply.
						addItemToExpertList(search_vclId,
								search_tvBegin.getText().toString(),
								search_tvEnd.getText().toString());

						Map compareMap = new CaseInsensitiveMap();
						compareMap.put("vclId", search_vclId);
						compareMap.put("beTime", search_tvBegin.getText()
								.toString());
						compareMap.put("endTime", search_tvEnd.getText()
								.toString());
						// The new entry replaces any entry already chosen from the list.
						compareList.clear();
						compareList.add(compareMap);

						pwSearch.dismiss();
						startNewComparation();
					} else {
						ToastUtils.show(CompareChangeActivity.this,
								R.string.qingxuanzecheliangpaihaoxinxi);
					}
				}
			});

		}

		/**
		 * 单选框被选
		 */
		if (v.getId() == R.id.compare_cb_check) {
			// These row views carry their position as an Integer tag; the row's dates are
			// converted to dot form to match beTimeTarget and endTimeTarget.
			int position = (Integer) v.getTag();
			Map<String, Object> mapData = new CaseInsensitiveMap(
					listData.get(position));
			String vclId = MapUtils.getString(mapData, "vclId");
			String beTime = DateStringUtils.replaceMinusToDot(MapUtils
					.getString(mapData, "beTime"));
			String endTime = DateStringUtils.replaceMinusToDot(MapUtils
					.getString(mapData, "endTime"));

			// 对比目标多选框默认不选
			cbObject.setChecked(false);

			// 如果还没有选择过
			if (!listChosen.get(position)) {
				// Selecting a row unselects every other one, so compareList holds exactly this
				// row.
				resetCheckBoxes(position);
				sbStart.slideIn();

				Map compareMap = new CaseInsensitiveMap();
				compareMap.put("vclId", vclId);
				compareMap.put("beTime", beTime);
				compareMap.put("endTime", endTime);
				compareList.clear();
				compareList.add(compareMap);

			} else if (listChosen.get(position)) {
				// 该条目已点选，可取消点选状态
				resetCheckBoxes1(position);
				sbStart.slideOut();
			}
		}

		/**
		 * 删除按钮被点
		 */
		if (v.getId() == R.id.compare_img_delect) {
			// Stored so the asynchronous callback removes the same row.
			positionToBeDeleted = (Integer) v.getTag();
			deleteItemFromExpertList(positionToBeDeleted);
		}

		/**
		 * 滑动按钮
		 */
		if (v == sbStart) {
			// 如果CheckBox未选中而且list未做过选择，Toast
			if (!cbObject.isChecked() && !hasChosen) {

				ToastUtils.show(this, R.string.qingxuanzhongyigexindeduibimubiao);
			} else {
				// With the target checkbox checked, a slide does nothing here.
				if (!cbObject.isChecked()) {
					// 进入对比分析结果页面
					startNewComparation();
				}
			}

		}

		/**
		 * 对比目标checkbox
		 */
		if (v == cbObject) {
			// Toggling the target checkbox drops any row selection and any pending compareList
			// entry, then reloads the list.
			compareList.clear();
			resetCheckBoxes(-1);
			if (cbObject.isChecked()) {
				sbStart.slideIn();
			} else {
				sbStart.slideOut();
			}
		}

		/**
		 * 刷新列表
		 */
		if (v == cbObject) {
			// Each reload resets the selection again in getDataForListCallBack.
			getDataForList();
		}

		/**
		 * 接收专家分析列表
		 */
		if (v == cbObject) {
			getDataForList();
		}

	}

	/**
	 * 把所有Checkbox全数复位，position对应true，其他false
	 * 
	 * @param position
	 */
	private void resetCheckBoxes(int position) {
		// With three rows and position 1 the flags become false, true, false and hasChosen true;
		// position -1 gives all false and hasChosen false.
		listChosen.clear();
		for (int i = 0; i < listData.size(); i++) {
			listChosen.add(i == position);
		}
		hasChosen = (position == -1) ? false : true;
		adapter.notifyDataSetChanged();
	}

	/**
	 * positon对应true改为false
	 */
	private void resetCheckBoxes1(int position) {
		// Only this one flag changes; since position is never -1 here, hasChosen is set true.
		listChosen.set(position, false);
		hasChosen = (position == -1) ? false : true;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 进入新的对比界面
	 */
	private void startNewComparation() {
		// Runs before the new result screen is started.
		CompareActivityRegister.finishCompareActCurrent();

		// 判断对比目标是否被修改
		if (!vclIdTarget.equals("")) {
			// The target is re-added only when the new entry differs from it in vehicle or either
			// date; picking the same vehicle with the same dates sends a single entry. compareList
			// must hold at least one entry here.
			if (!vclIdTarget.equals(compareList.get(0).get("vclId"))
					|| !beTimeTarget.equals(compareList.get(0).get("beTime"))
					|| !endTimeTarget
							.equals(compareList.get(0).get("endTime"))) {
				// 修改了
				Map compareMap = new CaseInsensitiveMap();
				compareMap.put("vclId", vclIdTarget);
				compareMap.put("beTime", beTimeTarget);
				compareMap.put("endTime", endTimeTarget);

				// With whichCarToBeChanged 1 the target goes to index 0 and pushes the new vehicle
				// to index 1, so each keeps its original slot.
				compareList.add(1 - whichCarToBeChanged, compareMap);
			}
		}

		Map compareListMap = new CaseInsensitiveMap();
		// The list is wrapped under comparelist and sent as JSON in the comparelistmap extra, the
		// same extra name this screen reads on entry.
		compareListMap.put("comparelist", compareList);

		Intent intent = new Intent(this, CompareResultActivity.class);
		Bundle b = new Bundle();
		b.putString("comparelistmap", JsonUtils.toJson(compareListMap));
		intent.putExtras(b);
		startActivity(intent);

		// 开始对比分析后取消当前页面
		finish();
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to nearest: 25 px at density
		// 1.5 gives 16.67 + 0.5 = 17.17, so 17.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding: 11 dp at density 1.5 gives 16.5 + 0.5 = 17.0, so 17 px.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// After a successful load a row tap does nothing; selection goes through the row
		// checkboxes instead.
		if (code != 1) {

			// 如果是第一次加载失败或者是无数据 ，重新加载

			getDataForList();

		}
	}
}
