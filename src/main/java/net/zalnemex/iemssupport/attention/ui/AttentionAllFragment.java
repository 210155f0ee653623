/*
 * Hosts two attention tabs, vehicles and customers, switched by a radio group through
 * FragmentTabAdapter. On setup it requests the vehicle list (TYPE 3); the callback getAttCarList
 * stores carList and then requests the customer list (TYPE 1), whose callback getAttList picks the
 * starting tab from both lists. The index field records the visible tab and is shared by
 * radioState, both callbacks and onResume, which reloads the visible child when MainActivity flags
 * a refresh. Replies come back by callback name through CustomerOverviewAttFactory.
 */
package net.zalnemex.iemssupport.attention.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseFragment;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.attention.control.CustomerOverviewAttFactory;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.main.ui.MainActivity;
import net.zalnemex.iemssupport.vclinfo.module.FragmentTabAdapter;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * 关注Fragment，框架布局展示，替换内容Fragment
 *
 */
public class AttentionAllFragment extends BaseFragment implements FragmentTabAdapter.OnRgsExtraCheckedChangedListener, View.OnClickListener {
	/**
	 * 初始化
	 */
	private FragmentTabAdapter FragmentTabAdapter;
	/**
	 * Its children are reached by position in getAttList, so child 0 must be the vehicle button
	 * and child 1 the customer button.
	 */
	private RadioGroup mainRg;
	RadioButton btn1;
	RadioButton btn2;
	final String TAG = AttentionAllFragment.class.getSimpleName();
	private ISystemConfig systemconfig;
	/**
	 * 0 is the vehicle tab and 1 the customer tab; radioState keeps it in step with the checked
	 * button.
	 */
	int index = 0;
	
	/**
	 * Filled in initSetData in tab order: vehicle fragment at 0, customer fragment at 1, which
	 * onResume relies on when casting.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	List<Map<String, Object>> resList=new ArrayList<Map<String,Object>>(); 
	/**
	 * Replaced by the vehicle reply and read by getAttList, which relies on the vehicle reply
	 * having been handled first.
	 */
	List<Map<String, Object>> carList=new ArrayList<Map<String,Object>>();

	@Override
	public void initGetDataFromParent(Bundle savedInstanceState) {

	}

	@Override
	public int initSetContentView() {
		return R.layout.fragment_att_all;
	}

	@Override
	public void initBindWidget(Bundle savedInstanceState) {
		mainRg = (RadioGroup) rootView.findViewById(R.id.att_tabs_top_rg);
	}

	@Override
	public void initSetListener() {
		btn1 = (RadioButton) rootView.findViewById(R.id.att_main_tab_rb_top_a);
		btn2 = (RadioButton) rootView.findViewById(R.id.attn_main_tab_rb_top_b);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
	}
	public void onResume(){
		super.onResume();
		MobclickAgent.onEvent(getActivity(), "114");
		Log.e(TAG,"onResume()");
		// Tab 0 reloads the vehicle child and tab 1 the customer child, each only when
		// MainActivity's matching flag is set, and then clears that flag. Any exception, such as a
		// host that is not MainActivity or an empty fragmentList, is caught and dropped before the
		// flag is cleared.
		if(index==0){
			//车辆列表关注 点击
			try {
				MainActivity ma = (MainActivity) getActivity();

				
				//车辆列表关注点击
				ma.freshTitleLayout(10);
				if (ma.atn_car_fresh) {

					VclAttentionFragment f = (VclAttentionFragment) fragmentList.get(0);
					f.requestImplements();
					ma.atn_car_fresh = false;
				}


			} catch (Exception e) {}
		}else{
			//客户列表关注 点击
			try {
				MainActivity ma = (MainActivity) getActivity();

				//客户列表关注点击
				ma.freshTitleLayout(10);
				if (ma.atn_cus_fresh) {
					CustomerOverviewAttFragment f = (CustomerOverviewAttFragment) fragmentList
							.get(1);
					f.requestImplements();
					ma.atn_cus_fresh = false;
				}
			} catch (Exception e) {}
		}
	}
	@Override
	public void initSetData() {
		// The system config has to be set before the requests below, since both request methods
		// read the user message from it.
		setSystemconfig(SystemConfigFactory.getInstance(getActivity()).getSystemConfig());
		
		// The order of these adds fixes the tab indexes used by radioState, getChildAt and
		// onResume.
		fragmentList.add(new VclAttentionFragment());
		fragmentList.add(new CustomerOverviewAttFragment());
		this.FragmentTabAdapter = new FragmentTabAdapter(this, fragmentList, R.id.att_main_tab_content,
				mainRg, 0);
		FragmentTabAdapter.setOnRgsExtraCheckedChangedListener(this);
		setSystemconfig(SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig());
		// Starts the chain: vehicle request, then the customer request from its callback.
		requestCarImplements();
		

	}

