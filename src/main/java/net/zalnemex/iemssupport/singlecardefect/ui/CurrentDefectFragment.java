/*
 * Shows the current faults of the vehicle whose id is in Utils.weixiu_Vclid, and opens the
 * fault-code screen for a tapped row. initSetData binds an empty adapter and sends a JSON packet
 * through the CurrentDefectControlFactory control, naming getDataForListCallBack as the reply
 * handler. The packet carries the vehicle id, language flag, list version and stored UserId. The
 * handler checks an outer code and an inner code from resultContent, then shows data.fltlist, a
 * load-failed tip or a no-data tip. onItemClick reuses those two codes to choose between a retry
 * and FaultCodeActivity.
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
import net.zalnemex.iemssupport.singlecardefect.control.CurrentDefectControlFactory;
import net.zalnemex.iemssupport.singlecardefect.module.CurrentDefectListAdapter;
import net.zalnemex.iemssupport.singlecardefect.module.Utils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

public class CurrentDefectFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private TextView empty_tv;
	private ListView mListView;
	private CurrentDefectListAdapter adapter;
	private String vclid;
	/**
	 * resultCode is the outer reply code and resultcode the inner one; both start at 0, so taps
	 * before any reply retry the request.
	 */
	int resultCode, resultcode;
	private String pagename = "单车故障--现行故障界面";
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	private String account_info;

	@Override
	public void initGetDataFromParent(Bundle savedInstanceState) {

	}

	@Override
	public int initSetContentView() {
		return R.layout.fragment_currentdefect;
	}

	@Override
	public void initBindWidget(Bundle savedInstanceState) {
		mListView = (ListView) rootView.findViewById(R.id.xListView);
		empty_tv = (TextView) rootView.findViewById(R.id.empty_tv);
	}

	@Override
	public void initSetListener() {
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void initSetData() {
		vclid = Utils.weixiu_Vclid;
		adapter = new CurrentDefectListAdapter(this, listData);
		mListView.setAdapter(adapter);
		getDataForList(vclid);
	}

	/**
	 * Both waiting helpers cast the host to SingleCarDefectActivity, so hosting this fragment
	 * elsewhere throws ClassCastException.
	 */
	public void showWaiting() {
		((SingleCarDefectActivity) getActivity()).showwaiting();
	}

	public void closeWaiting() {
		((SingleCarDefectActivity) getActivity()).closewaiting();
	}

	@Override
	public void initRefreshWidget() {

	}

	// 数据请求的方法
	private void getDataForList(String vclid) {
		Map<String, String> message = new HashMap<String, String>();
		message.put("vclId", vclid);
		message.put("AppspLan", CommonUtils.isEn(getActivity()));
		Map<String, Object> packet = new HashMap<String, Object>();
		// 版本编号
		packet.put("proVersion",
				getResources().getString(R.string.fltCurList_ver));
		// 账户编号
		account_info = SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig().getUserMessage();
		// UserId is read case-insensitively from the stored user-message JSON; a missing key
		// leaves accountId null in the packet.
		String accountId = MapUtils.getString(
				JsonUtils.fromJsonToCaseInsensitiveMap(account_info), "UserId");
		packet.put("accountId", accountId);
		packet.put("data", message);
		String jsonParams = JsonUtils.toJson(packet);
		CurrentDefectControlFactory.getControl().requestData(
				"getDataForListCallBack", this, jsonParams);
	}

	public void getDataForListCallBack(String resultData) {
		Log.d("getDataForListCallBack***", resultData);
		Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
		// MapUtils.getIntValue yields 0 for a missing or non-numeric code, which counts as outer
		// success.
		resultCode = MapUtils.getIntValue(resultmap, "resultCode");
		if (0 == resultCode) {
			String resultContent = MapUtils.getString(resultmap,
					"resultContent", "");

			Map Contentmap = JsonUtils
					.fromJsonToCaseInsensitiveMap(resultContent);
			// On an outer failure this line is skipped, so resultcode keeps the value from the
			// previous reply.
			resultcode = MapUtils.getIntValue(Contentmap, "resultCode");

			if (1 == resultcode) {
				Map<String, List<Map<String, Object>>> mapData = new HashMap<String, List<Map<String, Object>>>();
				mapData = (Map<String, List<Map<String, Object>>>) Contentmap
						.get("data");
				// Empties the list the current adapter was built over, before the field is pointed
				// at the new list.
				listData.clear();
				// Wrapping the data map in a CaseInsensitiveMap lets fltlist match in any letter
				// case; a missing key gives a fresh empty list.
				listData = (List<Map<String, Object>>) MapUtils.getObject(
						new CaseInsensitiveMap(mapData), "fltlist",
						new ArrayList<Map<String, Object>>());
				if (listData.size() > 0) {
					adapter = new CurrentDefectListAdapter(this, listData);
					mListView.setAdapter(adapter);
				}
			} else {
				// Any inner code other than 1 shows the load-failed text, with no per-code toast.
				CommonTipAdapter emptyAdapter = new CommonTipAdapter(
						getActivity(), getResources().getString(
								R.string.jiazaishibai));
				mListView.setDividerHeight(0);
				mListView.setAdapter(emptyAdapter);
			}
		}
		// This runs after the branch above; it covers an outer failure or an empty list and leaves
		// the load-failed tip in place.
		if (0 != resultCode || (1 == resultcode && listData.size() < 1)) {
			// Example: outer 0, inner 1 and an empty fltlist put the no-data tip in place of the
			// old adapter, while outer 0 with inner 230 leaves only the load-failed tip set above.
			CommonTipAdapter emptyAdapter = new CommonTipAdapter(getActivity(),
					getResources().getString(R.string.zanwushuju), resultCode,
					resultcode, listData);
			mListView.setDividerHeight(0);
			mListView.setAdapter(emptyAdapter);
		}

		if (resultCode != 0) {
			// This toast appears for any outer failure, alongside the tip adapter.
			Toast.makeText(getActivity(),
					getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
		}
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
		// If the last load failed, a tap only re-requests the list.
		if (0 != resultCode || 1 != resultcode) {
			getDataForList(vclid);
			return;
		}
		// After a successful but empty load the codes pass the retry check and this size test
		// fails, so a tap does nothing.
		if (listData.size() >= 1) {
			// The row is copied into a CaseInsensitiveMap so fltcode matches in any case;
			// FaultCodeActivity gets it, or an empty string, in a JSON extra named data with flag
			// fromthis.
			Map<String, String> map = new CaseInsensitiveMap(
					listData.get(position));
			if (listData.size() > 0) {
				Intent intent = new Intent(getActivity(),
						FaultCodeActivity.class);
				Map<String, Object> data = new HashMap();
				data.put("fltcode", MapUtils.getString(map, "fltcode", ""));
				data.put("flag", "fromthis");
				intent.putExtra("data", JsonUtils.toJson(data));
				startActivity(intent);
			}
		}

	}
}
