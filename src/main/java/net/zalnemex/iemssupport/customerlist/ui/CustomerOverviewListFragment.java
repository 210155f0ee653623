/*
 * Shows the signed-in account's customers, grouped by group name, in a pull-to-refresh expandable
 * list with swipe menus, and lets the user add or cancel attention on a customer.
 * onActivityCreated wires the listeners, builds the adapter and calls requestCusList, which sends
 * a JSON packet whose reply reaches getCusList. getCusList rebuilds list_data and the adapter,
 * then swaps between the real adapter and a CommonTipAdapter placeholder. A long press stores the
 * row's isAtn and cusCode in fields, opens a dialog, and leads to requestAtnFtn and then
 * getAtnFtn, which read those same fields. Child clicks and swipe-menu items set static
 * ModeConstants values or open per-vehicle activities.
 */
package net.zalnemex.iemssupport.customerlist.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.xlistView.XItemScrollGroupListView;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.TestPinnedHeaderExpandableListView;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.group.SwipeMenuGroup;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.group.SwipeMenuLayoutGroup;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.group.SwipeMenuListViewGroup;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.fault.control.FaultControlFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.map.ui.DancheActivity;
import net.zalnemex.iems.singlecarfault.ui.SingleCarFaultActivity;
import net.zalnemex.iemssupport.customerlist.module.ChildItem;
import net.zalnemex.iems.trackquery.ui.TrackQueryActivity;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.attention.control.CustomerOverviewAttFactory;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.customerlist.module.GroupItem;
import net.zalnemex.iemssupport.customerlist.module.MyExpandableListViewAdapter;
import net.zalnemex.iemssupport.main.model.RefreshFragmentInterface;
import net.zalnemex.iemssupport.main.ui.MainActivity;
import net.zalnemex.iemssupport.main.ui.SingleMainActivity;
import net.zalnemex.iemssupport.worklog.ui.WorkLogActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * 客户总览列表
 *
 */
