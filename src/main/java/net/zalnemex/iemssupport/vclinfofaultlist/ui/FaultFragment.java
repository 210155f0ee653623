/*
 * Shows the host activity's list of vehicles with current faults, with four toggle filters,
 * pull-to-refresh and page-by-page loading, and lets a long press add or cancel attention on one
 * vehicle. Every list request is built in requestFaultList from the filter flags, page and
 * pagesize, and its reply is handled by requestFaultListCallback, which uses listType to replace
 * or append the rows in listData, the list handed to FaultAdapter. Filter taps are gathered by a
 * 500 ms Timer that posts to handler, so one request carries all the taps made in that window.
 * Attention changes take their own path: onItemLongClick stores the vehicle, showDialog confirms,
 * requestAtnChange sends, and requestAtnChangeCallback updates the adapter. loadState tells
 * showWaiting which kind of request is in flight.
 */
package net.zalnemex.iemssupport.vclinfofaultlist.ui;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.base.XListView;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.faultcode.ui.FaultCodeActivity;
import net.zalnemex.iemssupport.main.ui.MainActivity;
import net.zalnemex.iemssupport.main.ui.SingleMainActivity;
import net.zalnemex.iemssupport.notifications.module.MalfunctionMessageBean;
import net.zalnemex.iemssupport.singlecardefect.ui.SingleCarDefectActivity;
import net.zalnemex.iemssupport.vclinfofaultlist.control.FaultControlFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * Acts as its own listener for list pulls, filter and fault-code taps, row taps and row long
 * presses; setlistener wires the filters and the list to it.
 */
