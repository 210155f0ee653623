/*
 * Shows the signed-in account's vehicles as an expandable list grouped by group name, with
 * pull-to-refresh, a long-press dialog to follow or unfollow a vehicle, and a swipe menu that
 * opens other vehicle screens. requestVclList builds a JSON request and hands it, with this
 * fragment, to the vehicle-group control, and getVclList handles the reply. requestAtnFtn and
 * getAtnFtn do the same for the follow state. getVclList flattens the groups into one row map per
 * vehicle in both list_data and the adapter, then shows either the row adapter or an empty-tip
 * adapter. The fragment casts its host to MainActivity throughout, so it must live in that
 * activity.
 */
package net.zalnemex.iems.vehiclegroup.ui;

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
import net.zalnemex.iems.statusgroup.model.ChildItem;
import net.zalnemex.iems.statusgroup.model.MyExpandableListViewAdapter;
import net.zalnemex.iems.trackquery.ui.TrackQueryActivity;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iems.vehiclegroup.control.VehicleGroupFactory;
import net.zalnemex.iems.worklog.WorkLogActivity;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * Acts as its own listener for child clicks, long presses, pull-to-refresh and swipe-menu clicks,
 * and registers itself with MainActivity through setInterface as a RefreshFragmentInterface.
 */
public class VehicleGroupFragment extends Fragment implements RefreshFragmentInterface,ExpandableListView.OnChildClickListener, AdapterView.OnItemLongClickListener,XItemScrollGroupListView.IXListViewListener,SwipeMenuListViewGroup.OnMenuItemClickListener {
	final String TAG = VehicleGroupFragment.class.getSimpleName();

	/**
	 * Page name passed to the analytics page start and end calls in onResume and onPause.
	 */
	private final String mPageName = "VehicleGroupFragment";
	RefreshFragmentInterface refreshInterface;
	
	/**
	 * Message code posted to myHandler after a successful list load. It starts at 12 and
	 * refreshCurrentFragment sets it to 2; myHandler treats both codes the same.
	 */
	int currentRefreshStatus = 12;
	/**
	 * Set once in onCreate from SystemConfigFactory; both request methods read the stored user
	 * message from it to get userId.
	 */
	private ISystemConfig systemconfig;
	TextView show_txt;
	/**
	 * Expandable list whose adapter getVclList switches between the row adapter and an empty-tip
	 * adapter.
	 */
	XItemScrollGroupListView exListView;
	
	/**
	 * Flat rows, one map per vehicle across all groups, rebuilt by each successful getVclList. Its
	 * size decides which adapter is shown.
	 */
	List<Map<String, Object>> list_data = new ArrayList<Map<String, Object>>();
	MyExpandableListViewAdapter adapter;
	/**
	 * Inflated in onCreateView and searched in onActivityCreated, so that lifecycle order must
	 * hold.
	 */
	View contentView = null;
	
	/**
	 * Messages for server result codes, read once in onCreate and shown as toasts by getVclList
	 * and getAtnFtn.
	 */
	private String app_resultCode_107;
	private String app_resultCode_108;
	private String app_resultCode_110;
	private String app_resultCode_111;
	private String app_resultCode_112;
	private String app_resultCode_113;
	private String app_resultCode_114;
	private String app_resultCode_116;
	private String app_resultCode_200;
	private String app_resultCode_210;
	private String app_resultCode_220;
	private String app_resultCode_230;
	
	/**
	 * Set when the follow dialog's confirm button is pressed. After a successful follow update,
	 * getAtnFtn calls MainActivity.setFreshState(2) and clears the flag.
	 */
	private boolean check_click_state = false;
	private String requestFail;
	private String noNetworkStr;
	private String requestLinkFail;
    /**
     * 1 marks a list request, which shows the list's own refresh header; 2 marks a follow request,
     * which shows MainActivity's loading view. showWaiting reads it.
     */
    private int loadState = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate()");
		// The cast throws ClassCastException if the host is not MainActivity. onResume repeats the
		// registration.
		MainActivity act = (MainActivity) getActivity();;
		act.setInterface(this);
		setSystemconfig(SystemConfigFactory.getInstance(getActivity()).getSystemConfig());
		
