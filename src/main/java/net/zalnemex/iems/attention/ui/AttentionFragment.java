/*
 * Shows the signed-in account's followed vehicles in a swipe-menu list and lets the user follow or
 * unfollow them or open per-vehicle screens. requestImplements builds a JSON request and hands it,
 * with this fragment, to the attention control; getVclList parses the reply, refills mMessageList
 * in place and updates the shared adapter. A long press opens a dialog whose confirm button calls
 * requestAtnFtn, and a successful getAtnFtn reply triggers a fresh requestImplements. loadState
 * records which of the two requests ran last, so showWaiting can pick a progress indicator. The
 * host must be MainActivity, which this fragment registers itself with and calls directly.
 */
package net.zalnemex.iems.attention.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.xlistView.XItemScrollListView;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenu;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenuCreator;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenuItem;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenuLayout;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenuListView;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.attention.control.AttentionFactory;
import net.zalnemex.iems.attention.model.AttentionListViewAdapter;
import net.zalnemex.iems.attention.model.AttentionMessageBean;
import net.zalnemex.iems.fault.control.FaultControlFactory;
import net.zalnemex.iems.main.model.RefreshFragmentInterface;
import net.zalnemex.iems.main.ui.MainActivity;
import net.zalnemex.iems.map.ui.DancheActivity;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;
import net.zalnemex.iems.singlecarfault.ui.SingleCarFaultActivity;
import net.zalnemex.iems.trackquery.ui.TrackQueryActivity;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iems.worklog.WorkLogActivity;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * One object serves as the list's item click, long click, pull-refresh and swipe-menu listener,
 * and as the refresh target MainActivity calls through RefreshFragmentInterface.
 */
