/*
 * Lists vehicles offered for comparison against a target vehicle and adds a tapped one to the
 * comparison list. The target's id and time range come from intent extras. getDataForList sends
 * them as JSON through ExpertControlFactory, and getDataForListCallBack fills listData, which
 * backs the list adapter. A row tap turns the row's "msgtime" range into begin and end times and
 * posts them through addItemToExpertList. On success, the chosen id goes back to the caller as an
 * activity result. The field code holds the latest result code from either callback and gates row
 * taps.
 */
package net.zalnemex.iemssupport.expert.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter2;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.expert.control.ExpertControlFactory;
import net.zalnemex.iemssupport.expert.module.AutoSearchListAdapter;
import net.zalnemex.iemssupport.utils.DateStringUtils;
import net.zalnemex.iemssupport.utils.IOUtils;
import net.zalnemex.iemssupport.utils.ToastUtils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * 
 * Class Name: AutoSearchActivity Description: 智能选车
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale" }) 
@SuppressWarnings("rawtypes")
public class AutoSearchActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {
	private ImageView imgBack;
	private ListView lvCars;
	private TextView tvEmpty;
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	private AutoSearchListAdapter adapter;
	// These are the target vehicle's id and time range, copied from the extras and sent as the
	// list request filter. They stay null when the intent carries no extras.
	private String vclIdTarget, beTimeTarget, endTimeTarget;// 目标车
	// Set on a row tap and read again in addItemToExpertListCallBack to build the result extra.
	private String vclIdChosen; // 加入的车
	private String accountId;
	private final String mPageName ="智能选车";

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void initSetContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_autosearch);
	}

	@Override
	public void initBindWidget() {
		imgBack = (ImageView) findViewById(R.id.autosearch_img_back);
		lvCars = (ListView) findViewById(R.id.autosearch_lv_cars);
		tvEmpty = (TextView) findViewById(R.id.autosearch_tv_empty);
	}

	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {
	}

	@Override
	public void initSetListener() {
		imgBack.setOnClickListener(this);
		lvCars.setOnItemClickListener(this);
	}

	@Override
	public void initRefreshWidget() {
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void initSetData() {
		String umJson = SystemConfigFactory.getInstance(this)
				.getSystemConfig().getUserMessage();
		Map mapAccount = JsonUtils.fromJsonToCaseInsensitiveMap(umJson);
		accountId = MapUtils.getString(mapAccount, "userid");
		if (getIntent().getExtras() != null) {
			Bundle b = getIntent().getExtras();
			vclIdTarget = b.getString("vclId");
			beTimeTarget = b.getString("bgnTime");
			endTimeTarget = b.getString("endTime");
		}
		// The adapter is built on listData itself, so the list callback refreshes it by changing
		// that same list in place rather than assigning a new one.
		adapter = new AutoSearchListAdapter(listData, this);
		lvCars.setAdapter(adapter);
		getDataForList();
	}

	/** 最近一次接口返回的结果码 */
	int	code ;

	/** 显示加载中 */
	public void showWaiting() {
		showLoading();
	}

	/** 关闭加载中 */
	public void closeWaiting() {
		hideLoading();
	}

	/** 加载页面中可选车列表数据 */
	private void getDataForList() {
		Map<String, String> message = new HashMap<String, String>();
		message.put("vclId", vclIdTarget);
		message.put("bgnTime", beTimeTarget);
		message.put("endTime", endTimeTarget);
		String jsonParams = IOUtils.wrapToJson(accountId,
				getResources().getString(R.string.AutoSeVcl_ver), message);
		Log.i("智能选车", "getDataForList" + jsonParams);
		// The callback is given by name, so this string and the method name getDataForListCallBack
		// are kept the same.
		ExpertControlFactory.getControl().getAutoSearchResult(
				"getDataForListCallBack", this, jsonParams);
	}

	public void getDataForListCallBack(String jsonResult) {
		Log.i("智能选车", "getDataForListCallBack" + jsonResult);
		Map content = IOUtils.unwrapToMap(this, jsonResult);
		// A null content leaves the list and code as they were.
		if (content != null) {
			code = MapUtils.getIntValue(content, "resultCode");
			if (code == 1) {
				listData.clear();
				listData.addAll((List<Map<String, Object>>) MapUtils.getObject(
						content, "data"));
				if (listData.size() < 1)
					lvCars.setEmptyView(tvEmpty);
				// The failure branch swaps in a CommonTipAdapter2, so the real adapter is put back
				// before notifying it.
				if (lvCars.getAdapter() != adapter)
					lvCars.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				// 无论哪个错误码，均显示空白提示
				CommonTipAdapter2 emptyAdapter = new CommonTipAdapter2(this);
				// The tip adapter's row is shown without a divider line.
				lvCars.setDividerHeight(0);
				lvCars.setAdapter(emptyAdapter);
				ToastUtils.showDataError(this, code);
			}
		}
	}

	/** 添加选定车辆到对比列表 */
	public void addItemToExpertList(String vclId, String beTime,
			String endTime) {
		// Type 2 is sent as the comparison type. The begin-time key here is "beTime", while the
		// list request uses "bgnTime".
		Map<String, Object> message = new CaseInsensitiveMap();
		message.put("type", 2);// 对比类型
		message.put("vclId", vclId);
		message.put("beTime", beTime);
		message.put("endTime", endTime);
		String jsonParams = IOUtils.wrapToJson(accountId,
				getResources().getString(R.string.anayList_ver), message);
		Log.i("智能选车", "addItemToExpertList" + jsonParams);
		ExpertControlFactory.getControl().addCompareListItem(
				"addItemToExpertListCallBack", this, jsonParams);
	}

	public void addItemToExpertListCallBack(String jsonResult) {
		Log.i("智能选车", "addItemToExpertListCallBack" + jsonResult);
		Map content = IOUtils.unwrapToMap(this, jsonResult);
		if (content != null) {
			code = MapUtils.getIntValue(content, "resultCode");
			if (code == 1) {
				Toast.makeText(this,
						R.string.tianjiasuoxuancheliangjishi, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The chosen id is parsed to an int for the extra and returned with
				// CompareChangeActivity.resultcode_autosearch before the screen closes. A non-1
				// code keeps the screen open and shows the error toast instead.
				bundle.putInt("vclId", Integer.parseInt(vclIdChosen));
				intent.putExtras(bundle);
				setResult(CompareChangeActivity.resultcode_autosearch, intent);
				finish();
			} else {
				ToastUtils.showDataError(this, code);
			}
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View view) {
		if (view == imgBack) {
			this.finish();
		} 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// After a failed load the list is requested again, and this click goes on only with a row
		// already in listData; a tap on the tip row stops here.
		if (code != 1) {
			getDataForList();
		}
		if (position >= listData.size())
			return;
		Map<String, Object> mapData = listData.get(position);
		vclIdChosen = MapUtils.getString(mapData, "vclid");
		String cotrunTime = MapUtils.getString(mapData, "msgtime");
		// A range such as A~B gives begin A and end B. A value without "~" uses that one value for
		// both. Each part has its dashes turned into dots before it is sent.
		String[] dates = cotrunTime.split("~");
		String beTime, endTime;
		if (dates.length == 1) {
			beTime = DateStringUtils.replaceMinusToDot(dates[0]);
			endTime = DateStringUtils.replaceMinusToDot(dates[0]);
		} else {
			beTime = DateStringUtils.replaceMinusToDot(dates[0]);
			endTime = DateStringUtils.replaceMinusToDot(dates[1]);
		}
		addItemToExpertList(vclIdChosen, beTime, endTime);
	}
}
