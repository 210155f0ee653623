/*
 * Shows the user's followed vehicles in a pull-to-refresh list with swipe menus, and lets a long
 * press follow or unfollow a vehicle. onActivityCreated builds the list and adapter and calls
 * requestImplements, which sends a JSON request through CustomerOverviewAttFactory, naming
 * getAttList and passing this fragment. getAttList(String) parses a two-level result code, refills
 * the shared mMessageList, and swaps between the vehicle adapter and a tip adapter. A long press
 * stores the vehicle in fields and opens MyAlertDialot, whose confirm button calls requestAtnFtn;
 * that request names getAtnFtn, which removes the matching row on success. loadState is set to 1
 * before a list request and to 2 before a follow request, and showWaiting uses it to decide
 * whether to show the refresh header.
 */
package net.zalnemex.iemssupport.attention.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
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
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter;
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
import net.zalnemex.iems.worklog.WorkLogActivity;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.attention.control.CustomerOverviewAttFactory;
import net.zalnemex.iemssupport.attention.module.AttentionMessageBean;
import net.zalnemex.iemssupport.attention.module.AttentionVclListViewAdapter;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.main.model.RefreshFragmentInterface;
import net.zalnemex.iemssupport.main.ui.MainActivity;
import net.zalnemex.iemssupport.main.ui.SingleMainActivity;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;
import net.zalnemex.iemssupport.vclinfocarlist.module.VcllistFragmentMessageBean;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * 关注车辆界面
 * 关注车辆
 */

