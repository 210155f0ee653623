/*
 * Shows a list of vehicle records for expert diagnosis, lets the user pick up to two rows to
 * compare, and sends list, delete and clear requests through ZhuanjiaControlFactory's control.
 * Each request sends the same envelope of proVersion, accountId and a data map. The data map's
 * type picks the action: 1 lists, 3 deletes one row and 4 clears all. Each request also names a
 * public callback on this fragment, which parses a two-level reply. listData backs the adapter and
 * carries each row's selectstatue flag, while comparelist holds the chosen rows by their listData
 * index, so any change to listData's order must renumber or clear comparelist. The compare slider
 * is slid in only while comparelist is non-empty.
 */
package net.zalnemex.iems.zhuanjia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseFragment;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.main.ui.MainActivity;
import net.zalnemex.iems.searchcar.ui.SearchActivity;
import net.zalnemex.iems.zhuanjia.control.ZhuanjiaControlFactory;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class ZhuanjiaFragment extends BaseFragment implements View.OnClickListener {
	private ListView zhuanjia_car_lv;//专家诊断信息列表
	private SlideButtonOld start_compair;//开始对比
	private ImageView add_compair;//添加对比车台
	private ImageView clear;//清空列表
	/**
	 * Rows chosen for comparison, never more than two. Each entry holds vclId, beTime, endTime,
	 * vclNum and Position, which is the row's index in listData and is renumbered by the delete
	 * callback.
	 */
	private List<Map> comparelist = new ArrayList<Map>();
	private ZhuanjiaAdapter zadapter;
	/**
	 * Rows shown by the adapter, replaced from the list reply. Every row gets a Boolean
	 * selectstatue, which onClick casts, so a row must have that key before it can be tapped.
	 */
	private List<Map<String,Object>> listData = new ArrayList<Map<String,Object>>();
	/**
	 * Value given to every row's selectstatue on reload. It is not reassigned in this class, so a
	 * reload shows all rows unselected, matching the emptied comparelist.
	 */
	private Boolean selectstatue = false;
	/**
	 * Index of the row being deleted, written on the delete click and rewritten by the delete
	 * callback from the queued row.
	 */
	private int position;
	// 已请求删除、尚未回复的行，按请求先后排列
	private List<Map<String,Object>> deleting = new ArrayList<Map<String,Object>>();
	/**
	 * User message JSON from the system config; every request reads UserId from it as the
	 * accountId.
	 */
	String account_info;
	private ImageView iv_left_icon;//左侧菜单
	private TextView emptytextview;
	/**
	 * Host activity, set in onResume and used by the left-icon click to open the side menu.
	 */
	MainActivity ra;

	@Override
	public void initGetDataFromParent(Bundle bundle) {
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getzhuanjiadata();
		ra = (MainActivity) getActivity();
		ra.setSlidingMenu(false);
	}

	@Override
	public int initSetContentView() {
		return R.layout.activity_compare;
	}

	@Override
	public void initBindWidget(Bundle savedInstanceState) {
		init();
	}
	
	private void init() {
		//实例化存放车台控件
		iv_left_icon=(ImageView) rootView.findViewById(R.id.iv_left_icon);
		zhuanjia_car_lv = (ListView) rootView.findViewById(R.id.zhuanjia_car_lv);
		add_compair = (ImageView) rootView.findViewById(R.id.add_compair);
		clear = (ImageView) rootView.findViewById(R.id.clear);
		start_compair = (SlideButtonOld) rootView.findViewById(R.id.start_compair);
		emptytextview = (TextView) rootView.findViewById(R.id.empty);
	}

	@Override
	public void initSetListener() {
		clear.setOnClickListener(this);
		add_compair.setOnClickListener(this);
		start_compair.setOnClickListener(this);
		iv_left_icon.setOnClickListener(this);
	}

	@Override
	public void initSetData() {
		// The adapter is given listData itself; the callbacks below edit that same list in place
		// and then call notifyDataSetChanged, never swapping in a new list.
		zadapter = new ZhuanjiaAdapter(listData, this);
		zhuanjia_car_lv.setAdapter(zadapter);
		getzhuanjiadata();
	}
	//显示等待
	public void showWaiting() {
		((MainActivity)this.getActivity()).showLoading();
	}
	//关闭等待
	public void closeWaiting() {
		((MainActivity)this.getActivity()).hideLoading();
	}
	//请求专家诊断对比车台列表
	private void getzhuanjiadata(){
		// The selection is dropped when the request goes out, and the reply marks every row
		// unselected, so the flags and comparelist agree once it arrives.
		comparelist.clear();
		start_compair.slideOut();
		Map data = new CaseInsensitiveMap();
		data.put("type", 1);
		Map params = new CaseInsensitiveMap();
		// Every request shares this envelope: proVersion from resources, accountId, and data
		// carrying the type.
		params.put("proVersion",getResources().getString(com.sam.R.string.report_ver));
		account_info = SystemConfigFactory.getInstance(this.getActivity())
				.getSystemConfig()
				.getUserMessage();
		Map accountIdMap = new HashMap<String,Object>();
		String accountId = MapUtils.getString(
				JsonUtils.fromJsonToCaseInsensitiveMap(account_info), "UserId");
		params.put("accountId", accountId);
		params.put("data",data);
		String jsonParams = JsonUtils.toJson(params);
		// The first argument matches the public method callbackgetzhuanjiaxinfo below, which
		// handles the reply, so the two names must change together.
		ZhuanjiaControlFactory.getControl().getzhuanjiainfo("callbackgetzhuanjiaxinfo", this, jsonParams);
	}
	
	//请求专家诊断对比车台列表后回调
	public void  callbackgetzhuanjiaxinfo(String resultData){
		Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
		Log.d("ReportActivity", resultData);
		// An outer resultCode of 0, also the default when the key is missing, means the call went
		// through. resultContent is itself a JSON string holding the service's own resultCode,
		// where 1 is success and 107, 110, 111 and 230 show their string resources. Any other
		// inner code does nothing, and a nonzero outer code shows the no-network message.
		int resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
		if (0 == resultcode) {
			String resultContent = MapUtils.getString(resultmap, "resultContent", "");
			Map contentmap = JsonUtils
					.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode = MapUtils.getIntValue(contentmap, "resultCode");
			if(resultCode==1){
				listData.clear();
				// The data array replaces all rows at once; the cast expects a list of maps.
				listData.addAll( (List<Map<String,Object>>)MapUtils.getObject(contentmap, "data"));
				for(int i=0;i<listData.size();i++){
					listData.get(i).put("selectstatue", selectstatue);
				}
				// An empty list shows the empty text, and a non-empty one hides it. The error
				// branches below also show it but leave listData untouched, so old rows can stay
				// listed.
				if(listData.size()<1){
					emptytextview.setVisibility(View.VISIBLE);
					zhuanjia_car_lv.setEmptyView(emptytextview);
					zadapter.notifyDataSetChanged();
				}else {
					emptytextview.setVisibility(View.GONE);
					zhuanjia_car_lv.setEmptyView(emptytextview);
					zadapter.notifyDataSetChanged();
				}
			}else if(resultCode==110){
				Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.app_resultCode_110), Toast.LENGTH_SHORT).show();
				emptytextview.setVisibility(View.VISIBLE);
				zhuanjia_car_lv.setEmptyView(emptytextview);
				zadapter.notifyDataSetChanged();
			}
			else if(resultCode==111){
				Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.app_resultCode_111), Toast.LENGTH_SHORT).show();
				emptytextview.setVisibility(View.VISIBLE);
				zhuanjia_car_lv.setEmptyView(emptytextview);
				zadapter.notifyDataSetChanged();
			}
			else if(resultCode==107){
				Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.app_resultCode_107), Toast.LENGTH_SHORT).show();
				emptytextview.setVisibility(View.VISIBLE);
				zhuanjia_car_lv.setEmptyView(emptytextview);
				zadapter.notifyDataSetChanged();
			}
			else if(resultCode==230){
				Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.app_resultCode_230), Toast.LENGTH_SHORT).show();
				emptytextview.setVisibility(View.VISIBLE);
				zhuanjia_car_lv.setEmptyView(emptytextview);
				zadapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.nonetwork), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void initRefreshWidget() {

	}
	//界面各控件监听管理
	@Override
	public void onClick(View arg0) {
		// Row taps arrive on a view whose id is 0, with a tag map giving beTime, endTime and
		// position.
		if(arg0.getId() == 0){
			Map map = (Map) arg0.getTag(); 
			String beTime = (String) map.get("beTime");
			String endTime = (String) map.get("endTime");
			int position = (Integer) map.get("position");
			Map<String,Object> mapData =  new CaseInsensitiveMap(listData.get(position));
			// When two entries are already chosen, tapping an unselected row evicts the oldest
			// entry at index 0 and clears that row's flag through its stored Position. Example:
			// rows 1 then 4 are chosen and row 6 is tapped; row 1 is unmarked and comparelist
			// becomes 4, 6.
			if (!(comparelist.size()<2)) {
				if (!(Boolean)listData.get(position).get("selectstatue")) {
					listData.get((Integer) comparelist.get(0).get("Position")).put("selectstatue", false);
					comparelist.remove(0);
					listData.get(position).put("selectstatue", true);
					Map comparemap = new CaseInsensitiveMap();
					comparemap.put("vclId", MapUtils.getString(mapData, "vclId"));
					comparemap.put("beTime", beTime);
					comparemap.put("endTime", endTime);
					comparemap.put("Position", position);
					comparemap.put("vclNum", MapUtils.getString(mapData, "vclNum"));
					comparelist.add(comparemap);
				}else if((Boolean)listData.get(position).get("selectstatue")){
					listData.get(position).put("selectstatue", false);
					for (int i = 0; i < comparelist.size(); i++) {
						// Deselecting removes the compare entry whose vclId, beTime and endTime
						// equal the row's, ignoring case.
						if (StringUtils.equalsIgnoreCase(comparelist.get(i).get("vclId").toString(), MapUtils.getString(mapData, "vclId")) && StringUtils.equalsIgnoreCase(comparelist.get(i).get("beTime").toString(), MapUtils.getString(mapData, "beTime")) && StringUtils.equalsIgnoreCase(comparelist.get(i).get("endTime").toString(), MapUtils.getString(mapData, "endTime"))) {
							comparelist.remove(i);
						}
					}
				}
			}else {
				
				// With fewer than two entries, a tap just toggles the row in or out, with no
				// eviction.
				if (!(Boolean)listData.get(position).get("selectstatue")) {
					listData.get(position).put("selectstatue", true);
					Map comparemap = new CaseInsensitiveMap();
					comparemap.put("vclId", MapUtils.getString(mapData, "vclId"));
					comparemap.put("beTime", beTime);
					comparemap.put("endTime", endTime);
					comparemap.put("Position", position);
					comparemap.put("vclNum", MapUtils.getString(mapData, "vclNum"));
					comparelist.add(comparemap);
				}else if((Boolean)listData.get(position).get("selectstatue")){
					listData.get(position).put("selectstatue", false);
					for (int i = 0; i < comparelist.size(); i++) {
						if (StringUtils.equalsIgnoreCase(comparelist.get(i).get("vclId").toString(), MapUtils.getString(mapData, "vclId")) && StringUtils.equalsIgnoreCase(comparelist.get(i).get("beTime").toString(), MapUtils.getString(mapData, "beTime")) && StringUtils.equalsIgnoreCase(comparelist.get(i).get("endTime").toString(), MapUtils.getString(mapData, "endTime"))) {
							comparelist.remove(i);
						}
					}
				}
			}
			zadapter.notifyDataSetChanged();
			// The slider follows the entry count after every row tap.
			if (comparelist.size()<1) {
				start_compair.slideOut();
			}else {
				start_compair.slideIn();
			}
			
		}
		if(arg0.getId() == R.id.zhuanjia_delete){
			// The row is queued because the delete callback looks for it after the request returns.
			position = (Integer) ((Map)arg0.getTag()).get("position");
			deleting.add(listData.get(position));
			delectinfo(position);
		}
		//开始对比
		if (arg0 == start_compair) {
			if (comparelist.size()<1) {
				Toast.makeText(getActivity(), "请添加对比车辆", Toast.LENGTH_SHORT).show();
			}else {
				Map comparelistmap = new CaseInsensitiveMap();
				// CompareActivity gets the entries under the key comparelist, as JSON in the
				// comparelistmap extra.
				comparelistmap.put("comparelist",comparelist);
				// 进入车辆信息对比界面
				Intent intent = new Intent(getActivity(),
						CompareActivity.class);
				Bundle b = new Bundle();
				b.putString("comparelistmap",JsonUtils.toJson(comparelistmap));
				intent.putExtras(b);
				startActivity(intent);
			}
		}
		//添加对比车台
		if (arg0==add_compair) {
			// The 20-row limit counts listData, not the selection, and state 3 is passed to
			// SearchActivity unchanged.
			if (listData.size()<20) {
				// 进入添加车辆对比界面
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("state", 3);
				intent.putExtras(bundle);
				startActivity(intent);
			}else {
				Toast.makeText(getActivity(), "最多可添加20台", Toast.LENGTH_SHORT).show();
			}
		}
		//清空列表
		if (arg0==clear) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("清空");
			builder.setMessage("确定要全部清空吗？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Nothing is sent until the user confirms; the cancel button only
							// closes the dialog.
							clearinfo();
						}
					});
			builder.setNegativeButton("取消", null);
			builder.create().show();
		}
		else if (arg0==iv_left_icon) {
			// ra is assigned in onResume, so it is set once the fragment has resumed.
			ra.showLeftMenu();
		}
	}
	//请求清空对比列表
	private void clearinfo() {
		Map data = new CaseInsensitiveMap();
		// Type 4 asks to clear the whole list; the rest of the envelope matches the list request.
		data.put("type", 4);
		Map params = new CaseInsensitiveMap();
		params.put("proVersion",getResources().getString(com.sam.R.string.report_ver));
		account_info = SystemConfigFactory.getInstance(this.getActivity())
				.getSystemConfig()
				.getUserMessage();
		Map accountIdMap = new HashMap<String,Object>();
		String accountId = MapUtils.getString(
				JsonUtils.fromJsonToCaseInsensitiveMap(account_info), "UserId");
		params.put("accountId", accountId);
		params.put("data",data);
		String jsonParams = JsonUtils.toJson(params);
		ZhuanjiaControlFactory.getControl().getzhuanjiainfo("callbackclearzhuanjiaxinfo", this, jsonParams);
	}
	//请求清空对比列表后回调
	public void  callbackclearzhuanjiaxinfo(String resultData){
		Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
		Log.d("ZhuanjiaFragment", resultData);
		int resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
		if (0 == resultcode) {
			String resultContent = MapUtils.getString(resultmap, "resultContent", "");
			Map contentmap = JsonUtils
					.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode = MapUtils.getIntValue(contentmap, "resultCode");
			// Only success empties listData and comparelist and slides the slider out. Error codes
			// only show a toast and leave both lists as they were.
			if(resultCode==1){
				listData.clear();
				comparelist.clear();
				start_compair.slideOut();
				emptytextview.setVisibility(View.VISIBLE);
				zhuanjia_car_lv.setEmptyView(emptytextview);
				zadapter.notifyDataSetChanged();
			}else if(resultCode==110){
				Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.app_resultCode_110), Toast.LENGTH_SHORT).show();
			}
			else if(resultCode==111){
				Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.app_resultCode_111), Toast.LENGTH_SHORT).show();
			}
			else if(resultCode==107){
				Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.app_resultCode_107), Toast.LENGTH_SHORT).show();
			}
			else if(resultCode==230){
				Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.app_resultCode_230), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.nonetwork), Toast.LENGTH_SHORT).show();
		}
	}
	//请求删除对比列表中的车台
	private void delectinfo(int position){
		Map data = new CaseInsensitiveMap();
		// The row is copied into a case-insensitive map so vclId and the times are read whatever
		// the case of their keys; type 3 sends them to name the one row.
		Map<String,Object> mapData =  new CaseInsensitiveMap(listData.get(position));
		data.put("type", 3);
		data.put("vclId", MapUtils.getString(mapData, "vclId"));
		data.put("beTime", MapUtils.getString(mapData, "beTime"));
		data.put("endTime", MapUtils.getString(mapData, "endTime"));
		Map params = new CaseInsensitiveMap();
		params.put("proVersion",getResources().getString(com.sam.R.string.report_ver));
		account_info = SystemConfigFactory.getInstance(this.getActivity())
				.getSystemConfig()
				.getUserMessage();
		Map accountIdMap = new HashMap<String,Object>();
		String accountId = MapUtils.getString(
				JsonUtils.fromJsonToCaseInsensitiveMap(account_info), "UserId");
		params.put("accountId", accountId);
		params.put("data",data);
		String jsonParams = JsonUtils.toJson(params);
		ZhuanjiaControlFactory.getControl().getzhuanjiainfo("callbackdelectinfo", this, jsonParams);	
	}
	//请求删除对比列表中的车台后回调
	public void  callbackdelectinfo(String resultData){
		Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
		// Each reply takes the oldest delete still waiting and finds its row again, as an earlier
		// reply may have moved it up. A row no longer listed went with a reload or a clear.
		position = listData.indexOf(deleting.remove(0));
		// The queued row is taken off before the result is checked. A failed delete therefore
		// still advances the queue, and its row stays listed.
		if (position < 0) return;
		// The deleted row is captured before listData.remove below, so the match against compare
		// entries still sees its vclId and times.
		Map<String,Object> mapData =  new CaseInsensitiveMap(listData.get(position));
		Log.d("ZhuanjiaFragment", resultData);
		int resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
		if (0 == resultcode) {
			String resultContent = MapUtils.getString(resultmap, "resultContent", "");
			Map contentmap = JsonUtils
					.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode = MapUtils.getIntValue(contentmap, "resultCode");
			if(resultCode==1){
				// Entries after the removed row move down by one, so Position still indexes
				// listData after the remove. Example: entries sit at 1 and 4, and row 2 is
				// deleted, so 4 becomes 3 and 1 stays. An entry for the deleted row itself keeps
				// its index and is dropped by the match below.
				for (int j = 0; j < comparelist.size(); j++) {
					if ((Integer)comparelist.get(j).get("Position")>position) {
						comparelist.get(j).put("Position", (Integer)comparelist.get(j).get("Position")-1);
					}
				}
				for (int i = 0; i < comparelist.size(); i++) {
					if (StringUtils.equalsIgnoreCase(comparelist.get(i).get("vclId").toString(), MapUtils.getString(mapData, "vclId")) && StringUtils.equalsIgnoreCase(comparelist.get(i).get("beTime").toString(), MapUtils.getString(mapData, "beTime")) && StringUtils.equalsIgnoreCase(comparelist.get(i).get("endTime").toString(), MapUtils.getString(mapData, "endTime"))) {
						comparelist.remove(i);
					}
				}
				listData.remove(position);
				zadapter.notifyDataSetChanged();
				// The slider slides out only when the deleted row took the last compare entry;
				// otherwise it stays in.
				if (comparelist.size() < 1) {
					start_compair.slideOut();
				}
			}else if(resultCode==125){
				Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.app_resultCode_125), Toast.LENGTH_SHORT).show();
			}
			else if(resultCode==110){
				Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.app_resultCode_110), Toast.LENGTH_SHORT).show();
			}
			else if(resultCode==111){
				Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.app_resultCode_111), Toast.LENGTH_SHORT).show();
			}
			else if(resultCode==107){
				Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.app_resultCode_107), Toast.LENGTH_SHORT).show();
			}
			else if(resultCode==230){
				Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.app_resultCode_230), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.nonetwork), Toast.LENGTH_SHORT).show();
		}
	}
	
}