public class CustomerOverviewListFragment extends Fragment implements RefreshFragmentInterface,
		ExpandableListView.OnChildClickListener, AdapterView.OnItemLongClickListener,
		XItemScrollGroupListView.IXListViewListener, SwipeMenuListViewGroup.OnMenuItemClickListener,
		TestPinnedHeaderExpandableListView.OnHeaderUpdateListener, AdapterView.OnItemClickListener {
	/** 设定TAG为类的名字 */
	final String TAG = CustomerOverviewListFragment.class.getSimpleName();
	/**
	 * Passed to MobclickAgent.onPageStart in onResume and onPageEnd in onPause, so the pair
	 * brackets one analytics page view; the leading space is part of the name.
	 */
	private final String mPageName = " 客户列表界面";
	/**
	 * Holds either the real adapter or a CommonTipAdapter placeholder, depending on the outcome of
	 * the last list reply in getCusList.
	 */
	XItemScrollGroupListView exListView;
	/** 数据存放的大集合 */
	MyExpandableListViewAdapter adapter;

	/**
	 * Set in onCreate, before onActivityCreated calls requestCusList, which reads the stored user
	 * message from it; onChildClick also calls setmodel(1) on it.
	 */
	private ISystemConfig systemconfig;

	RefreshFragmentInterface refreshInterface;
	private String noNetworkStr;
	/** 未请求到数据展示方式 */
	TextView show_txt;
	/**
	 * Inner resultCode of the last list reply, kept as a field because the end of getCusList and
	 * onItemClick read it; 1 means success and 0 means no reply parsed yet. getAtnFtn declares its
	 * own local of the same name, so attention replies never change it.
	 */
	int result_code;
	int resultCode;
	/** 刷新回退 */
	int currentRefreshStatus = 12;
	/**
	 * Flat list of customer rows, one map per customer across all groups; the same map instances
	 * are also added to the adapter, and its size decides whether the real adapter is shown.
	 */
	List<Map<String, Object>> list_data = new ArrayList<Map<String, Object>>();
	/** 车辆集合 */
	List<Map<String, Object>> carList = new ArrayList<Map<String, Object>>();

	private String requestFail;
	/** 请求失败 */
	private String requestLinkFail;
	/**
	 * Localized texts for server result codes, cached in onCreate; the list reply toasts 107, 110,
	 * 111 and 230, and the attention reply toasts 129, 130 and 131.
	 */
	private String app_resultCode_129;
	private String app_resultCode_130;
	private String app_resultCode_131;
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

	/** View 主界面 V */
	View contentView = null;

	/**
	 * 1 while the list request is the latest one and 2 after an attention request, so showWaiting
	 * starts the refresh animation only for list loads.
	 */
	private int loadState = 1;

	/**
	 * isAtn and cusCode describe the last long-pressed customer; the dialog, requestAtnFtn and
	 * getAtnFtn all read these fields instead of receiving them as parameters.
	 */
	private int isAtn = 0;
	private String cusCode = "";

	public CustomerOverviewListFragment() {

	}

	/**
	 * A no-argument Handler created with the fragment on the main thread, so notifyDataSetChanged
	 * runs on that thread's looper even when the message is posted from a reply callback.
	 */
	private Handler myHandler = new Handler() {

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

	/** 界面创建生命周期 1 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate()");
		// The system config is fetched first because requestCusList, called later from
		// onActivityCreated, reads the user message from it.
		setSystemconfig(SystemConfigFactory.getInstance(getActivity()).getSystemConfig());
		noNetworkStr = getResources().getString(R.string.nonetwork);
		requestFail = getResources().getString(R.string.requestLinkfail);

		requestLinkFail = getResources().getString(R.string.requestLinkfail);
		app_resultCode_129 = getResources().getString(R.string.app_resultCode_129);
		app_resultCode_130 = getResources().getString(R.string.app_resultCode_130);
		app_resultCode_131 = getResources().getString(R.string.app_resultCode_131);

		app_resultCode_107 = getResources().getString(R.string.app_resultCode_107);
		app_resultCode_108 = getResources().getString(R.string.app_resultCode_108);
		app_resultCode_110 = getResources().getString(R.string.app_resultCode_110);
		app_resultCode_111 = getResources().getString(R.string.app_resultCode_111);
		app_resultCode_200 = getResources().getString(R.string.app_resultCode_200);
		app_resultCode_210 = getResources().getString(R.string.app_resultCode_210);
		app_resultCode_220 = getResources().getString(R.string.app_resultCode_220);
		app_resultCode_230 = getResources().getString(R.string.app_resultCode_230);

		app_resultCode_112 = getResources().getString(R.string.app_resultCode_112);
		app_resultCode_113 = getResources().getString(R.string.app_resultCode_113);
		app_resultCode_114 = getResources().getString(R.string.app_resultCode_114);
		app_resultCode_116 = getResources().getString(R.string.app_resultCode_116);
	}

	/** 界面创建生命周期 2 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView()");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		contentView = inflater.inflate(R.layout.fragment_vechicle_group, container, false);
		return contentView;
	}

	/** 界面创建生命周期 3 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "onActivityCreated()");
		// contentView is the view inflated in onCreateView, so these lookups depend on that call
		// having already run.
		show_txt = (TextView) contentView.findViewById(R.id.vechicle_group_txt);
		exListView = (XItemScrollGroupListView) contentView.findViewById(R.id.vehicle_group_expandableListView);

		exListView.setOnHeaderUpdateListener(this);
		exListView.setOnChildClickListener(this);
		exListView.setOnItemLongClickListener(this);
		exListView.setOnItemClickListener(this);
		show_txt.setText(R.string.no_data);
		exListView.setPullRefreshEnable(true);
		exListView.setXListViewListener(this);
		exListView.setOnMenuItemClickListener(this);
		// The adapter has to exist before requestCusList runs, since getCusList clears it and adds
		// rows to it.
		adapter = new MyExpandableListViewAdapter(this);
		exListView.setAdapter(adapter);
		requestCusList();
	}

	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}

	/** 客户列表请求方法所在位置 */
	public void requestCusList() {

		// Scrolls back to the top before every reload, so a refresh always starts at the first
		// group.
		exListView.smoothScrollToPosition(0);// 回到顶部

		// userId stays empty when no user message is stored; it is sent as accountId in the
		// packet.
		String userMessage = this.getSystemconfig().getUserMessage();
		String userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			userId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage), "userId");
		}
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("TYPE", "2");
		// An empty ModeConstants.scCode (none chosen through onChildClick) sends cusType "2";
		// otherwise cusType "1" is sent along with that code as cusCode.
		if (ModeConstants.scCode.equals("")) {

			message.put("cusType", "2");
		} else {

			message.put("cusType", "1");
		}
		message.put("cusCode", ModeConstants.scCode);

		message.put("AppspLan", CommonUtils.isEn(getActivity()));
		// The final packet has the shape {proVersion, accountId, data:{TYPE, cusType, cusCode,
		// AppspLan}}, with proVersion taken from a string resource.
		Map<String, Object> packet = new HashMap<String, Object>();
		packet.put("proVersion", getResources().getString(R.string.baseInfo_ver));
		packet.put("accountId", userId);
		packet.put("data", message);
		String jsonData = JsonUtils.toJson(packet);
		// Set before sending so that showWaiting starts the pull-refresh animation for this
		// request.
		loadState = 1;

		Log.e("客户总览 客户列表 请求 ", jsonData);
		// "getCusList" is the name of the public method below that parses the reply, and this
		// fragment is passed along as its receiver.
		CustomerOverviewAttFactory.getDataOfAttention().getVclList("getCusList", this, jsonData);
	}

	/** 客户列表请求返回方法所在位置 */
	public void getCusList(String result) {
		Log.e("客户总览 客户列表 返回" + TAG + " = result = ", String.valueOf(result));
		// A null reply skips parsing entirely, and execution goes straight to onLoad and the
		// fallback checks below.
		if (null != result) {
			Map<String, Object> result_map = new HashMap<String, Object>();
			result_map = JsonUtils.fromJsonToHashMap(result);
			// The outer code reports transport status: 0 means resultContent holds a JSON string
			// with its own inner resultCode, 3 means no network, and any other value shows the
			// link-failure toast.
			int resultCode = MapUtils.getIntValue(result_map, "resultCode");
			switch (resultCode) {
			case 0:
				String result_content = MapUtils.getString(result_map, "resultContent", "");
				// An empty resultContent shows no toast and leaves the list unchanged, then falls
				// through to the placeholder checks.
				if (!result_content.equals("")) {
					CaseInsensitiveMap result_data = new CaseInsensitiveMap(JsonUtils.fromJsonToHashMap(result_content));
					result_code = MapUtils.getIntValue(result_data, "resultCode");
					switch (result_code) {
					case 1:// 网络请求成功
						// Each entry of data is one group, holding a gpName and a cusList of
						// customers.
						carList = (List<Map<String, Object>>) MapUtils.getObject(result_data, "data");
						// Old rows are cleared for every successful response, so an empty data
						// list leaves no previous rows in the adapter or list_data.
						adapter.clearDatas();
						list_data.clear();
						if (carList.size() > 0) {
							for (Map<String, Object> map : carList) {
								CaseInsensitiveMap gpmap = new CaseInsensitiveMap(map);
								String gpName = MapUtils.getString(gpmap, "gpName", "");

								List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
								dataList = (List<Map<String, Object>>) MapUtils.getObject(gpmap, "cusList");
								// number is the size of the group's customer list, stored as text
								// on every child row; for example, group "A" with 3 customers
								// produces three rows, each with number "3" and group_title "A".
								if (dataList.size() > 0) {
									int number = dataList.size();
									for (Map<String, Object> map_v : dataList) {
										CaseInsensitiveMap map_vcllist = new CaseInsensitiveMap(map_v);
										Map<String, Object> map_item = new HashMap<String, Object>();
										map_item.put("companyName", gpName);
										map_item.put("number", number + "");
										map_item.put("group_title", gpName);
										map_item.put("cusName", MapUtils.getString(map_vcllist, "cusName", ""));
										map_item.put("cusCode", MapUtils.getString(map_vcllist, "cusCode", ""));
										// isAtn defaults to 0 (not followed) when the server omits
										// it; onItemLongClick later parses this value back from
										// the row.
										map_item.put("isAtn", MapUtils.getIntValue(map_vcllist, "isAtn", 0));
										list_data.add(map_item);
										adapter.addItem(map_item);
									}
								}
							}
							// Posted through myHandler instead of notifying directly; it is only
							// sent when at least one group arrived.
							Message mg = myHandler.obtainMessage();
							mg.what = currentRefreshStatus;
							myHandler.sendMessage(mg);
						}
						break;
					/** 其他服务器返回编号 */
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

					default:
						// 网络连接失败
						Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			case 3:
				Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_SHORT).show();
				break;
			default:
				// 网络连接失败
				Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
		// Stops the refresh and load-more indicators for every reply, including null and failed
		// ones.
		onLoad();
		// With no groups or a failed inner code, a tip adapter showing the no-data text replaces
		// the real list, and dividers are hidden.
		if (carList.size() <= 0 || resultCode != 0 || result_code != 1) {
			CommonTipAdapter mAdapter = new CommonTipAdapter(getActivity(), getResources().getString(R.string.no_data_mc_list));
			exListView.setDividerHeight(0);
			exListView.setAdapter(mAdapter);
		}

		// Restores the real adapter when rows exist but the placeholder is attached, for example
		// after an earlier failure; with no rows the placeholder stays and the group indicator is
		// removed; otherwise the real adapter is just refreshed.
		if (!(exListView.getExpandableListAdapter() instanceof MyExpandableListViewAdapter) || list_data.size() <= 0) {
			if (list_data.size() > 0) {
				exListView.setDividerHeight(2);
				// The group indicator is re-read from the theme's expandableListViewStyle because
				// the empty branch may have set it to null earlier.
				TypedArray expandableListViewStyle = getActivity().getTheme().obtainStyledAttributes(
						new int[] { android.R.attr.expandableListViewStyle });

				TypedArray groupIndicator = getActivity().getTheme().obtainStyledAttributes(
						expandableListViewStyle.getResourceId(0, 0),
						new int[] { android.R.attr.groupIndicator });
				exListView.setGroupIndicator(groupIndicator.getDrawable(0));
				// Both TypedArrays are recycled only after the drawable has been taken from them.
				expandableListViewStyle.recycle();
				groupIndicator.recycle();

				exListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				exListView.setGroupIndicator(null);
			}
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/** 关注/取消关注客户请求方法所在位置 */
	public void requestAtnFtn(String cusName) {
		// Uses the isAtn and cusCode fields left by onItemLongClick, so it must follow a long
		// press; an isAtn of 1 sends type 0 (cancel), 0 sends type 1 (add), and any other value
		// sends 0 without a journal entry.
		String userMessage = this.getSystemconfig().getUserMessage();
		String userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			userId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage), "userId");
		}
		int type = 0;
		if (isAtn == 1) {

			JournalRecordutils.setdata(getActivity(), "取消关注客户");
			type = 0;
		} else if (isAtn == 0) {

			JournalRecordutils.setdata(getActivity(), "添加关注客户");
			type = 1;
		}
		Map<String, Object> data = new CaseInsensitiveMap();
		data.put("cusName", cusName);
		data.put("cusCode", cusCode);
		data.put("type", String.valueOf(type));
		data.put("cusvclType", "1");

		Map<String, Object> params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(R.string.atnFtn_ver));
		params.put("accountId", userId);
		params.put("data", data);
		// Marks an attention request so that showWaiting does not start the list refresh
		// animation.
		loadState = 2;
		// "getAtnFtn" names the reply method below, with this fragment as its receiver.
		FaultControlFactory.getControl().getAtnFtn("getAtnFtn", this, JsonUtils.toJson(params));
	}

	/** 关注/取消关注客户返回方法所在位置 */
	public void getAtnFtn(String result) {
		Log.e(TAG + " = result = ", String.valueOf(result));
		if (null != result) {
			Map<String, Object> result_map = new HashMap<String, Object>();
			result_map = JsonUtils.fromJsonToHashMap(result);
			int resultCode = MapUtils.getIntValue(result_map, "resultCode");
			switch (resultCode) {
			case 0:// 返回码
				String result_content = MapUtils.getString(result_map, "resultContent", "");
				if (!result_content.equals("")) {
					CaseInsensitiveMap result_data = new CaseInsensitiveMap(JsonUtils.fromJsonToHashMap(result_content));
					// A local here shadows the field, so an attention reply leaves the list-load
					// state seen by onItemClick untouched.
					int result_code = MapUtils.getIntValue(result_data, "resultCode");
					switch (result_code) {
					case 1:// 网络请求成功
						// Passes the same cusCode and isAtn that the request was built from, then
						// redraws the rows.
						adapter.updateData(cusCode, isAtn);
						adapter.notifyDataSetChanged();
						// Asks the host to refresh other views; any exception, such as a host that
						// is not MainActivity, is ignored.
						try {
							((MainActivity) getActivity()).setFreshState(2);
						} catch (Exception e) {
						}
						break;
					case 129:
						Toast.makeText(getActivity(), app_resultCode_129, Toast.LENGTH_SHORT).show();
						break;
					case 130:
						Toast.makeText(getActivity(), app_resultCode_130, Toast.LENGTH_SHORT).show();
						break;
					case 131:
						Toast.makeText(getActivity(), app_resultCode_131, Toast.LENGTH_SHORT).show();
						break;
					default:
						// 网络连接失败
						Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			case 1:// 未能连接到服务器，请检查网络是否通畅或重新连接。
				Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			case 2:// 网络请求失败
				Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			case 3:// 网络连接不可用
				Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_SHORT).show();
				break;
			default:
				// 网络连接失败
				Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		Log.e(TAG, "onResume()");

		JournalRecordutils.setdata(getActivity(), "客户列表");

		// When hosted by MainActivity, hides its title layout and reloads the list once if
		// list_fresh is set, then clears the flag; any exception here is ignored.
		try {
			MainActivity ma = (MainActivity) getActivity();
			ma.freshTitleLayout(View.GONE);
			if (ma.list_fresh) {
				requestCusList();
				ma.list_fresh = false;
			}
		} catch (Exception e) {
		}

		// Records this fragment as index 2 in MyApplication and keeps the previous index.
		MyApplication.oldCurrentFragment = MyApplication.currentFragment;
		MyApplication.currentFragment = 2;

		MyApplication.isRefresh = true;
		// Created on the main thread in onResume, so the delayed message sets
		// MyApplication.isFragment on that thread.
		Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				if (null != msg)
					switch (msg.what) {
					case 1:
						MyApplication.isFragment = true;
						break;
					default:
						break;
					}
			}

		};
		new Thread() {
			public void run() {
				try {
					// Waits for the number of seconds held in the vehicle_top_menu_refresh string,
					// so "3" gives 3000 ms; the string must parse as an integer for
					// Integer.valueOf to succeed.
					sleep(Integer.valueOf(getResources().getString(R.string.vehicle_top_menu_refresh)) * 1000);
					Message mg = mHandler.obtainMessage();
					mg.what = 1;
					mHandler.sendMessage(mg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	/** 上拉刷新 */
	public void showWaiting() {
		// Starts the pull-to-refresh animation only while loadState is 1, meaning the latest
		// request was a list load.
		if (loadState == 1) {
			exListView.handleFresh();
		}
	}

	/** 加载完成 */
	public void closeWaiting() {

	}

	@Override
	public void toRefreshFragment() {

	}

	/** 刷新回滚 */
	private void refreshCurrentFragment() {
		// Switches the handler message code to 2 before reloading; myHandler treats 2 and 12 the
		// same way.
		currentRefreshStatus = 2;
		requestCusList();
	}

	/** 界面销毁生命周期 4 */
	@Override
	public void onDestroyView() {

		super.onDestroyView();
		Log.e(TAG, "onDestroyView()");
	}

	/** 界面销毁生命周期 5 */
	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy()");
		super.onDestroy();
		// Leaves 2 as the old fragment index once this fragment is destroyed.
		MyApplication.oldCurrentFragment = 2;

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View converview, int groupPosition, int childPostion, long id) {
		boolean ischild = true;
		if (converview instanceof SwipeMenuLayoutGroup) {
			SwipeMenuLayoutGroup swipeMenu = (SwipeMenuLayoutGroup) converview;
			View contentView = swipeMenu.getContentView();
			Map<String, Object> map;
			try {
				map = (Map<String, Object>) (contentView).getTag(R.id.groupList_first_tag);
				ModeConstants.scName = "(" + MapUtils.getString(map, "cusName") + ")";
				ModeConstants.scCode = MapUtils.getString(map, "cusCode");

				systemconfig.setmodel(1);

				// The current MainActivity is stored before the new activity starts; a failed cast
				// is caught by the catch block below.
				ModeConstants.setCurrentMainActivity((MainActivity) getActivity());
				Intent intent = new Intent(getActivity(), SingleMainActivity.class);
				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
			ischild = false;

		}
		return ischild;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View converview, int position, long id) {
		boolean islongclick = true;

		if (converview instanceof SwipeMenuLayoutGroup) {
			SwipeMenuLayoutGroup swipeMenu = (SwipeMenuLayoutGroup) converview;
			View view = swipeMenu.getContentView();
			try {
				Map<String, Object> map = new HashMap<String, Object>();
				map = (Map<String, Object>) (view).getTag(R.id.groupList_first_tag);
				Log.e(TAG + "map = ", "" + map);
				// isAtn is parsed from the value's text form, so an Integer 1 becomes "1" and then
				// 1.
				isAtn = Integer.valueOf(map.get("isAtn").toString());
				String cusName = map.get("cusName").toString();
				cusCode = map.get("cusCode").toString();
				if (isAtn == 0) {
					MyAlertDialot(cusName);
				} else {
					MyAlertDialot(cusName);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return islongclick;
	}

	/** 显示提示框 */
	private void MyAlertDialot(final String cusName) {
		// The positive button reads "add attention" when isAtn is 0 and "cancel attention"
		// otherwise; pressing it calls requestAtnFtn, while the negative button, with a null
		// listener, only dismisses.
		String isAttention;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (isAtn == 0) {

			isAttention = getResources().getString(R.string.addattention);
		} else {

			isAttention = getResources().getString(R.string.cancelattention);
		}

		builder.setTitle(R.string.parent_fragment_menu_vehicle_top1);
		builder.setMessage(cusName);
		builder.setPositiveButton(isAttention, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestAtnFtn(cusName);
			}
		});
		builder.setNegativeButton(R.string.txt_cancel, null);
		builder.create().show();

	}

	/**
	 * Stops both list indicators and sets the last-refresh label; getCusList calls it after every
	 * reply.
	 */
	private void onLoad() {
		exListView.stopRefresh();
		exListView.stopLoadMore();
		exListView.setRefreshTime(getResources().getString(R.string.ganggang));
	}

	@Override
	public void onRefresh() {
		Log.d("onRefresh", "onRefresh");
		requestCusList();
	}

	@Override
	public void onLoadMore() {
		Log.d("onLoadMore", "onLoadMore");
		requestCusList();
		adapter.notifyDataSetChanged();
		onLoad();
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenuGroup menu, View mConvertView, int index) {
		boolean isfalse = true;
		ChildItem item = null;
		View converView = menu.getConverView();
		if (converView != null) {
			if (converView.getTag(R.id.attention_adapter_tag) != null) {
				item = (ChildItem) converView.getTag(R.id.attention_adapter_tag);
			}
		}
		if (item != null) {
			isfalse = false;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// vclId is parsed as a double and truncated, so "12.0" and "12.7" both become 12.
			bundle.putInt("vclId", (int) Double.valueOf(item.getChild_vclId()).doubleValue());
			switch (index) {// 与适配类的顺序相对应
			case 1:
				intent.setClass(getActivity(), DancheActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case 2:// 工作日志
				intent.setClass(getActivity(), WorkLogActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case 3:// 单车故障
				intent.setClass(getActivity(), SingleCarFaultActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case 4:// 行驶轨迹
				intent.setClass(getActivity(), TrackQueryActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			default:
				break;
			}
		}
		return isfalse;
	}

	@Override
	public View getPinnedHeader() {

		// Inflates the group_spin layout as the pinned header, at full width and wrapping its
		// height.
		View headerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.group_spin, null);
		headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {

		RelativeLayout reLay = (RelativeLayout) headerView.findViewById(R.id.group_spin_top_lay);
		TextView group_show_txt;
		ImageView group_spin_image;
		group_spin_image = (ImageView) headerView.findViewById(R.id.group_spin_image);
		TextView textView = (TextView) headerView.findViewById(R.id.group_spin_txt1);
		group_show_txt = (TextView) headerView.findViewById(R.id.group_shuliang_txt);
		TypedArray expandableListViewStyle = getActivity().getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.expandableListViewStyle });
		TypedArray groupIndicator = getActivity().getTheme().obtainStyledAttributes(
				expandableListViewStyle.getResourceId(0, 0),
				new int[] { android.R.attr.groupIndicator });

		if (firstVisibleGroupPos < 1) {

			reLay.setBackgroundColor(getActivity().getResources().getColor(R.color.white_al100));
			textView.setText("");
			group_show_txt.setText("");
			group_spin_image.setBackgroundColor(getActivity().getResources().getColor(
					android.R.color.transparent));
			expandableListViewStyle.recycle();
			groupIndicator.recycle();
		} else {

			GroupItem firstVisibleGroup = (GroupItem) adapter.getGroup(firstVisibleGroupPos);
			reLay.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
			if (exListView != null) {

				if (firstVisibleGroupPos >= 0) {

					// The theme's group indicator is a StateListDrawable; setting state_expanded
					// selects its expanded image, setting null selects the default one, and
					// getCurrent returns the image for the chosen state.
					StateListDrawable drawable = (StateListDrawable) groupIndicator.getDrawable(0);
					if (exListView.isGroupExpanded(firstVisibleGroupPos)) {
						drawable.setState(new int[] { android.R.attr.state_expanded });
					} else {
						drawable.setState(null);
					}
					group_spin_image.setBackgroundDrawable(drawable.getCurrent());
				}
			}

			textView.setText(firstVisibleGroup.getTitle());
			group_show_txt.setText(firstVisibleGroup.getShow());

			expandableListViewStyle.recycle();
			groupIndicator.recycle();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (resultCode != 0 || result_code != 1) {
			if ((list_data.size() <= 0)) {
				requestCusList();
			}
		}

	}

}