public class VclAttentionFragment extends Fragment implements
        AdapterView.OnItemClickListener, RefreshFragmentInterface,
        XItemScrollListView.IXListViewListener, AdapterView.OnItemLongClickListener,
        SwipeMenuListView.OnMenuItemClickListener {

    /**
     * Log tag used by most of the lifecycle and response logs.
     */
    final String TAG = VclAttentionFragment.class.getSimpleName();

    /**
     * Assigned in onActivityCreated; requestImplements scrolls it, so no request may be made
     * before that point.
     */
    XItemScrollListView mListView;
    /**
     * Holds the vehicle adapter. getAttList may replace it with a fresh instance when it brings
     * the vehicle list back after a tip was shown.
     */
    AttentionVclListViewAdapter mAdapter;
    //    车辆信息列表
    List<VcllistFragmentMessageBean> mMessageList;
    // 请求结果码
    int resultCode;
    // 返回内容中的结果码
    int result_code;

    /**
     * Supplies the user message JSON whose userId is put into every request as accountId.
     */
    private ISystemConfig systemconfig;

    /**
     * Toast text for outer result code 3.
     */
    private String noNetworkStr;
    /**
     * Toast text for outer codes 1, 2 and any unknown outer code, and for inner codes that no case
     * matches.
     */
    private String requestLinkFail;
    /**
     * Each app_resultCode_N string is the translated text for inner result code N and is loaded
     * once in onCreate.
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
     * Becomes msg.what on every failure message that getAttList posts to myHandler; only loadData
     * changes it.
     */
    int currentRefreshStatus = 12;

    /**
     * Inflated in onCreateView and searched in onActivityCreated, so it must exist before the
     * views are looked up.
     */
    View contentView = null;
    /**
     * Holds the no-data tip whose text depends on the mode.
     */
    TextView attention_fragment_show_txt;

    /**
     * Set to true when the dialog's confirm button is pressed.
     */
    private boolean check_click_state = false;
    // 加载车辆状态 1：用于获取数据  2：用于关注操作
    private int loadState;
    /**
     * 关注页面名字
     */
    private final String mPageName = "关注--关注车辆界面";

    /**
     * Starts in the list-loading state, so a showWaiting call made before any request shows the
     * refresh header.
     */
    public VclAttentionFragment() {
        loadState = 1;
    }

    /**
     * Reads the config and every message string once. Resources must be available at this point,
     * which is why this runs in onCreate and not in the constructor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate()");
        setSystemconfig(SystemConfigFactory.getInstance(getActivity())
                .getSystemConfig());
        noNetworkStr = getResources().getString(R.string.nonetwork);
        requestLinkFail = getResources().getString(R.string.requestLinkfail);
        // 系统翻译部分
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
     * Inflates with attachToRoot false because the fragment framework adds the returned view to
     * the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView()");
        contentView = inflater.inflate(R.layout.fragment_attention, container,
                false);

        return contentView;
    }

    /**
     * Order matters here: the views are found first, then the list and adapter are created and the
     * listeners registered, and only then is the first request sent, because requestImplements and
     * getAttList both use mListView and mAdapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "onActivityCreated()");

        attention_fragment_show_txt = (TextView) contentView.findViewById(R.id.attention_fragment_show_txt);
        mListView = (XItemScrollListView) contentView.findViewById(R.id.attention_fragment_list);
        mMessageList = new ArrayList<VcllistFragmentMessageBean>();

        // 提示语国际化
        if (ModeConstants.scCode.equals("")) {

            // An empty scCode is multi-vehicle mode (requests send cusType 2), so the
            // multi-vehicle no-data text is shown; any other scCode gets the single-customer text.
            attention_fragment_show_txt.setText(getResources().getString(R.string.no_data_mc_atn_vcl));

        } else {

            attention_fragment_show_txt.setText(getResources().getString(R.string.no_data_sc_atn));

        }

        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);

        // Enables pull-down refresh; the pull triggers onRefresh, which reloads through
        // requestImplements.
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnMenuItemClickListener(this);

        // The adapter gets the same list instance that getAttList clears and refills, so
        // notifyDataSetChanged is enough to redraw it.
        mAdapter = new AttentionVclListViewAdapter(this, mMessageList);

        // The vehicle adapter is set with true here and in getAttList; the tip adapter is set with
        // false.
        mListView.setAdapter(mAdapter, true);
        requestImplements();

    }

    /**
     * Builds and sends the followed-vehicle list request. In multi-vehicle mode the payload looks
     * like
     * {"accountId":userId,"proVersion":baseInfo_ver,"data":{"TYPE":"3","cusType":"2","cusCode":""}}.
     * Any other scCode sends cusType 1 with that scCode as cusCode.
     */
    public void requestImplements() {
        // Scrolls back to the top so the reloaded list is seen from its first row.
        mListView.smoothScrollToPosition(0);
        String userInfo = getSystemconfig().getUserMessage();
        String userId = "";
        if (StringUtils.isNotBlank(userInfo)) {
            // The case-insensitive map lets "userId" match whatever casing the stored JSON uses. A
            // missing key leaves userId null, and a blank user message leaves it empty.
            Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(userInfo);
            userId = MapUtils.getString(map, "userId");
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("TYPE", "3");
        if (ModeConstants.scCode.equals("")) {
            // 多车模式下为2
            data.put("cusType", "2");
        } else {
            data.put("cusType", "1");
        }
        data.put("cusCode", ModeConstants.scCode);

        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("accountId", userId);
        datas.put("proVersion", getResources().getString(R.string.baseInfo_ver));
        datas.put("data", data);
        String jsonData = JsonUtils.toJson(datas);
        Log.e("datas = ", "" + datas);
        Log.e("jsonData = ", "" + jsonData);
        // Marks this as a list load so that showWaiting shows the pull-refresh header while the
        // request runs.
        loadState = 1;
        // Passes the callback name "getAttList" and this fragment together with the JSON payload.
        CustomerOverviewAttFactory.getDataOfAttention().getVclList("getAttList", VclAttentionFragment.this, jsonData);
    }

    /**
     * 注册刷新接口并刷新标题栏，宿主界面要求刷新时重新请求数据
     */
    @Override
    public void onResume() {
        // Each time the fragment resumes, it registers itself as the host's refresh interface and
        // refreshes the host title with 10. It reloads only when the host's flag is true and then
        // clears the flag, so a plain resume does not hit the server again.
        super.onResume();
        // Reports an analytics event on every resume.
        MobclickAgent.onEvent(getActivity(), "115");
        //判断类型
        if (getActivity() instanceof SingleMainActivity) {
            SingleMainActivity sma;
            try {
                sma = ((SingleMainActivity) getActivity());
                sma.refreshTitleLayout(10);
                sma.setInterface(this);
                Log.d("state===========", sma.atn_fresh + "");
                if (sma.atn_fresh == true) {
                    requestImplements();
                    // The flag is cleared after the request is sent, so the next resume does not
                    // repeat the reload unless the host sets the flag again.
                    sma.atn_fresh = false;

                }
            } catch (Exception e) {
            }

        } else {
            // Any host that is not a SingleMainActivity is cast to MainActivity. Any exception,
            // including a failed cast, is swallowed, and then no interface is registered.
            try {
                MainActivity ma;
                ma = ((MainActivity) getActivity());
                ma.setInterface(this);
                ma.freshTitleLayout(10);
                if (ma.atn_car_fresh == true) {
                    requestImplements();
                    ma.atn_car_fresh = false;

                }

            } catch (Exception e) {
            }
        }
        Log.e(TAG, "onResume()");

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Parses the list response, which carries two result codes. An outer resultCode of 0 means
     * resultContent holds a JSON string with an inner resultCode, and an inner code of 1 means
     * data holds the vehicles. For example,
     * {"resultCode":0,"resultContent":"{\"resultCode\":1,\"data\":[{...}]}"} refills the list.
     * Both codes are stored in fields, which the tip logic below and onItemClick read.
     */
    public void getAttList(String result) {
        Log.e(TAG + " = result = ", "" + result);
        // When result is null, parsing is skipped, but the tip logic and onLoad below still run
        // using the codes left by the previous response.
        if (result != null) {
            Map<String, Object> resultContent;
            Map<String, Object> result_data = new HashMap<String, Object>();
            result_data = JsonUtils.fromJsonToHashMap(result);
            // getIntValue returns 0 when the key is missing, so a response without resultCode goes
            // down the success branch.
            resultCode = MapUtils.getIntValue(result_data, "resultCode");
            Message msg;

            // Always empty; it is only attached as msg.obj to the failure messages.
            List<AttentionMessageBean> dataList = new ArrayList<AttentionMessageBean>();

            switch (resultCode) {
                case 0:
                    String resultContents = MapUtils.getString(result_data,
                            "resultContent", "");
                    // An empty resultContent with outer code 0 skips the inner parse, which leaves
                    // result_code at its previous value.
                    if (!resultContents.equals("")) {
                        resultContent = JsonUtils.fromJsonToHashMap(resultContents);
                        // The wrapper makes "resultCode" and "data" match regardless of the
                        // server's key casing.
                        CaseInsensitiveMap caseInsensitiveMap = new CaseInsensitiveMap(resultContent);
                        result_code = MapUtils.getIntValue(caseInsensitiveMap, "resultCode");
                        switch (result_code) {

                            case 1:
                                List<Map<String, Object>> resList = new ArrayList<Map<String, Object>>();
                                resList = (List<Map<String, Object>>) MapUtils.getObject(caseInsensitiveMap, "data");

                                // 清空list数据
                                mMessageList.clear();
                                // The list is cleared before this size check, so an empty data
                                // array leaves mMessageList empty, and the tip logic below then
                                // shows the no-data text.
                                if (resList.size() > 0) {
                                    for (Map<String, Object> map : resList) {
                                        // Each entry is also wrapped case-insensitively. Missing
                                        // text fields default to "", the flag fields default to 0,
                                        // and the speed defaults to "--".
                                        CaseInsensitiveMap maps = new CaseInsensitiveMap(map);
                                        VcllistFragmentMessageBean item = new VcllistFragmentMessageBean();
                                        // 车辆ID
                                        item.setVclId(MapUtils.getString(maps,
                                                "vclId", ""));
                                        // 车牌号
                                        item.setVclnum(MapUtils.getString(maps,
                                                "vclNo", ""));
                                        // 经度
                                        item.setLng(MapUtils.getString(maps,
                                                "lng", ""));
                                        Log.e(TAG + "lng = ", item.getLng());
                                        // 纬度
                                        item.setLat(MapUtils.getString(maps,
                                                "lat", ""));
                                        Log.e(TAG + "lat = ", item.getLat());
                                        // 是否熄火
                                        item.setKeySta(MapUtils.getIntValue(
                                                maps, "isStop", 0));
                                        // 是否关注
                                        item.setIsAtn(MapUtils.getIntValue(
                                                maps, "isAtn", 0));
                                        // 是否故障
                                        item.setIsFlt(MapUtils.getIntValue(
                                                maps, "isFlt", 0));
                                        // 是否报警
                                        item.setIsMtn(MapUtils.getIntValue(
                                                maps, "isMtn", 0));

                                        // 时间
                                        item.setTime(MapUtils.getString(maps, "postime", ""));
                                        // 车辆速度
                                        item.setVclSpeed(MapUtils.getString(maps, "vclSpeed", "--"));
                                        mMessageList.add(item);

                                    }
                                }
                                // Redraws the vehicle adapter, which shares mMessageList.
                                mAdapter.notifyDataSetChanged();


                                break;
                            case 107:
                                Toast.makeText(getActivity(), app_resultCode_107,
                                        Toast.LENGTH_SHORT).show();
                                // Every handled failure code follows the same pattern: a toast,
                                // then a message to myHandler with what set to
                                // currentRefreshStatus and the empty dataList. The inner default
                                // case only shows a toast and posts no message.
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
                            default:
                                Toast.makeText(getActivity(), requestLinkFail,
                                        Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                    break;

                // Outer codes 1 and 2 and any unknown outer code are treated as link failures.
                case 1:
                    Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT)
                            .show();
                    msg = myHandler.obtainMessage();
                    msg.what = currentRefreshStatus;
                    msg.obj = dataList;
                    myHandler.sendMessage(msg);
                    break;
                case 2:
                    Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT)
                            .show();
                    msg = myHandler.obtainMessage();
                    msg.what = currentRefreshStatus;
                    msg.obj = dataList;
                    myHandler.sendMessage(msg);
                    break;
                // Outer code 3 is the no-network case, which gets its own toast.
                case 3:
                    Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_SHORT)
                            .show();
                    msg = myHandler.obtainMessage();
                    msg.what = currentRefreshStatus;
                    msg.obj = dataList;
                    myHandler.sendMessage(msg);
                    break;
                default:
                    Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT)
                            .show();
                    msg = myHandler.obtainMessage();
                    msg.what = currentRefreshStatus;
                    msg.obj = dataList;
                    myHandler.sendMessage(msg);
                    break;
            }

        }

        // 提示语国际化
        int id;
        // Picks the tip text by mode, using the same rule as onActivityCreated.
        if (ModeConstants.scCode.equals("")) {
            id = R.string.no_data_mc_atn_vcl;
        } else {
            id = R.string.no_data_sc_atn;
        }

        // 无数据或请求失败时显示提示
        if (mMessageList.size() < 1 || resultCode != 0 || result_code != 1) {
            // The tip replaces the list whenever there are no items or either code is not a
            // success. For example, a refresh that returns outer code 3 after a good load keeps
            // the old items, but resultCode is 3, so the tip adapter is shown and receives both
            // codes and the list.
            mAdapter.notifyDataSetChanged();
            CommonTipAdapter emptyAdapter = new CommonTipAdapter(
                    getActivity(), getResources().getString(id), resultCode, result_code, mMessageList);
            // The tip has no dividers; the height is set back to 2 when the vehicle adapter
            // returns.
            mListView.setDividerHeight(0);
            mListView.setAdapter(emptyAdapter, false);
            emptyAdapter.notifyDataSetChanged();
        }
        // If the vehicle adapter is still showing and there are items, a redraw is enough. If the
        // tip is showing and items have arrived, a new vehicle adapter is created and set.
        if ((mListView.getAdapter() instanceof AttentionVclListViewAdapter)
                && (mMessageList.size() > 0)) {
            mAdapter.notifyDataSetChanged();
        } else {
            if (mMessageList.size() > 0) {
                mAdapter = new AttentionVclListViewAdapter(this,
                        mMessageList);
                mListView.setDividerHeight(2);
                mListView.setAdapter(mAdapter, true);
            } else if (ModeConstants.scCode.equals("")) {
            }
        }
        // Runs for every outcome, so the pull and load-more indicators always stop once a response
        // is handled.
        onLoad();

    }

    /**
     * isAtn, vclId and vclNum are set by onItemLongClick. vclNum becomes cusName in requestAtnFtn,
     * and the vclId field is what getAtnFtn matches against.
     */
    private int isAtn;
    private String vclId;
    String vclNum;

    /**
     * Sends a follow or unfollow request. isAtn 1 sends type 0 and isAtn 0 sends type 1, and each
     * writes a journal entry; any other value sends type 0 and writes no journal entry. For
     * example, unfollowing sends
     * {"proVersion":atnFtn_ver,"accountId":userId,"data":{"cusvclType":"2","cusName":vclNum,"cusCode":vclId,"type":"0"}}.
     */
    public void requestAtnFtn(int isAtn, String vclId) {
        String userInfo = getSystemconfig().getUserMessage();
        String userId = "";
        if (StringUtils.isNotBlank(userInfo)) {
            Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(userInfo);
            userId = MapUtils.getString(map, "userId");
        }
        int type = 0;
        if (isAtn == 1) {
            JournalRecordutils.setdata(getActivity(), "取消关注车辆");
            type = 0;
        } else if (isAtn == 0) {
            JournalRecordutils.setdata(getActivity(), "添加关注车辆");
            type = 1;
        }
        Map map = new CaseInsensitiveMap();
        map.put("cusvclType", "2");
        // cusName comes from the vclNum field, not from a parameter, so it relies on
        // onItemLongClick having set that field first.
        map.put("cusName", vclNum);
        map.put("cusCode", vclId);
        map.put("type", String.valueOf(type));
        Map agrMap = new CaseInsensitiveMap();
        agrMap.put("proVersion", getResources().getString(R.string.atnFtn_ver));
        agrMap.put("accountId", userId);
        agrMap.put("data", map);
        // Marks this as a follow request so that showWaiting does not show the list's refresh
        // header.
        loadState = 2;
        // Passes the callback name "getAtnFtn" and this fragment to the fault control.
        FaultControlFactory.getControl().getAtnFtn("getAtnFtn", this, JsonUtils.toJson(agrMap));
    }

    /**
     * Parses the follow response using the same outer and inner code scheme as getAttList. The
     * inner code is kept in a local variable, so the result_code field is left alone, but the
     * resultCode field is overwritten, and onItemClick later reads it. This method posts no
     * handler messages and does not call onLoad.
     */
    public void getAtnFtn(String result) {
        Log.e(TAG + " = result = ", "" + result);
        if (result != null) {
            Map<String, Object> result_data = new HashMap<String, Object>();

            result_data = JsonUtils.fromJsonToHashMap(result);
            resultCode = MapUtils.getIntValue(result_data, "resultCode");
            switch (resultCode) {
                case 0:

                    String result_content = MapUtils.getString(result_data,
                            "resultContent", "");
                    if (!result_content.equals("")) {
                        Map<String, Object> result_content_map = JsonUtils.fromJsonToHashMap(result_content);
                        CaseInsensitiveMap caseInsensitiveMap = new CaseInsensitiveMap(result_content_map);
                        int result_code = MapUtils.getIntValue(caseInsensitiveMap, "resultCode");

                        switch (result_code) {
                            case 1:
                                // Removes the rows whose id matches the vclId field, ignoring
                                // case, and that are currently marked as followed.
                                for (int i = 0; i < mMessageList.size(); i++) {
                                    if ((mMessageList.get(i).getVclId().equalsIgnoreCase(vclId))
                                            && (mMessageList.get(i).getIsAtn() == 1)) {
                                        mMessageList.remove(i);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                //设置刷新
                                try {
                                    // Calls setFreshState(0) on the host activity; any exception,
                                    // such as a failed cast, is ignored.
                                    if (getActivity() instanceof SingleMainActivity) {
                                        ((SingleMainActivity) getActivity()).setFreshState(0);
                                    } else {
                                        ((MainActivity) getActivity()).setFreshState(0);
                                    }
                                } catch (Exception e) {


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
                case 1:
                    Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 2:
                    Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 3:
                    Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }
    }

    /**
     * Shows the list's refresh header only while a list load is pending (loadState 1); follow
     * requests show no indicator.
     */
    public void showWaiting() {
        if (loadState == 1) {
            mListView.handleFresh();
        }

    }

    /**
     * Does nothing; the indicators are stopped by onLoad at the end of getAttList.
     */
    public void closeWaiting() {
    }


    /**
     * Receives the failure messages posted by getAttList. The no-argument Handler binds to the
     * looper of the thread that constructs the fragment.
     */
    final Handler myHandler = new Handler() {

    };

    /**
     * If the last response was not a full success, a tap also reloads the list, so tapping the tip
     * row retries. The tap then opens the single-vehicle record screen for the tapped row. Any
     * failure while reading the row, such as a missing tag or a non-numeric id, is caught, and no
     * screen opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View converview,
                            int position, long id) {
        if ((resultCode != 0) || (result_code != 1)) {
            requestImplements();
        }

        try {
            SwipeMenuLayout swipeMenu = (SwipeMenuLayout) converview;
            View view = swipeMenu.getContentView();
            VcllistFragmentMessageBean item = new VcllistFragmentMessageBean();
            item = (VcllistFragmentMessageBean) view
                    .getTag(R.id.attention_adapter_tag);
            // Only the numeric vehicle id is passed to the record screen.
            Intent intent = new Intent(getActivity(), SingleCarRecordActivity.class);
            Bundle bundle = new Bundle();

            // The id arrives as text and may carry a fraction, so it is parsed as a double and
            // truncated: "1024.0" becomes 1024. Non-numeric text throws, is caught below, and no
            // screen opens.
            bundle.putInt("vclId", (int) Double.valueOf(item.getVclId()).doubleValue());
            intent.putExtras(bundle);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the row's follow state, plate number and id into the fields, then opens the confirm
     * dialog. Returning true consumes the long press, so it does not also count as a click.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View converview,
                                   int position, long id) {
        try {
            SwipeMenuLayout swipeMenu = (SwipeMenuLayout) converview;
            View view = swipeMenu.getContentView();
            VcllistFragmentMessageBean item = new VcllistFragmentMessageBean();
            item = (VcllistFragmentMessageBean) view
                    .getTag(R.id.attention_adapter_tag);
            isAtn = Integer.valueOf(item.getIsAtn());
            vclNum = item.getVclnum();
            vclId = item.getVclId();
            if (isAtn == 0) {
                MyAlertDialot(isAtn, vclNum, vclId);
            } else {
                MyAlertDialot(isAtn, vclNum, vclId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The dialog has a fixed title and shows the plate number as its message. The confirm label
     * reads add or cancel depending on isAtn, and the cancel button only closes the dialog.
     */
    public void MyAlertDialot(final int isAtn, final String child_vclNum, final String vclId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String isAttention;
        if (isAtn == 0) {
            isAttention = getResources().getString(R.string.addattention);
        } else {
            isAttention = getResources().getString(R.string.cancelattention);
        }
        builder.setTitle(R.string.parent_fragment_menu_vehicle_top1);
        builder.setMessage(child_vclNum);
        builder.setPositiveButton(isAttention,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the values the long press passed in; check_click_state is set after
                        // the request has already been sent.
                        requestAtnFtn(isAtn, vclId);
                        check_click_state = true;
                    }
                });


        builder.setNegativeButton(R.string.txt_cancel, null);
        builder.create().show();

    }

    /**
     * Lets the host reload this list through the interface registered in onResume.
     */
    @Override
    public void toRefreshFragment() {
        Log.e(TAG + "刷新当前fragment", "toRefreshFragment()");

        requestImplements();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView()");
    }

    /**
     * Sets MyApplication.oldCurrentFragment back to 0 when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy()");
        super.onDestroy();

        MyApplication.oldCurrentFragment = 0;
    }

    //    onLoad()停止加载图标显示
    private void onLoad() {
        // Stops both the header and footer indicators and sets the last-refresh label to the fixed
        // ganggang string.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getResources().getString(R.string.ganggang));
    }

    /**
     * A pull-down reloads the list. The immediate notify only redraws the current items; the new
     * data arrives through getAttList.
     */
    @Override
    public void onRefresh() {
        Log.d("onRefresh", "onRefresh");
        requestImplements();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Load-more requests the whole list again rather than a next page, and it stops the indicators
     * right away, before the response comes back.
     */
    @Override
    public void onLoadMore() {
        Log.d("onLoadMore", "onLoadMore");
        requestImplements();
        mAdapter.notifyDataSetChanged();
        onLoad();
    }

    /**
     * Sets the what value used on later failure messages, then reloads.
     */
    private void loadData(int load) {
        currentRefreshStatus = load;
        requestImplements();
    }

    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }

    /**
     * Called once in onCreate with the config from SystemConfigFactory.
     */
    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }

    /**
     * Handles the swipe-menu buttons. Indexes 0 to 3 open the map, work log, fault and track
     * screens, and any other index does nothing. The row comes from the tag on the menu's convert
     * view; if the view or tag is null, nothing opens.
     */
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        View converView = menu.getConverView();
        VcllistFragmentMessageBean item = null;
        if (converView != null) {
            Object tag = converView.getTag(R.id.attention_adapter_tag);
            if (tag != null) {
                item = (VcllistFragmentMessageBean) tag;
            }
        }

        // 数据非空判断
        if (item != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Same double parse as in onItemClick. Only the map screen also receives lng and lat.
            bundle.putInt("vclId", (int) Double.valueOf(item.getVclId()).doubleValue());
            bundle.putString("vclNum", item.getVclnum());
            // Every screen receives vclId and vclNum, and the map screen also receives lng and
            // lat.
            switch (index) {
                case 0:
                    // 单车地图
                    bundle.putString("lng", item.getLng());
                    bundle.putString("lat", item.getLat());
                    intent.setClass(getActivity(), DancheActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;
                case 1:
                    // 工作日志
                    intent.setClass(getActivity(), WorkLogActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;
                case 2:
                    // 单车故障
                    intent.setClass(getActivity(), SingleCarFaultActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;
                case 3:
                    // 轨迹查询
                    intent.setClass(getActivity(), TrackQueryActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
        return false;
    }

}
