/*
 * Lists the vehicles saved for comparison, lets the user tick up to two of them and opens
 * CompareResultActivity with the ticked ones. refreshListView posts a type 1 request and
 * refreshListViewCallBack fills listData, where each row carries a "selectstatue" flag that
 * compareList mirrors; each compareList entry keeps its row index under "Position". A delete posts
 * a type 3 request and queues the row in deleting so the reply can find it again. The codes kept
 * from the last load decide whether a list tap retries it, and every onResume reloads and drops
 * any selection.
 */
package net.zalnemex.iemssupport.expert.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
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
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.expert.control.ExpertControlFactory;
import net.zalnemex.iemssupport.expert.module.CompareListAdapter;
import net.zalnemex.iemssupport.search.ui.SearchActivity;
import net.zalnemex.iemssupport.utils.SlideButton;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class CompareActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView imgBack, imgAdd;
	private ListView lvCars;
	private TextView txtEmpty;
	private CompareListAdapter adapter;
	// Outer and inner reply codes of the latest list load. Any pair other than 0 and 1 means the
	// list shows the tip adapter, and onItemClick then reloads.
	int resultcode, resultCode;
	private CheckBox cbChoose;
	private TextView yiguoqi, gongneng;
	private SlideButton sbStart;
	private int position; // 列表项索引
	// 已请求删除、尚未回复的行，按请求先后排列
	private List<Map<String, Object>> deleting = new ArrayList<Map<String, Object>>();
	// Raw user message JSON, read again from system config on each request to get the account id.
	String account_info;

	// 存放对比分析的车辆的遍历list
	private List<Map> compareList = new ArrayList<Map>();

	// Rows from the last successful load; each gets a "selectstatue" Boolean that the checkbox
	// handler reads and flips.
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	// Only ever false here, so each load starts with every row unticked.
	private Boolean selectstatue = false; // 判断专家详情列表哪几项被选中

	// --------------友盟----------------------
	private final String mPageName = "对比分析列表界面";

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		// Reloads on every return to this screen, for example after adding a vehicle through
		// SearchActivity.
		refreshListView();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		// The flag gates a single close log; clearing it stops later pauses from logging again
		// until it is set once more.
		if (MyApplication.flg == true) {
			JournalRecordutils.setdata(CompareActivity.this, "关闭");
			MyApplication.flg = false;
		}
	}

	@Override
	// 无标题
	public void initSetContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_compare);
	}

	@Override
	public void initBindWidget() {
		imgBack = (ImageView) findViewById(R.id.compare_img_back);
		imgAdd = (ImageView) findViewById(R.id.compare_img_add);
		sbStart = (SlideButton) findViewById(R.id.compare_sb_start);
		lvCars = (ListView) findViewById(R.id.compare_lv_cars);
		txtEmpty = (TextView) findViewById(R.id.compare_txt_empty);
		cbChoose = (CheckBox) findViewById(R.id.compare_cb_check);
		yiguoqi = (TextView) findViewById(R.id.compare_tv_guoqi);
		gongneng = (TextView) findViewById(R.id.gongneng);
	}

	@Override
	public void MapinitBindWidget(Bundle bundle) {

	}

	@Override
	public void initSetListener() {
		imgBack.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		sbStart.setOnClickListener(this);
		lvCars.setOnItemClickListener(this);
	}

	@Override
	public void initSetData() {

		// The adapter is set before the first load, and refreshListViewCallBack sets it again
		// whenever a tip adapter has replaced it.
		lvCars.setAdapter(adapter);
		refreshListView();
	}

	public void showWaiting() {
		showLoading();

	}

	public void closeWaiting() {
		hideLoading();
	}

	/**
	 * 刷新对比分析列表数据
	 */
	private void refreshListView() {
		// Drops any earlier selection and hides the start button, since the reload resets every
		// row's flag to unticked.
		compareList.clear();
		sbStart.slideOut();
		Map data = new CaseInsensitiveMap();

		data.put("type", 1);
		// An empty scCode sends cusType "2" and any other value sends "1"; the code itself goes as
		// cusCode either way.
		if (ModeConstants.scCode.equals("")) {
			data.put("cusType", "2");
		} else {
			data.put("cusType", "1");
		}
		data.put("cusCode", ModeConstants.scCode);

		Map params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(R.string.getzhuanjiainfo_ver));

		account_info = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
		Map<String, Object> account_infoMap = new HashMap<String, Object>();
		account_infoMap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(account_infoMap, "UserId");

		params.put("accountId", accountId);
		params.put("data", data);

		String jsonParams = JsonUtils.toJson(params);
		// The first argument matches the name of the public callback below that handles the reply;
		// deletes use the same control call with a different name.
		ExpertControlFactory.getControl().getCompareListData("refreshListViewCallBack", this, jsonParams);
	}

	public void refreshListViewCallBack(String resultData) {
		Map<String, Object> resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
		Log.d("对比分析列表界面", resultData);
		resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
		// Codes come in two levels. Outer resultCode 0 means a reply arrived, and its
		// resultContent is parsed again for the inner code: 1 carries the rows, 110, 111, 107 and
		// 230 show their own messages, and other inner codes show nothing.
		if (resultcode == 0) {
			String resultContent = MapUtils.getString(resultmap, "resultContent", "");

			Map<String, Object> contentmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			resultCode = MapUtils.getIntValue(contentmap, "resultCode");
			if (resultCode == 1) {
				listData.clear();
				listData.addAll((List<Map<String, Object>>) MapUtils.getObject(contentmap, "data"));

				for (int i = 0; i < listData.size(); i++) {
					listData.get(i).put("selectstatue", selectstatue);
				}

				// A failed load swaps in the tip adapter below, so a later success has to put the
				// list adapter back.
				if (lvCars.getAdapter() != adapter) {
					lvCars.setAdapter(adapter);
				}

				// The empty view is set in both branches, so the list shows txtEmpty whenever it
				// has no items.
				if (listData.size() < 1) {
					txtEmpty.setVisibility(View.VISIBLE);
					lvCars.setEmptyView(txtEmpty);
				} else {
					txtEmpty.setVisibility(View.GONE);
					lvCars.setEmptyView(txtEmpty);
					adapter.notifyDataSetChanged();
				}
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
		// Any outcome except outer 0 with inner 1 replaces the list with a tip adapter that
		// receives both codes; list taps then retry through onItemClick.
		if (resultcode != 0 || resultCode != 1) {
			CommonTipAdapter emptyAdapter = new CommonTipAdapter(this, getResources().getString(R.string.addcar),
					resultcode, resultCode, listData);
			lvCars.setDividerHeight(2);
			lvCars.setAdapter(emptyAdapter);
		}
	}

	@Override
	public void initRefreshWidget() {

	}

	@Override
	public void onClick(View view) {
		// The checkbox tag carries the row's beTime, endTime and position.
		if (view.getId() == R.id.compare_cb_check) {
			Map map = (Map) view.getTag();

			String beTime = (String) map.get("beTime");
			String endTime = (String) map.get("endTime");
			int position = (Integer) map.get("position");
			Map<String, Object> mapData = new CaseInsensitiveMap(listData.get(position));
			// Below two choices, a tick is added or removed. At two, ticking a new row drops the
			// oldest choice. For example, with rows 1 and 4 ticked, ticking row 6 unticks row 1
			// through its Position and leaves compareList as rows 4 then 6.
			if (compareList.size() < 2) {
				if ((Boolean) listData.get(position).get("selectstatue") == false) {
					listData.get(position).put("selectstatue", true);

					Map comparemap = new CaseInsensitiveMap();
					comparemap.put("vclId", MapUtils.getString(mapData, "vclId"));
					comparemap.put("beTime", beTime);
					comparemap.put("endTime", endTime);
					comparemap.put("Position", position);
					comparemap.put("vclNum", MapUtils.getString(mapData, "vclNum"));

					compareList.add(comparemap);

				} else if ((Boolean) listData.get(position).get("selectstatue") == true) {
					listData.get(position).put("selectstatue", false);
					for (int i = 0; i < compareList.size(); i++) {
						// An entry is matched to the row by vclId, beTime and endTime together,
						// not by Position.
						if (StringUtils.equalsIgnoreCase(compareList.get(i).get("vclId").toString(), MapUtils.getString(
								mapData, "vclId"))
								&& StringUtils.equalsIgnoreCase(compareList.get(i).get("beTime").toString(),
										MapUtils.getString(mapData, "beTime"))
								&& StringUtils.equalsIgnoreCase(compareList.get(i).get("endTime").toString(),
										MapUtils.getString(mapData, "endTime"))) {
							compareList.remove(i);
						}
					}
				}
			} else {

				if ((Boolean) listData.get(position).get("selectstatue") == false) {
					listData.get((Integer) compareList.get(0).get("Position")).put("selectstatue", false);
					compareList.remove(0);
					listData.get(position).put("selectstatue", true);

					Map comparemap = new CaseInsensitiveMap();
					comparemap.put("vclId", MapUtils.getString(mapData, "vclId"));
					comparemap.put("beTime", beTime);
					comparemap.put("endTime", endTime);
					comparemap.put("Position", position);
					comparemap.put("vclNum", MapUtils.getString(mapData, "vclNum"));

					compareList.add(comparemap);

				} else if ((Boolean) listData.get(position).get("selectstatue") == true) {
					listData.get(position).put("selectstatue", false);
					for (int i = 0; i < compareList.size(); i++) {
						// Same three-field match as above, used for unticking once two vehicles
						// are chosen.
						if (StringUtils.equalsIgnoreCase(compareList.get(i).get("vclId").toString(), MapUtils.getString(
								mapData, "vclId"))
								&& StringUtils.equalsIgnoreCase(compareList.get(i).get("beTime").toString(),
										MapUtils.getString(mapData, "beTime"))
								&& StringUtils.equalsIgnoreCase(compareList.get(i).get("endTime").toString(),
										MapUtils.getString(mapData, "endTime"))) {
							compareList.remove(i);
						}
					}

				}
			}
			// The slide button is shown while at least one vehicle is chosen; otherwise the
			// gongneng hint takes its place.
			adapter.notifyDataSetChanged();
			if (compareList.size() < 1) {
				sbStart.slideOut();
				gongneng.setVisibility(View.VISIBLE);
			} else {
				sbStart.slideIn();
				gongneng.setVisibility(View.GONE);
			}

		}
		if (view.getId() == R.id.compare_img_delect) {
			JournalRecordutils.setdata(CompareActivity.this, "专家-删除");
			Map tag = (Map) view.getTag();
			// The row is queued because deleteItemFromExpertListCallBack looks for it when the
			// reply arrives.
			position = (Integer) tag.get("position");
			deleting.add(listData.get(position));
			deleteItemFromExpertList(position);
		}

		if (view == sbStart) {
			JournalRecordutils.setdata(CompareActivity.this, "专家-对比分析");
			// Needs one or two choices. The list is sent as JSON under "comparelist" inside the
			// "comparelistmap" extra, the same keys CarSpeedDetailActivity reads.
			if (compareList.size() < 1) {
				Toast.makeText(this, R.string.qingtianjiaduibicheliang, Toast.LENGTH_SHORT).show();
			} else {
				Map comparelistmap = new CaseInsensitiveMap();
				comparelistmap.put("comparelist", compareList);

				Intent intent = new Intent(this, CompareResultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("comparelistmap", JsonUtils.toJson(comparelistmap));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
		if (view == imgAdd) {
			JournalRecordutils.setdata(CompareActivity.this, "专家-添加");
			// At most 20 vehicles can be listed; SearchActivity receives FROM=2 from this screen.
			if (listData.size() < 20) {
				Intent intent = new Intent(this, SearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("FROM", 2);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(this, R.string.zuiduoketianjiaershitai, Toast.LENGTH_SHORT).show();
			}
		}
		if (view == imgBack) {
			finish();
		}
	}

	/**
	 * 删除对比分析列表车辆
	 * 
	 * @param position
	 */
	private void deleteItemFromExpertList(int position) {
		// Names the row by vclId, beTime and endTime and sends the same customer and account
		// fields as the list load; the row stays in listData until the callback confirms.
		Map data = new CaseInsensitiveMap();

		Map<String, Object> mapData = new CaseInsensitiveMap(listData.get(position));

		data.put("type", 3);
		data.put("vclId", MapUtils.getString(mapData, "vclId"));
		data.put("beTime", MapUtils.getString(mapData, "beTime"));
		data.put("endTime", MapUtils.getString(mapData, "endTime"));
		if (ModeConstants.scCode.equals("")) {
			data.put("cusType", "2");
		} else {
			data.put("cusType", "1");
		}
		data.put("cusCode", ModeConstants.scCode);

		Map params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(R.string.getzhuanjiainfo_ver));
		account_info = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
		Map<String, Object> account_infoMap = new HashMap<String, Object>();
		account_infoMap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(account_infoMap, "UserId");
		params.put("accountId", accountId);
		params.put("data", data);

		String jsonParams = JsonUtils.toJson(params);
		ExpertControlFactory.getControl().getCompareListData("deleteItemFromExpertListCallBack", this, jsonParams);

	}

	public void deleteItemFromExpertListCallBack(String resultData) {
		Map<String, Object> resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
		// Each reply takes the oldest delete still waiting and finds its row again, as an earlier
		// reply may have moved it up. A row no longer listed went with a reload.
		position = listData.indexOf(deleting.remove(0));
		if (position < 0) return;
		Map<String, Object> mapData = new CaseInsensitiveMap(listData.get(position));
		Log.d("ZhuanjiaFragment", resultData);
		// Only outer 0 with inner 1 removes anything. Any other reply leaves the row and the
		// choices as they were, with a message for 125, 110, 111, 107, 230 or no network.
		int resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
		if (resultcode == 0) {
			String resultContent = MapUtils.getString(resultmap, "resultContent", "");
			Map<String, Object> contentmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode = MapUtils.getIntValue(contentmap, "resultCode");
			if (resultCode == 1) {
				// Choices below the removed row move up one, so Position keeps pointing at their
				// row. For example, with choices at Positions 2 and 5, deleting row 3 leaves 2 and
				// turns 5 into 4; the deleted row's own choice keeps its Position and is removed
				// next.
				for (int j = 0; j < compareList.size(); j++) {
					if ((Integer) compareList.get(j).get("Position") > position) {
						compareList.get(j).put("Position", (Integer) compareList.get(j).get("Position") - 1);
					}
				}

				for (int i = 0; i < compareList.size(); i++) {
					if (StringUtils.equalsIgnoreCase(compareList.get(i).get("vclId").toString(), MapUtils.getString(
							mapData, "vclId"))
							&& StringUtils.equalsIgnoreCase(compareList.get(i).get("beTime").toString(), MapUtils
									.getString(mapData, "beTime"))
							&& StringUtils.equalsIgnoreCase(compareList.get(i).get("endTime").toString(), MapUtils
									.getString(mapData, "endTime"))) {
						compareList.remove(i);
					}
				}
				listData.remove(position);
				adapter.notifyDataSetChanged();
				// The button is hidden only when no choice is left; it is not slid in here,
				// because a delete can only shrink compareList.
				if (compareList.size() < 1) {
					sbStart.slideOut();
					gongneng.setVisibility(View.VISIBLE);
				}
			} else if (resultCode == 125) {
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_125), Toast.LENGTH_SHORT).show();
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

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// The tapped row is ignored. A tap only reloads, and only after a failed or rejected load
		// has put the tip adapter in place.
		if (resultcode != 0 || resultCode != 1) {
			refreshListView();
		}
	}

	// Logs the result string passed to it and does nothing else.
	public void VisitLogRecordback(String result) {
		Log.i("JournalRecordBroadcast", result);

	}
}
