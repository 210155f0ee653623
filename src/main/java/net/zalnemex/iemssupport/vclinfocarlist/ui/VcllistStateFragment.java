/*
 * Shows one customer's vehicles in a pull-to-refresh expandable list, grouped by key-on, key-off
 * and offline state. requestCusList builds a JSON request and passes it, with this fragment and
 * the name "getCusList", to the attention control; getCusList then parses the two-level reply and
 * fills both list_data and the adapter. If the reply fails or has no rows, a tip adapter replaces
 * the list. A long press stores the row's isAtn and vclId in fields, and the confirm dialog sends
 * them through requestAtnFtn, whose reply getAtnFtn applies to the adapter. Child clicks and
 * swipe-menu items open other vehicle screens, and onActivityCreated must run before any request
 * because it creates exListView and the adapter.
 */
package net.zalnemex.iemssupport.vclinfocarlist.ui;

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
import net.zalnemex.bulb.bases.ui.adapter.CommonTipExAdapter;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.xlistView.XItemScrollGroupListView;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.TestPinnedHeaderExpandableListView;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.group.SwipeMenuGroup;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.group.SwipeMenuLayoutGroup;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.group.SwipeMenuListViewGroup;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.fault.control.FaultControlFactory;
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
import net.zalnemex.iemssupport.main.ui.SingleMainActivity;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;
import net.zalnemex.iemssupport.vclinfocarlist.module.MyExpandableVclListViewAdapter;
import net.zalnemex.iemssupport.worklog.ui.WorkLogActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * 设备列表 按状态分类 Fragment
 */
