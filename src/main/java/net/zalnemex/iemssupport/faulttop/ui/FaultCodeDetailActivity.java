/*
 * Shows fault-code detail rows for one vehicle number or one fault code over the date range the
 * launching intent gives. initSetData reads the extras and calls getSelectCode. getSelectCode
 * builds the JSON request and sends it through the factory's control with the name
 * "getSelectCodeCallBack". That callback fills the list with a FaultCodeDetailAdapter, or with a
 * tip adapter when the result code is not 1. Tapping a row opens SingleCarDefectActivity for that
 * vehicle, while tapping while no data is held repeats the query.
 */
package net.zalnemex.iemssupport.faulttop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter2;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.faulttop.control.FaultTopControlFactory;
import net.zalnemex.iemssupport.faulttop.module.FaultCodeDetailAdapter;
import net.zalnemex.iemssupport.singlecardefect.ui.SingleCarDefectActivity;
import net.zalnemex.iemssupport.utils.IOUtils;
import net.zalnemex.iemssupport.utils.ToastUtils;

import org.apache.commons.collections.MapUtils;

public class FaultCodeDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private ImageView img_Back;
	private String accountId;
	private RelativeLayout ly_nodata;

	private String dtime;
	private String type = "";
	/**
	 * Holds the rows from the last successful reply and stays empty until one arrives; onItemClick
	 * uses its size to tell the tip row from real data.
	 */
	List<Map<String, Object>> dataArray = new ArrayList<Map<String, Object>>();
	private String vclNum = "";
	private String fltcode = "";
	private final String mPageName = "故障代码详情界面";

	@Override
	public void onResume() {
		super.onResume();
		// The same mPageName goes to onPageStart and onPageEnd, so the analytics page span opens
		// and closes under one name.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	public void initSetContentView() {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_faultcode_detail);

	}

	@Override
	public void initBindWidget() {
		listView = (ListView) findViewById(R.id.faultcode_select_listview_result);
		img_Back = (ImageView) findViewById(R.id.faultcode_select_img_back);
		ly_nodata = (RelativeLayout) findViewById(R.id.ureafuelratiodetail_ly_nodata);

	}

	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {

	}

	@Override
	public void initSetListener() {
		img_Back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initSetData() {
		// The user id is read as "userId" from the stored user-message JSON through a
		// case-insensitive map.
		String account_info = SystemConfigFactory.getInstance(this)
				.getSystemConfig().getUserMessage();
		Map account_infoMap = new HashMap();
		account_infoMap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		accountId = MapUtils.getString(account_infoMap, "userId");

		// The launching intent must carry extras with a non-null "type". Only "1" reads vclNum and
		// only "0" reads fltcode; any other value reads neither.
		Bundle bundle = this.getIntent().getExtras();
		dtime = bundle.getString("dtime");
		type = bundle.getString("type");

		if (type.equals("1")) {
			vclNum = bundle.getString("vclNum");
		}
		if (type.equals("0")) {
			fltcode = bundle.getString("fltcode");
		}
		getSelectCode();
	}

	@Override
	public void initRefreshWidget() {

	}

	/**
	 * 控件点击事件
	 */
	@Override
	public void onClick(View view) {
		if (view == img_Back) {
			finish();
		}
	}

	/**
	 * 查询
	 */
	private void getSelectCode() {
		// accountId is reloaded on every query, so a repeat triggered from onItemClick uses the
		// user id stored at that moment.
		String account_info = SystemConfigFactory.getInstance(this)
				.getSystemConfig().getUserMessage();
		Map account_infoMap = new HashMap();
		account_infoMap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		accountId = MapUtils.getString(account_infoMap, "userId");
		// The request is shaped as {"proVersion":"2.0","accountId":…,"data":{"type","dtime", then
		// "vclNum" or "fltCode","AppspLan"}}. The extra's key "fltcode" is sent as "fltCode".
		Map<String, Object> datas = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();

		datas.put("proVersion", "2.0");
		datas.put("accountId", accountId);
		data.put("type", type); // 依据类型,传相应的值
		data.put("dtime", dtime);
		if (type.equals("1")) {
			data.put("vclNum", vclNum);
		}
		if (type.equals("0")) {
			data.put("fltCode", fltcode);
		}
		data.put("AppspLan", CommonUtils.isEn(this));
		datas.put("data", data);
		String jsonData = JsonUtils.toJson(datas);

		Log.d("故障码 搜索 请求+jsonData = ", "" + jsonData);
		FaultTopControlFactory.getControl().getFaultDetail("getSelectCodeCallBack",
				this, jsonData);

	}

	/**
	 * 查询回调接口
	 */
	public void getSelectCodeCallBack(String resultData) {
		// A null unwrap result leaves the list untouched. resultCode 1 means success; any other
		// code shows the tip adapter and a toast for that code.
		Map<String, Object> content = IOUtils.unwrapToMap(this, resultData);
		if (content != null) {
			int code = MapUtils.getIntValue(content, "resultCode");
			if (code == 1) {
				dataArray = (List<Map<String, Object>>) MapUtils.getObject(content, "data");
				// An empty data list shows ly_nodata as the list's empty view.
				if (dataArray.size() == 0) {
					listView.setEmptyView(ly_nodata);
				}
				listView.setAdapter(new FaultCodeDetailAdapter(this, dataArray));

			} else {
				CommonTipAdapter2 emptyAdapter = new CommonTipAdapter2(this);
				listView.setDividerHeight(0);
				listView.setAdapter(emptyAdapter);
				ToastUtils.showDataError(this, code);
			}
		}

	}

	/**
	 * 列表项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (dataArray.size() < 1) {
			// 无数据时点击提示项，重新查询
			getSelectCode();
			return;
		}
		// The row's vclNum goes out under "vclName", and vclid goes out as an int under "vclId".
		Intent intent = new Intent();
		intent.setClass(FaultCodeDetailActivity.this,
				SingleCarDefectActivity.class);
		Bundle bundle = new Bundle();
		// The keys are read as the rows spell them ("vclNum", "vclid"), from the raw map without
		// the case-insensitive wrapper. A missing vclid passes 0.
		bundle.putString("vclName", MapUtils.getString(dataArray.get(position),
				"vclNum", ""));
		bundle.putInt("vclId", MapUtils.getIntValue(dataArray.get(position),
				"vclid", 0));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 显示等待框
	 */
	@SuppressWarnings("deprecation")
	public void showWaiting() {
		// Public wrappers that expose BaseActivity's loading indicator as showWaiting and
		// closeWaiting.
		showLoading();
	}

	/**
	 * 关闭等待框
	 */
	public void closeWaiting() {
		hideLoading();
	}
}
