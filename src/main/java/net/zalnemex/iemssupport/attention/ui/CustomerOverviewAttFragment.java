/*
 * Shows a pull-to-refresh list of customers for the attention feature. requestImplements posts a
 * JSON request through CustomerOverviewAttFactory with the method name "getAttList", and
 * getAttList turns the reply into rows or a tip adapter. A long press opens a dialog whose confirm
 * button sends an add or cancel request through FaultControlFactory; getAtnFtn handles that reply
 * and reloads the list on success. A tap stores the customer in ModeConstants, switches the system
 * config to mode 1 and starts SingleMainActivity, while swipe-menu items open other screens with
 * the row's vclId. The outer and inner codes of the last list reply stay in fields and decide both
 * the adapter shown and whether a tap retries the load.
 */
package net.zalnemex.iemssupport.attention.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.xlistView.XItemScrollListView;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenu;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenuLayout;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenuListView;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.fault.control.FaultControlFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.map.ui.DancheActivity;
import net.zalnemex.iems.singlecarfault.ui.SingleCarFaultActivity;
import net.zalnemex.iems.trackquery.ui.TrackQueryActivity;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.attention.control.CustomerOverviewAttFactory;
import net.zalnemex.iemssupport.attention.module.AttentionCusListViewAdapter;
import net.zalnemex.iemssupport.attention.module.AttentionMessageBean;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.main.model.RefreshFragmentInterface;
import net.zalnemex.iemssupport.main.ui.MainActivity;
import net.zalnemex.iemssupport.main.ui.SingleMainActivity;
import net.zalnemex.iemssupport.worklog.ui.WorkLogActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class CustomerOverviewAttFragment extends Fragment implements
		AdapterView.OnItemClickListener, RefreshFragmentInterface, XItemScrollListView.IXListViewListener,AdapterView.OnItemLongClickListener,
		SwipeMenuListView.OnMenuItemClickListener{ 
	/**
	 * Adapter over mMessageList; getAttList replaces it with a new instance when the tip adapter
	 * had been put on the list.
	 */
	AttentionCusListViewAdapter mAdapter;
	/**
	 * Shared with the adapter as the same list object, so getAttList clears and refills it in
	 * place and then calls notifyDataSetChanged.
	 */
	List<AttentionMessageBean> mMessageList;
	XItemScrollListView mListView;
	private String noNetworkStr;
	private String requestLinkFail;
	final String TAG=CustomerOverviewAttFragment.class.getSimpleName();
	int currentRefreshStatus = 12;
	/**
	 * Messages for the inner result codes, resolved once in onCreate and shown as toasts by
	 * getAttList and getAtnFtn.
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
	private ISystemConfig systemconfig;//系统变量
	/**
	 * Inner code from resultContent of the last list reply; 1 means the rows in mMessageList came
	 * from that reply.
	 */
	int result_code;
	/**
	 * Outer code of the last list reply; 0 means the call completed and 3 means no network.
	 * onItemClick reads it together with result_code to decide whether to reload.
	 */
	int resultCode;
	/**
	 * 刷新fragment数据实现对象
	 */
	RefreshFragmentInterface refreshInterface;
	TextView attention_fragment_show_txt;
	/**
	 * Inflated in onCreateView and read by onActivityCreated, so views are looked up only after
	 * inflation.
	 */
	View contentView=null;
	/**
	 * 标记判断是否已经有一条状态在刷新
	 */
	private boolean check_click_state=false;
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			// Must be set before requestImplements or requestAtnFtn run, since both read the
			// stored user message through it.
			setSystemconfig(SystemConfigFactory.getInstance(getActivity())
					.getSystemConfig());
			Log.e(TAG, "onCreate()");
	        noNetworkStr = getResources().getString(R.string.nonetwork);
	        requestLinkFail = getResources().getString(R.string.requestLinkfail);
	        app_resultCode_107=getResources().getString(R.string.app_resultCode_107);
	        app_resultCode_108=getResources().getString(R.string.app_resultCode_108);
	        app_resultCode_110=getResources().getString(R.string.app_resultCode_110);
	        app_resultCode_111=getResources().getString(R.string.app_resultCode_111);
	        app_resultCode_200=getResources().getString(R.string.app_resultCode_200);
	        app_resultCode_210=getResources().getString(R.string.app_resultCode_210);
	        app_resultCode_220=getResources().getString(R.string.app_resultCode_220);
	        app_resultCode_230=getResources().getString(R.string.app_resultCode_230);
	        app_resultCode_112=getResources().getString(R.string.app_resultCode_112);
	        app_resultCode_113=getResources().getString(R.string.app_resultCode_113);
	        app_resultCode_114=getResources().getString(R.string.app_resultCode_114);
	        app_resultCode_116=getResources().getString(R.string.app_resultCode_116);
	    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView()");
		contentView = inflater.inflate(R.layout.fragment_attention,
				container, false);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "onActivityCreated()");
		// contentView is non-null here because onCreateView runs before onActivityCreated.
		attention_fragment_show_txt = (TextView) contentView.findViewById(R.id.attention_fragment_show_txt);
		mListView = (XItemScrollListView) contentView.findViewById(R.id.attention_fragment_list);
		// The list is created once here; every later adapter, including the tip adapter, receives
		// this same instance.
		mMessageList = new ArrayList<AttentionMessageBean>();
		attention_fragment_show_txt.setText(getResources().getString(
				R.string.no_data_mc_atn_cus));
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		// 设置listview可以刷新
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnMenuItemClickListener(this);
		mAdapter = new AttentionCusListViewAdapter(this,
				mMessageList);
		mListView.setAdapter(mAdapter,true);
		// The first load starts only after the list, adapter and text view exist, because
		// getAttList writes to all of them.
		requestImplements();// 请求数据
	}
	/**
	 * 发起请求
	 */
	public void requestImplements() {
		mListView.smoothScrollToPosition(0);// 滚动到顶部
		// When the stored user message is blank, accountId is sent as an empty string; otherwise
		// userId is read case-insensitively from its JSON.
		String userMessage = getSystemconfig().getUserMessage();
		String userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			userId = MapUtils.getString(
					JsonUtils.fromJsonToCaseInsensitiveMap(userMessage),
					"userId");
		}
		Map<String, Object> datas = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		datas.put("proVersion", getResources().getString(R.string.baseInfo_ver));
		datas.put("accountId", userId);//用户编码
		// cusType is "2" while no customer is selected (scCode empty) and "1" after a row tap has
		// stored a code; e.g. with scCode "C01" the request carries cusType "1" and cusCode "C01".
		if(ModeConstants.scCode.equals("")){
			data.put("cusType", "2");
		}else{
			data.put("cusType", "1");
		}
		data.put("cusCode", ModeConstants.scCode);//客户编码
		data.put("TYPE", "1");//1关注
		data.put("AppspLan", CommonUtils.isEn(getActivity()));//语言
		datas.put("data", data);
		// Resulting shape: {"proVersion":..., "accountId":userId, "data":{"cusType":...,
		// "cusCode":..., "TYPE":"1", "AppspLan":...}}.
		String jsonData = JsonUtils.toJson(datas);
		Log.e("datas = ",""+datas);
		Log.e("客户总览 关注  请求jsonData = ",""+jsonData);
		// LOAD_REFRESH makes showWaiting start the list header animation for this request.
		loadState = LOAD_REFRESH;
		CustomerOverviewAttFactory.getDataOfAttention().getVclList(
				"getAttList", this, jsonData);
		
	}
	@Override
	public void onResume() {
		super.onResume();
		 try {
			 // If the host is not MainActivity the cast throws and the exception is swallowed, so
			 // no interface is registered and no flagged reload happens.
			 MainActivity ma=(MainActivity)getActivity();	 
			 ma.setInterface(this);
				// atn_cus_fresh requests one reload; clearing it stops the next resume from
				// loading again.
				if (ma.atn_cus_fresh) {
					requestImplements();
					ma.atn_cus_fresh = false;
				}
		} catch (Exception e) {
		}
		Log.e(TAG, "onResume()");
	}


	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * 获取二级页面数据==关注
	 * @param result
	 */
	public void getAttList(String result){
		Log.e("客户总览 关注返回"+TAG+ " = result = ",
				String.valueOf(result));
		// A null reply skips parsing, but the adapter choice below still runs on the codes kept
		// from the previous reply.
		if (result != null) {
			Map<String, Object> result_data = new HashMap<String, Object>();
			result_data = JsonUtils
					.fromJsonToHashMap(result);
			// MapUtils.getIntValue returns 0 when the key is missing or not numeric, so a reply
			// without resultCode takes the success branch.
			resultCode = MapUtils.getIntValue(result_data,
					"resultCode");
			// Reset so an inner 1 from an earlier reply cannot mark this one as a success.
			result_code = 0;
			
			// The loop body runs once; the break after the switch leaves it.
			while (true) {
				List<Map<String, Object>> resList=new ArrayList<Map<String,Object>>();
				// Outer code 0 means resultContent holds an inner code; 3 shows the no-network
				// text; 1, 2 and any other value show the link-failure text.
				switch (resultCode) {
				case 0:
					String resultContents = MapUtils.getString(
							result_data, "resultContent",
							"");
					// An empty resultContent leaves mMessageList as the previous response set it,
					// and result_code at 0.
					if (!resultContents.equals("")) {
						CaseInsensitiveMap resultContent = new CaseInsensitiveMap(
								JsonUtils.fromJsonToHashMap(resultContents));
						result_code = MapUtils.getIntValue(resultContent, "resultCode");
						// Only inner code 1 changes the rows; the listed error codes and the
						// default only show a toast and leave mMessageList as it was.
						switch (result_code) {
						case 1:
							resList=new ArrayList<Map<String,Object>>();
							resList = (List<Map<String, Object>>) MapUtils.getObject(resultContent, "data");
							// Cleared before refilling so rows do not pile up across refreshes,
							// and a 1 with an empty data list leaves the list empty.
							mMessageList.clear();
							if(resList.size()>0){
								for (Map<String, Object> map : resList) {
									// Each row is wrapped case-insensitively, so keys match
									// regardless of case; a missing isAtn becomes 0 and missing
									// names or codes become "".
									CaseInsensitiveMap maps = new CaseInsensitiveMap(map);
									AttentionMessageBean item=new AttentionMessageBean();
									item.setIsAtn(MapUtils.getIntValue(maps, "isAtn", 0));
									item.setCusName(MapUtils.getString(maps, "cusName", ""));
									item.setCusCode(MapUtils.getString(maps, "cusCode", ""));
									mMessageList.add(item);
								}
							}
							mAdapter.notifyDataSetChanged();
							break;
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
						case 200:
							Toast.makeText(getActivity(), app_resultCode_200, Toast.LENGTH_SHORT).show();
							break;
						case 230:
							Toast.makeText(getActivity(), app_resultCode_230, Toast.LENGTH_SHORT).show();
							break;
						default:
							Toast.makeText(getActivity(), requestLinkFail,
									Toast.LENGTH_SHORT).show();
							break;
						}
					}
					break;
				case 1:
					Toast.makeText(getActivity(), requestLinkFail,
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(getActivity(), requestLinkFail,
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(getActivity(), noNetworkStr,
							Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(getActivity(), requestLinkFail,
							Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
		}

		// The tip adapter replaces the list when there are no rows or either code is not a
		// success; e.g. outer 3 with rows kept from before still shows the tip, and the tip
		// adapter is given both codes and the list.
		if (mMessageList.size() <= 0 || resultCode != 0 || result_code != 1) {
			CommonTipAdapter emptyAdapter = new CommonTipAdapter(getActivity(),
					getResources().getString(R.string.no_data_mc_atn_cus), resultCode,result_code,mMessageList);
			mListView.setDividerHeight(0);
			mListView.setAdapter(emptyAdapter, false);
		}

		// Puts a real adapter back once rows exist, unless the tip shows a failed load (an outer
		// code other than 0 with an inner code other than 1). A new one is built when the tip
		// adapter is current, and the divider goes from 0 back to 2.
		if (mListView.getAdapter() instanceof AttentionCusListViewAdapter && mMessageList.size() > 0) {
			mAdapter.notifyDataSetChanged();
		} else if (mMessageList.size() > 0 && (resultCode == 0 || result_code == 1)) {
			mAdapter = new AttentionCusListViewAdapter(
					this, mMessageList);
			mListView.setDividerHeight(2);
			mListView.setAdapter(mAdapter,true);
		}
		// Stops the pull header and footer on every path, including a null reply.
		onLoad();
	
	}
	
	
	/**
	 * 添加或取消关注客户
	 */
	public void requestAtnFtn(final int isAtn,String cusName,String cusCode) {
		String userMessage = getSystemconfig().getUserMessage();
		String userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			userId = MapUtils.getString(
					JsonUtils.fromJsonToCaseInsensitiveMap(userMessage),
					"userId");
		}
		// type is the inverse of the current state: isAtn 1 sends 0 (cancel) and isAtn 0 sends 1
		// (add); any other isAtn sends 0 and writes no journal entry.
		int type = 0;
		if (isAtn == 1) {	
			JournalRecordutils.setdata(getActivity(), "取消关注客户");
			type = 0;
		} else if (isAtn == 0) {
			JournalRecordutils.setdata(getActivity(), "添加关注客户");
			type = 1;
		}
		
		Map data = new CaseInsensitiveMap();
		data.put("cusName", cusName);//客户名称
		data.put("cusCode", cusCode);//客户编码
		data.put("type", String.valueOf(type));//0取消关注 1关注
		// cusvclType is always sent as "1" from this screen.
		data.put("cusvclType", String.valueOf(1));
		CaseInsensitiveMap params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(R.string.atnFtn_ver));
		params.put("accountId", userId );//用户编码
		params.put("data", data);
		
		Log.e("关注 取消关注 " , JsonUtils.toJson(params));
		/**********************发起请求**************************/
		loadState = LOAD_USER_INFO;
		// The reply is handled by getAtnFtn, whose name is passed with the request.
		FaultControlFactory.getControl().getAtnFtn("getAtnFtn", this,
				JsonUtils.toJson(params));
}
	/**
	 * 接收关注/取消关注客户的返回信息
	 * @param result　返回结果
	 */
	public void getAtnFtn(String result) {
		Log.e(
				TAG + " = result = ",
				String.valueOf(result));
		if (result != null) {
			Map<String, Object> result_data = new HashMap<String, Object>();
			result_data = JsonUtils
					.fromJsonToHashMap(result);
			// This local shadows the field, so a follow reply never changes the codes that
			// getAttList and onItemClick rely on.
			int resultCode = MapUtils.getIntValue(result_data,
					"resultCode");
			while (true) {
				switch (resultCode) {
				case 0:
					String result_content = MapUtils.getString(
							result_data, "resultContent", "");
					if (!result_content.equals("")) {
						CaseInsensitiveMap resultContent = new CaseInsensitiveMap(
								JsonUtils.fromJsonToHashMap(result_content));
						int result_code = MapUtils.getIntValue(resultContent,
								"resultCode");
						switch (result_code) {
						// On success MainActivity's fresh state is set to 1 (any exception is
						// ignored), then the list is reloaded so the new isAtn values show; other
						// codes only toast.
						case 1:// 成功
							try {
								MainActivity ma=(MainActivity)getActivity();
								ma.setFreshState(1);
							} catch (Exception e) {
							
							}
							requestImplements();
							
							break;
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
						default:
							Toast.makeText(getActivity(), requestLinkFail,
									Toast.LENGTH_SHORT).show();
							break;
						}
					}
					break;
				case 1:
					Toast.makeText(getActivity(), requestLinkFail,
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(getActivity(), requestLinkFail,
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(getActivity(), noNetworkStr,
							Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(getActivity(), requestLinkFail,
							Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
		}
	}

	
	public void showWaiting() {
		// Only list loads show the header; for LOAD_USER_INFO nothing happens.
		if (loadState == LOAD_REFRESH) {
			// 设置头部刷新
			mListView.handleFresh();
		}
	}

	public void closeWaiting() {
		
	}

	@Override
	public void onItemClick(
			AdapterView<?> parent, View converview,
			int position, long id) {
		// After a failed load, a tap starts a reload and still goes on to open the tapped row.
		if (resultCode != 0 || result_code != 1) {
			requestImplements();
		}
		// Only rows whose view is a SwipeMenuLayout are handled; the bean is read from its content
		// view's tag.
		if (converview instanceof SwipeMenuLayout) {
			SwipeMenuLayout swipeMenu=(SwipeMenuLayout)converview;
			View view = swipeMenu.getContentView();
			try {
				AttentionMessageBean item=new AttentionMessageBean();			
				item = (AttentionMessageBean) view
						.getTag(R.id.attention_adapter_tag);	
				// The name is wrapped in full-width parentheses, e.g. cusName "A" gives "（A）".
				ModeConstants.scName = "（" + item.getCusName() + "）";
				// Storing the code here makes the next requestImplements send cusType "1" for this
				// customer.
				ModeConstants.scCode = item.getCusCode();
				int isFlag = 1;// 0.非单表模式 1:单表模式
				systemconfig.setmodel(isFlag);
				// If the host is not MainActivity the cast throws, the catch below prints the
				// trace and SingleMainActivity is not started; a missing tag ends there the same
				// way.
				ModeConstants.setCurrentMainActivity((MainActivity) getActivity());
				Intent intent = new Intent(getActivity(),
						SingleMainActivity.class);
				startActivity(intent);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public boolean onItemLongClick(
			AdapterView<?> parent, View converview,
			int position, long id) {
		if (converview instanceof SwipeMenuLayout) {
			SwipeMenuLayout swipeMenu=(SwipeMenuLayout)converview;
			View view = swipeMenu.getContentView();
			try {
				AttentionMessageBean item=new AttentionMessageBean();			
				item = (AttentionMessageBean) view
						.getTag(R.id.attention_adapter_tag);
				// Both branches open the same dialog; MyAlertDialot picks the button text from
				// isAtn.
				int isAtn =Integer.valueOf(item.getIsAtn());
				String cusName =item.getCusName();
				String cusCode=item.getCusCode();
				/*********************构造弹出框************************************/
				if (isAtn == 0) {
					MyAlertDialot(isAtn,cusName,cusCode);
				} else {				
					MyAlertDialot(isAtn,cusName,cusCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returning true consumes the long press, so onItemClick is not also delivered for it.
		return true;
	}
	/**
	 * 弹出框
	 * @param isAtn
	 * @param cusName
	 * @param cusCode
	 */
	public void MyAlertDialot(final int isAtn,final String cusName,final String cusCode){
		
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		String isAttention;
		// isAtn 0 labels the button "add", any other value "cancel", matching how requestAtnFtn
		// inverts the state.
		if (isAtn == 0) {
			isAttention = getResources().getString(R.string.addattention);
		} else {
			isAttention = getResources()
					.getString(R.string.cancelattention);
		}
		builder.setTitle(R.string.parent_fragment_menu_vehicle_top1);
		builder.setMessage(cusName);
		builder.setPositiveButton(isAttention, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The request is sent only from the positive button; the negative button has no
				// listener and just closes the dialog.
				requestAtnFtn(isAtn,cusName,cusCode);
				check_click_state=true;//一旦点击了状态 标记为true
			}
		});
		builder.setNegativeButton(R.string.txt_cancel, null);
		builder.create().show();
	}

	@Override
	public void toRefreshFragment() {
		// Only logs; the list is reloaded through onResume and the reply handlers instead.
		Log.e(TAG+"刷新当前fragment", "toRefreshFragment()");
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
		// Resets the shared fragment marker in MyApplication to 0 when this fragment is destroyed.
		MyApplication.oldCurrentFragment=0;
	}

	private void onLoad() {
		// Stops both the header and footer animations and sets the refresh time label.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getResources().getString(R.string.ganggang));
	}
	@Override
	public void onRefresh() {
		Log.d("onRefresh", "onRefresh");
		requestImplements();
	}

	@Override
	public void onLoadMore() {
		Log.d("onLoadMore", "onLoadMore");
		// Load-more repeats the full list request with no paging; the footer is stopped here and
		// again when getAttList handles the reply.
		requestImplements();// 加载更多
		mAdapter.notifyDataSetChanged();
		onLoad();
	}

	private void loadData(int load) {
		// Stores the requested status, then runs the same load as a refresh.
		currentRefreshStatus = load;
		requestImplements();
	}
	/**
	 * loadState is read only by showWaiting: LOAD_REFRESH for list loads, LOAD_USER_INFO for
	 * follow changes.
	 */
	private static final int LOAD_USER_INFO = 2;
	private static final int LOAD_REFRESH = 1;// 加载刷新
	private int loadState = LOAD_REFRESH;

	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}
	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}
	private final String mPageName = "关注--关注客户界面";	
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		View converView = menu.getConverView();
		AttentionMessageBean item = null;
		// The bean comes from the converted view's tag; with no view or no tag, item stays null
		// and nothing opens.
		if (converView != null && converView.getTag(R.id.attention_adapter_tag) != null) {
			item = (AttentionMessageBean) converView.getTag(R.id.attention_adapter_tag);
		}

		if (item != null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// vclId is parsed as a double and then truncated, so "123.0" gives 123 and "12.9" gives
			// 12. A non-numeric value throws.
			bundle.putInt("vclId",(int) Double.valueOf(item.getVclId()).doubleValue());//vclId，vclCode 只传传其中一个
			// Menu index 1 opens DancheActivity, 2 WorkLogActivity, 3 SingleCarFaultActivity and 4
			// TrackQueryActivity, each with the same vclId bundle; any other index opens nothing.
			switch (index) {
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