	public void requestImplements() {
		String userMessage=getSystemconfig().getUserMessage();
		String userId="";
		// A blank user message leaves userId as "" and the request is still sent.
		if (StringUtils.isNotBlank(userMessage)) {
			Map<String, Object> usermap = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
			userId=MapUtils.getString(usermap, "userId");
		}
		
		//客户关注 接口
		Map<String, Object> datas = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		datas.put("proVersion", getResources().getString(R.string.baseInfo_ver));
		datas.put("accountId", userId);
		// An empty scCode sends cusType 2, otherwise 1; scCode itself is sent as cusCode in both
		// cases.
		if(ModeConstants.scCode.equals("")){
			data.put("cusType", "2");
		}else{
			data.put("cusType", "1");
		}
		data.put("cusCode", ModeConstants.scCode);
		data.put("TYPE", "1");
		datas.put("data", data);
		// AppspLan is added after data was put into datas, yet it still reaches the JSON because
		// datas holds the same map and toJson runs afterwards.
		data.put("AppspLan", CommonUtils.isEn(getActivity()));
		String jsonData = JsonUtils.toJson(datas);
		
		Log.e("datas = ", datas+"");
		Log.e("客户总览 关注  请求jsonData = ", jsonData+"");
		// "getAttList" must match the public method below, since the reply is routed by that name.
		CustomerOverviewAttFactory.getDataOfAttention()
				.getVclList("getAttList",this, jsonData);
		
	}
	/**
	 * The reply must carry an outer resultCode of 0 and a resultContent JSON string whose own
	 * resultCode is 1 with a data list; a null reply, any other code or empty content leaves the
	 * lists and tab unchanged.
	 */
	public void getAttList(String result) {
		if (result != null) {
		Map<String, Object> result_data = new HashMap<String, Object>();
		result_data = JsonUtils.fromJsonToHashMap(result);
		String resultContent;
		int resultCode = MapUtils.getIntValue(result_data, "resultCode");
		List<Map<String, Object>> resultData = new ArrayList<Map<String, Object>>();
		switch (resultCode) {
		case 0:
			resultContent = MapUtils.getString(result_data, "resultContent", "");

			if (!resultContent.equals("")) {
				// The case-insensitive map lets the inner keys match whatever their casing.
				Map<String, Object> resultContents = new CaseInsensitiveMap(JsonUtils.fromJsonToHashMap(resultContent));
				int result_code = MapUtils.getIntValue(resultContents,"resultCode");

				switch (result_code) {
				case 1:
					resList = (List<Map<String, Object>>) MapUtils.getObject(resultContents, "data");
					// The vehicle tab wins whenever carList has rows. The customer tab is picked
					// only when there are no vehicles but there are customers. This list is
					// requested only after the vehicle reply.
					if(carList.size()>0){
						index=0;
					}else if(carList.size()<1&&resList.size()>0){
						index=1;
					}else if(carList.size()<1&&resList.size()<1){
						// With both lists empty the vehicle tab is shown.
						index=0;
					}

					((RadioButton) mainRg.getChildAt(index)).setChecked(true);
					// Checking the button by child position and then calling radioState sets index
					// and the button colors together.
					radioState(index);
					break;
				default:
					break;
				}
			}
			break;
			default:
				break;
		}
		}
	}