public class VcllistStateFragment extends Fragment implements RefreshFragmentInterface,
        ExpandableListView.OnChildClickListener, AdapterView.OnItemLongClickListener, XItemScrollGroupListView.IXListViewListener,
        SwipeMenuListViewGroup.OnMenuItemClickListener, TestPinnedHeaderExpandableListView.OnHeaderUpdateListener,
        AdapterView.OnItemClickListener {
    /**
     * Log tag used by the lifecycle and reply logs.
     */
    final String TAG = VcllistStateFragment.class.getSimpleName();
    private ISystemConfig systemconfig;
    XItemScrollGroupListView exListView;
    TextView show_txt;
    MyExpandableVclListViewAdapter adapter;
    RefreshFragmentInterface refreshInterface;
    /**
     * Localised messages cached in onCreate. The reply handlers pick one of them by result code
     * and show it as a toast.
     */
    private String noNetworkStr;
    private String requestFail;
    private String requestLinkFail;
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
    /**
     * Outer transport code of the last list reply: 0 means resultContent follows and 3 means no
     * network. The tip-adapter decision and onItemClick read it together with result_code.
     */
    int resultCode;
    /**
     * Inner code parsed from resultContent of the last list reply, where 1 means success. It keeps
     * its old value when a reply has an empty resultContent.
     */
    int result_code;
    private String app_resultCode_112;
    private String app_resultCode_113;
    private String app_resultCode_114;
    private String app_resultCode_116;
    /**
     * Page name passed to the analytics page start in onResume and page end in onPause, so the two
     * calls pair up.
     */
    private final String mPageName = "单客户模式-- 车辆状态分组列表";

    /**
     * Reads the system config first because getSystemconfig().getUserMessage() supplies the
     * account id for every request. It then caches the localised result-code messages that the
     * reply handlers toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate()");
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

    /**
     * Inflates without attaching to the container; the fragment framework attaches the returned
     * view. The view is stored so onActivityCreated can look up children.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView()");
        contentView = inflater.inflate(R.layout.fragment_vechicle_group, container, false);
        return contentView;
    }

    /**
     * Root view from onCreateView. It stays null until that method runs, so onActivityCreated
     * relies on the lifecycle order.
     */
    View contentView = null;

    /**
     * Wires every list listener, attaches the vehicle adapter and only then sends the first list
     * request. getCusList writes into adapter and exListView, so a reply arriving before this
     * setup would have nothing to fill.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "onActivityCreated()");
        show_txt = (TextView) contentView.findViewById(R.id.vechicle_group_txt);
        exListView = (XItemScrollGroupListView) contentView.findViewById(R.id.vehicle_group_expandableListView);
        exListView.setOnHeaderUpdateListener(this);
        exListView.setOnChildClickListener(this);
        exListView.setOnItemLongClickListener(this);
        // Placeholder text stays until a reply arrives.
        show_txt.setText(R.string.no_data);
        //设置可以下拉刷新
        exListView.setPullRefreshEnable(true);
        //设置监听器
        exListView.setXListViewListener(this);
        //右滑菜单
        exListView.setOnMenuItemClickListener(this);
        // The adapter is given the fragment itself.
        adapter = new MyExpandableVclListViewAdapter(this);
        exListView.setAdapter(adapter);

        // First load of the vehicle list when the screen appears.
        requestCusList();
    }


    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }

    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }

    /**
     * Builds {proVersion, accountId, data:{TYPE:"4", cusType, AppspLan, cusCode}} and sends it.
     * The reply comes back through getCusList(String), which replaces all rows.
     */
    public void requestCusList() {
        // Scrolls to the top so the refreshed groups are shown from the first one.
        exListView.smoothScrollToPosition(0);
        String userMessage = getSystemconfig().getUserMessage();
        String userId = StringUtils.EMPTY;
        // A blank user message leaves accountId as the empty string. A message without a userId
        // key yields null from MapUtils.getString.
        if (StringUtils.isNotBlank(userMessage)) {
            Map userMessageMap = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
            userId = MapUtils.getString(userMessageMap, "userId");
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("TYPE", "4");
        // cusType becomes "2" when ModeConstants.scCode is empty and "1" otherwise. cusCode below
        // carries the same scCode.
        if(ModeConstants.scCode.equals(""))
        {
        	data.put("cusType", "2");
        }else
        {
        	data.put("cusType", "1");
        }
        //设置语言
        data.put("AppspLan", CommonUtils.isEn(getActivity()));
        data.put("cusCode", ModeConstants.scCode);
        Map<String, Object> datas = new HashMap<String, Object>();
        // Protocol version read from a string resource, so it changes without code edits.
        datas.put("proVersion", this.getResources().getString(R.string.baseInfo_ver));
        datas.put("accountId", userId);
        datas.put("data", data);
        String jsonData = JsonUtils.toJson(datas);
        // Marks this as a list load, so showWaiting starts the pull-refresh header. requestAtnFtn
        // sets 2 instead.
        loadState =1;
        Log.e("设备列表 按照 开机关机", jsonData);
        CustomerOverviewAttFactory.getDataOfAttention().getVclList("getCusList", this, jsonData);
    }

    /**
     * Parses the reply in two levels. An outer resultCode of 0 means resultContent holds a JSON
     * string. Its inner resultCode of 1 means data holds three vehicle lists, keyOn, keyOff and
     * isOver, which are flattened in that order into rows for list_data and the adapter.
     * Afterwards the list is either redrawn or replaced by the load-failed tip.
     */
    public void getCusList(String result) {
        Log.e("客户总览 客户列表 返回" + TAG + " = result = ", String.valueOf(result));
        // A null result skips parsing, but onLoad and the list/tip decision below still run.
        if (result != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            Map<String, Object> result_data = JsonUtils.fromJsonToHashMap(result);
            // MapUtils.getIntValue returns 0 when the key is missing, so a reply without
            // resultCode follows the success branch and is judged by resultContent.
            resultCode = MapUtils.getIntValue(result_data, "resultCode");
            switch (resultCode) {
                case 0:
                    map = result_data;
                    String result_content = MapUtils.getString(map, "resultContent", "");
                    // An empty resultContent leaves result_code and the rows unchanged.
                    if (!result_content.equals("")) {
                        // Case-insensitive wrapping lets "resultCode" or "ResultCode" and "data"
                        // match regardless of the server's casing.
                        CaseInsensitiveMap item_map = new CaseInsensitiveMap(JsonUtils.fromJsonToHashMap(result_content));
                        result_code = MapUtils.getIntValue(item_map, "resultCode");
                        switch (result_code) {
                            case 1:
                                Map<String, Object> map1 = new HashMap<String, Object>();
                                Map<String, Object> mapdata = (Map<String, Object>) MapUtils.getObject(item_map, "data");
                            	List<Map<String, Object>> resList = new ArrayList<Map<String, Object>>();
                            	// With no data map, nothing is cleared and no redraw message is
                            	// sent.
                            	if (mapdata!=null) {
                            		// Both stores are cleared together so a refresh replaces rows
                            		// instead of appending them. list_data must mirror the adapter
                            		// because its size drives the tip logic.
                            		adapter.clearDatas();
                                	list_data.clear();
                                	//keyOn
                                	resList=(List<Map<String, Object>>) MapUtils.getObject(mapdata, "keyOn");
                                	if(resList!=null){
                                		for (Map<String, Object> map2 : resList) {
                                			CaseInsensitiveMap maps =new CaseInsensitiveMap(map2);
                                			// The localised group name becomes both companyName
                                			// and group_title of every row in this group.
                                			String gpName=getResources().getString(R.string.kaiji);
                                			// number is the size of the whole keyOn list, so each
                                			// row of the group carries the same count. For
                                			// example, 3 key-on vehicles give "3" on all three
                                			// rows.
                                			int number=resList.size();
                                			Map<String, Object> map_item = new HashMap<String, Object>();
                                			map_item.put("companyName", gpName);
                                            map_item.put("number", number + "");
                                            map_item.put("group_title", gpName);
                                            // Missing string fields default to "" and the flags
                                            // isStop, isAtn and isFlt default to 0. The speed is
                                            // read from "vclspeed", which also matches "vclSpeed"
                                            // through the case-insensitive map.
                                            map_item.put("vclId", MapUtils.getString(maps, "vclId", ""));
                                			map_item.put("vclNo", MapUtils.getString(maps, "vclNo", ""));
                                			map_item.put("lng", MapUtils.getString(maps, "lng", ""));
                                			map_item.put("lat", MapUtils.getString(maps, "lat", ""));
                                			map_item.put("isStop", MapUtils.getIntValue(maps, "isStop", 0));							
                                			map_item.put("isAtn", MapUtils.getIntValue(maps, "isAtn", 0));
                                			map_item.put("isFlt", MapUtils.getIntValue(maps, "isFlt", 0));
                                			map_item.put("postime", MapUtils.getString(maps, "postime", ""));
                                			map_item.put("isOver", MapUtils.getString(maps, "isOver", ""));
                                			map_item.put("vclSpeed", MapUtils.getString(maps, "vclspeed", ""));
                                            list_data.add(map_item);
                                            adapter.addItem(map_item);
                                		}
                                	}
                                	//keyOff
                                	resList=(List<Map<String, Object>>) MapUtils.getObject(mapdata, "keyOff");
                                	if(resList!=null){
                                		for (Map<String, Object> map2 : resList) {
                                			CaseInsensitiveMap maps =new CaseInsensitiveMap(map2);
                                			String gpName=getResources().getString(R.string.guanji);
                                			int number=resList.size();
                                			Map<String, Object> map_item = new HashMap<String, Object>();
                                			map_item.put("companyName", gpName);
                                            map_item.put("number", number + "");
                                            map_item.put("group_title", gpName);
                                            map_item.put("vclId", MapUtils.getString(maps, "vclId", ""));
                                			map_item.put("vclNo", MapUtils.getString(maps, "vclNo", ""));
                                			map_item.put("lng", MapUtils.getString(maps, "lng", ""));
                                			map_item.put("lat", MapUtils.getString(maps, "lat", ""));
                                			map_item.put("isStop", MapUtils.getIntValue(maps, "isStop", 0));							
                                			map_item.put("isAtn", MapUtils.getIntValue(maps, "isAtn", 0));
                                			map_item.put("isFlt", MapUtils.getIntValue(maps, "isFlt", 0));
                                			map_item.put("postime", MapUtils.getString(maps, "postime", ""));
                                			map_item.put("isOver", MapUtils.getString(maps, "isOver", ""));
                                			map_item.put("vclSpeed", MapUtils.getString(maps, "vclspeed", ""));
                                            list_data.add(map_item);
                                            adapter.addItem(map_item);
                                		}
                                	}
                                	//离线
                                	resList=(List<Map<String, Object>>) MapUtils.getObject(mapdata, "isOver");
                                	if(resList!=null){
                                		for (Map<String, Object> map2 : resList) {
                                			CaseInsensitiveMap maps =new CaseInsensitiveMap(map2);
                                			String gpName=getResources().getString(R.string.lixian);
                                			int number=resList.size();
                                			Map<String, Object> map_item = new HashMap<String, Object>();
                                			map_item.put("companyName", gpName);
                                            map_item.put("number", number + "");
                                            map_item.put("group_title", gpName);
                                            map_item.put("vclId", MapUtils.getString(maps, "vclId", ""));
                                			map_item.put("vclNo", MapUtils.getString(maps, "vclNo", ""));
                                			map_item.put("lng", MapUtils.getString(maps, "lng", ""));
                                			map_item.put("lat", MapUtils.getString(maps, "lat", ""));
                                			map_item.put("isStop", MapUtils.getIntValue(maps, "isStop", 0));							
                                			map_item.put("isAtn", MapUtils.getIntValue(maps, "isAtn", 0));
                                			map_item.put("isFlt", MapUtils.getIntValue(maps, "isFlt", 0));
                                			map_item.put("postime", MapUtils.getString(maps, "postime", ""));
                                			map_item.put("isOver", MapUtils.getString(maps, "isOver", ""));
                                			map_item.put("vclSpeed", MapUtils.getString(maps, "vclspeed", ""));
                                            list_data.add(map_item);
                                            adapter.addItem(map_item);
                                		}
                                	}
                                	// Sends currentRefreshStatus, 12 at first or 2 after
                                	// refreshCurrentFragment, to myHandler. Both values make it
                                	// call notifyDataSetChanged on the handler's thread.
                                	Message mg = myHandler.obtainMessage();
                                    mg.what = currentRefreshStatus;
                                    myHandler.sendMessage(mg);
								}
                            	
                            	break;
                            // Inner error codes each toast their cached message. Any other inner
                            // code toasts the generic link-failure text.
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
                                Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                    break;
                // An outer code of 3 means no network. Every other nonzero outer code toasts the
                // link-failure text.
                case 3:
                    Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
                    break;
            }
            // Any failed step or an empty result shows the load-failed tip. For example, outer 0
            // and inner 1 with all three lists empty still give list_data size 0 and the tip. The
            // local adapter shadows the field, so the vehicle adapter is kept for the next load.
            if (resultCode != 0 || result_code != 1 || list_data.size() == 0) {
                CommonTipExAdapter adapter = new CommonTipExAdapter(getActivity(), getActivity().getResources().getString(R.string.jiazaishibai));
                exListView.setDividerHeight(0);
                exListView.setGroupIndicator(null);
                exListView.setAdapter(adapter);
            }
        }
        // Stops the refresh header and stamps the time whatever the outcome, including a null
        // result.
        onLoad();
        // If the vehicle adapter is still attached and rows exist, a redraw is enough. Otherwise
        // the tip may be showing, and the list's dividers and indicator must be restored before
        // reattaching.
        if (exListView.getExpandableListAdapter() instanceof MyExpandableVclListViewAdapter && list_data.size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            // 判断是显示正常页面还是显示tip页面
            if (list_data.size() > 0) {
                exListView.setDividerHeight(2);
                // Looks up the theme's expandableListViewStyle and, inside it, the default
                // groupIndicator. The tip branch set the indicator to null, so this puts the stock
                // arrow back. Both TypedArrays are recycled after use.
                TypedArray ta = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.expandableListViewStyle});
                TypedArray taGroup = getActivity().getTheme().obtainStyledAttributes(ta.getResourceId(0, 0), new int[]{android.R.attr.groupIndicator});
                exListView.setGroupIndicator(taGroup.getDrawable(0));
                ta.recycle();
                taGroup.recycle();
                exListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // Same tip view as above: no dividers and no group arrow.
                CommonTipExAdapter adapter = new CommonTipExAdapter(getActivity(), getActivity().getResources().getString(R.string.jiazaishibai));
                exListView.setDividerHeight(0);
                exListView.setGroupIndicator(null);
                exListView.setAdapter(adapter);
            }
        }
    }

    /**
     * Attention state and id of the last long-pressed vehicle. onItemLongClick sets them, and
     * requestAtnFtn and getAtnFtn read them, so a second long press before the reply changes what
     * the reply updates.
     */
    private int isAtn = 0;
    private String vclId = StringUtils.EMPTY;

    /**
     * Sends an attention toggle for the stored vclId. The type is the opposite of the current
     * isAtn: isAtn 1 sends "0" and isAtn 0 sends "1", while any other isAtn value sends "0". The
     * vehicle number goes as cusName and the id as cusCode.
     */
    public void requestAtnFtn(String vclNo) {
        String userMessage = getSystemconfig().getUserMessage();
        String userId = StringUtils.EMPTY;
        if (StringUtils.isNotBlank(userMessage)) {
            Map userMessageMap = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
            userId = MapUtils.getString(userMessageMap, "userId");
        }

        int type = 0;
        if (isAtn == 1) {
            type = 0;
        } else if (isAtn == 0) {
            type = 1;
        }
        Map data = new CaseInsensitiveMap();
        data.put("cusvclType", "2");
        data.put("cusName",vclNo);
        data.put("cusCode", vclId);
        data.put("type", String.valueOf(type));
        data.put("scName", ModeConstants.scName);

        Map params = new CaseInsensitiveMap();
        params.put("proVersion", getResources().getString(R.string.atnFtn_ver));
        params.put("accountId", userId);
        params.put("data", data);
        // Marks an attention request, so showWaiting leaves the list's refresh header alone.
        loadState =2;
        FaultControlFactory.getControl().getAtnFtn("getAtnFtn", this, JsonUtils.toJson(params));
    }

    /**
     * Uses the same outer/inner code scheme as getCusList, but with local resultCode and
     * result_code variables. The fields that record the last list load are therefore not touched.
     */
    public void getAtnFtn(String result) {
        Log.e(TAG + " = result = ", String.valueOf(result));
        if (result != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            Map<String, Object> result_data = JsonUtils.fromJsonToHashMap(result);
            int resultCode = MapUtils.getIntValue(result_data, "resultCode");
            switch (resultCode) {
                case 0:
                    map = result_data;
                    String result_content = MapUtils.getString(map, "resultContent", "");
                    if (!result_content.equals("")) {
                        Map<String, Object> item = JsonUtils.fromJsonToHashMap(result_content);
                        CaseInsensitiveMap item_map = new CaseInsensitiveMap(item);
                        int result_code = MapUtils.getIntValue(item_map, "resultCode");
                        switch (result_code) {
                            case 1:

                                // Passes the isAtn value read at long-press time, before the
                                // toggle, together with the stored vclId.
                                adapter.updateData(vclId, isAtn);
                                adapter.notifyDataSetChanged();
                                // Asks the host activity to refresh its state. Any exception, such
                                // as a ClassCastException when the host is not a
                                // SingleMainActivity, is swallowed, and the attention update above
                                // still stands.
                                try {
                                    ((SingleMainActivity)getActivity()).setFreshState(1);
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
                                Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                    break;
                // Outer codes 1 and 2 both toast the generic link-failure text.
                case 1:
                    Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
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
     * 用于刷新界面的Handler
     */
    private Handler myHandler = new Handler() {
        // Created with the no-argument constructor, so it runs on the looper of the thread that
        // constructs the fragment. The values 12 and 2 from getCusList both redraw the adapter,
        // and any other value is ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12:
                case 2:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Requires the host to be a SingleMainActivity, since the cast throws otherwise. Reloads the
     * list only when the host's list_fresh flag is set, then clears it. Records this screen as
     * fragment 2 in MyApplication, keeping the previous value. A delayed thread later sets
     * MyApplication.isFragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        Log.e(TAG, "onResume()");
        SingleMainActivity sma = (SingleMainActivity) getActivity();
        // Passes 8 to the host's refreshTitleLayout.
        sma.refreshTitleLayout(8);
        if (sma.list_fresh) {
            requestCusList();
            sma.list_fresh = false;
        }
        MyApplication.oldCurrentFragment = MyApplication.currentFragment;
        MyApplication.currentFragment = 2;
        MyApplication.isRefresh = true;

        // A new handler is created on each resume, on the resuming thread, so isFragment is
        // written on that thread.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null) {
                    switch (msg.what) {
                        case 1:
                        	MyApplication.isFragment = true;
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    // Thread.sleep is static, so the worker thread sleeps. The delay is the
                    // integer string resource times 1000; for example "3" gives 3000 ms. A
                    // non-integer resource throws NumberFormatException inside the thread.
                    this.sleep(Integer.valueOf(getResources().getString(R.string.vehicle_top_menu_refresh)) * 1000);
                    Message mg = mHandler.obtainMessage();
                    mg.what = 1;
		            mHandler.sendMessage(mg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Ends the analytics page opened in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    /**
     * The what value sent to myHandler after a successful load.
     */
    int currentRefreshStatus = 12;

    /**
     * 1 while a list load is pending and 2 while an attention toggle is pending. Only 1 makes
     * showWaiting animate.
     */
    private int loadState = 1;
    // 小灯泡进度条
    public void showWaiting() {
        if(loadState ==1){
            exListView.handleFresh();
        }
    }

    // 小灯泡进度条
    public void closeWaiting() {

        
    }

    @Override
    public void toRefreshFragment() {
    }


    /**
     * 刷新UI
     */
    private void refreshCurrentFragment() {
        currentRefreshStatus = 2;
        requestCusList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView()");
    }

    /**
     * Records fragment 2 as the previous fragment on destruction.
     */
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy()");
        super.onDestroy();
        MyApplication.oldCurrentFragment = 2;
    }

    /**
     * Rows that are not SwipeMenuLayoutGroup are consumed with no action. For swipe rows, the row
     * map stored under groupList_first_tag on the content view supplies vclId, which
     * MapUtils.getIntValue turns from the stored string into an int; for example "123" becomes
     * 123. The record screen is then opened, and any exception is only printed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!(v instanceof SwipeMenuLayoutGroup)) {
            return true;
        } else {
            SwipeMenuLayoutGroup swipeMenu = (SwipeMenuLayoutGroup) v;
            View view = swipeMenu.getContentView();
            try {
                Map<String, Object> map = new HashMap<String, Object>();
                map = (Map<String, Object>) view.getTag(R.id.groupList_first_tag);

                Intent intent = new Intent(getActivity(), SingleCarRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("vclId", MapUtils.getIntValue(map, "vclId"));
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }


    /**
     * Flat copy of every row given to the adapter in the last successful load. Its size decides
     * between the vehicle list and the tip.
     */
    List<Map<String, Object>> list_data = new ArrayList<Map<String, Object>>();

    /**
     * Stores the pressed row's isAtn and vclId in fields for the later attention request and opens
     * the confirm dialog. The press is always consumed, so no click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        if (v instanceof SwipeMenuLayoutGroup) {
            SwipeMenuLayoutGroup swipeMenu = (SwipeMenuLayoutGroup) v;
            View view = swipeMenu.getContentView();
            try {
                Map<String, Object> map = new HashMap<String, Object>();
                map = (Map<String, Object>) view.getTag(R.id.groupList_first_tag);
                Log.e(TAG + "map = ", map + "");
                isAtn = MapUtils.getIntValue(map, "isAtn");
                String vclNo = MapUtils.getString(map, "vclNo", "");
                vclId = MapUtils.getString(map, "vclId", "");
                if (isAtn == 0) {
                    MyAlertDialot(vclNo);
                } else {
                    MyAlertDialot(vclNo);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * The positive button reads "add attention" when isAtn is 0 and "cancel attention" otherwise.
     * Pressing it sends requestAtnFtn for the captured vehicle number, and cancel just closes the
     * dialog.
     */
    private void MyAlertDialot(String vclNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String isAttention;
        if (isAtn == 0) {
            isAttention = getResources().getString(R.string.addattention);
        } else {
            isAttention = getResources().getString(R.string.cancelattention);
        }
        builder.setTitle("关注");
        builder.setMessage(vclNo);
        builder.setPositiveButton(isAttention, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestAtnFtn(vclNo);
            }
        });
        builder.setNegativeButton(R.string.txt_cancel, null);

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * 请求数据完成  停止小灯泡进度条 设定最后刷新时间
     */
    private void onLoad() {
        exListView.stopRefresh();
        exListView.stopLoadMore();
        exListView.setRefreshTime(getResources().getString(R.string.ganggang));
    }


    /**
     * Pull-down reloads the whole list, and getCusList replaces every row.
     */
    @Override
    public void onRefresh() {
        Log.d("onRefresh", "onRefresh");
        requestCusList();
    }

    /**
     * No paging: load-more also sends a full reload. The redraw and onLoad run at once, before the
     * reply, so the footer stops immediately and the rows change only when getCusList arrives.
     */
    @Override
    public void onLoadMore() {

        Log.d("onLoadMore", "onLoadMore");
        requestCusList();
        adapter.notifyDataSetChanged();
        onLoad();
    }


    /**
     * Reads a ChildItem stored under attention_adapter_tag on the menu's convert view. Without
     * one, the click is consumed and nothing opens.
     */
    @Override
    public boolean onMenuItemClick(int position, SwipeMenuGroup menu, View mConvertView, int index) {
        ChildItem item = null;
        if (menu.getConverView() != null && menu.getConverView().getTag(R.id.attention_adapter_tag) != null) {
            item = (ChildItem) menu.getConverView().getTag(R.id.attention_adapter_tag);
        }

        if (item == null) {
            //未得到ITEM，没有关注列表项，直接退出
            return true;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The vclId string is parsed as a double and truncated, for example "123.0" gives 123. A
        // non-numeric value throws NumberFormatException.
        bundle.putInt("vclId", ((Double) Double.valueOf(item.getChild_vclId())).intValue());
        // Index 1 opens DancheActivity, 2 WorkLogActivity, 3 SingleCarFaultActivity and 4
        // TrackQueryActivity, each with the same vclId bundle. Other indexes open nothing.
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
            default:
                break;

        }
        return false;
    }


    /**
     * Inflated without a parent, so the layout params are set explicitly: full width and
     * wrap-content height.
     */
    @Override
    public View getPinnedHeader() {
        View headerView = (ViewGroup) getActivity().getLayoutInflater()
                .inflate(R.layout.group_spin, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    /**
     * A negative position blanks the header: light background, empty texts and a transparent
     * indicator. Otherwise it shows the title and count text of the first visible GroupItem from
     * the vehicle adapter. The theme's group indicator is set to the expanded state or cleared,
     * and its current frame becomes the arrow image. The TypedArrays are recycled on both paths.
     */
    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        RelativeLayout reLay = (RelativeLayout) headerView.findViewById(R.id.group_spin_top_lay);
        ImageView group_spin_image = (ImageView) headerView.findViewById(R.id.group_spin_image);
        TextView textView = (TextView) headerView.findViewById(R.id.group_spin_txt1);
        TextView group_show_txt=(TextView)headerView.findViewById(R.id.group_shuliang_txt);
        TypedArray ta = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.expandableListViewStyle});
        TypedArray taGroup = getActivity().getTheme().obtainStyledAttributes(ta.getResourceId(0, 0), new int[]{android.R.attr.groupIndicator});
        if (firstVisibleGroupPos < 0) {
            reLay.setBackgroundColor(getActivity().getResources().getColor(R.color.white_al100));
            textView.setText("");
            group_show_txt.setText("");
            group_spin_image.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
            ta.recycle();
            taGroup.recycle();
        } else {
            GroupItem firstVisibleGroup = (GroupItem) adapter.getGroup(firstVisibleGroupPos);
            reLay.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            if (exListView != null && firstVisibleGroupPos >= 0) {
                StateListDrawable gIndicator = (StateListDrawable) taGroup.getDrawable(0);
                if (exListView.isGroupExpanded(firstVisibleGroupPos)) {
                    gIndicator.setState(new int[]{android.R.attr.state_expanded});
                } else {
                    gIndicator.setState(null);
                }
                group_spin_image.setBackgroundDrawable(gIndicator.getCurrent());
            }
            textView.setText(firstVisibleGroup.getTitle());
            group_show_txt.setText(firstVisibleGroup.getShow());
            ta.recycle();
            taGroup.recycle();
        }
    }

    /**
     * When the last list load failed at either code level, tapping retries the request. After a
     * successful load, the tap does nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (resultCode != 0 || result_code != 1) {
            requestCusList();
        }
    }
}
