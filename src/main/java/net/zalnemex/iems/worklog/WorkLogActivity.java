/*
 * Screen that lists a vehicle's work-log dates and lets the user pick up to two for comparison,
 * above a web chart for the same vehicle. initBindWidget must run before initSetListener and
 * initSetData, since both use the views it finds. initSetData reads vclId and the account id,
 * builds the adapter over listData, requests the log and loads the chart page. The response
 * arrives in callbackgetworklog, which refills listData and marks each entry unselected. onClick
 * toggles entries in comparelist, slides the compare button in or out, and passes the picks to
 * CompareActivity as JSON.
 */
package net.zalnemex.iems.worklog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sam.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.worklog.control.VehicleReportAdapter;
import net.zalnemex.iems.worklog.control.WorkLogControlFactory;
import net.zalnemex.iems.zhuanjia.CompareActivity;
import net.zalnemex.iems.zhuanjia.SlideButtonOld;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class WorkLogActivity extends BaseActivity implements View.OnClickListener{

	private VehicleReportAdapter reportAdapter;
	private ListView vehicle_report_lv;
	private TextView emptytextview;
	private ImageView carlist_img;
	private SlideButtonOld start_compair;
	private int vclId;
	private WebView vehicle_report_view; 
	private String url;
	private final String mPageName = "WorkLogActivity";
	/**
	 * Never reassigned, so every entry loaded by callbackgetworklog starts unselected.
	 */
	private Boolean selectstatue = false;
	/**
	 * Holds at most two picks, oldest first. Each has vclId, the same workDate as both beTime and
	 * endTime, and the list Position it came from.
	 */
	private List<Map>comparelist = new ArrayList<>();
	String account_info;
	private String accountId;
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();


	private void setclicklistener(){
		carlist_img.setOnClickListener(this);
		start_compair.setOnClickListener(this);;
	}
	
	private void getVehicleReporrt(){
		// CaseInsensitiveMap stores keys in lower case, so the JSON sent is shaped like
		// {proversion, accountid, data:{vclid}}.
		Map data = new CaseInsensitiveMap();
		data.put("vclId", vclId);
		Map params = new CaseInsensitiveMap();
		params.put("proVersion",getResources().getString(R.string.loginin_ver));
		params.put("accountId", accountId);
		params.put("data",data);
		String jsonParams = JsonUtils.toJson(params);
		// The response is routed by the method name given here, which matches callbackgetworklog
		// below. accountId must already be set by initSetData.
		WorkLogControlFactory.getControl().getWorkLogMessage("callbackgetworklog", this, jsonParams);
	}

	private void init(){
		vehicle_report_view = (WebView) findViewById(net.zalnemex.iemssupport.R.id.vehicle_report_view);
		vehicle_report_lv = (ListView)findViewById(net.zalnemex.iemssupport.R.id.vehicle_report_lv);
		emptytextview = (TextView) findViewById(net.zalnemex.iemssupport.R.id.empty);
		carlist_img = (ImageView) findViewById(net.zalnemex.iemssupport.R.id.carlist_img);
		start_compair = (SlideButtonOld) findViewById(net.zalnemex.iemssupport.R.id.start_compair);
	}
	
	/**
	 * Two levels of status. The outer resultCode 0 means the call went through, and resultContent
	 * then holds a second JSON string whose own resultCode decides the outcome. Code 1 carries the
	 * entries in data.
	 */
	public void callbackgetworklog(String resultData) {
		Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
		Log.d("VehicleReporrtActivity", resultData);
		// A missing outer resultCode defaults to 0 and is handled as success.
		int resultcode = MapUtils.getIntValue(resultmap,"resultCode",0);
		if(resultcode == 0){
			String resultContent = MapUtils.getString(resultmap,"resultContent","");
			Map contentmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode = MapUtils.getIntValue(contentmap,"resultCode");
			if(resultCode==1){
				listData.clear();
				// The maps in data are added as they are, so the adapter shows and onClick mutates
				// these same objects. Each gets selectstatue so the Boolean casts in onClick find
				// a value.
				listData.addAll((List) MapUtils.getObject(contentmap, "data"));
				for(int i=0;i<listData.size();i++){
					listData.get(i).put("selectstatue",selectstatue);
				}
				if(listData.size()<1){
					emptytextview.setVisibility(View.VISIBLE);
					vehicle_report_lv.setEmptyView(emptytextview);
					reportAdapter.notifyDataSetChanged();
				}else{
					emptytextview.setVisibility(View.GONE);
					vehicle_report_lv.setEmptyView(emptytextview);
					reportAdapter.notifyDataSetChanged();
				}
			}else if(resultCode == 110){
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_110), Toast.LENGTH_SHORT).show();
				emptytextview.setVisibility(View.VISIBLE);
				vehicle_report_lv.setEmptyView(emptytextview);
				reportAdapter.notifyDataSetChanged();
			}else if(resultCode == 111){
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_111), Toast.LENGTH_SHORT).show();
				emptytextview.setVisibility(View.VISIBLE);
				vehicle_report_lv.setEmptyView(emptytextview);
				reportAdapter.notifyDataSetChanged();
			}else if(resultCode == 107){
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_107), Toast.LENGTH_SHORT).show();
				emptytextview.setVisibility(View.VISIBLE);
				vehicle_report_lv.setEmptyView(emptytextview);
				reportAdapter.notifyDataSetChanged();
			}else if(resultCode == 230){
				Toast.makeText(this, getResources().getString(R.string.app_resultCode_230), Toast.LENGTH_SHORT).show();
				emptytextview.setVisibility(View.VISIBLE);
				vehicle_report_lv.setEmptyView(emptytextview);
				reportAdapter.notifyDataSetChanged();
			}else{
				emptytextview.setVisibility(View.VISIBLE);
				vehicle_report_lv.setEmptyView(emptytextview);
				reportAdapter.notifyDataSetChanged();
			}
		}else{
			// Only an outer failure shows the no-network message, and the list is left as it was.
			Toast.makeText(this, getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
		}
	}
	

	
	public void showWaiting() {
		showLoading();
	}

	public void closeWaiting() {
		hideLoading();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if(v == carlist_img){
			// The back image closes the screen. The later checks still run but cannot match this
			// view.
			finish();
		}
		// The tapped view's tag must be a map holding workDate and an Integer position into
		// listData.
		if (v.getId()==net.zalnemex.iemssupport.R.id.add_item){
			Map map = (Map) v.getTag();
			String workDate = (String) map.get("workDate");
			int position = (Integer) map.get("position");
			// Case-insensitive copy, used only to read the entry's date as workdate when matching
			// picks.
			Map<String, Object> mapData = new CaseInsensitiveMap(listData.get(position));
			// With fewer than two picks, tapping an unselected entry adds it, and tapping a
			// selected one clears it and removes picks whose beTime and endTime both equal its
			// date.
			if(comparelist.size()<2) {
				if (!(Boolean) listData.get(position).get("selectstatue")){
					listData.get(position).put("selectstatue", true);
					Map comparemap = new CaseInsensitiveMap();
					comparemap.put("vclId", vclId);
					comparemap.put("beTime", workDate);
					comparemap.put("endTime", workDate);
					comparemap.put("Position", position);
					comparelist.add(comparemap);
				} else {
					if((Boolean) listData.get(position).get("selectstatue")){
						listData.get(position).put("selectstatue", false);
						for (int i = 0; i < comparelist.size(); i++) {
							if (StringUtils.equalsIgnoreCase(comparelist.get(i).get("beTime").toString(), MapUtils.getString(mapData, "workdate")) && StringUtils.equalsIgnoreCase(comparelist.get(i).get("endTime").toString(), MapUtils.getString(mapData, "workdate"))) {
								comparelist.remove(i);
							}
						}
					}
				}
			} else{
				// With two picks already, selecting a third drops the oldest at index 0 and clears
				// its flag through its stored Position. For example, picks [A, B] plus C become
				// [B, C].
				if (!(Boolean) listData.get(position).get("selectstatue")){
					listData.get((Integer) comparelist.get(0).get("Position")).put("selectstatue",false);
					comparelist.remove(0);
					listData.get(position).put("selectstatue", true);
					Map comparemap = new CaseInsensitiveMap();
					comparemap.put("vclId", vclId);
					comparemap.put("beTime", workDate);
					comparemap.put("endTime", workDate);
					comparemap.put("Position", position);
					comparelist.add(comparemap);
				}else{
					if((Boolean) listData.get(position).get("selectstatue")){
						listData.get(position).put("selectstatue",false);
						for (int i = 0; i < comparelist.size(); i++) {
							if (StringUtils.equalsIgnoreCase(comparelist.get(i).get("beTime").toString(), MapUtils.getString(mapData, "workdate")) && StringUtils.equalsIgnoreCase(comparelist.get(i).get("endTime").toString(), MapUtils.getString(mapData, "workdate"))) {
								comparelist.remove(i);
							}
						}
					}
				}
			}

			// Redraws after every toggle so the selection marks follow listData. The compare
			// button stays in only while at least one pick remains.
			emptytextview.setVisibility(View.GONE);
			vehicle_report_lv.setEmptyView(emptytextview);
			reportAdapter.notifyDataSetChanged();
			if(comparelist.size()<1) {
				start_compair.slideOut();
			}else{
				start_compair.slideIn();
			}

		}
		// With no picks it only shows a prompt. Otherwise comparelist, wrapped under the key
		// comparelist, travels as a JSON string in the comparelistmap extra.
		if (v == start_compair){
			if(comparelist.size()<1){
				Toast.makeText(WorkLogActivity.this, "请添加对比车辆", Toast.LENGTH_SHORT).show();
			}else {
				Map comparelistmap = new CaseInsensitiveMap();
				comparelistmap.put("comparelist", comparelist);
				Bundle b = new Bundle();
				b.putString("comparelistmap", JsonUtils.toJson(comparelistmap));
				Intent intent = new Intent(WorkLogActivity.this, CompareActivity.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		}
	}

	@Override
	public void initSetContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(net.zalnemex.iemssupport.R.layout.vehicle_report_activity);
	}

	@Override
	public void initBindWidget() {
		init();
	}

	@Override
	public void initRefreshWidget() {

	}

	@Override
	public void initSetListener() {
		setclicklistener();
		start_compair.setOnClickListener(this);
		// Tapping the empty view sends the request again.
		emptytextview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getVehicleReporrt();
			}
		});
	}

	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {

	}

	@Override
	public void initSetData() {
		// The launching intent must carry an int vclId extra.
		vclId = this.getIntent().getExtras().getInt("vclId");
		account_info = SystemConfigFactory.getInstance(this)
				.getSystemConfig().getUserMessage();
		HashMap iteminfto = new HashMap();
		Map<String, Object> infoMap = JsonUtils
				.fromJsonToCaseInsensitiveMap(account_info);
		accountId = MapUtils.getString(infoMap, "UserId");
		// The chart URL joins the host and path resources, then adds vclid, accountid and a fixed
		// proVersion=1.0. The list request sends the loginin_ver resource instead.
		url=getString(R.string.tubiaohost)+getString(R.string.tubiao)+"vclid="+vclId+"&accountid="+accountId+"&proVersion=1.0";
		Log.d("WorkLogActivity", url);
		// Must exist before getVehicleReporrt, because callbackgetworklog calls
		// notifyDataSetChanged on it. It shares listData, so list changes show after that call
		// without a new adapter.
		reportAdapter = new VehicleReportAdapter(listData, this);
		vehicle_report_lv.setAdapter(reportAdapter);
		getVehicleReporrt();
		ShowWebView.loadwebview(vehicle_report_view);
		ShowWebView.setWebpageView(url,vehicle_report_view);
	}


}