public class AttentionFragment extends Fragment implements
		AdapterView.OnItemClickListener, RefreshFragmentInterface,
		XItemScrollListView.IXListViewListener,
		AdapterView.OnItemLongClickListener,
		SwipeMenuListView.OnMenuItemClickListener {
	final String TAG = AttentionFragment.class.getSimpleName();
	TextView attention_fragment_show_txt;
	XItemScrollListView mListView;
	AttentionListViewAdapter mAdapter;
	/**
	 * The adapter is built on this same list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	List<AttentionMessageBean> mMessageList;
	RefreshFragmentInterface refreshInterface;

	private ISystemConfig systemconfig;

	/**
	 * Copied into the what field of every handler message getVclList sends; toRefreshFragment,
	 * onResume and a successful follow change set it to 2.
	 */
	int currentRefreshStatus = 12;
	View contentView = null;
	private String noNetworkStr;
	private String requestLinkFail;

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
	 * Set by the dialog's confirm button and read in getAtnFtn, so MainActivity is told only when
	 * the change came from that dialog.
	 */
	private boolean check_click_state = false;
	private final String mPageName = "关注的Fragment";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate()");
		// The cast throws ClassCastException if the host activity is not MainActivity, so this
		// fragment only works inside it.
		MainActivity act = (MainActivity) getActivity();
		act.setInterface(this);
		setSystemconfig(SystemConfigFactory.getInstance(getActivity())
				.getSystemConfig());

		// All messages are resolved once here, so the reply handlers only pick a string per code.
		noNetworkStr = getResources().getString(com.sam.R.string.nonetwork);
		requestLinkFail = getResources().getString(
				com.sam.R.string.requestLinkfail);
		app_resultCode_107 = getResources().getString(
				com.sam.R.string.app_resultCode_107);
		app_resultCode_108 = getResources().getString(
				com.sam.R.string.app_resultCode_108);
		app_resultCode_110 = getResources().getString(
				com.sam.R.string.app_resultCode_110);
		app_resultCode_111 = getResources().getString(
				com.sam.R.string.app_resultCode_111);
		app_resultCode_200 = getResources().getString(
				com.sam.R.string.app_resultCode_200);
		app_resultCode_210 = getResources().getString(
				com.sam.R.string.app_resultCode_210);
		app_resultCode_220 = getResources().getString(
				com.sam.R.string.app_resultCode_220);
		app_resultCode_230 = getResources().getString(
				com.sam.R.string.app_resultCode_230);
		app_resultCode_112 = getResources().getString(
				com.sam.R.string.app_resultCode_112);
		app_resultCode_113 = getResources().getString(
				com.sam.R.string.app_resultCode_113);
		app_resultCode_114 = getResources().getString(
				com.sam.R.string.app_resultCode_114);
		app_resultCode_116 = getResources().getString(
				com.sam.R.string.app_resultCode_116);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView()");
		contentView = inflater.inflate(R.layout.fragment_attention, container,
				false);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "onActivityCreated()");
		attention_fragment_show_txt = (TextView) contentView
				.findViewById(R.id.attention_fragment_show_txt);
		mListView = (XItemScrollListView) contentView
				.findViewById(R.id.attention_fragment_list);
		// The list and listeners must exist before requestImplements, since its reply handler
		// writes into mMessageList and calls mAdapter.
		mMessageList = new ArrayList<AttentionMessageBean>();

		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnMenuItemClickListener(this);
		mListView.setMenuCreator(creator);
		mAdapter = new AttentionListViewAdapter(this, mMessageList);
		mListView.setAdapter(mAdapter, true);
		// The first load starts as soon as the views are ready, without waiting for a pull
		// gesture.
		requestImplements();
	}

	public void requestImplements() {
		// Each reload jumps back to the top, so a refilled list is shown from its first row.
		mListView.smoothScrollToPosition(0);
		// The account id comes from the stored user JSON, read case-insensitively; with no stored
		// user it stays "" and the request still goes out.
		String userMessage = getSystemconfig().getUserMessage();
		String userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			userId = MapUtils.getString(
					JsonUtils.fromJsonToCaseInsensitiveMap(userMessage),
					"userId");
		}
		Map<String, Object> datas = new HashMap<String, Object>();
		Map<String, Object> data = new HashMap<String, Object>();
		datas.put("proVersion", "1.0");
		datas.put("accountId", userId);
		// The request body nests as {proVersion:"1.0", accountId, data:{TYPE:"1"}}.
		data.put("TYPE", "1");
		datas.put("data", data);
		String jsonData = JsonUtils.toJson(datas);
		Log.e("datas = ", "" + datas);
		Log.e("jsonData = ", "" + jsonData);
		// Always resets to 1, so even a reload after a follow change is shown with the list's own
		// refresh indicator.
		loadState = 1;
		// The method name passed here matches this fragment's getVclList(String) reply handler.
		AttentionFactory.getDataOfAttention().getVclList("getVclList", this,
				jsonData);
	}
	
	// 首页 关注的Fragment计时统计。
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MainActivity act = (MainActivity) getActivity();
		act.setInterface(this);
		Log.e(TAG, "onResume()");
		// Reloads only when MainActivity has marked the list stale and this fragment is showing;
		// the flag is cleared so the next resume skips the reload.
		if (act.attention_fresh && this.isVisible()) {
			requestImplements();
			currentRefreshStatus = 2;
			act.attention_fresh = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	public void getVclList(String result) {
		Log.e(TAG + " = result = ", "" + result);
		// A null reply skips parsing, but the adapter and indicator steps after the switch still
		// run.
		if (result != null) {
			Map<String, Object> result_data = new HashMap<String, Object>();
			result_data = JsonUtils.fromJsonToHashMap(result);
			int resultCode = MapUtils.getIntValue(result_data, "resultCode");
			List<AttentionMessageBean> dataList = new ArrayList<AttentionMessageBean>();
			Message msg;
			// Outer codes 1, 2, 3 and any unlisted value show a toast and send a message with an
			// empty list; only 0 goes on to read resultContent.
			switch (resultCode) {
			case 1:
				Toast.makeText(getActivity(), requestLinkFail,
						Toast.LENGTH_SHORT).show();
				msg = myHandler.obtainMessage();
				msg.what = currentRefreshStatus;
				msg.obj = dataList;
				myHandler.sendMessage(msg);
				break;
			case 2:
				Toast.makeText(getActivity(), requestLinkFail,
						Toast.LENGTH_SHORT).show();
				msg = myHandler.obtainMessage();
				msg.what = currentRefreshStatus;
				msg.obj = dataList;
				myHandler.sendMessage(msg);
				break;
			case 3:
				Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_SHORT)
						.show();
				msg = myHandler.obtainMessage();
				msg.what = currentRefreshStatus;
				msg.obj = dataList;
				myHandler.sendMessage(msg);
				break;
			case 0:
				// 请求链接服务器成功啦
				String resultContents = MapUtils.getString(result_data,
						"resultContent", "");
				// An empty resultContent leaves the list as it was and falls through to the
				// adapter step.
				if (!resultContents.equals("")) {
					CaseInsensitiveMap resultContent = new CaseInsensitiveMap(
							JsonUtils.fromJsonToHashMap(resultContents));
					// The inner map is case-insensitive, so "resultCode" and "RESULTCODE" both
					// match.
					int result_code = MapUtils
							.getIntValue(resultContent, "resultCode");
					switch (result_code) {
					case 107:
						Toast.makeText(getActivity(), app_resultCode_107,
								Toast.LENGTH_SHORT).show();
						msg = myHandler.obtainMessage();
						msg.what = currentRefreshStatus;
						msg.obj = dataList;
						myHandler.sendMessage(msg);
						break;
					case 108:
						Toast.makeText(getActivity(), app_resultCode_108,
								Toast.LENGTH_SHORT).show();
						msg = myHandler.obtainMessage();
						msg.what = currentRefreshStatus;
						msg.obj = dataList;
						myHandler.sendMessage(msg);
						break;
					case 110:
						Toast.makeText(getActivity(), app_resultCode_110,
								Toast.LENGTH_SHORT).show();
						msg = myHandler.obtainMessage();
						msg.what = currentRefreshStatus;
						msg.obj = dataList;
						myHandler.sendMessage(msg);
						break;
					case 111:
						Toast.makeText(getActivity(), app_resultCode_111,
								Toast.LENGTH_SHORT).show();
						msg = myHandler.obtainMessage();
						msg.what = currentRefreshStatus;
						msg.obj = dataList;
						myHandler.sendMessage(msg);
						break;
					case 200:
						Toast.makeText(getActivity(), app_resultCode_200,
								Toast.LENGTH_SHORT).show();
						msg = myHandler.obtainMessage();
						msg.what = currentRefreshStatus;
						msg.obj = dataList;
						myHandler.sendMessage(msg);
						break;
					case 230:
						Toast.makeText(getActivity(), app_resultCode_230,
								Toast.LENGTH_SHORT).show();
						msg = myHandler.obtainMessage();
						msg.what = currentRefreshStatus;
						msg.obj = dataList;
						myHandler.sendMessage(msg);
						break;
					case 1:
						List<Map<String, Object>> resList = new ArrayList<Map<String, Object>>();
						resList = (List<Map<String, Object>>) MapUtils
								.getObject(resultContent, "data");
						// Only inner code 1 clears the list; every error code keeps the rows
						// already shown.
						mMessageList.clear();
						if (resList.size() > 0) {
							for (Map<String, Object> map : resList) {
								// Each row is wrapped case-insensitively; missing text fields
								// become "" and missing flags 0, so a row {vclId:"7"} gets keySta,
								// isAtn, isFlt and isMtn all 0.
								CaseInsensitiveMap maps = new CaseInsensitiveMap(
										map);
								AttentionMessageBean item = new AttentionMessageBean();
								item.setVclId(MapUtils.getString(maps, "vclId",
										""));
								item.setVclnum(MapUtils.getString(maps,
										"vclNum", ""));
								item.setEsnnum(MapUtils.getString(maps,
										"esnNum", ""));
								item.setLng(MapUtils.getString(maps, "lng", ""));
								Log.e(TAG + "lng = ", item.getLng());
								item.setLat(MapUtils.getString(maps, "lat", ""));
								Log.e(TAG + "lat = ", item.getLat());
								item.setKeySta(MapUtils.getIntValue(maps,
										"keySta", 0));
								item.setIsAtn(MapUtils.getIntValue(maps, "isAtn",
										0));
								item.setIsFlt(MapUtils.getIntValue(maps, "isFlt",
										0));
								item.setIsMtn(MapUtils.getIntValue(maps, "isMtn",
										0));
								// The server's psTime key is stored as the item's time.
								item.setTime(MapUtils.getString(maps, "psTime",
										""));
								mMessageList.add(item);
							}
						}
						mAdapter.notifyDataSetChanged();
						break;
					// An unknown inner code only toasts; unlike the listed codes it sends no
					// handler message.
					default:
						Toast.makeText(getActivity(), requestLinkFail,
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			default:
				Toast.makeText(getActivity(), requestLinkFail,
						Toast.LENGTH_SHORT).show();
				Message msg1 = myHandler.obtainMessage();
				msg1.what = currentRefreshStatus;
				msg1.obj = dataList;
				myHandler.sendMessage(msg1);
				break;
			}
		}
		// If the list already holds this adapter type and there are rows, it is just notified;
		// with rows but another adapter, a new one is set with a divider of 2; an empty list gets
		// divider 0.
		if (mListView.getAdapter() instanceof AttentionListViewAdapter
				&& mMessageList.size() > 0) {
			mAdapter.notifyDataSetChanged();
		} else if (mMessageList.size() > 0) {
			mAdapter = new AttentionListViewAdapter(this, mMessageList);
			mListView.setDividerHeight(2);
			mListView.setAdapter(mAdapter, true);

		} else {
			mListView.setDividerHeight(0);
		}
		// Runs on every path, null reply included, so the pull-refresh header is always stopped.
		onLoad();
	}

	int loadState = 1;// 加载数据状态 1 初始数据加载 2 关注、取消操作后的数据加载
	/**
	 * getVclList sends its messages to this handler.
	 */
	final Handler myHandler = new Handler() {
	};

	public void requestAtnFtn(int isAtn, String vclId) {
		String userMessage = getSystemconfig().getUserMessage();
		String userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			userId = MapUtils.getString(
					JsonUtils.fromJsonToCaseInsensitiveMap(userMessage),
					"userId");
		}
		// The request type inverts the current state: isAtn 1 gives "0", isAtn 0 gives "1", and
		// any other value keeps the initial 0.
		int type = 0;
		if (isAtn == 1) {
			type = 0;
		} else if (isAtn == 0) {
			type = 1;
		}
		Map data = new CaseInsensitiveMap();
		data.put("vclId", vclId);
		data.put("type", String.valueOf(type));
		Map params = new CaseInsensitiveMap();
		params.put("proVersion",
				getResources().getString(com.sam.R.string.atnFtn_ver));
		params.put("accountId", userId);
		params.put("data", data);
		// Marks this as the follow-change request, so showWaiting uses the activity's loading
		// overlay instead of the list header.
		loadState = 2;
		FaultControlFactory.getControl().getAtnFtn("getAtnFtn", this,
				JsonUtils.toJson(params));
	}

	public void getAtnFtn(String result) {
		Log.e(TAG + " = result = ", "" + result);
		if (result != null) {
			Map<String, Object> result_data = new HashMap<String, Object>();
			result_data = JsonUtils.fromJsonToHashMap(result);
			int resultCode = MapUtils.getIntValue(result_data, "resultCode");
			// Transport codes mirror getVclList's, but here every failure only toasts, since the
			// list itself is left untouched.
			switch (resultCode) {
			case 1:
				Toast.makeText(getActivity(), requestLinkFail,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getActivity(), requestLinkFail,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_SHORT)
						.show();
				break;
			case 0:
				// 请求链接服务器成功啦
				String result_content = MapUtils.getString(result_data,
						"resultContent", "");
				if (!result_content.equals("")) {
					int result_code = MapUtils.getIntValue(
							new CaseInsensitiveMap(
									JsonUtils.fromJsonToHashMap(result_content)),
							"resultCode");
					// Inner code 1 is the only success; it reloads the list with status 2 so the
					// change shows at once.
					switch (result_code) {
					case 1:
						// 刷新
						currentRefreshStatus = 2;
						requestImplements();
						// Tells MainActivity to reset its fresh state to 0 and clears the flag, so
						// a later success from another path does not repeat this.
						if (check_click_state) {
							MainActivity ma = (MainActivity) getActivity();
							ma.setFreshState(0);
							check_click_state = false;
						}
						break;
					case 107:
						Toast.makeText(getActivity(), app_resultCode_107,
								Toast.LENGTH_SHORT).show();
						break;
					case 110:
						Toast.makeText(getActivity(), app_resultCode_110,
								Toast.LENGTH_SHORT).show();
						break;
					case 111:
						Toast.makeText(getActivity(), app_resultCode_111,
								Toast.LENGTH_SHORT).show();
						break;
					case 112:
						Toast.makeText(getActivity(), app_resultCode_112,
								Toast.LENGTH_SHORT).show();
						break;
					case 113:
						Toast.makeText(getActivity(), app_resultCode_113,
								Toast.LENGTH_SHORT).show();
						break;
					case 114:
						Toast.makeText(getActivity(), app_resultCode_114,
								Toast.LENGTH_SHORT).show();
						break;
					case 230:
						Toast.makeText(getActivity(), app_resultCode_230,
								Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(getActivity(), requestLinkFail,
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			default:
				Toast.makeText(getActivity(), requestLinkFail,
						Toast.LENGTH_SHORT).show();
				break;

			}
		}
	}

	/**
	 * loadState 1 uses the list's pull-refresh header; any other value shows MainActivity's
	 * loading overlay.
	 */
	public void showWaiting() {
		if (loadState == 1) {
			mListView.handleFresh();
		} else {
			((MainActivity) getActivity()).showLoading();
		}
	}

	/**
	 * Always hides the activity overlay, whichever indicator showWaiting chose.
	 */
	public void closeWaiting() {
		((MainActivity) getActivity()).hideLoading();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		// Rows are wrapped in SwipeMenuLayout, and the bean sits as a tag on the inner content
		// view, not on the wrapper.
		if (convertView instanceof SwipeMenuLayout) {
			SwipeMenuLayout swipeMenu = (SwipeMenuLayout) convertView;
			View view = swipeMenu.getContentView();
			try {
				AttentionMessageBean item = new AttentionMessageBean();
				item = (AttentionMessageBean) view
						.getTag(R.id.attention_adapter_tag);
				Intent intent = new Intent(getActivity(),
						SingleCarRecordActivity.class);
				Bundle bundle = new Bundle();
				// The id is parsed as a double and then truncated, so both "123" and "123.0" give
				// 123. A missing tag or a non-numeric id throws and is caught below, so the tap
				// then does nothing.
				bundle.putInt("vclId",
						(int) Double.valueOf(item.getVclId()).doubleValue());
				intent.putExtras(bundle);
				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		// Reads the follow state, plate number and id from the row's tagged bean and shows the
		// confirm dialog; a missing tag throws and is caught, so nothing opens.
		if (convertView instanceof SwipeMenuLayout) {
			SwipeMenuLayout swipeMenu = (SwipeMenuLayout) convertView;
			View view = swipeMenu.getContentView();
			try {
				AttentionMessageBean item = new AttentionMessageBean();
				item = (AttentionMessageBean) view
						.getTag(R.id.attention_adapter_tag);
				int isAtn = Integer.valueOf(item.getIsAtn());
				String vclNum = item.getVclnum();
				String vclId = item.getVclId();
				if (isAtn == 0) {
					MyAlertDialot(isAtn, vclNum, vclId);
				} else {
					MyAlertDialot(isAtn, vclNum, vclId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returning true consumes the long press, so onItemClick does not also run for the same
		// touch.
		return true;
	}

	public void MyAlertDialot(final int isAtn, String child_vclNum,
			final String vclId) {
		String isAttention;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		// The confirm button label follows the current state: isAtn 0 offers to add, any other
		// value offers to cancel.
		if (isAtn == 0) {
			isAttention = getResources().getString(R.string.addattention);
		} else {
			isAttention = getResources().getString(R.string.cancelattention);
		}
		builder.setTitle("关注");
		builder.setMessage(child_vclNum);
		// The request is sent before check_click_state is set; both run in this click, before the
		// reply handler getAtnFtn can read the flag.
		builder.setPositiveButton(isAttention,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestAtnFtn(isAtn, vclId);
						check_click_state = true;
					}
				});
		// A null listener just closes the dialog with no request.
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void toRefreshFragment() {
		Log.e(TAG + "刷新当前fragment", "toRefreshFragment()");
		// Refreshes requested by MainActivity are tagged with status 2 before reloading.
		currentRefreshStatus = 2;
		requestImplements();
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
		// Resets the shared MyApplication.oldCurrentFragment marker to 0 when this fragment is
		// destroyed.
		MyApplication.oldCurrentFragment = 0;

	}

	/**
	 * Stops both list indicators and sets the last-refresh label to a fixed text.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		Log.d("onRefresh", "onRefresh");
		// A pull-down resends the full list request; the notify here only redraws the current rows
		// until the reply arrives.
		requestImplements();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		Log.d("onLoadMore", "onLoadMore");
		// Loading more resends the same full request, not a next page, and stops the indicators
		// right away rather than on the reply.
		requestImplements();
		mAdapter.notifyDataSetChanged();
		onLoad();
	}

	private void loadData(int load) {
		// Stores the given status for the next reply's messages, then reloads.
		currentRefreshStatus = load;
		requestImplements();

	}

	/**
	 * The creator.
	 */
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		// Every row gets the same five-item menu whatever its view type.
		@Override
		public void create(SwipeMenu menu) {
			createMenu1(menu);
			Log.d("DifferentGroupMenuActivity", "menu--getViewType"
					+ menu.getViewType());
		}

		// Items are added in order, so their indexes are 0 back, 1 latest position, 2 work log, 3
		// current fault and 4 track; onMenuItemClick relies on this order.
		private void createMenu1(SwipeMenu menu) {
			SwipeMenuItem item1 = new SwipeMenuItem(getActivity()
					.getApplicationContext());
			item1.setBackground(new ColorDrawable(getResources().getColor(
					R.color.yincang_menu_back_bg)));
			// The first item is 50 dp wide and the other four 80 dp, converted to pixels for the
			// current screen.
			item1.setWidth(CommonUtils.dp2px(getActivity(), 50));
			item1.setIcon(R.drawable.yincang_menu_back);
			item1.setTitleColor(getResources().getColor(android.R.color.white));
			item1.setTitle("返回");
			menu.addMenuItem(item1);

			SwipeMenuItem item2 = new SwipeMenuItem(getActivity()
					.getApplicationContext());
			item2.setBackground(new ColorDrawable(getResources().getColor(
					R.color.yincang_menu_other_bg)));
			item2.setWidth(CommonUtils.dp2px(getActivity(), 80));
			item2.setIcon(R.drawable.yincangbutton2);
			item2.setTitle("最新位置");
			menu.addMenuItem(item2);

			SwipeMenuItem item3 = new SwipeMenuItem(getActivity()
					.getApplicationContext());
			item3.setBackground(new ColorDrawable(getResources().getColor(
					R.color.yincang_menu_other_bg)));
			item3.setWidth(CommonUtils.dp2px(getActivity(), 80));
			item3.setIcon(R.drawable.yincangbutton3);
			item3.setTitle("工作日志");
			menu.addMenuItem(item3);

			SwipeMenuItem item4 = new SwipeMenuItem(getActivity()
					.getApplicationContext());
			item4.setBackground(new ColorDrawable(getResources().getColor(
					R.color.yincang_menu_other_bg)));
			item4.setWidth(CommonUtils.dp2px(getActivity(), 80));
			item4.setIcon(R.drawable.yincangbutton4);
			item4.setTitle("现行故障");
			menu.addMenuItem(item4);

			SwipeMenuItem item5 = new SwipeMenuItem(getActivity()
					.getApplicationContext());
			item5.setBackground(new ColorDrawable(getResources().getColor(
					R.color.yincang_menu_other_bg)));
			item5.setWidth(CommonUtils.dp2px(getActivity(), 80));
			item5.setIcon(R.drawable.yincangbutton5);
			item5.setTitle("轨迹");
			menu.addMenuItem(item5);
		}
	};

	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		AttentionMessageBean item = null;
		// The bean is read from the menu's row view; if that view or its tag is missing, the tap
		// does nothing.
		View converView = menu.getConverView();
		if (converView != null
				&& converView.getTag(R.id.attention_adapter_tag) != null) {
			item = (AttentionMessageBean) converView
					.getTag(R.id.attention_adapter_tag);
		}

		if (item != null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Same double-then-int conversion as onItemClick, e.g. "57.0" becomes 57. Here there is
			// no catch, so a non-numeric id throws out of this method.
			bundle.putInt("vclId",
					(int) Double.valueOf(item.getVclId()).doubleValue());

			// Indexes 1 to 4 open the matching screen with vclId in the extras.
			switch (index) {
			case 1:// 最新位置
				intent.setClass(getActivity(), DancheActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case 2:// 工作日志
				intent.setClass(getActivity(), WorkLogActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case 3:// 现行故障
				intent.setClass(getActivity(), SingleCarFaultActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case 4:// 轨迹
				intent.setClass(getActivity(), TrackQueryActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			// Index 0, the back item, and any other index start nothing here.
			default:
				break;
			}
		}
		// Returns false for every item, including those that started a screen.
		return false;
	}

}
