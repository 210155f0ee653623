/*
 * Shows the account's vehicles grouped by status in a pull-to-refresh expandable list with a swipe
 * menu on each row. onActivityCreated wires the list, the swipe menu creator and the adapter, then
 * calls requestImplements, which sends the account id with group type "2" through
 * StatusGroupFactory. getVclList reads the reply's two-level result codes and turns each group's
 * vehicles into one flat row map per vehicle, stored in both list_data and the adapter. It then
 * shows either the real adapter or an empty-tip adapter. A long press opens a follow or unfollow
 * dialog that sends requestAtnFtn, and a successful getAtnFtn reloads the list; loadState tells
 * showWaiting which loading indicator belongs to the request in flight.
 */
package net.zalnemex.iems.statusgroup.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipExAdapter;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.xlistView.XItemScrollGroupListView;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.group.SwipeMenuCreatorGroup;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.group.SwipeMenuGroup;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.group.SwipeMenuItemGroup;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.group.SwipeMenuLayoutGroup;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.group.SwipeMenuListViewGroup;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.fault.control.FaultControlFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.main.model.RefreshFragmentInterface;
import net.zalnemex.iems.main.ui.MainActivity;
import net.zalnemex.iems.map.ui.DancheActivity;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;
import net.zalnemex.iems.singlecarfault.ui.SingleCarFaultActivity;
import net.zalnemex.iems.statusgroup.control.StatusGroupFactory;
import net.zalnemex.iems.statusgroup.model.ChildItem;
import net.zalnemex.iems.statusgroup.model.MyExpandableListViewAdapter;
import net.zalnemex.iems.trackquery.ui.TrackQueryActivity;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iems.worklog.WorkLogActivity;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class StatusGroupFragment extends Fragment implements
		RefreshFragmentInterface, ExpandableListView.OnChildClickListener, AdapterView.OnItemLongClickListener,
		XItemScrollGroupListView.IXListViewListener, SwipeMenuListViewGroup.OnMenuItemClickListener {
	
	/**
	 * Passed to MobclickAgent.onPageStart in onResume and onPageEnd in onPause, so both calls must
	 * use the same name to pair up.
	 */
	private final String mPageName = "StatusGroupFragment";

	final String TAG = StatusGroupFragment.class.getSimpleName();
	XItemScrollGroupListView exListView;
	TextView show_txt;
	/**
	 * Message code that getVclList posts to myHandler. It starts at 12 and refreshCurrentFragment
	 * sets it to 2, and myHandler treats both codes the same way.
	 */
	int currentRefreshStatus = 12;//默认是刷新
	/**
	 * One map per vehicle across all groups, filled alongside the adapter; its size decides
	 * between the real adapter and the empty-tip adapter in getVclList.
	 */
	List<Map<String, Object>> list_data = new ArrayList<Map<String, Object>>();
	/**视图 */
	View contentView = null;
	
	/**
	 * Shown when the outer result code is 3 in either reply handler.
	 */
	private String noNetworkStr;
	private String requestFail;
	private ISystemConfig systemconfig;
	/** refresh fragment interface */
	RefreshFragmentInterface refreshInterface;
	/**
	 * Set when the dialog's confirm button is pressed; getAtnFtn reads it on success to call
	 * setFreshState(1) once, then clears it.
	 */
	private boolean check_click_state = false;
	
	/**
	 * Toast texts loaded once in onCreate and chosen by the inner result code in getVclList and
	 * getAtnFtn.
	 */
	private String requestLinkFail;
	private String app_resultCode_107;
	private String app_resultCode_108;
	private String app_resultCode_110;
	private String app_resultCode_111;
	private String app_resultCode_200;
	private String app_resultCode_210;
	private String app_resultCode_220;
	private String app_resultCode_230;
	private String app_resultCode_112;
	private String app_resultCode_113;
	private String app_resultCode_114;
	private String app_resultCode_116;
	
	public StatusGroupFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		android.util.Log.e(TAG, "onCreate()");
		// The cast requires the host to be MainActivity and throws ClassCastException otherwise;
		// setInterface is called again in onResume.
		MainActivity act = (MainActivity) getActivity();
		act.setInterface(this);
		
		// Must be set before any request, because requestImplements and requestAtnFtn read the
		// user message from this config.
		setSystemconfig(SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig());
		
		// These keys come from the com.sam.R resources rather than the app's own R, so they must
		// exist there.
		noNetworkStr = getResources()
				.getString(com.sam.R.string.nonetwork);
		requestFail = getResources()
				.getString(com.sam.R.string.requestLinkfail);
		
		requestLinkFail = getResources().getString(com.sam.R.string.requestLinkfail);
		app_resultCode_107 = getResources().getString(com.sam.R.string.app_resultCode_107);
		app_resultCode_108 = getResources().getString(com.sam.R.string.app_resultCode_108);
		app_resultCode_110 = getResources().getString(com.sam.R.string.app_resultCode_110);
		app_resultCode_111 = getResources().getString(com.sam.R.string.app_resultCode_111);
		app_resultCode_200 = getResources().getString(com.sam.R.string.app_resultCode_200);
		app_resultCode_210 = getResources().getString(com.sam.R.string.app_resultCode_210);
		app_resultCode_220 = getResources().getString(com.sam.R.string.app_resultCode_220);
		app_resultCode_230 = getResources().getString(com.sam.R.string.app_resultCode_230);
		app_resultCode_112 = getResources().getString(com.sam.R.string.app_resultCode_112);
		app_resultCode_113 = getResources().getString(com.sam.R.string.app_resultCode_113);
		app_resultCode_114 = getResources().getString(com.sam.R.string.app_resultCode_114);
		app_resultCode_116 = getResources().getString(com.sam.R.string.app_resultCode_116);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView()");
		// attachToRoot is false because the Fragment framework adds the returned view to the
		// container itself.
		contentView = inflater.inflate(R.layout.fragment_status_group, container,
				false);
		return contentView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.e(TAG, "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here, after onCreateView has stored contentView.
		show_txt=(TextView) contentView.findViewById(R.id.status_group_txt);
		exListView=(XItemScrollGroupListView)contentView.findViewById(R.id.expandableListView1);
		
		// Listeners, the menu creator and the adapter are all set before the first request, so the
		// reply already has an adapter to fill.
		exListView.setOnChildClickListener(this);
		exListView.setOnItemLongClickListener(this);
		exListView.setPullRefreshEnable(true);
		exListView.setXListViewListener(this);
		
		exListView.setOnMenuItemClickListener(this);
        // creator is a field initialised when the fragment is constructed, so it is non-null by
        // now.
        exListView.setMenuCreator(creator);
		
		adapter=new MyExpandableListViewAdapter(this);
		exListView.setAdapter(adapter);
		
		// First load. It runs with loadState 1, so the list's own refresh header is used.
		requestImplements();
		
	}
	
	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}
	
	/**
	 * @category 执行请求
	 */
	private void requestImplements(){
		// Builds the body {proVersion:"1.0", accountId:<userId>, data:{TYPE:"2"}}. If the stored
		// user message is blank, accountId stays "", and MapUtils.getString gives null when the
		// key is missing.
		String param ="";
		String userId ="";
		String mess = getSystemconfig().getUserMessage();// 获取账户
		if (StringUtils.isNotBlank(mess)) {
			CaseInsensitiveMap map = JsonUtils.fromJsonToCaseInsensitiveMap(mess);
			//账户
			userId = MapUtils.getString(map, "userId");
		}
		
		Map<String,Object> datas = new HashMap<String,Object>();
		Map<String,Object> data = new HashMap<String,Object>();
		
		datas.put("proVersion", "1.0");
		datas.put("accountId", userId);
		
		data.put("TYPE", "2");// 分组类型 2 状态分组
		
		datas.put("data", data);
		
		param =JsonUtils.toJson(datas);
		
		Log.e("datas = ",datas+"");
		Log.e("jsonData = ",param+"");
		
		//请求  获取车辆列表
		loadState = 1;
		// The method name "getVclList" and this fragment match the public getVclList(String)
		// handler below, which parses the reply.
		StatusGroupFactory.getDataOfStatusGroup().getVclList("getVclList",this, param);
	}
	
	/**
	 * 获取车辆列表
	 * @param result 
	 */
	public void getVclList(String result){
		Log.e(TAG + " = result = ", String.valueOf(result));
		
		
		// A null result skips parsing but still reaches the adapter choice and onLoad below, so
		// the refresh header is stopped either way.
		if (result != null) {
			Map<String, Object> result_data = new HashMap<String, Object>();
			result_data = JsonUtils.fromJsonToHashMap(result);

			// 获取返回参数编码
			int resultCode = MapUtils.getIntValue(result_data, "resultCode");
			// Outer resultCode 0 means resultContent holds a JSON string with its own resultCode.
			// Outer code 3 shows the no-network text, and every other outer code shows the generic
			// failure text.
			switch (resultCode) {

			case 0:
				String result_content = MapUtils.getString(result_data, "resultContent","");
				
				// If resultContent is empty under outer code 0, nothing is shown and the list is
				// left unchanged.
				if (!result_content.equals("")) {

					// Wrapped in a CaseInsensitiveMap so "data", "resultCode" and the other keys
					// match whatever their case in the reply.
					CaseInsensitiveMap resultContent = new CaseInsensitiveMap(
							JsonUtils.fromJsonToHashMap(result_content));
					int r_code = MapUtils.getIntValue(resultContent, "resultCode");//内容返回参数编码

					switch (r_code) {

					case 1://请求数据成功
						List<Map<String, Object>> resList = new ArrayList<Map<String, Object>>();
						resList = (List<Map<String, Object>>) MapUtils.getObject(resultContent,"data");

						// Old rows are cleared first, so an empty data list leaves the list empty.
						adapter.clearDatas();
						list_data.clear();
						// The refresh message is posted only when the reply has at least one
						// group; an empty list leaves list_data empty, so the tip adapter is
						// chosen below.
						if(resList.size() > 0){
							for (Map<String, Object> map : resList) {
								CaseInsensitiveMap maps = new CaseInsensitiveMap(map);

								String gpName = MapUtils.getString(maps, "gpName","");

								List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
								dataList = (List<Map<String, Object>>) MapUtils.getObject(maps,"vclList");
								// A group whose vclList is empty adds no rows, so it does not
								// appear in the list.
								if(dataList.size() > 0){
									// Copied into every row of the group as group_show; for
									// example, a group with 3 vehicles gives three rows, each with
									// group_show 3.
									int number = dataList.size();//车辆数

									for (Map<String, Object> map_v : dataList) {
										CaseInsensitiveMap map_vcllist = new CaseInsensitiveMap(map_v);

										// Group name and count are repeated in each vehicle row
										// because rows are stored flat rather than nested per
										// group.
										Map<String, Object> map_item = new HashMap<String, Object>();
										map_item.put("companyName", gpName);
										map_item.put("group_title", gpName);
										map_item.put("group_show", number);

										//车牌号
										map_item.put("child_vclNum",MapUtils.getString(map_vcllist, "vclNum","") );
										//最后定位时间
										map_item.put("child_date", "");

										map_item.put("child_lng", MapUtils.getString(map_vcllist, "lng",""));
										Log.e(TAG + "lng",MapUtils.getString(map_vcllist, "lng",""));
										map_item.put("child_lat", MapUtils.getString(map_vcllist, "lat",""));
										Log.e(TAG + "lat",MapUtils.getString(map_vcllist, "lat",""));
//										 实际车辆ID
										map_item.put("vclId",MapUtils.getString(map_vcllist, "vclId",""));
//										设备号
										map_item.put("esnNum",MapUtils.getString(map_vcllist, "esnNum",""));
//										key状态
										map_item.put("keySta",MapUtils.getIntValue(map_vcllist, "keySta",0));
//										是否关注 0不关注  1关注
										map_item.put("isAtn",MapUtils.getIntValue(map_vcllist, "isAtn",0));
//										是否有故障
										map_item.put("isFlt",MapUtils.getIntValue(map_vcllist, "isFlt",0));
//										保养状态
										map_item.put("isMtn",MapUtils.getIntValue(map_vcllist, "isMtn",0));
//										最后一次上传时间
										String psTime = MapUtils.getString(map_vcllist, "psTime");
										// psTime has no default, so it may be null in the row.
										map_item.put("psTime",psTime);

										// The same map instance goes into list_data and the
										// adapter, so both see the same values.
										list_data.add(map_item);
										
										adapter.addItem(map_item);
									}
								}
							}
//							进行刷新数据
							Message mg = myHandler.obtainMessage();
							// Posted through myHandler, whose handleMessage calls
							// notifyDataSetChanged whether the code is 12 or 2.
							mg.what = currentRefreshStatus;
							myHandler.sendMessage(mg);

						}
						break;
					// Codes 107, 108, 110, 111 and 230 have their own texts here, and any other
					// inner code shows the generic failure text.
					case 107:
						Toast.makeText(getActivity(), app_resultCode_107, Toast.LENGTH_SHORT).show();

						break;
					case 108:
						Toast.makeText(getActivity(), app_resultCode_108, Toast.LENGTH_SHORT).show();
						break;
					case 110:

						Toast.makeText(getActivity(), app_resultCode_110, Toast.LENGTH_SHORT).show();
						break;
					case 111:
						Toast.makeText(getActivity(), app_resultCode_111, Toast.LENGTH_SHORT).show();
						break;
					case 230:
						Toast.makeText(getActivity(), app_resultCode_230, Toast.LENGTH_SHORT).show();
						break;
					default://未知问题
						Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
						break;
					}

				}
				break;
			case 1:
				Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			case 3://无网络
				Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_SHORT).show();
				break;
			default://请求失败
				Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			}

		} 
		
		// If the real adapter is attached and there are rows, a notify is enough. With no rows the
		// tip adapter is shown with no divider or indicator. Otherwise the list is restored; for
		// example, an empty first reply shows the tip, and a later reply with 5 rows takes the
		// last branch.
		if (exListView.getExpandableListAdapter() instanceof MyExpandableListViewAdapter && list_data.size() >0) {
			adapter.notifyDataSetChanged();
		} else {
			if (list_data.size() <= 0) {
				CommonTipExAdapter emptyAdapter = new CommonTipExAdapter(
						getActivity());
				exListView.setDividerHeight(0);
				exListView.setGroupIndicator(null);
				exListView.setAdapter(emptyAdapter);
			} else {
				// 为适配器设置树的层次的设置 设置分割的线的样式
				exListView.setDividerHeight(2);
				// Reads groupIndicator from the theme's expandableListViewStyle, because the empty
				// branch cleared the indicator with null.
				TypedArray expandableListViewStyle = getActivity().getTheme()
						.obtainStyledAttributes(
								new int[] { android.R.attr.expandableListViewStyle });
				TypedArray groupIndicator = getActivity()
						.getTheme()
						.obtainStyledAttributes(
								expandableListViewStyle.getResourceId(0, 0),
								new int[] { android.R.attr.groupIndicator });
				exListView.setGroupIndicator(groupIndicator.getDrawable(0));
				// Both TypedArrays are recycled once the drawable has been taken.
				expandableListViewStyle.recycle();
				groupIndicator.recycle();
				exListView.setAdapter(adapter);
			}
		}
		// Runs after every reply, including null or failed ones, so the pull header and footer
		// always stop.
		onLoad();
	}
	
	/**
	 * 请求车辆关注(关注,取消关注)
	 * @param isAtn 是否关注 0不关注  1关注
	 * @param vclId 实际车辆ID
	 */
	public void requestAtnFtn(int isAtn,String vclId){
		
		// Body is {proVersion:<atnFtn_ver>, accountId, data:{vclId, type}}, and accountId falls
		// back to "" as in requestImplements.
		String userId ="";
		String param = "";
		String mess = getSystemconfig().getUserMessage();// 获取账户
		if (StringUtils.isNotBlank(mess)) {
			CaseInsensitiveMap map = JsonUtils.fromJsonToCaseInsensitiveMap(mess);
			//账户
			userId = MapUtils.getString(map, "userId");
		}
		// 根据当前关注状态切换
		int type = 0;
		// Sends the opposite of the current state: isAtn 1 gives type "0", isAtn 0 gives type "1",
		// and any other value keeps type 0.
		if(isAtn == 1){
			type = 0;
		}else if(isAtn == 0){
			type = 1;
		}
		
		Map<String,Object> data = new CaseInsensitiveMap();
		data.put("vclId", vclId);
		data.put("type", String.valueOf(type));
			
		Map<String, Object> params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(
				com.sam.R.string.atnFtn_ver));
		params.put("accountId",userId);
		params.put("data", data);
		
		param = JsonUtils.toJson(params);
		// Makes showWaiting use the activity's loading view. loadState stays 2 until
		// requestImplements sets it back to 1.
		loadState = 2;
		// The method name "getAtnFtn" matches the reply handler below.
		FaultControlFactory.getControl().getAtnFtn("getAtnFtn",this, param);
	}
	/**
	 * 请求车辆关注(关注,取消关注)返回结果
	 * @param result
	 */
	public void getAtnFtn(String result){
		Log.e(TAG + " = result = ", String.valueOf(result));
		// Result codes use the same two-level layout as getVclList. On inner code 1 the whole list
		// is requested again so the changed follow state appears.
		if (result != null) {
			Map<String, Object> result_data = new HashMap<String, Object>();
			result_data = JsonUtils.fromJsonToHashMap(result);

			// 获取返回参数编码
			int resultCode = MapUtils.getIntValue(result_data, "resultCode");
			switch (resultCode) {

			case 0:
				String result_content = MapUtils.getString(result_data, "resultContent","");
				
				if (!result_content.equals("")) {

					CaseInsensitiveMap resultContent = new CaseInsensitiveMap(
							JsonUtils.fromJsonToHashMap(result_content));
					int r_code = MapUtils.getIntValue(resultContent, "resultCode");//内容返回参数编码

					switch (r_code) {

					case 1://数据更新成功
//						更新列表状态
						refreshCurrentFragment();
						//列表刷新状态
						if(check_click_state){
							((MainActivity) getActivity()).setFreshState(1);
							check_click_state = false;
						}
					
						break;
						
		
					// Codes 112, 113 and 114 are handled only for this request; 108 is handled
					// only in getVclList.
					case 107:
						Toast.makeText(getActivity(), app_resultCode_107, Toast.LENGTH_SHORT).show();

						break;
					case 110:
						Toast.makeText(getActivity(), app_resultCode_110, Toast.LENGTH_SHORT).show();
						break;
					case 111:
						Toast.makeText(getActivity(), app_resultCode_111, Toast.LENGTH_SHORT).show();
						break;
					case 112:
						Toast.makeText(getActivity(), app_resultCode_112, Toast.LENGTH_SHORT).show();
						break;
					case 113:
						Toast.makeText(getActivity(), app_resultCode_113, Toast.LENGTH_SHORT).show();
						break;
					case 114:
						Toast.makeText(getActivity(), app_resultCode_114, Toast.LENGTH_SHORT).show();
						break;
					case 230:
						Toast.makeText(getActivity(), app_resultCode_230, Toast.LENGTH_SHORT).show();
						break;
					default://未知问题
						Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
						break;
					}

				}
				break;
			case 1:
				Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			case 3://无网络
				Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_SHORT).show();
				break;
			default://请求失败
				Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			}

		} 
		// Notifies after every reply, whatever the result code.
		adapter.notifyDataSetChanged();
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Records the visit to this page with JournalRecordutils, using the label "状态分组".
		JournalRecordutils.setdata(getActivity(),"状态分组");
		
		MobclickAgent.onPageStart(mPageName);
		
		MainActivity act = (MainActivity) getActivity();
		act.setInterface(this);
		
		android.util.Log.e(TAG, "onResume()");
		// 当前为状态分组界面
		MyApplication.oldCurrentFragment = MyApplication.currentFragment;
		MyApplication.currentFragment = 1;

		MyApplication.isRefresh = true;
		// Created in onResume, on the main thread, so handleMessage runs there; each resume
		// creates a new handler and thread.
		Handler mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg != null) {
					switch (msg.what) {
					case 1:
						MyApplication.isFragment = true;
						break;
					}
				}
			}
		};
		Thread thread = new Thread() {
			public void run() {
				try {
					// The delay comes from R.string.vehicle_top_menu_refresh in seconds, so "3"
					// sleeps 3000 ms before isFragment is set true. A non-numeric string throws
					// NumberFormatException inside the thread.
					sleep(Integer.valueOf(getResources().getString(R.string.vehicle_top_menu_refresh)) * 1000);
					Message mg = mHandler.obtainMessage();
					mg.what = 1;
					mHandler.sendMessage(mg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		};

		thread.start();
		
		// The list reloads on resume only when the activity has flagged status_fresh and this
		// fragment is visible; the flag is then cleared, so it triggers only one reload.
		if (act.status_fresh && isVisible()) {
			requestImplements();
			act.status_fresh = false;
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	/**
	 * Read by showWaiting: 1 uses the list's pull header, 2 uses the activity's loading view.
	 */
	int loadState = 1;// 1：下拉刷新; 2：关注;
	public void showWaiting() {
		if (loadState == 1) {
			exListView.handleFresh();
		} else{
			((MainActivity) getActivity()).showLoading();
		}
	}
	
	/**
	 * Hides the activity's loading view whatever loadState is.
	 */
	public void closeWaiting() {
		((MainActivity) getActivity()).hideLoading();

	}

	@Override
	public void toRefreshFragment() {
		MainActivity activity = (MainActivity) getActivity();
		refreshCurrentFragment();
	}
	
	/**
	 * 刷新列表状态
	 */
	private void refreshCurrentFragment() {
		// Later replies post message code 2, which myHandler treats the same as 12.
		currentRefreshStatus = 2;
		// Scrolls to the top before reloading, so the user sees the refreshed rows from the start.
		exListView.smoothScrollToPosition(0);
		requestImplements();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e(TAG, "onDestroyView()");
	}
	
	@Override
	public void onDestroy() {
		android.util.Log.e(TAG, "onDestroy()");
		super.onDestroy();
		// On destroy the previous-page id is set to 1, this page's own id.
		MyApplication.oldCurrentFragment = 1;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View convertView,
			int groupPosition, int childPostion, long id) {
		
		// Only swipe rows react. The row map stored under groupList_first_tag supplies vclId for
		// SingleCarRecordActivity; the method returns false after handling a swipe row and true
		// for any other view.
		if (convertView instanceof SwipeMenuLayoutGroup) {
        	SwipeMenuLayoutGroup swipeMenu = (SwipeMenuLayoutGroup)convertView;
			View view = swipeMenu.getContentView();
			try {
				Map<String, Object> map = new HashMap<String, Object>();
				map = (Map<String, Object>) view.getTag(R.id.groupList_first_tag);

				Intent intent = new Intent(getActivity(),SingleCarRecordActivity.class);
				Bundle bundle = new Bundle();

				// vclId is read as a double and truncated, so "42" and "42.0" both give 42.
				bundle.putInt("vclId", (int)MapUtils.getDoubleValue(map, "vclId"));
				// 单车记录
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
            return false;
        }
		return true;
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		// Reads isAtn, plate number and vclId from the row map. Both branches open the same
		// dialog, whose button text depends on isAtn.
		if (convertView instanceof SwipeMenuLayoutGroup) {
			SwipeMenuLayoutGroup swipeMenu = (SwipeMenuLayoutGroup)convertView;
			View view = swipeMenu.getContentView();
			try {
				Map<String, Object> map = new HashMap<String, Object>();
				map = (Map<String, Object>) view.getTag(R.id.groupList_first_tag);
				
				// isAtn was stored as an int, so toString gives "0" or "1". Only
				// NumberFormatException is caught here; for example, "1.0" would skip the dialog.
				int isAtn = Integer.valueOf(map.get("isAtn").toString());
				String child_vclNum = map.get("child_vclNum").toString();
				String vclId = map.get("vclId").toString();
				
				if(isAtn == 0){
					MyAlertDialot(isAtn,child_vclNum,vclId);
				}else{
					MyAlertDialot(isAtn,child_vclNum,vclId);
				}
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
	            
		}
		// Returns true to consume the long press whatever the view is.
		return true;
	}
	/**
	 * 关注/取消关注对话框
	 * @param isAtn 是否关注
	 * @param child_vclNum 车牌号
	 * @param vclId 
	 */
	public void MyAlertDialot(final int isAtn,String child_vclNum,final String vclId) {
		
		// The confirm button is labelled addattention when isAtn is 0 and cancelattention
		// otherwise. Pressing it sends requestAtnFtn with the current state and then sets
		// check_click_state for getAtnFtn.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		String isAttention = "";
		
		if(isAtn == 0){
			isAttention = getResources().getString(R.string.addattention);
		}else{
			isAttention = getResources().getString(R.string.cancelattention);
		}
        
        
		builder.setTitle("关注");
		builder.setMessage(child_vclNum);
		builder.setPositiveButton(isAttention, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			requestAtnFtn(isAtn,vclId);
			
			check_click_state = true;
			
			}
		});
		// A null listener makes the cancel button only dismiss the dialog.
		builder.setNegativeButton("取消",null);
		builder.create().show();
	}
	
	
	// listView 逻辑
	MyExpandableListViewAdapter adapter;
	/**
	 * Created with the field initialisers, so it uses the looper of the thread that constructs the
	 * fragment. Codes 12 and 2 both notify the adapter, and any other code is ignored.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 12:
				adapter.notifyDataSetChanged();

				break;
			case 2:
				adapter.notifyDataSetChanged();

				break;

			default:
				break;
			}
		};
	};

	/**
	 * 刷新列表
	 */

	@Override
	public void onRefresh() {
		Log.d("onRefresh", "onRefresh");

		// A pull-down reloads the whole list, and requestImplements sets loadState back to 1.
		requestImplements();
	}

	/**
	 * 上拉刷新
	 */
	@Override
	public void onLoadMore() {
		Log.d("onLoadMore", "onLoadMore");

		// Reloads the whole list rather than a next page, then notifies and stops the header and
		// footer at once, without waiting for the reply.
		requestImplements();
		adapter.notifyDataSetChanged();
		onLoad();
	}

	/**
	 * Stops both the pull header and the load-more footer and sets the refresh-time label to "刚刚".
	 */
	private void onLoad() {
		exListView.stopRefresh();
		exListView.stopLoadMore();
		exListView.setRefreshTime("刚刚");
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenuGroup menu, View mConvertView, int index) {
		
		
		// The row's ChildItem is read from attention_adapter_tag; without it, no activity is
		// opened.
		View converView = menu.getConverView();
		ChildItem item = null;
		if (converView != null && converView.getTag(R.id.attention_adapter_tag) != null) {
			item = (ChildItem) converView.getTag(R.id.attention_adapter_tag);
		}
		
		if(item != null){
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			
			// vclId is parsed as a double and truncated, so "42.0" gives 42; a non-numeric id
			// throws NumberFormatException, which is not caught here.
			bundle.putInt("vclId", (int)Double.valueOf(item.getChild_vclId()).doubleValue());
			
			// index follows the order of items added in createMenu1: 0 back, 1 latest position, 2
			// work log, 3 current faults, 4 track. Index 0 falls to default and does nothing.
			switch (index) {
			case 1:
				//最新位置
				intent.setClass(getActivity(), DancheActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case 2:
				//工作日志
				intent.setClass(getActivity(), WorkLogActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case 3:
				//现行故障
				intent.setClass(getActivity(), SingleCarFaultActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				
				break;
			case 4:
				//轨迹
				intent.setClass(getActivity(), TrackQueryActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
				
			default:
				break;
			}
		}	
		// Returns false for every index.
		return false;
		
	}
	
    /**
     * Builds the same five-item menu for every view type, whatever getViewType returns.
     */
    private SwipeMenuCreatorGroup creator = new SwipeMenuCreatorGroup() {

        @Override
        public void create(SwipeMenuGroup menu) {
            createMenu1(menu);
			Log.d("DifferentGroupMenuActivity", "menu--getViewType"+menu.getViewType());
           
        }

        // Create the swipe menu items
        private void createMenu1(SwipeMenuGroup menu) {
            // The first item is 50 dp wide and the other four are 80 dp, converted with
            // CommonUtils.dp2px; all use the application context.
            SwipeMenuItemGroup item1 = new SwipeMenuItemGroup(getActivity().getApplicationContext());
            item1.setBackground(new ColorDrawable(getResources().getColor(R.color.yincang_menu_back_bg)));
            item1.setWidth(CommonUtils.dp2px(getActivity(), 50));
            item1.setIcon(R.drawable.yincang_menu_back);
            item1.setTitle("返回");
            menu.addMenuItem(item1);
            SwipeMenuItemGroup item2 = new SwipeMenuItemGroup(
            		getActivity().getApplicationContext());
            item2.setBackground(new ColorDrawable(getResources().getColor(R.color.yincang_menu_other_bg)));
            item2.setWidth(CommonUtils.dp2px(getActivity(), 80));
            item2.setIcon(R.drawable.yincangbutton2);
			item2.setTitle("最新位置");
            menu.addMenuItem(item2);
            SwipeMenuItemGroup item3 = new SwipeMenuItemGroup(
            		getActivity().getApplicationContext());
            item3.setBackground(new ColorDrawable(getResources().getColor(R.color.yincang_menu_other_bg)));
            item3.setWidth(CommonUtils.dp2px(getActivity(), 80));
            item3.setIcon(R.drawable.yincangbutton3);
			item3.setTitle("工作日志");
            menu.addMenuItem(item3);
            SwipeMenuItemGroup item4 = new SwipeMenuItemGroup(
            		getActivity().getApplicationContext());
            item4.setBackground(new ColorDrawable(getResources().getColor(R.color.yincang_menu_other_bg)));
            item4.setWidth(CommonUtils.dp2px(getActivity(), 80));
            item4.setIcon(R.drawable.yincangbutton4);
			item4.setTitle("现行故障");
            menu.addMenuItem(item4);
            SwipeMenuItemGroup item5 = new SwipeMenuItemGroup(
            		getActivity().getApplicationContext());
            item5.setBackground(new ColorDrawable(getResources().getColor(R.color.yincang_menu_other_bg)));
            item5.setWidth(CommonUtils.dp2px(getActivity(), 80));
            item5.setIcon(R.drawable.yincangbutton5);
			item5.setTitle("轨迹");
            menu.addMenuItem(item5);
        }
    };
}
