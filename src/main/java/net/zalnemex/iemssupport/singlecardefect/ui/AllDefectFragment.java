/*
 * Shows every recorded fault for the vehicle whose id is in Utils.weixiu_Vclid, and opens the
 * fault-code screen for a tapped row. initSetData binds an empty adapter and calls getDataForList.
 * That method packs the vehicle id, language flag, dictionary version and stored UserId into one
 * JSON packet and hands it to the AllDefectControlFactory control, naming getDataForListCallBack
 * as the reply handler. The handler checks an outer code and an inner code, then either rebinds
 * the list over data.fltList or swaps in a CommonTipAdapter. onItemClick reads the same two codes
 * to choose between a retry and FaultCodeActivity.
 */
package net.zalnemex.iemssupport.singlecardefect.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseFragment;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.faultcode.ui.FaultCodeActivity;
import net.zalnemex.iemssupport.singlecardefect.control.AllDefectControlFactory;
import net.zalnemex.iemssupport.singlecardefect.module.AllDefectListAdapter;
import net.zalnemex.iemssupport.singlecardefect.module.Utils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

public class AllDefectFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private TextView empty_tv;
	private String vclId;
	private ListView xlistview;
	private AllDefectListAdapter adapter;
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	/**
	 * resultCode holds the outer reply code and resultcode the code inside resultContent. Both
	 * start at 0, so until a reply arrives resultcode is not 1 and a tap re-requests.
	 */
	int resultCode, resultcode;
	private String account_info;
	private String pagename = "单车故障--所有故障";

	@Override
	public int initSetContentView() {
		return R.layout.fragment_alldefect;
	}

	@Override
	public void initBindWidget(Bundle savedInstanceState) {
		xlistview = (ListView) rootView.findViewById(R.id.xListView);
		empty_tv = (TextView) rootView.findViewById(R.id.empty_tv);
	}

	@Override
	public void initSetListener() {
		xlistview.setOnItemClickListener(this);
	}

	@Override
	public void initSetData() {
		vclId = Utils.weixiu_Vclid;
		adapter = new AllDefectListAdapter(this, listData);
		xlistview.setAdapter(adapter);
		getDataForList(vclId);
	}

	/**
	 * 请求fragmentlist数据方法
	 * 
	 * @param vclId
	 */
	public void getDataForList(String vclId) {
		Map<String, String> message = new HashMap<String, String>();
		message.put("vclId", vclId);
		message.put("AppspLan", CommonUtils.isEn(getActivity()));
		Map<String, Object> packet = new HashMap<String, Object>();
		// 版本编号
		packet.put("proVersion",
				getResources().getString(R.string.fltDiction_ver));
		// 账户编号
		account_info = SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig().getUserMessage();
		// The stored user message is JSON and UserId is looked up case-insensitively;
		// MapUtils.getString yields null when the key is absent, so accountId can be null in the
		// packet.
		String accountId = MapUtils.getString(
				JsonUtils.fromJsonToCaseInsensitiveMap(account_info), "UserId");
		packet.put("accountId", accountId);
		packet.put("data", message);
		String jsonParams = JsonUtils.toJson(packet);
		// The reply handler is passed as a method-name string together with this fragment, not as
		// a typed callback.
		AllDefectControlFactory.getControl().requestData(
				"getDataForListCallBack", this, jsonParams);
	}

	// 展示列表方法
	public void getDataForListCallBack(String resultDate) {
		// The reply nests JSON in JSON, e.g.
		// {"resultCode":0,"resultContent":"{\"resultCode\":1,\"data\":{\"fltList\":[...]}}"};
		// outer code 0 means the call got through, and resultContent is a string parsed a second
		// time for the inner code.
		Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultDate);
		Log.d("getDataForListCallBack", resultDate);
		// MapUtils.getIntValue gives 0 when the key is missing or not numeric, so a reply without
		// resultCode counts as outer success.
		resultCode = MapUtils.getIntValue(resultmap, "resultCode");
		if (0 == resultCode) {
			String resultContent = MapUtils.getString(resultmap,
					"resultContent", "");
			Map Contentmap = JsonUtils
					.fromJsonToCaseInsensitiveMap(resultContent);
			resultcode = MapUtils.getIntValue(Contentmap, "resultCode");
			if (1 == resultcode) {
				Map<String, List<Map<String, Object>>> mapData = new HashMap<String, List<Map<String, Object>>>();
				mapData = (Map<String, List<Map<String, Object>>>) Contentmap
						.get("data");
				vclId = MapUtils.getString(mapData, "vclId");
				listData = (List<Map<String, Object>>) MapUtils.getObject(
						mapData, "fltList", new ArrayList<Map<String, Object>>());
				if (listData.size() > 0) {
					adapter = new AllDefectListAdapter(this, listData);
					xlistview.setAdapter(adapter);
				}
			} else {
				// Only inner codes 110, 111, 107 and 230 get their own toast; any other non-1 code
				// shows no toast and goes straight to the tip adapter.
				if (110 == resultcode) {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.app_resultCode_110),
							Toast.LENGTH_SHORT).show();
				} else if (111 == resultcode) {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.app_resultCode_111),
							Toast.LENGTH_SHORT).show();
				} else if (107 == resultcode) {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.app_resultCode_107),
							Toast.LENGTH_SHORT).show();
				} else if (230 == resultcode) {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.app_resultCode_230),
							Toast.LENGTH_SHORT).show();
				}
				if (0 != resultCode || listData.size() < 1) {
					CommonTipAdapter emptyAdapter = new CommonTipAdapter(
							getActivity(), getResources().getString(
									R.string.zanwushuju), resultCode,
							resultcode, listData);
					xlistview.setDividerHeight(0);
					xlistview.setAdapter(emptyAdapter);
				}
			}
		}
		// Covers every non-success path: outer failure, inner code other than 1, or an empty list.
		// Example: with outer resultCode 5 all parsing is skipped, so resultcode keeps its value
		// from the previous reply and listData keeps its previous rows, and both go into the tip
		// adapter.
		if (0 != resultCode || 1 != resultcode || listData.size() < 1) {
			CommonTipAdapter emptyAdapter = new CommonTipAdapter(getActivity(),
					getResources().getString(R.string.zanwushuju), resultCode,
					resultcode, listData);
			xlistview.setDividerHeight(0);
			xlistview.setAdapter(emptyAdapter);
		}
	}

	@Override
	public void initRefreshWidget() {

	}

	/**
	 * Casts the host activity, so this fragment must sit inside SingleCarDefectActivity or the
	 * cast throws ClassCastException.
	 */
	public void showWaiting() {
		((SingleCarDefectActivity) getActivity()).showwaiting();
	}

	public void closeWaiting() {
		((SingleCarDefectActivity) getActivity()).closewaiting();
	}

	@Override
	public void initGetDataFromParent(Bundle savedInstanceState) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pagename);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pagename);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap after a failed load only requests the list again.
		if (0 != resultCode || 1 != resultcode) {
			getDataForList(vclId);
			return;
		}
		// After a success with an empty list both codes pass the check above but this size test
		// fails, so a tap does nothing.
		if (listData.size() >= 1) {
			// The row is copied into a CaseInsensitiveMap so fltcode is found in any letter case;
			// a missing code is sent as an empty string in the JSON extra named data, with flag
			// fromthis.
			Map mapdata = new CaseInsensitiveMap(listData.get(position));
			if (listData.size() > 0) {
				Intent intent = new Intent(getActivity(),
						FaultCodeActivity.class);
				Map<String, Object> data = new HashMap();
				data.put("fltcode", MapUtils.getString(mapdata, "fltcode", ""));
				data.put("flag", "fromthis");
				intent.putExtra("data", JsonUtils.toJson(data));
				startActivity(intent);
			}
		}
	}
}