public class FaultFragment extends Fragment implements XListView.IXListViewListener,View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
    private static String LOGTAG = FaultFragment.class.getSimpleName();
    /**
     * Vehicle picked by the last long press; together with vclNum and type it forms the body of
     * the attention-change request.
     */
    private int vclId;
    private ISystemConfig systemconfig;
    /**
     * Rows of the current list, one map per vehicle; the tv_code branch of onClick reads a row's
     * "fltlist" entry to find a fault code.
     */
    private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    private XListView mListView;
    private LinearLayout txtYellowYesFault;
    private LinearLayout txtYellowNoFault;
    private TextView txtRedFault;
    private TextView txtBlueFault;
    private TextView txtYelYesFault;
    private TextView txtYelNoFault;
    private TextView txtYesFault;
    private TextView txtNoFault;
    private TextView emptytextview;
    private FaultAdapter mAdapter;
    private View view=null;
    /**
     * Filter flags, sent as isRedFlt, isYemFlt, isYenFlt and isElsFlt with "1" or "0"; the first
     * request asks for red and both yellow kinds but not the fourth kind.
     */
    private boolean isRedChosen = true,isYellowGoodChosen = true ,isYellowBadChosen = true,isElseChosen = false,check_click_state = false;
    /**
     * page is the 1-based page of the last request and is rolled back by one when a later page
     * fails or comes back empty; pagesize is the rows per page and also drives the end-of-list
     * test in the callback.
     */
    int page=1,pagesize=10;
    /**
     * 1 makes the next reply replace the rows, 2 makes it append them; it is set before a request
     * and read only when that request's reply arrives.
     */
    private int listType = 1;
    private String noNetworkStr,requestFail,app_resultCode_107,app_resultCode_110,app_resultCode_111,app_resultCode_200,app_resultCode_210,
            app_resultCode_220,app_resultCode_230,requestLinkFail,app_resultCode_112,app_resultCode_113,app_resultCode_114,
            app_resultCode_116,addAttentionStr, cancelAttentionStr;
    /**
     * Both flags block repeated pulls while a request is pending; requestFaultListCallback clears
     * them whatever the reply.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * False after a load-more and true after a pull-to-refresh; the filter and resume paths leave
     * it unchanged, so they show the header only if the last pull was a refresh.
     */
    private boolean isShowHeader = true;
    private String fltvclname;
    private String vclNum = "";
    TextView attention_fragment_show_txt;
    int count;
    /**
     * Inner code from resultContent of the last list reply; resultcode below is the outer code.
     * onItemClick retries the list unless these are 1 and 0.
     */
    int resultCode;
    int resultcode;
    private final String mPageName = "车辆--现行故障界面";
    private int loadState = 1; //1=故障列表请求，2=关注变更请求
    Handler handler;
    /**
     * 0 when no filter timer is pending, 500 while one is; the handler sends the request only in
     * the 500 state and then resets it.
     */
    int second;
    /**
     * Indices of the row and of the fault code within that row's "fltlist", taken from the tag of
     * the last tapped tv_code view.
     */
    int position, position1;
    MalfunctionMessageBean items = new MalfunctionMessageBean();

    public FaultFragment() {
        // The no-argument Handler binds to the looper of the thread that builds the fragment, so
        // the request below runs there rather than on the Timer thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs once the filter timer fires: it always restarts at page 1 in replace mode,
                // because changed filters make the loaded pages stale.
                if (second == 500) {
                    page = 1;
                    listType = 1;
                    requestFaultList();
                    second = 0;
                }
            }
        };

    }

    /**
     * Order matters: bindWiget must run before initdata and setlistener, which use mListView, and
     * initdata must set systemconfig before requestFaultList reads the user id.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_fault_fragment, container, false);
        bindWiget();
        initdata();
        setlistener();
        mAdapter = new FaultAdapter(this, listData);
        mListView.setAdapter(mAdapter);
        // Starts with page 1 and listType 1, the field defaults, so the first reply fills the
        // list.
        requestFaultList();
        return view;
    }

    /**
     * Besides logging the page, refreshes the list when the host activity has set its fault_fresh
     * flag, then clears the flag so the next resume does not repeat the request.
     */
    public void onResume() {
        super.onResume();
        JournalRecordutils.setdata(getActivity(), "现行故障");
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onEvent(getActivity(), "116");
        // MainActivity and SingleMainActivity keep separate fault_fresh flags and title methods,
        // so the host type decides which is used; both pass 7 to their title method.
        if (getActivity() instanceof MainActivity) {
            try {
                MainActivity mainact = (MainActivity) getActivity();
                mainact.freshTitleLayout(7);
                if (mainact.fault_fresh) {
                    // Reuses the current page and listType rather than resetting them, so after a
                    // load-more this asks for the same later page again.
                    requestFaultList();
                    mainact.fault_fresh = false;
                }
            } catch (Exception e) {
            }
        } else {
            // Any host that is not a MainActivity is cast here; a failed cast or any other
            // exception is swallowed, so the resume simply skips the refresh.
            try {
                SingleMainActivity act = (SingleMainActivity) getActivity();
                act.refreshTitleLayout(7);
                if (act.fault_fresh) {
                    requestFaultList();
                    act.fault_fresh = false;
                }
            } catch (Exception e) {
            }
        }

    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    /**
     * Builds the request from the four filter flags, the current page and pagesize, and the user
     * id, then sends it; the reply goes to requestFaultListCallback, the method named in the call.
     */
    public void requestFaultList() {
        Map<String, Object> message = new HashMap<String, Object>();
        // cusType is "2" when ModeConstants.scCode is empty and "1" otherwise; scCode is sent as
        // cusCode in both cases.
        if (ModeConstants.scCode.equals("")) {
            message.put("cusType", "2");
        } else {
            message.put("cusType", "1");
        }
        message.put("cusCode", ModeConstants.scCode);
        message.put("isRedFlt", isRedChosen ? "1" : "0");
        message.put("isYemFlt", isYellowGoodChosen ? "1" : "0");
        message.put("isYenFlt", isYellowBadChosen ? "1" : "0");
        message.put("isElsFlt",isElseChosen?"1":"0");
        message.put("AppspLan", CommonUtils.isEn(getActivity()));
        message.put("PageCode", String.valueOf(page));
        message.put("PageLength", String.valueOf(pagesize));
        // The outer packet wraps the filter map under "data" and adds the account id, the
        // curtFlt_ver protocol string and the language flag, which also sits inside the data map.
        Map packet = new CaseInsensitiveMap();
        String authenticationCodeStr = getSystemconfig().getUserMessage();
        String userId = "";
        // accountId stays an empty string when no user message is stored; otherwise it is the
        // "userId" entry of that JSON.
        if (StringUtils.isNotBlank(authenticationCodeStr)) {
            Map authenticationCode = JsonUtils.fromJsonToCaseInsensitiveMap(authenticationCodeStr);
            userId = MapUtils.getString(authenticationCode, "userId");
        }
        packet.put("accountId", userId);
        packet.put("proVersion", getResources().getString(R.string.curtFlt_ver));
        packet.put("data", message);
        packet.put("AppspLan", CommonUtils.isEn(getActivity()));
        // Marks this as a list request so showWaiting may show the pull header; requestAtnChange
        // sets 2 instead.
        loadState = 1;
        Log.i(mPageName, "requestFaultList" + JsonUtils.toJson(packet));
        FaultControlFactory.getControl().getFaultMessage("requestFaultListCallback", this, JsonUtils.toJson(packet));
    }

    /**
     * Ends both the refresh and the load-more animations whichever one was running, and sets the
     * last-refresh text.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getResources().getString(R.string.ganggang));
    }

    /**
     * Ignored while a refresh is pending; otherwise restarts at page 1 in replace mode and allows
     * the header to show.
     */
    @Override
    public void onRefresh() {
        Log.d("onRefresh", "onRefresh");
        if (!isRefreshing) {
            Log.d("onRefresh", "onRefresh");
            isShowHeader = true;
            isRefreshing = true;
            page = 1;
            listType = 1;
            requestFaultList();
            // Runs right after the request is sent, so it only redraws the old rows; the new rows
            // appear from the callback.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignored while a load-more is pending; otherwise moves to the next page in append mode. For
     * example page 2 becomes 3, and if the reply fails or is empty the callback puts it back to 2.
     */
    @Override
    public void onLoadMore() {
        Log.d("onLoadMore", "onLoadMore");
        if (!isLoadingMore) {
            isShowHeader = false;
            isLoadingMore = true;
            Log.d("onLoadMore", "onLoadMore");
            page++;
            listType = 2;
            requestFaultList();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must run after view is inflated; it also sets the hint text shown until the first filter tap
     * hides it.
     */
    public void bindWiget() {
        mListView = (XListView) view.findViewById(R.id.xListView);
        attention_fragment_show_txt = (TextView) view.findViewById(R.id.fault_fragment_show_txt);
        attention_fragment_show_txt.setText(R.string.qingxuanzeguzhangleixing);
        txtRedFault = (TextView) view.findViewById(R.id.redfault);
        txtYellowYesFault = (LinearLayout) view.findViewById(R.id.yellowfaulty);
        txtYellowNoFault = (LinearLayout) view.findViewById(R.id.yellowfaultn);
        txtYelYesFault = (TextView) view.findViewById(R.id.fault_yellowy_txt);
        txtYesFault = (TextView) view.findViewById(R.id.fault_yes_txt);
        txtYelNoFault = (TextView) view.findViewById(R.id.fault_yellown_txt);
        txtNoFault = (TextView) view.findViewById(R.id.fault_no_txt);
        txtBlueFault = (TextView) view.findViewById(R.id.bluefault);
        emptytextview = (TextView) view.findViewById(R.id.empty);
    }

    /**
     * A filter tap flips its flag and style: selected means a solid fill with white text,
     * unselected means the edtstyle2 background with text in the fill colour. The yellow filters
     * are layouts holding two text views, so both texts are restyled.
     */
    public void onClick(View v) {
        if (v == txtRedFault) {
            attention_fragment_show_txt.setVisibility(View.GONE);
            if (isRedChosen) {
                txtRedFault.setBackgroundResource(R.drawable.edtstyle2);
                txtRedFault.setTextColor(0xFF00AEE3);
                isRedChosen = false;
            } else {
                txtRedFault.setBackgroundColor(0xFF00AEE3);
                txtRedFault.setTextColor(0xFFFFFFFF);
                isRedChosen = true;
            }
        }
        if (v == txtYellowYesFault) {
            attention_fragment_show_txt.setVisibility(View.GONE);
            if (isYellowGoodChosen) {
                txtYellowYesFault.setBackgroundResource(R.drawable.edtstyle2);
                txtYelYesFault.setTextColor(0xFF00AEE3);
                txtYesFault.setTextColor(0xFF00AEE3);
                isYellowGoodChosen = false;
            } else {
                txtYellowYesFault.setBackgroundColor(0xFF00AEE3);
                txtYelYesFault.setTextColor(0xFFFFFFFF);
                txtYesFault.setTextColor(0xFFFFFFFF);
                isYellowGoodChosen = true;
            }

        }
        if (v == txtYellowNoFault) {
            attention_fragment_show_txt.setVisibility(View.GONE);
            if (isYellowBadChosen) {
                txtYellowNoFault.setBackgroundResource(R.drawable.edtstyle2);
                txtYelNoFault.setTextColor(0xFF00AEE3);
                txtNoFault.setTextColor(0xFF00AEE3);
                isYellowBadChosen = false;
            } else {
                txtYellowNoFault.setBackgroundColor(0xFF00AEE3);
                txtYelNoFault.setTextColor(0xFFFFFFFF);
                txtNoFault.setTextColor(0xFFFFFFFF);
                isYellowBadChosen = true;
            }
        }
        if (v == txtBlueFault) {
            attention_fragment_show_txt.setVisibility(View.GONE);
            if (isElseChosen) {
                txtBlueFault.setBackgroundResource(R.drawable.edtstyle2);
                txtBlueFault.setTextColor(0xFF00AEE3);
                isElseChosen = false;
            } else {
                txtBlueFault.setBackgroundColor(0xFF00AEE3);
                txtBlueFault.setTextColor(0xFFFFFFFF);
                isElseChosen = true;
            }
        }
        // 500ms 内的多次点击只触发一次列表请求
        if (second == 0 && v.getId() != R.id.tv_code) {
            second = 500;
            final Timer time = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    // Posts to handler instead of calling requestFaultList here, because this runs
                    // on the Timer's own thread and the request touches views.
                    handler.obtainMessage().sendToTarget();
                    // Each tap window gets a new Timer, so cancelling it after the one task ends
                    // its thread.
                    time.cancel();
                }
            };
            time.schedule(task, 500);
        }

        // Fault-code taps carry a tag map with "position" and "position1"; they open the
        // fault-code screen and never start the filter timer.
        if (v.getId() == R.id.tv_code) {
            Map<String, Object> map = (Map<String, Object>) v.getTag();
            position = MapUtils.getInteger(map, "position", -1);
            position1 = MapUtils.getInteger(map, "position1", -1);
            // A row without "fltlist" gives an empty list here, so position1 must index a code
            // that the row actually has.
            List<Map<String, Object>> listData1 = (List<Map<String, Object>>) MapUtils.getObject(listData.get(position), "fltlist", new ArrayList<Map<String, Object>>());
            Map<String, Object> map1 = listData1.get(position1);
            Intent intent = new Intent(getActivity(), FaultCodeActivity.class);
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("fltcode", MapUtils.getString(map1, "fltcode", ""));
            data.put("flag", "fromthis");
            // The target screen receives one JSON string extra holding the fault code and the flag
            // "fromthis".
            intent.putExtra("data", JsonUtils.toJson(data));
            startActivity(intent);
        }

    }

    /**
     * Loads the system config and every message string used by the callbacks; the empty state is
     * shown by swapping in a CommonTipAdapter, not by an empty view.
     */
    public void initdata() {
        setSystemconfig(SystemConfigFactory.getInstance(getActivity()).getSystemConfig());
        noNetworkStr = getResources().getString(R.string.nonetwork);
        requestFail = getResources().getString(R.string.requestLinkfail);
        requestLinkFail = getResources().getString(R.string.requestLinkfail);
        addAttentionStr = getResources().getString(R.string.addattention);
        cancelAttentionStr = getResources().getString(R.string.cancelattention);
        mListView.setEmptyView(null);
        mAdapter = new FaultAdapter(this, listData);
        mListView.setAdapter(mAdapter);
        app_resultCode_107 = getResources().getString(R.string.app_resultCode_107);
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
     * The list footer starts hidden and is shown after the first reply, so load-more cannot start
     * before any rows exist.
     */
    public void setlistener() {
        txtRedFault.setOnClickListener(this);
        txtYellowYesFault.setOnClickListener(this);
        txtYellowNoFault.setOnClickListener(this);
        txtBlueFault.setOnClickListener(this);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setFooterGone(true);
    }

    /**
     * Parses the outer resultcode, then the inner resultCode from the resultContent JSON. On
     * success it merges the rows; on any failure it shows a message and rolls back a later page.
     * It then picks the adapter, clears the pull flags and decides whether more pages can load.
     */
    public void requestFaultListCallback(String jsonResult) {
        Log.i(mPageName, "requestFaultListCallback" + jsonResult);
        Map mapResult = JsonUtils.fromJsonToCaseInsensitiveMap(jsonResult);
        resultcode = MapUtils.getIntValue(mapResult, "resultcode");
        if (resultcode == 0) {
            String resultContent = MapUtils.getString(mapResult, "resultContent", "");
            Map datMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
            resultCode = MapUtils.getIntValue(datMap, "resultCode");
            // A replace request empties the rows before the result is checked, so a failed refresh
            // leaves no rows and the no-fault tip is shown.
            if(listType == 1){
            	listData.clear();
            }
            switch (resultCode) {
                case 1:
                    List<Map<String, Object>> data = (List<Map<String, Object>>) MapUtils.getObject(datMap, "data", new ArrayList<Map<String, Object>>());
                    // An empty later page means the end was passed: page goes back by one and
                    // loading stops. An empty page 1 still clears and so empties the list.
                    if (data.size() == 0 && page > 1) {
                        page--;
                        mListView.stop();
                    } else if (page == 1) {
                        listData.clear();
                        listData.addAll(data);
                    } else {
                        listData.addAll(data);
                    }
                    mAdapter.notifyDataSetChanged();
                    // count keeps its old value when the reply leaves no rows.
                    if (listData.size() > 0) {
                        count = listData.size();
                    }
                    if (check_click_state) {
                        MainActivity ma=(MainActivity)getActivity();
                        ma.setFreshState(3);
                        check_click_state = false;
                    }
                    break;
                // Each error code below shows its own message and undoes the page++ of a
                // load-more; page 1 is never rolled back.
                case 107:
                    Toast.makeText(getActivity(), app_resultCode_107, Toast.LENGTH_LONG).show();
                    if (page > 1)
                        page--;
                    mAdapter.notifyDataSetChanged();
                    break;
                case 110:
                    Toast.makeText(getActivity(), app_resultCode_110, Toast.LENGTH_LONG).show();
                    if (page > 1)
                        page--;
                    mAdapter.notifyDataSetChanged();
                    break;
                case 111:
                    Toast.makeText(getActivity(), app_resultCode_111, Toast.LENGTH_LONG).show();
                    if (page > 1)
                        page--;
                    mAdapter.notifyDataSetChanged();
                    break;
                case 200:
                    Toast.makeText(getActivity(), app_resultCode_200, Toast.LENGTH_LONG).show();
                    if (page > 1)
                        page--;
                    mAdapter.notifyDataSetChanged();
                    break;
                case 210:
                    Toast.makeText(getActivity(), app_resultCode_210, Toast.LENGTH_LONG).show();
                    if (page > 1)
                        page--;
                    mAdapter.notifyDataSetChanged();
                    break;
                case 220:
                    Toast.makeText(getActivity(), app_resultCode_220, Toast.LENGTH_LONG).show();
                    if (page > 1)
                        page--;
                    mAdapter.notifyDataSetChanged();
                    break;
                case 230:
                    Toast.makeText(getActivity(), app_resultCode_230, Toast.LENGTH_LONG).show();
                    if (page > 1)
                        page--;
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    Toast.makeText(getActivity(), getResources().getString(R.string.requestLinkfail), Toast.LENGTH_LONG).show();
                    if (page > 1)
                        page--;
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        } else if (3 == resultcode) {
            Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_LONG).show();
            if (page > 1)
                page--;
            mAdapter.notifyDataSetChanged();

        } else if (-1 == resultcode) {
            Toast.makeText(getActivity(), requestFail, Toast.LENGTH_LONG).show();
            if (page > 1)
                page--;
            mAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.requestLinkfail), Toast.LENGTH_LONG).show();
            if (page > 1)
                page--;
            mAdapter.notifyDataSetChanged();
        }

        // When there are no rows, a tip adapter replaces the list adapter. When rows exist again,
        // the list adapter is set back with its divider.
        if ((mListView.getAdapter() instanceof FaultAdapter) && listData.size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            // 暂无数据提示
            if (listData.size() > 0) {
                mListView.setDividerHeight(2);
                mListView.setAdapter(mAdapter);
            } else {
                CommonTipAdapter emptyAdapter = new CommonTipAdapter(getActivity(), getResources().getString(R.string.no_fault));
                mListView.setDividerHeight(0);
                mListView.setAdapter(emptyAdapter);
            }
        }
        // Cleared for every outcome so the next pull works even after an error.
        isRefreshing = false;
        isLoadingMore = false;
        mListView.setFooterGone(false);
        onLoad();
        // Fewer rows than page × pagesize means the last page was short, so loading stops. For
        // example, on page 2 with 17 rows, 2 × 10 = 20 > 17 stops it, while 20 rows keeps
        // load-more on.
        if (page * pagesize > listData.size()) {
            mListView.stop();
        }

    }

    /**
     * Shows the pull header only for list requests that came from a refresh or another path after
     * one; load-more and attention requests stay quiet.
     */
    public void showWaiting() {
        if (loadState == 1 && isShowHeader) {
            mListView.handleFresh();
        }

    }

    /**
     * Hides the loading indicator of whichever host activity type is attached; any other host is
     * left as is.
     */
    public void closeWaiting() {
    	if (getActivity() instanceof SingleMainActivity) ((SingleMainActivity) getActivity()).hideLoading();
    	else if (getActivity() instanceof MainActivity) ((MainActivity)getActivity()).hideLoading();
    }

    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }

    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }

    /**
     * Retries the list when the last list reply was not fully successful, then opens the vehicle's
     * defect screen from the row map stored in the view's tag under attention_adapter_tag.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View contentview, int position,
            long arg3) {
    	if(resultCode != 1 || resultcode !=0 ){
    		requestFaultList();
    	}
        // listData is empty while the tip adapter is shown, so a tap on the tip row only retries
        // the request.
        if (listData.size() > 0) {
            Map<String, Object> item=new HashMap<String, Object>();
            item = (Map<String, Object>) contentview.getTag(R.id.attention_adapter_tag);
            String Name = MapUtils.getString(item, "oemname");
            Intent intent = new Intent(getActivity(), SingleCarDefectActivity.class);
            Bundle bundle = new Bundle();
            // The vehicle number is passed as both vclsName and vclNo; vclid goes in as an int and
            // "bool" is always true.
            bundle.putString("vclsName", MapUtils.getString(item, "vclnum"));
            bundle.putString("vclNo", MapUtils.getString(item, "vclnum"));
            bundle.putString("sName", Name);
            bundle.putInt("vclId", MapUtils.getIntValue(item, "vclid"));
            bundle.putBoolean("bool", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * type comes from the row's isatn value and is flipped to the state being asked for: 1 becomes
     * 0 and 0 becomes 1, and any other value is sent unchanged.
     */
    public void requestAtnChange() {
        if (type == 1) {
            type = 0;
        } else if (type == 0) {
            type = 1;
        }
        String userId = "";
        String authenticationCodeStr = getSystemconfig().getUserMessage();
        if (StringUtils.isNotBlank(authenticationCodeStr)) {
            Map authenticationCode = JsonUtils.fromJsonToCaseInsensitiveMap(authenticationCodeStr);
            userId = MapUtils.getString(authenticationCode, "userId");
        }
        Map data = new CaseInsensitiveMap();
        data.put("cusvclType", "2");
        data.put("cusName", vclNum);
        // The vehicle id goes in as cusCode, the number as cusName, and cusvclType is always "2".
        data.put("cusCode", vclId);
        data.put("type", type);
        Map params = new CaseInsensitiveMap();
        params.put("proVersion", getResources().getString(R.string.atnFtn_ver));
        params.put("accountId", userId);
        params.put("data", data);
        // Keeps showWaiting from showing the list header while this runs; the next
        // requestFaultList sets it back to 1.
        loadState = 2;
        FaultControlFactory.getControl().getAtnFtn("requestAtnChangeCallback", this, JsonUtils.toJson(params));
    }

    /**
     * Uses local resultcode and resultCode that hide the fields, so an attention reply never
     * changes the retry check in onItemClick.
     */
    public void requestAtnChangeCallback(String jsonResult) {
        Map mapResult = JsonUtils.fromJsonToMap(jsonResult);
        int resultcode = MapUtils.getIntValue(mapResult, "resultcode");
        if (resultcode == 0) {
            String resultContent = MapUtils.getString(mapResult, "resultContent");
            Map datMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);

            int resultCode = MapUtils.getIntValue(datMap, "resultCode");
            switch (resultCode) {
                case 1:
                    // On success the adapter flips the attention mark of the row with vclNum, and
                    // the host is asked to refresh: MainActivity with state 3, any other host as
                    // SingleMainActivity with state 2. Exceptions there are swallowed.
                    mAdapter.toggleAtnStatus(vclNum);
                    mAdapter.notifyDataSetChanged();
                    try {
                    	if(getActivity() instanceof MainActivity){
                    		MainActivity ma=(MainActivity)getActivity();
                    		ma.setFreshState(3);
                    	}else{
                    		SingleMainActivity ma=(SingleMainActivity)getActivity();
                    		ma.setFreshState(2);
                    	}
						
					} catch (Exception e) {
					}
                    break;

                case 110:
                    Toast.makeText(getActivity(), app_resultCode_110, Toast.LENGTH_LONG).show();
                    break;
                case 111:
                    Toast.makeText(getActivity(), app_resultCode_111, Toast.LENGTH_LONG).show();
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
                default:
                    Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_LONG).show();
                    break;
            }
        } else if (3 == resultcode) {
            Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_LONG).show();
        } else if (-1 == resultcode) {
            Toast.makeText(getActivity(), requestFail, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The positive button reads "cancel attention" when the vehicle's isatn is 1 and "add
     * attention" otherwise, and sends the change; the negative button only closes the dialog.
     */
    public void showDialog() {
        String isAttention;
        if (type == 1) {
            isAttention = cancelAttentionStr;
        } else {
            isAttention = addAttentionStr;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.parent_fragment_menu_vehicle_top1);
        builder.setMessage(vclNum);
        builder.setPositiveButton(isAttention,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        requestAtnChange();

                    }
                });
        builder.setNegativeButton(R.string.txt_cancel, null);

        builder.create().show();
    }

    /**
     * The long-pressed row's isatn value before requestAtnChange flips it to the requested state.
     */
    private int type;

    /**
     * Stores the pressed row's id, number and attention state for showDialog and requestAtnChange.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View contentview, int arg2,
            long arg3) {
        Map<String, Object> item=new HashMap<String, Object>();
        item = (Map<String, Object>) contentview.getTag(R.id.attention_adapter_tag);
        vclId = MapUtils.getIntValue(item, "vclid");
        vclNum = MapUtils.getString(item, "vclnum");
        type = MapUtils.getIntValue(item, "isatn");
        Log.i(LOGTAG,"vclId: "+vclId);
        showDialog();
        // Returning true consumes the long press, so onItemClick does not also open the defect
        // screen.
        return true;
    }
}