	public void requestCarImplements() {
		String userMessage=getSystemconfig().getUserMessage();
		String userId="";
		if (StringUtils.isNotBlank(userMessage)) {
			Map<String, Object> usermap = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
			userId=MapUtils.getString(usermap, "userId");
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("TYPE", "3");
		if(ModeConstants.scCode.equals("")){
			data.put("cusType", "2");
		}else{
			data.put("cusType", "1");
		}
		data.put("cusCode", ModeConstants.scCode);
		data.put("AppspLan", CommonUtils.isEn(getActivity()));
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("accountId", userId);
		datas.put("proVersion", getResources().getString(R.string.baseInfo_ver));
		datas.put("data", data);
		String jsonData = JsonUtils.toJson(datas);
		
		Log.e("datas = ", datas+"");
		Log.e("jsonData = ", jsonData+"");
		CustomerOverviewAttFactory.getDataOfAttention()
		.getVclList("getAttCarList",this, jsonData);
		
	}
	/**
	 * Same reply shape as getAttList; an empty vehicle list sets index to 1 here, but the tab
	 * itself is only switched once the customer reply arrives.
	 */
	public void getAttCarList(String result) {
		if (result != null) {
		Map<String, Object> result_data = new HashMap<String, Object>();
		result_data = JsonUtils.fromJsonToHashMap(result);
		String resultContent;
		int resultCode = MapUtils.getIntValue(result_data, "resultCode");
		List<Map<String, Object>> resultData = new ArrayList<Map<String, Object>>();
		switch (resultCode) {
		case 0:
			resultContent = MapUtils.getString(result_data, "resultContent", "");

			if (!resultContent.equals("")) {
				Map<String, Object> resultContents = new CaseInsensitiveMap(JsonUtils.fromJsonToHashMap(resultContent));
				int result_code = MapUtils.getIntValue(resultContents,"resultCode");

				switch (result_code) {
				case 1:
					carList = (List<Map<String, Object>>) MapUtils.getObject(resultContents, "data");
					if(carList.size()==0){
						index=1;
					}
					break;
				default:
					break;
				}
			}
			break;
			default:
				break;
		}
		}
		// Runs whatever the vehicle reply was, so the customer request always follows it and
		// getAttList sees the current carList, still the initial empty list if the vehicle reply
		// failed.
		requestImplements();
	}
	public void initRefreshWidget() {

	}
	@Override
	public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
			int index) {
		// The index from the tab adapter shadows the field; radioState copies it into the field.
		radioState(index);

	}
	/**
	 * The chosen button gets white text and the other txt_blue; any value other than 0 or 1
	 * changes nothing.
	 */
	private void radioState(int index) {
		if (index == 0) {
			this.index=0;
			btn1.setChecked(true);
			btn2.setChecked(false);
			btn2.setTextColor(getResources().getColor(R.color.txt_blue));
			btn1.setTextColor(getResources().getColor(R.color.white));
		}
		if (index == 1) {
			this.index=1;
			btn2.setChecked(true);
			btn1.setChecked(false);
			btn1.setTextColor(getResources().getColor(R.color.txt_blue));
			btn2.setTextColor(getResources().getColor(R.color.white));
		}
	}
	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}
	public void showWaiting() {
		
	}
	public void closeWaiting() {
		
	}
	@Override
	public void onClick(View arg0) {
		// Each button records a journal entry with its list label and switches the tab state
		// through radioState.
		if(arg0 == btn1) {
			JournalRecordutils.setdata(getActivity(),"关注车辆列表");
			radioState(0);
		}
		if(arg0 == btn2) {
			radioState(1);
			JournalRecordutils.setdata(getActivity(),"关注客户列表");
		}
	}
}