		// All resource strings are read once here, after super.onCreate, so the result handlers
		// need no further lookups.
		noNetworkStr = getResources().getString(com.sam.R.string.nonetwork);
		requestFail = getResources().getString(com.sam.R.string.requestLinkfail);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView()");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		contentView = inflater.inflate(R.layout.fragment_vechicle_group, container,false);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "onActivityCreated()");
		
		// Views are looked up here rather than in onCreateView, so contentView must already be
		// set.
		show_txt = (TextView) contentView.findViewById(R.id.vechicle_group_txt);
		exListView = (XItemScrollGroupListView) contentView.findViewById(R.id.vehicle_group_expandableListView);
		exListView.setOnChildClickListener(this);
		exListView.setOnItemLongClickListener(this);

		show_txt.setText(R.string.no_data);
		
		exListView.setPullRefreshEnable(true);
		exListView.setXListViewListener(this);
		// Each row gets the five-item menu built by creator, and its clicks are routed to
		// onMenuItemClick.
		exListView.setMenuCreator(creator);
		exListView.setOnMenuItemClickListener(this);
		adapter = new MyExpandableListViewAdapter(this);
		exListView.setAdapter(adapter);
		
		// The first load starts as soon as the views exist, and its reply is handled by
		// getVclList.
		requestVclList();
	}

	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}
	
	
	public void requestVclList() {
		//将scllow移动到第一条
		 exListView.smoothScrollToPosition(0);
		// userId is read case-insensitively from the stored user JSON. A blank message leaves it
		// empty, and the request is still sent with an empty accountId.
		String userMessage = getSystemconfig().getUserMessage();
		String userId="";
		if(StringUtils.isNotBlank(userMessage)){
			userId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage), "userId");
		}
		Map<String, Object> datas = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		
		datas.put("proVersion", "1.0");
		datas.put("accountId", userId);
		data.put("TYPE", "3");
		datas.put("data", data);

		// For user 7 this produces {"proVersion":"1.0","accountId":"7","data":{"TYPE":"3"}}, with
		// key order left to the HashMap.
		String jsonData = JsonUtils.toJson(datas);
		// Set before the request so that showWaiting uses the pull-refresh header, not the
		// activity's loading view.
		loadState = 1;
		// The method name passed along with this fragment matches getVclList below, which handles
		// the reply.
		VehicleGroupFactory.getDataOfVehicleGroup().getVclList("getVclList",this, jsonData);
	}

	// getVclList : 得到车辆信息 
	public void getVclList(String result) {
		// The reply is parsed in two layers. An outer resultCode of 3 shows the no-network
		// message, 0 leads into the resultContent string, and any other value shows the
		// link-failure message. A null result skips all of this but still runs onLoad and the
		// adapter choice below.
		Log.e(TAG+ " = result = ", String.valueOf(result));
		if (result != null) {
			Map <String, Object> result_data = new HashMap <String, Object> ();
			result_data = JsonUtils.fromJsonToHashMap(result );
			
			int resultCode = MapUtils.getIntValue(result_data, "resultCode");
			if (resultCode == 3) {
				
				Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_SHORT).show();
				
				
			}else if (resultCode == 0){
				// An empty or missing resultContent shows no message, but the adapter choice below
				// still runs on whatever list_data held before.
				String result_content = MapUtils.getString(result_data,"resultContent","");
				
				
				if (!result_content.equals("")) {
					Map <String, Object> result_map = new HashMap <String, Object> ();
					result_map = JsonUtils.fromJsonToHashMap(result_content);
					// Wrapping the map in CaseInsensitiveMap lets resultCode and data match
					// whatever case the server uses.
					Map<String,Object> resultContent  = new CaseInsensitiveMap(result_map);
					
					int result_code = MapUtils.getIntValue(resultContent, "resultCode");
					// Inner codes 107, 110, 111 and 230 each show their own message, 1 rebuilds
					// the rows, and any other code shows the link-failure message.
					switch (result_code) {
					case 107:
						Toast.makeText(getActivity(), app_resultCode_107, Toast.LENGTH_SHORT).show();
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
					case 1:
						List<Map<String, Object>> resList = new ArrayList<Map<String, Object>>();
						// If data is absent, resList is null and the size() call below throws.
						resList = (List<Map<String, Object>>) MapUtils.getObject(resultContent,"data");
						// The previous rows are cleared first, so an empty data list leaves the
						// list empty. A group whose vclList is empty adds no rows and does not
						// appear.
						adapter.clearDatas();
						list_data.clear();
						if (resList .size() > 0) {
							
							
							for (int i = 0; i < resList.size(); i++) {
			                    Map<String,Object> map = new CaseInsensitiveMap(resList.get(i));
			                    // The group's name is copied into companyName and group_title of
			                    // each of its vehicle rows; a missing gpName becomes an empty
			                    // string.
			                    String gpName = MapUtils.getString(map, "gpName","");

			                    List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
			                    dataList = (List<Map<String, Object>>)MapUtils.getObject(map,"vclList");
			                    if (dataList.size() > 0) {
			                    	int number = dataList.size();
					                int open_number = 0;
									for (int j = 0; j < dataList.size(); j++) {
										Map<String,Object> map_v = new CaseInsensitiveMap(dataList.get(j));

										Map<String,Object> map_item = new HashMap<String,Object>();
										map_item.put("companyName", gpName);
										map_item.put("group_title", gpName);
										map_item.put("child_vclNum", MapUtils.getString(map_v,"vclNum",""));
										map_item.put("child_date", "");
										map_item.put("child_lng", MapUtils.getString(map_v,"lng",""));
										map_item.put("child_lat", MapUtils.getString(map_v,"lat",""));
										map_item.put("vclId", MapUtils.getString(map_v,"vclId",""));
										map_item.put("esnNum", MapUtils.getString(map_v,"esnNum",""));
										// Only a keySta of exactly 1 is counted as open. A missing
										// or non-numeric value becomes 0.
										int keySta = MapUtils.getIntValue(map_v,"keySta",0);
										if (keySta==1) {
											open_number++;
										}
										map_item.put("keySta", keySta);
										map_item.put("isAtn", MapUtils.getIntValue(map_v,"isAtn",0));
										map_item.put("isFlt", MapUtils.getIntValue(map_v,"isFlt",0));
										map_item.put("isMtn", MapUtils.getIntValue(map_v,"isMtn",0));
										Log.e(TAG+ "map_item = ", map_item+ "");
										// group_show holds a running count, not the group total.
										// For three vehicles with keySta 1, 0 and 1, the rows get
										// "1/3", "1/3" and "2/3", so only the last row of a group
										// carries the final count.
										map_item.put("group_show", open_number+"/"+number);
										
										map_item.put("psTime", MapUtils.getString(map_v,"psTime"));
										
										// Each row is added to both list_data and the adapter, so
										// the two stay in step. Both were cleared above.
										list_data.add(map_item);
										adapter.addItem(map_item);
									}
								}
							}
							// The message code is currentRefreshStatus. It is sent only when the
							// data list is non-empty.
							Message mg = myHandler.obtainMessage();
							mg.what = currentRefreshStatus;
							myHandler.sendMessage(mg);
						}
						break;
					default:
						Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}else{
				Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
			}
		}
		// onLoad runs after every reply, including null and error replies, so the refresh header
		// is always stopped.
		onLoad();//加载后有一个展示时间
		// If the row adapter is already installed and there are rows, a notify is enough.
		// Otherwise the adapter is swapped below.
		if (exListView.getExpandableListAdapter() instanceof MyExpandableListViewAdapter && list_data.size() > 0) {
			adapter.notifyDataSetChanged();
		}else{
			
			// Putting back the divider and the theme's group indicator undoes the settings made
			// for the tip adapter before the row adapter is set again.
			if (list_data.size() > 0) {
				exListView.setDividerHeight(2);
				// The indicator drawable is looked up through the theme's expandableListViewStyle.
				// Both TypedArrays are recycled once it has been read.
				TypedArray expandableListViewStyle = getActivity().getTheme().obtainStyledAttributes(new int[] { android.R.attr.expandableListViewStyle });
				TypedArray groupIndicator = getActivity().getTheme().obtainStyledAttributes(expandableListViewStyle.getResourceId(0, 0), new int[] { android.R.attr.groupIndicator });
				exListView.setGroupIndicator(groupIndicator.getDrawable(0));
				expandableListViewStyle.recycle();
				groupIndicator.recycle();
				
				exListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				// With no rows, a tip adapter fills the list, with no divider or indicator. The
				// next load that yields rows swaps the row adapter back in.
				CommonTipExAdapter emptyAdapter = new CommonTipExAdapter(getActivity());
		        exListView.setDividerHeight(0);
				exListView.setGroupIndicator(null);
				exListView.setAdapter(emptyAdapter);
			}
			
		}
		
	}
	
	// requestAtnFtn : 更新关注状态 
	public void requestAtnFtn(int isAtn,int vclId){//0：未加关注状态，需要加关注。1：已加关注状态，需取消关注
		// userId is read the same way as in requestVclList.
		String userMessage = getSystemconfig().getUserMessage();
		String userId="";
		if(StringUtils.isNotBlank(userMessage)){
			userId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage), "userId");
		}
		// Inverts the current state: isAtn 1 gives type 0 and isAtn 0 gives type 1. Any other
		// value keeps type 0.
		int type = 0;
		if (isAtn == 1) {
			type = 0;
		}else if(isAtn == 0){
			type = 1;
		}
		
		// CaseInsensitiveMap stores its keys in lower case, so the keys passed to JsonUtils.toJson
		// are vclid and type here, and proversion, accountid and data below. For vclId 12 and
		// isAtn 0 the inner values are "12" and "1".
		Map<String,Object> data = new CaseInsensitiveMap();
		data.put("vclId", ""+vclId);
		data.put("type", String.valueOf(type));
		
		Map<String,Object> params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(com.sam.R.string.atnFtn_ver));
		params.put("accountId", userId);
		params.put("data", data);
		// Marks a follow request so that showWaiting uses MainActivity's loading view instead of
		// the list header.
		loadState = 2;
		// The reply is handled by getAtnFtn, whose name is passed along with this fragment.
		FaultControlFactory.getControl().getAtnFtn("getAtnFtn",this, JsonUtils.toJson(params));
		
	}
	// getAtnFtn : 关注状态更新结果 
	public void getAtnFtn(String result) {
		// An outer resultCode of 0 leads into resultContent, 1 and 2 show the link-failure
		// message, and 3 shows the no-network message. A null result does nothing, and unlike
		// getVclList no onLoad or adapter work runs here.
		Log.e(TAG+" = result = ", String.valueOf(result));
		if ((result != null)) {
			Map <String, Object> result_data = new HashMap <String, Object> ();
			result_data = JsonUtils.fromJsonToHashMap(result );
			
			int resultCode = MapUtils.getIntValue(result_data, "resultCode");
			switch (resultCode) {
			case 1:
				//  UI报错
				Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				//  UI报错
				Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			case 0:
				String result_content = MapUtils.getString(result_data,"resultContent","");
				// An empty resultContent ends the handling with no message.
				if (!result_content.equals("")) {
					Map <String, Object> result_map = new HashMap <String, Object> ();
					result_map = JsonUtils.fromJsonToHashMap(result_content);
					Map<String,Object> resultContent  = new CaseInsensitiveMap(result_map);
					
					int result_code = MapUtils.getIntValue(resultContent, "resultCode");
					switch (result_code) {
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

					// On inner code 1 the list is reloaded. If the request came from the dialog's
					// confirm button, MainActivity also gets setFreshState(2).
					case 1:
						refreshCurrentFragment();
						if (check_click_state) {
							((MainActivity)getActivity()).setFreshState(2);
							check_click_state = false;
						}
						break;
					default:
						Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			case 3:
				Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	/**
	 * getVclList posts to this handler after rows are rebuilt. Codes 2 and 12, the two values of
	 * currentRefreshStatus, both notify the adapter; any other code is ignored.
	 */
	private Handler myHandler = new Handler(){  
        @Override  
        public void handleMessage(Message msg) { 
            switch (msg.what) {  
            case 2:
            case 12:
            	adapter.notifyDataSetChanged();
                break;  
            default:
                break;
            }    
        }  
	};

		@Override
		public void onResume() {
			// Each resume re-registers this fragment with MainActivity, starts the analytics page,
			// writes a journal entry and sets MyApplication.currentFragment to 2, keeping the
			// previous value in oldCurrentFragment.
			super.onResume();
			
			JournalRecordutils.setdata(getActivity(),"车辆分组");
			MobclickAgent.onPageStart(mPageName);
			MainActivity act = (MainActivity) getActivity();
			act.setInterface(this);
			Log.e(TAG, "onResume()");
			
			MyApplication.oldCurrentFragment = MyApplication.currentFragment;
			MyApplication.currentFragment = 2;
			MyApplication.isRefresh = true;
			// 开启线程 延时后设置标志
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

			new Thread() {
				public void run() {
					try {
						sleep(Integer.valueOf(getResources().getString(R.string.vehicle_top_menu_refresh)).intValue() * 1000);
						Message mg = mHandler.obtainMessage();
						mg.what = 1;
						mHandler.sendMessage(mg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
			
			// 被Activity实例调用 切换到其他界面 通过OnResume刷新 
			if (act.vehicle_fresh && this.isVisible()) {
				// The flag is cleared only when the reload actually runs, so a fragment that is
				// not visible keeps it for a later resume.
				refreshCurrentFragment();
				act.vehicle_fresh = false;
			}
		}
		@Override
		public void onPause() {
			super.onPause();
			// Pairs with onPageStart in onResume.
			MobclickAgent.onPageEnd(mPageName);
		}
		// 正在加载的是 刷新还是其他请求，刷新正在加载显示别的不需要显示等待框UI
		public void showWaiting() {
			// Relies on the request method having set loadState before the indicator is requested.
			if (loadState == 1) {
				exListView.handleFresh();
			}else{
				((MainActivity) getActivity()).showLoading();
			}
			
		}
		// 关闭等待框
		public void closeWaiting() {
			((MainActivity) getActivity()).hideLoading();
			
		}
		@Override
		public void toRefreshFragment() {
			// 刷新数据
			MainActivity activity = (MainActivity) getActivity();;
			// Reloads the list through refreshCurrentFragment, the same path onResume takes when
			// the activity's flag is set.
			refreshCurrentFragment();
		}
		private void refreshCurrentFragment() {
			// Moves the handler code from its initial 12 to 2 before reloading. Both codes are
			// handled identically.
			currentRefreshStatus = 2;
			requestVclList();
			
		}
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			Log.e(TAG, "onDestroyView()");
		}
		@Override
		public void onDestroy() {
			Log.e(TAG, "onDestroy()");
			super.onDestroy();
			// Records 2 as the previous fragment, overwriting whatever onResume stored.
			MyApplication.oldCurrentFragment = 2;
		}

	
		@Override
		public boolean onChildClick(ExpandableListView parent, View view,
				int groupPosition, int childPostion, long id) {
			// Only rows wrapped in the swipe layout open a screen, and other views consume the
			// click by returning true. The row map comes from the content view's
			// groupList_first_tag, and SingleCarRecordActivity receives the vehicle id.
			if (!(view instanceof SwipeMenuLayoutGroup)) 
				return true;
			SwipeMenuLayoutGroup swipeMenu =(SwipeMenuLayoutGroup)view;
			View v =swipeMenu.getContentView();
			try {
				Map<String, Object> map = new HashMap<String, Object>();
				map = ( Map<String, Object>) v.getTag(R.id.groupList_first_tag);
				Intent intent = new Intent(getActivity(),SingleCarRecordActivity.class);
				Bundle bundle = new Bundle();
				// The id is read as a double and truncated, so both "12" and "12.0" give 12. Any
				// failure is logged and no screen opens.
				bundle.putInt("vclId", (int)MapUtils.getDoubleValue(map, "vclId"));
				intent.putExtras(bundle);
				startActivity(intent);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns false after launching, leaving the click unconsumed.
			return false;
		}
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Group headers and other views are passed over, but every long press is consumed by
			// returning true. For child rows, the follow dialog opens with the row's isAtn,
			// vehicle number and id.
			if ((view instanceof SwipeMenuLayoutGroup)) {
				SwipeMenuLayoutGroup swipeMenu =(SwipeMenuLayoutGroup)view;
				View v =swipeMenu.getContentView();
				Map<String, Object> map = new HashMap<String, Object>();
				try {
					map = ( Map<String, Object>) v.getTag(R.id.groupList_first_tag);
					Log.e(TAG+ "map = ", map+ "");
					
					// A non-numeric isAtn is caught and logged, and no dialog opens. A missing
					// isAtn or child_vclNum throws NullPointerException, which this catch does not
					// cover.
					int isAtn = Integer.valueOf(map.get("isAtn").toString());//0：未加关注状态，需要加关注。1：已加关注状态，需取消关注
					String child_vclNum = map.get("child_vclNum").toString();
					// getVclList stores vclId as a string, which MapUtils parses, so "12" gives 12
					// and an unparseable value gives 0.
					int vclId = MapUtils.getIntValue(map, "vclId");
					
					if (isAtn == 0) {
						MyAlertDialot(isAtn,child_vclNum,vclId);
					}else{
						MyAlertDialot(isAtn,child_vclNum,vclId);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			}
			return true;
		}
		/**
		 * 更新关注
		 * @param isAtn
		 * @param child_vclNum
		 * @param vclId
		 */
		private void MyAlertDialot(final int isAtn,String child_vclNum,final int vclId) {
		      // The button text depends on isAtn: 0 offers addattention and any other value offers
		      // cancelattention. Confirming calls requestAtnFtn with the same isAtn and sets
		      // check_click_state; the negative button only closes the dialog.
		      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		      String isAttention="";
		      if (isAtn == 0) {
		    	    isAttention = getResources().getString(R.string.addattention);
		      }else{
		    	  	isAttention = getResources().getString(R.string.cancelattention);
		      }
		      builder.setTitle("关注");
		      builder.setMessage(child_vclNum);
		      builder.setPositiveButton(isAttention, new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog, int which) {
		        	  requestAtnFtn(isAtn,vclId);
			          check_click_state = true;
		          }
		       });
		      builder.setNegativeButton("取消", null);
		       builder.create().show();
		}
		
		/**
		 * Stops both the refresh and load-more indicators and sets the refresh-time label.
		 * getVclList calls it after every reply.
		 */
		private void onLoad() {
			exListView.stopRefresh();
			exListView.stopLoadMore();
			exListView.setRefreshTime("刚刚");
		}
		@Override
		public void onRefresh() {
			Log.d("onRefresh", "onRefresh");
			// Pull-to-refresh reloads the list without changing currentRefreshStatus.
			requestVclList();
		}
		@Override
		public void onLoadMore() {
			Log.d("onLoadMore", "onLoadMore");
			// Reloads the whole list rather than appending to it. The notify and onLoad run right
			// after the request is issued.
			requestVclList();
			adapter.notifyDataSetChanged();
			onLoad();
		}

		/**
		 * Builds the same five-item menu for every row, whatever its view type. The order of the
		 * addMenuItem calls fixes the indices that onMenuItemClick switches on: 0 opens nothing, 1
		 * opens DancheActivity, 2 WorkLogActivity, 3 SingleCarFaultActivity and 4
		 * TrackQueryActivity.
		 */
		SwipeMenuCreatorGroup creator = new SwipeMenuCreatorGroup() {

			@Override
			public void create(SwipeMenuGroup menu) {
				createMenu1(menu);
				Log.d("DifferentGroupMenuActivity", "menu--getViewType"+ menu.getViewType());
				
			}
			
			private void createMenu1(SwipeMenuGroup menu) {
				
				/*
				 * SwipeMenuGroup对象，设置菜单内容的布局常用，设置菜单内控件的属性,用于构建一个矩形菜单的实体类 此类的可显示对象属于此SwipeMenuGroup对象
				 * SwipeMenuItemGroup,菜单项,构建矩形菜单中的一项
				 */
				SwipeMenuItemGroup item1 = new SwipeMenuItemGroup (VehicleGroupFragment.this.getActivity().getApplicationContext() );
				item1.setBackground(new ColorDrawable(getResources().getColor(R.color.yincang_menu_back_bg)));
				// Widths are given in dp and converted to pixels: 50 for the first item and 80 for
				// each of the others.
				item1.setWidth(CommonUtils.dp2px(VehicleGroupFragment.this.getActivity(), 50));
				item1.setIcon(R.drawable.yincang_menu_back);
				item1.setTitle("返回");
				menu.addMenuItem(item1);

				SwipeMenuItemGroup item2 = new SwipeMenuItemGroup(VehicleGroupFragment.this.getActivity().getApplicationContext());
				item2.setBackground(new ColorDrawable(getResources().getColor(R.color.yincang_menu_other_bg)));
				item2.setWidth(CommonUtils.dp2px(VehicleGroupFragment.this.getActivity(), 80));
				item2.setIcon(R.drawable.yincangbutton2);
				item2.setTitle("最新位置");
				menu.addMenuItem(item2);
				
				SwipeMenuItemGroup item3 = new SwipeMenuItemGroup(getActivity().getApplicationContext());
				item3.setBackground(new ColorDrawable(getResources().getColor(R.color.yincang_menu_other_bg)));
				item3.setWidth(CommonUtils.dp2px(VehicleGroupFragment.this.getActivity(), 80));
				item3.setIcon(R.drawable.yincangbutton3);
				item3.setTitle("工作日志");
				menu.addMenuItem(item3);
				
				SwipeMenuItemGroup item4 = new SwipeMenuItemGroup(getActivity().getApplicationContext());
				item4.setBackground(new ColorDrawable(getResources().getColor(R.color.yincang_menu_other_bg)));
				item4.setWidth(CommonUtils.dp2px(VehicleGroupFragment.this.getActivity(), 80));
				item4.setIcon(R.drawable.yincangbutton4);
				item4.setTitle("现行故障");
				menu.addMenuItem(item4);
				
				SwipeMenuItemGroup item5 = new SwipeMenuItemGroup (VehicleGroupFragment.this.getActivity().getApplicationContext());
				item5.setBackground(new ColorDrawable(getResources().getColor(R.color.yincang_menu_other_bg)));
				item5.setWidth(CommonUtils.dp2px(VehicleGroupFragment.this.getActivity(), 80));
				item5.setIcon(R.drawable.yincangbutton5);
				item5.setTitle("轨迹");
				menu.addMenuItem(item5);
				
			}

		};
		@Override
		public boolean onMenuItemClick(int position, SwipeMenuGroup menu, View mConvertView,int index) {
			
			// The vehicle comes from the ChildItem tagged on the menu's convert view. With no
			// convert view or no tag, the click is consumed and nothing opens.
			View converView = menu.getConverView();
			ChildItem item =null;
			if(converView !=null && converView.getTag(R.id.attention_adapter_tag)!=null){
				item =(ChildItem)converView.getTag(R.id.attention_adapter_tag);
			}
			
			if (item == null) {
				return true;
			}else{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The id is parsed as a double first, so a value such as "12.0" also gives 12.
				bundle.putInt("vclId", Double.valueOf(item.getChild_vclId()).intValue());

				// Each index from 1 to 4 opens its activity with the same vclId bundle. Index 0,
				// and any index above 4, starts nothing but still returns false.
				switch (index) {
				case 0:
					// 返回

					break;
					
				case 1:

					intent.setClass(getActivity(), DancheActivity.class);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
					break;
					
				case 2:

					intent.setClass(getActivity(), WorkLogActivity.class);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
					break;
				case 3:

					intent.setClass(getActivity(), SingleCarFaultActivity.class);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
					break;
				case 4:

					intent.setClass(getActivity(), TrackQueryActivity.class);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
					break;

				}
			}
			return false;
		}
}
