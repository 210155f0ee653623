/*
 * Shows the current vehicle fault list, filtered by four toggle buttons, and lets a long press add
 * or remove attention on a vehicle. Each toggle flips its own "0"/"1" state and the matching key
 * in mapdata, then calls getFaultMessage. That method sends the filters with the user id through
 * FaultControlFactory, which answers by the method name "callBackFaultMessage". A long press
 * stores the row's vclId, vclNum and type in fields, which showDialog and sendToServer read. The
 * attention reply, callBackIsAtnFtn, reloads the list on success. check_click_state tells
 * MainActivity about a finished attention change, and loadState picks the progress display in
 * showWaiting.
 */
package net.zalnemex.iems.fault.ui;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.base.XListView;
import net.zalnemex.iems.fault.control.FaultControlFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.main.model.RefreshFragmentInterface;
import net.zalnemex.iems.main.ui.MainActivity;
import net.zalnemex.iems.singlecarfault.ui.SingleCarFaultActivity;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class FaultFragment extends Fragment implements XListView.IXListViewListener,
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener , RefreshFragmentInterface{
	/**
	 * Tag for this class's log lines; onItemClick and toRefreshFragment use it.
	 */
	private static String LOGTAG = FaultFragment.class.getSimpleName();

	private XListView mListView;
	private FaultAdapter mAdapter;
	/**
	 * Rows shown by the list, one map per vehicle; onItemClick and onItemLongClick read it with a
	 * one-row offset.
	 */
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

	private TextView txtRedFault;
	private LinearLayout txtYellowYesFault;
	private LinearLayout txtYellowNoFault;
	private TextView txtYelYesFault;
	private TextView txtYesFault;
	private TextView txtYelNoFault;
	private TextView txtNoFault;
	private TextView txtBlueFault;
	private TextView emptytextview;

	private View view = null;
	private ArrayList<String> items = new ArrayList<String>();
	/**
	 * Filter flags sent as "data" in every fault request; initdata sets all four keys and onClick
	 * updates them.
	 */
	Map<String, Object> mapdata = new HashMap<String, Object>();

	/**
	 * Selection state of each toggle button as "1"/"0"; kept separate from mapdata so onClick
	 * knows which style to apply next.
	 */
	private String redstate = "0";
	private String yellowyesstate = "0";
	private String yellownotate = "0";
	private String bluestate = "0";
	int page = 1;
	/**
	 * With page, used only in onLoadMore to decide when to stop loading more; page is not put into
	 * the request.
	 */
	int pagesize = 2;

	private String vclNum = "";
	private int vclId;
	/**
	 * Attention flag of the long-pressed row: 1 shows the cancel label, anything else the add
	 * label; sendToServer flips it before sending.
	 */
	private int type;

	private ISystemConfig systemconfig;

	private String cancelAttentionStr;
	private String addAttentionStr;
	private String noNetworkStr;
	private String requestFail;
	private String requestLinkFail;

	private String app_resultCode_107;
	private String app_resultCode_110;
	private String app_resultCode_111;
	private String app_resultCode_200;
	private String app_resultCode_210;
	private String app_resultCode_220;
	private String app_resultCode_230;

	//关注——取消关注返回的名称
	private String app_resultCode_112;
	private String app_resultCode_113;
	private String app_resultCode_114;
	private String app_resultCode_116;

	/**
	 * Set when the user confirms the attention dialog; the first later successful callback reports
	 * setFreshState(3) to MainActivity and clears it.
	 */
	private boolean check_click_state = false;

	private final String mPageName = "FaultFragment";

	//加载状态
	private int loadState = 1;

	/**
	 * Order matters: initdata must run before refreshWidget, because getFaultMessage needs the
	 * system config and the filter map.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//加载视图
		view = inflater.inflate(R.layout.activity_fault_fragment, container,
				false);
		bindWiget();
		initdata();
		setlistener();
		refreshWidget();

        return view;
	}

	/** onResume */
	@Override
	public void onResume() {
		super.onResume();
		// Records a journal entry and starts page analytics each time the fragment resumes.
		JournalRecordutils.setdata(getActivity(), "现行故障");
		MobclickAgent.onPageStart(mPageName); //统计页面
		// Assumes the host is MainActivity; any other host fails this cast.
		MainActivity act = (MainActivity)getActivity();
		//设置回调接口
		act.setInterface(this);
		//需要刷新
		if(act.fault_fresh && this.isVisible()) {
			getFaultMessage();

			act.fault_fresh = false;
		}
	}

	/** onPause */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	/**
	 * 得到故障信息
	 */
	public void getFaultMessage() {
		String userMessage = getSystemconfig().getUserMessage();
		//用户ID
		String userId = "";
		// With no stored user message the accountId is sent as an empty string.
		if (StringUtils.isNotBlank(userMessage)) {
			//Json转换成Map
			Map fromJsonToCaseInsensitiveMap = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
			userId = MapUtils.getString(fromJsonToCaseInsensitiveMap,"userId");
		}
		//传给后台数据
		Map params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(com.sam.R.string.curtFlt_ver));
		params.put("accountId", userId);
		params.put("data", mapdata);

		//加载状态
		loadState = 1;
		//获取在线监测的故障
		FaultControlFactory.getControl().getFaultMessage("callBackFaultMessage",this, JsonUtils.toJson(params));
	}

	//加载
	private void onLoad() {
		// Ends both the pull-refresh and the load-more indicators, whichever one is showing.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	//刷新的时候调用
	@Override
	public void onRefresh() {
		Log.d("onRefresh", "onRefresh");
		page = 1;
		getFaultMessage();
	}

	//上拉加载的时候调用
	@Override
	public void onLoadMore() {
		Log.d("onLoadMore", "onLoadMore");
		// Example: with pagesize 2 and count 3, page 2 gives 4 > 3, so loading more stops. Pull
		// loading is disabled in setlistener.
		page++;
		getFaultMessage();
		mAdapter.notifyDataSetChanged();
		onLoad();
		if (pagesize * page > count) {
			mListView.stop();
		}
	}

	//加载条数
	int count;

	/**
	 * bindWiget() 控件初始化
	 */
	public void bindWiget() {
		mListView = (XListView) view.findViewById(R.id.xListView);
		//红色故障
		txtRedFault = (TextView) view.findViewById(R.id.redfault);
		//黄色有故障
		txtYellowYesFault = (LinearLayout) view.findViewById(R.id.yellowfaulty);
		//黄色无故障
		txtYellowNoFault = (LinearLayout) view.findViewById(R.id.yellowfaultn);
		//黄色有故障文字
		txtYelYesFault = (TextView) view.findViewById(R.id.fault_yellowy_txt);
		//有
		txtYesFault = (TextView) view.findViewById(R.id.fault_yes_txt);
		//黄色无故障文字
		txtYelNoFault = (TextView) view.findViewById(R.id.fault_yellown_txt);
		//无
		txtNoFault = (TextView) view.findViewById(R.id.fault_no_txt);
		//蓝色故障
		txtBlueFault = (TextView) view.findViewById(R.id.bluefault);
		//emptytextview
		emptytextview = (TextView) view.findViewById(R.id.empty);
	}

	//点击事件
	@Override
	public void onClick(View v) {
		//红色故障
		if (v == txtRedFault) {
			// Each of the four branches works the same way: "1" means selected, so a click
			// restores the outlined style and unselects it. Otherwise the button gets a filled
			// background and white text. Each branch then writes the new flag into mapdata and
			// requests the list again.
			if (StringUtils.equals("1",redstate)) {
				txtRedFault.setBackgroundResource(R.drawable.edtstyle);
				txtRedFault.setTextColor(0xff00aee3);
				mapdata.put("isRedFlt", "0");
				redstate = "0";
			} else {
				txtRedFault.setBackgroundColor(0xff00aee3);
				txtRedFault.setTextColor(0xffffffff);
				mapdata.put("isRedFlt", "1");
				redstate = "1";
			}
			getFaultMessage();
		}
		//黄色有故障
		if (v == txtYellowYesFault) {
			// The yellow buttons are layouts, so both inner text views are recoloured along with
			// the background.
			if (StringUtils.equals("1",yellowyesstate)) {
				txtYellowYesFault.setBackgroundResource(R.drawable.edtstyle);
				txtYelYesFault.setTextColor(0xff00aee3);
				txtYesFault.setTextColor(0xff00aee3);
				mapdata.put("isYemFlt", "0");
				yellowyesstate = "0";
			} else {
				txtYellowYesFault.setBackgroundColor(0xff00aee3);
				txtYelYesFault.setTextColor(0xffffffff);
				txtYesFault.setTextColor(0xffffffff);
				mapdata.put("isYemFlt", "1");
				yellowyesstate = "1";
			}
			getFaultMessage();
		}
		//黄色无故障
		if (v == txtYellowNoFault) {
			if (StringUtils.equals("1",yellownotate)) {
				txtYellowNoFault.setBackgroundResource(R.drawable.edtstyle);
				txtYelNoFault.setTextColor(0xff00aee3);
				txtNoFault.setTextColor(0xff00aee3);
				mapdata.put("isYenFlt", "0");
				yellownotate = "0";
			} else {
				txtYellowNoFault.setBackgroundColor(0xff00aee3);
				txtYelNoFault.setTextColor(0xffffffff);
				txtNoFault.setTextColor(0xffffffff);
				mapdata.put("isYenFlt", "1");
				yellownotate = "1";
			}
			getFaultMessage();
		}
		//蓝色故障
		if (v == txtBlueFault) {
			if (StringUtils.equals("1",bluestate)) {
				txtBlueFault.setBackgroundResource(R.drawable.edtstyle);
				txtBlueFault.setTextColor(0xff00aee3);
				mapdata.put("isElsFlt", "0");
				bluestate = "0";

			} else {
				txtBlueFault.setBackgroundColor(0xff00aee3);
				txtBlueFault.setTextColor(0xffffffff);
				mapdata.put("isElsFlt", "1");
				bluestate = "1";
			}
			getFaultMessage();
		}
	}

	/**
	 * initdata()初始化数据
	 */
	public void initdata() {
		//系统配置
		setSystemconfig(SystemConfigFactory.getInstance(getActivity()).getSystemConfig());
		//没有网络
		noNetworkStr = getResources().getString(com.sam.R.string.nonetwork);
		//请求失败重试
		requestFail =  getResources().getString(com.sam.R.string.requestLinkfail);
		//请求失败重试
		requestLinkFail = getResources().getString(com.sam.R.string.requestLinkfail);
		//添加关注
		addAttentionStr = getResources().getString(R.string.addattention);
		//取消关注
		cancelAttentionStr = getResources().getString(R.string.cancelattention);
		app_resultCode_107 = getResources().getString(com.sam.R.string.app_resultCode_107);
		app_resultCode_110 = getResources().getString(com.sam.R.string.app_resultCode_110);
		app_resultCode_111 = getResources().getString(com.sam.R.string.app_resultCode_111);
		app_resultCode_200 = getResources().getString(com.sam.R.string.app_resultCode_200);
		app_resultCode_210 = getResources().getString(com.sam.R.string.app_resultCode_210);
		app_resultCode_220 = getResources().getString(com.sam.R.string.app_resultCode_220);
		app_resultCode_230 = getResources().getString(com.sam.R.string.app_resultCode_230);

		//关注——取消关注返回的名称
		app_resultCode_112 = getResources().getString(com.sam.R.string.app_resultCode_112);
		app_resultCode_113 = getResources().getString(com.sam.R.string.app_resultCode_113);
		app_resultCode_114 = getResources().getString(com.sam.R.string.app_resultCode_114);
		app_resultCode_116 = getResources().getString(com.sam.R.string.app_resultCode_116);

		/**
		 * 故障筛选条件
		 */
		mapdata.put("isRedFlt", "1");
		mapdata.put("isYemFlt", "0");
		mapdata.put("isYenFlt", "0");
		mapdata.put("isElsFlt", "0");
	}

	/**
	 * refreshWidget() 刷新显示
	 */
	public void refreshWidget() {
		//没有数据
		emptytextview.setText(getResources().getString(R.string.no_fault));
		// Because redstate is "0" here, this click selects the red button and sends one request;
		// the next line sends a second one.
		onClick(txtRedFault);
		getFaultMessage();
	}

	/**
	 * setlistener()
	 */
	public void setlistener() {
		//红色故障
		txtRedFault.setOnClickListener(this);
		//黄色有故障
		txtYellowYesFault.setOnClickListener(this);
		//黄色无故障
		txtYellowNoFault.setOnClickListener(this);
		//蓝色故障
		txtBlueFault.setOnClickListener(this);
		mListView.setXListViewListener(this);
		// Load-more by pulling up is off; only pull-to-refresh is offered.
		mListView.setPullLoadEnable(false); //上拉
		mListView.setPullRefreshEnable(true); //刷新
		//点击
		mListView.setOnItemClickListener(this);
		//长按
		mListView.setOnItemLongClickListener(this);
	}
		
	/**
	 * 回调 --故障信息
	 * @param jsonResult 接口返回的json数据
	 */
	public void callBackFaultMessage(String jsonResult){
		//返回的JsonResult数据转换成Map
		Map mapResult = JsonUtils.fromJsonToCaseInsensitiveMap(jsonResult);
		//resultcode
		int resultcode = MapUtils.getIntValue(mapResult, "resultcode");
		//成功
		if(resultcode == 0) {
			//resultContent 正确数据
			String resultContent = MapUtils.getString(mapResult, "resultContent", "");
			//Result数据 Map
			Map datMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			//resultCode
			int resultCode = MapUtils.getIntValue(datMap, "resultCode");
			//清除listData
			listData.clear();
			switch (resultCode) {
				case 1:
					//MapUtils 类中返回一个Map的给定的Key
					listData=(List<Map<String, Object>>) MapUtils.getObject(datMap, "data", new ArrayList<Map<String,Object>>()) ;
					if(listData.size()>0){
						//加载条数
						count=listData.size();
					}
					//FaultAdapter
					mAdapter = new FaultAdapter(getActivity(), listData);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					// Reached only after a confirmed attention change; tells MainActivity to
					// refresh with state 3 once.
					if(check_click_state){
						MainActivity ma = (MainActivity)getActivity();
						ma.setFreshState(3);
						check_click_state = false;
					}
					break;
				case 107:
					Toast.makeText(getActivity(), app_resultCode_107, Toast.LENGTH_LONG).show();
					mAdapter = new FaultAdapter(getActivity(), listData);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					break;
				case 110:
					Toast.makeText(getActivity(), app_resultCode_110, Toast.LENGTH_LONG).show();
					mAdapter = new FaultAdapter(getActivity(), listData);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					break;
				case 111:
					Toast.makeText(getActivity(), app_resultCode_111, Toast.LENGTH_LONG).show();
					mAdapter = new FaultAdapter(getActivity(), listData);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					break;
				case 200:
					Toast.makeText(getActivity(), app_resultCode_200, Toast.LENGTH_LONG).show();
					mAdapter = new FaultAdapter(getActivity(), listData);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					break;
				case 210:
					Toast.makeText(getActivity(), app_resultCode_210, Toast.LENGTH_LONG).show();
					mAdapter = new FaultAdapter(getActivity(), listData);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					break;
				case 220:
					Toast.makeText(getActivity(), app_resultCode_220, Toast.LENGTH_LONG).show();
					mAdapter = new FaultAdapter(getActivity(), listData);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					break;
				case 230:
					Toast.makeText(getActivity(), app_resultCode_230, Toast.LENGTH_LONG).show();
					mAdapter = new FaultAdapter(getActivity(), listData);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					break;
				default:
					Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.requestLinkfail), Toast.LENGTH_LONG).show();
					mAdapter = new FaultAdapter(getActivity(), listData);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					break;
			}
		} else if (3 == resultcode) {
			//网络异常
			Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_LONG).show();
		} else if (-1 == resultcode) {
			//连接异常
			Toast.makeText(getActivity(), requestFail, Toast.LENGTH_LONG).show();
		} else {
			//请求服务器出错
			Toast.makeText(getActivity(), getResources().getString(com.sam.R.string.requestLinkfail), Toast.LENGTH_LONG).show();
		}
		//适配器
		if(mListView.getAdapter() instanceof FaultAdapter && listData.size()>0){
			mAdapter.notifyDataSetChanged();
		}else if(listData.size()>0){
			//数据适配器
			mAdapter = new FaultAdapter(getActivity(), listData);
			//设置适配器
			mListView.setAdapter(mAdapter);
		}else{
			//无数据提示
			CommonTipAdapter emptyAdapter = new CommonTipAdapter( getActivity(),getResources().getString(R.string.no_fault));
			mListView.setAdapter(emptyAdapter);
		}

		// Always stops the list indicators, whatever the reply was.
		onLoad();
	}

	/**
	 * 设置进度条
	 */
	public void showWaiting () {
		// loadState is 1 after a fault request and 2 after an attention request.
		if(loadState == 1) {
			mListView.handleFresh();
		} else {
			((MainActivity)getActivity()).showLoading();
		}

	}
	/**
	 * 关闭进度条
	 */
	public void closeWaiting() {
		((MainActivity)getActivity()).hideLoading();
	}

	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The data rows start at position 1, so position maps to listData index position - 1.
		// Example: with 3 rows, positions 1 to 3 open a vehicle and position 4 returns.
		if (position > listData.size()) {
			return;
		}
		int vclId = MapUtils.getIntValue(listData.get(position - 1), "vclid");
		Log.i(LOGTAG,"vclId: " + vclId);
		Intent intent = new Intent(getActivity(), SingleCarFaultActivity.class);
		Bundle bundle = new Bundle();
		// The target activity gets the vehicle id and the scName from ModeConstants.
		String name = ModeConstants.scName;
		bundle.putInt("vclId", vclId);
		bundle.putString("scName", name);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the same position offset as onItemClick; returning true consumes the long press.
		if (position > listData.size()) {
			return false;
		}
		// These values live in fields because the dialog's button callback and sendToServer read
		// them later.
		vclId = MapUtils.getIntValue(listData.get(position - 1), "vclid");
		vclNum = MapUtils.getString(listData.get(position - 1), "vclnum");
		type = MapUtils.getIntValue(listData.get(position - 1), "isatn");
		showDialog();
		return true;
	}
	
	/**
	 * 发送到后台
	 */
	public void sendToServer() {
		//type
		if (type == 1) {
			type = 0;
		} else if (type == 0) {
			type = 1;
		}
		String userId = "";
		String userMessage = getSystemconfig().getUserMessage();
		if (StringUtils.isNotBlank(userMessage)) {
			Map fromJsonToCaseInsensitiveMap = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
			userId = MapUtils.getString(fromJsonToCaseInsensitiveMap,"userId");
		}
		Map data = new CaseInsensitiveMap();
		data.put("vclId", vclId);
		data.put("type", type);

		Map params = new CaseInsensitiveMap();
		params.put("proVersion", getResources().getString(com.sam.R.string.atnFtn_ver));
		params.put("accountId", userId);
		params.put("data", data);

		//加载状态
		loadState = 2;
		//添加关注——取消关注
		FaultControlFactory.getControl().getAtnFtn("callBackIsAtnFtn",this, JsonUtils.toJson(params));
	}

	/**
	 * 回调 --是否关注
	 * @param jsonResult 接口返回的json数据
	 */
	public void callBackIsAtnFtn(String jsonResult){
		// The outer reply is parsed case-sensitively here, unlike callBackFaultMessage; only the
		// inner content uses a case-insensitive map.
		Map mapResult = JsonUtils.fromJsonToMap(jsonResult) ;
		int resultcode = MapUtils.getIntValue(mapResult, "resultcode");
		//成功
		if(resultcode == 0){
			String resultContent = MapUtils.getString(mapResult, "resultContent") ;
			Map resultContentMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode=MapUtils.getIntValue(resultContentMap, "resultCode");
			//resultCode
			switch (resultCode) {
				case 1:
					// On success the list is fetched again, so the changed attention flag shows up
					// in the rows.
					getFaultMessage();
					// If this sees the flag first, it reports here; otherwise callBackFaultMessage
					// does.
					if(check_click_state){
						MainActivity ma = (MainActivity)getActivity();
						ma.setFreshState(3);
						check_click_state = false;
					}
					break;
				case 110:
					Toast.makeText(getActivity(), app_resultCode_110, Toast.LENGTH_LONG).show();
					break;
				case 111:
					Toast.makeText(getActivity(), app_resultCode_111, Toast.LENGTH_LONG).show();
					break;
				case 112:
					Toast.makeText(getActivity(), app_resultCode_112, Toast.LENGTH_LONG).show();
					break;
				case 113:
					Toast.makeText(getActivity(), app_resultCode_113, Toast.LENGTH_LONG).show();
					break;
				case 114:
					Toast.makeText(getActivity(), app_resultCode_114, Toast.LENGTH_LONG).show();
					break;
				case 116:
					Toast.makeText(getActivity(), app_resultCode_116, Toast.LENGTH_LONG).show();
					break;
				case 200:
					Toast.makeText(getActivity(), app_resultCode_200, Toast.LENGTH_LONG).show();
					break;
				case 210:
					Toast.makeText(getActivity(), app_resultCode_210, Toast.LENGTH_LONG).show();
					break;
				case 220:
					Toast.makeText(getActivity(), app_resultCode_220, Toast.LENGTH_LONG).show();
					break;
				case 230:
					Toast.makeText(getActivity(), app_resultCode_230, Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_LONG).show();
					break;
			}
		} else if(3 == resultcode) {
			//网络异常
			Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_LONG).show();
		} else if(-1 == resultcode) {
			//连接异常
			Toast.makeText(getActivity(), requestFail, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 关注/取消关注对话框
	 */
	public void showDialog() {
		String isAttention = "";
		// The label is chosen from type before sendToServer flips it, so an attended vehicle (1)
		// is offered the cancel action.
		if (type == 1) {
			isAttention = cancelAttentionStr;
		} else {
			isAttention = addAttentionStr;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("关注");
		builder.setMessage(vclNum);
		builder.setPositiveButton(isAttention, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				sendToServer();
				// The flag is set after sendToServer returns, before any later callback reads it.
				check_click_state = true;
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	//重新刷新
	@Override
	public void toRefreshFragment() {
		// Called by MainActivity through the interface set in onResume; it reloads with the
		// current filters.
		Log.d(LOGTAG, LOGTAG + " refresh");
		getFaultMessage();
	}
}
