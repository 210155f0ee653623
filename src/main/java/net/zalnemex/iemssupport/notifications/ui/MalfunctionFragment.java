/*
 * Shows the signed-in account's list of fault messages in a pull-to-refresh list, and opens a
 * detail dialog for one fault when its row is tapped. On each resume it registers itself with
 * whichever main activity hosts it, posts a list request through MalFunctionFactory, and parses
 * the reply in getMsgList into MalfunctionMessageBean rows held in mMessageList. A row tap posts a
 * detail request from requestthFltState, whose reply getFltState turns into a dialog that can open
 * SingleCarDefectActivity for the same vehicle. The shared field loadState records which of the
 * two requests was sent last, and showWaiting and closeWaiting use it to choose the list header or
 * the host activity's loading indicator.
 */
package net.zalnemex.iemssupport.notifications.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.base.XListView;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.utils.SlideView;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.main.model.RefreshFragmentInterface;
import net.zalnemex.iemssupport.main.ui.MainActivity;
import net.zalnemex.iemssupport.main.ui.SingleMainActivity;
import net.zalnemex.iemssupport.notifications.control.MalFunctionFactory;
import net.zalnemex.iemssupport.notifications.module.MalfunctionListView;
import net.zalnemex.iemssupport.notifications.module.MalfunctionListViewAdapter;
import net.zalnemex.iemssupport.notifications.module.MalfunctionMessageBean;
import net.zalnemex.iemssupport.singlecardefect.ui.SingleCarDefectActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * 提醒界面 历史 故障
 */
public class MalfunctionFragment extends Fragment implements AdapterView.OnItemClickListener, MalfunctionListView.OnRefreshListener, View.OnClickListener, RefreshFragmentInterface, XListView.IXListViewListener {
    /**
     * Used both as the log tag and as the page name for the analytics start and end calls, which
     * are paired in onResume and onPause.
     */
    private final String mPageName = "提醒-故障界面";
    
    /**
     * 网络连接失败语句是
     */
    private String noNetworkStr;
    
    // 获取推送消息
    List<MalfunctionMessageBean> mMessageList = new ArrayList<MalfunctionMessageBean>();
    
    // 在没有空出数据的情况下显示的文本信息
    TextView malfunction_fragment_show_txt;
    
    // ListView
    private XListView mListView;
    
    /**
     * Inflated once and kept across view recreations, so the list, its adapter and its rows
     * survive when the fragment's view is rebuilt.
     */
    private View contentView;
    
    // 当前适配器
    private MalfunctionListViewAdapter mAdapter;
    
    /** 车的基本信息 */
    private String fltvclid = "";
    /**
     * fltvclid, fltvclno and fltvclname are copied from the tapped item in requestthFltState and
     * read later by the dialog's view button, so they always describe the most recently tapped
     * row.
     */
    private String fltvclno = "";
    private String fltvclname = "";
    
    // 故障查看dialog中的控件
    private TextView chepai, guzhangdaima, guzhangshijian, guzhangzhuangtai, jiechushijian, guzhangmiaoshu, guzhangfengxian, guzhangcishu;
    // 故障查看关闭
    private TextView guanbi;
    private LinearLayout jiechu;
    // 故障查看dialog中查看的按钮
    private Button chakan;
    
    private Handler handler = new Handler() {};
    
    // 系统配置信息
    private ISystemConfig systemconfig;
    
    // 请求失败
    private String requestLinkFail;
    // 账号在线
    private String app_resultCode_200;
    // 账号已经注销
    private String app_resultCode_110;
    // 车辆未关联用户
    private String app_resultCode_111;
    // 不存在用户
    private String app_resultCode_107;
    // 车辆未绑定ＥＳＮ
    private String app_resultCode_210;
    // 无效车辆
    private String app_resultCode_220;
    // 软件未授权
    private String app_resultCode_230;
    // 车辆未注册
    private String app_resultCode_112;
    // 该车已与别的车辆关联
    private String app_resultCode_113;
    // 该符合条件的车辆不存在
    private String app_resultCode_114;
    // 获取位置错误
    private String app_resultCode_116;
    
    /**
     * Inner result code of the last list reply; getMsgList resets it to 0 before parsing, so 0
     * means that reply never reached the inner switch.
     */
    int result_code;
    
    /**
     * Outer result code of the last list reply; together with result_code it decides which
     * empty-list tip adapter is built.
     */
    int resultCode;
    // 第几个
    private int click_num;
    /**
     * Resolves every message string the reply handlers toast and caches the system config, so both
     * must happen before any request is posted.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(mPageName, "onCreate");
        super.onCreate(savedInstanceState);
        // getMsgList and getFltState read these fields instead of resources, so those handlers
        // depend on onCreate having run first.
        noNetworkStr = getResources().getString(R.string.nonetwork);
        requestLinkFail = getResources().getString(R.string.requestLinkfail);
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
        // requestImplements and requestthFltState read the account's userMessage from this stored
        // config.
        setSystemconfig(SystemConfigFactory.getInstance(getActivity()).getSystemConfig());
        Log.e(mPageName, "onCreate请求数据");
        // The fault state flag on the shared config is cleared here and again on every resume.
        SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setFaultState(false);
        
    }
    /**
     * Registers this fragment with the host so the host can call toRefreshFragment, then reloads
     * the list on every resume, not only the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        JournalRecordutils.setdata(getActivity(), "提醒");
        Activity act = getActivity();
        // Only these two host types are registered; under any other activity toRefreshFragment is
        // never reached from the host.
        if (act instanceof MainActivity) {
            ((MainActivity) act).setInterface(this);
        }else if(act instanceof SingleMainActivity){
            ((SingleMainActivity)act).setInterface(this);
        }
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageStart(mPageName);
        // A fresh list request goes out on each resume, so returning from SingleCarDefectActivity
        // refreshes row states.
        requestImplements();
        Log.e(mPageName, "onResume请求数据");
        SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setFaultState(false);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        
    }
    
    /**
     * Returns the cached view instead of inflating a new one each time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(mPageName, "onCreateView");
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_malfunction, null);
        }
        // A cached view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }
    
    /**
     * Runs after onCreateView, so contentView is set by the time setupViews looks up its children.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(mPageName, "onActivityCreated");
        setupViews();
    }
    
    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }
    
    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }
    
    /**
     * 设置组件
     */
    private void setupViews() {
        // The tip text view is found and given the no-data text here, but the empty state shown in
        // the list comes from the CommonTipAdapter built in getMsgList.
        malfunction_fragment_show_txt = (TextView) contentView.findViewById(R.id.malfunction_fragment_show_txt);
        mListView = (XListView) contentView.findViewById(R.id.malfunctionListView);
        // Row taps go to onItemClick and pull-to-refresh goes to onRefresh through the XListView
        // listener.
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        // The adapter wraps the same mMessageList instance that getMsgList clears and refills, so
        // notifyDataSetChanged is enough to show new rows while this adapter is attached.
        mAdapter = new MalfunctionListViewAdapter(getActivity(), mMessageList);
        malfunction_fragment_show_txt.setText(getResources().getString(R.string.no_data));
        mListView.setAdapter(mAdapter);
        
        
    }
    
    /**
     * 1 while the list request is the last one sent, 2 after a detail request; showWaiting and
     * closeWaiting branch on it.
     */
    private int loadState = 1;
    /**
     * 调用历史故障列表接口
     */
    public void requestImplements() {
        
        // userId stays empty when no userMessage is stored; otherwise the key is matched without
        // regard to case, so "userid" or "UserId" also match.
        String userId = "";
        String userMessage = getSystemconfig().getUserMessage();
        if(StringUtils.isNotBlank(userMessage))
            userId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage), "userId");
        Map<String, Object> packet = new HashMap<String, Object>();
        Map<String, Object> message = new HashMap<String, Object>();
        // The packet has the shape {"proVersion", "accountId", "data": {"TYPE": "1", "AppspLan"}},
        // with the version string taken from resources.
        packet.put("proVersion", getActivity().getResources().getString(R.string.msgList_ver));
        packet.put("accountId", userId);
        message.put("TYPE", "1");
        message.put("AppspLan", CommonUtils.isEn(getActivity()));
        packet.put("data", message);
        String json = JsonUtils.toJson(packet);
        // Set before the call so any waiting indicator shown for this request drives the list
        // header rather than the host activity's indicator.
        loadState = 1;
        // The first argument is the same text as the name of getMsgList, the method that parses
        // this reply.
        MalFunctionFactory.getDataOfMsgList().getMsgList("getMsgList", this, json);
    }
    /**
     * For a list request the list header is driven; for a detail request the host activity's own
     * loading view is shown, and nothing happens under any other host.
     */
    public void showWaiting(){
        if(loadState == 1){
            mListView.handleFresh();   
        }else if(getActivity() instanceof SingleMainActivity){
            ((SingleMainActivity) getActivity()).malshowLoading();
        }else if(getActivity() instanceof MainActivity){
            ((MainActivity) getActivity()).malshowLoading();   
        }
    }
    /**
     * Mirrors showWaiting; for a list request both methods make the same handleFresh call on the
     * list.
     */
    public void closeWaiting(){
        if(loadState == 1){
            mListView.handleFresh();
        }else if(getActivity() instanceof SingleMainActivity){
            ((SingleMainActivity) getActivity()).malhideLoading();
        }else if(getActivity() instanceof MainActivity){
            ((MainActivity) getActivity()).malhideLoading();   
        }
    }
    
    /**
     * Replaced by the msgList array of each successful reply and then copied field by field into
     * mMessageList.
     */
    List<Map<String, Object>> resList = new ArrayList<Map<String, Object>>();
    // 将返回的数据进行解析处理
    public void getMsgList(String result) {
        Log.d("result", String.valueOf(result));
        
        // A null reply skips all parsing and leaves the list as it was, but onLoad below still
        // stops the refresh animation.
        if (result != null) {
            Map<String, Object> Msgmap = new HashMap<String, Object>(); // 接口中data的信息
            Map<String, Object> result_data = JsonUtils.fromJsonToHashMap(result); // 将返回的字符串转化为类型为Map<String,
                                                                                    // Object>的数据
            // 判断是否成功进入功能函数，失败返回1，成功返回0
            resultCode = MapUtils.getIntValue(result_data, "resultCode");
            // Reset for each reply so a stale inner code from an earlier call cannot pick the
            // empty-list tip adapter.
            result_code = 0;
            List<MalfunctionMessageBean> dataList =  new  ArrayList<MalfunctionMessageBean>();
            Message msg;
            // Outer code: 0 means the envelope arrived and carries resultContent, 1 and 2 toast
            // the request failure, 3 toasts the no-network text, and any other value toasts the
            // failure text.
            switch (resultCode) {
                
                case 0:
                    // An outer 0 with an empty resultContent shows no toast and leaves
                    // mMessageList and result_code untouched.
                    String result_content = MapUtils.getString(result_data, "resultContent", "");
                    if (!result_content.equals("")) {
                        CaseInsensitiveMap resultContent = new CaseInsensitiveMap(JsonUtils.fromJsonToHashMap(result_content));
                        // 返回状态码 正常接收到信息resultContent中有resultCode 和 data数据
                        result_code = MapUtils.getIntValue(resultContent, "resultCode");
                        // Inner code: 1 carries the message list; each other code only toasts its
                        // own message.
                        switch (result_code) {
                            case 1:
                                // The list is cleared only on an inner 1, so every error path
                                // keeps the rows loaded by the previous successful reply.
                                mMessageList.clear();
                                Msgmap = (Map<String, Object>) MapUtils.getObject(resultContent, "data");
                                // 返回data数据 msgList在data中 resList为空就是没有消息
                                resList = (List<Map<String, Object>>) MapUtils.getObject(Msgmap, "msgList");
                                // appFltID is the threshold the per-row state is computed against;
                                // a missing key yields "0", so every numbered fault then compares
                                // as greater and gets state "0".
                                String appfltId = MapUtils.getString(Msgmap, "appFltID", "0");
                                if (resList.size() > 0) {
                                    for (Map<String, Object> map : resList) {
                                        CaseInsensitiveMap maps = new CaseInsensitiveMap(map);
                                        MalfunctionMessageBean base = new MalfunctionMessageBean(); // 故障实例对象声明
                                        // 请求中各对象提取
                                        base.setVclId(MapUtils.getString(maps, "vclId", ""));
                                        base.setVclNum(MapUtils.getString(maps, "vclNum", ""));
                                        base.setCusName(MapUtils.getString(maps, "cusName", ""));
                                        base.setEsnNum(MapUtils.getString(maps, "esnNum", ""));
                                        base.setFltCode(MapUtils.getString(maps, "fltCode", ""));
                                        base.setFltCont(MapUtils.getString(maps, "fltCont", ""));
                                        base.setFltLev(MapUtils.getString(maps, "fltLev", ""));
                                        base.setFltTime(MapUtils.getString(maps, "fltTime", ""));
                                        // fltId is read on its own as well as stored on the bean
                                        // because the state comparison below needs it as a string.
                                        String fltid = MapUtils.getString(maps, "fltId", "");
                                        base.setfltId(MapUtils.getString(maps, "fltId", ""));
                                        base.setfltFmi(MapUtils.getString(maps, "fltFmi", ""));
                                        base.setfltSpn(MapUtils.getString(maps, "fltSpn", ""));
                                        // Both ids must be non-empty; for example with appFltID
                                        // "120", fltId "118" gives state "1" and fltId "125" gives
                                        // "0", while an empty fltId gives "2". Non-numeric ids
                                        // make Integer.valueOf throw.
                                        if (!appfltId.equals("") && !fltid.equals("")) {
                                            if (Integer.valueOf(appfltId) >= Integer.valueOf(fltid)) {
                                                base.setState("1");
                                            } else {
                                                base.setState("0");
                                            }
                                        } else {
                                            base.setState("2");// 故障编号为空
                                        }
                                        mMessageList.add(base);
                                    }
                                    msg = handler.obtainMessage();
                                    msg.what = currentRefreshStatus;
                                    msg.obj = dataList;
                                    handler.sendMessage(msg);
                                    
                                } else { // 没有返回的数据
                                    
                                    msg = handler.obtainMessage();
                                    msg.what = currentRefreshStatus;
                                    msg.obj = dataList;
                                    handler.sendMessage(msg);
                                    
                                }
                                break;
                            // Error codes toast their message and fall through to the list check
                            // below with mMessageList unchanged.
                            case 220:
                                Toast.makeText(getActivity(), app_resultCode_220, Toast.LENGTH_SHORT).show();
                                msg = handler.obtainMessage();
                                msg.what = currentRefreshStatus;
                                msg.obj = dataList;
                                handler.sendMessage(msg);
                                
                                break;
                            case 107:
                                Toast.makeText(getActivity(), app_resultCode_107, Toast.LENGTH_SHORT).show();
                                msg = handler.obtainMessage();
                                msg.what = currentRefreshStatus;
                                msg.obj = dataList;
                                handler.sendMessage(msg);
                                
                                break;
                            case 110:
                                Toast.makeText(getActivity(), app_resultCode_110, Toast.LENGTH_SHORT).show();
                                // 帐号注销
                                msg = handler.obtainMessage();
                                msg.what = currentRefreshStatus;
                                msg.obj = dataList;
                                handler.sendMessage(msg);
                                
                                break;
                            case 111:
                                Toast.makeText(getActivity(), app_resultCode_111, Toast.LENGTH_SHORT).show();
                                // 车辆不存在用户
                                msg = handler.obtainMessage();
                                msg.what = currentRefreshStatus;
                                msg.obj = dataList;
                                handler.sendMessage(msg);
                                
                                break;
                            case 200:
                                Toast.makeText(getActivity(), app_resultCode_200, Toast.LENGTH_SHORT).show();
                                // 账号在登陆
                                msg = handler.obtainMessage();
                                msg.what = currentRefreshStatus;
                                msg.obj = dataList;
                                handler.sendMessage(msg);
                                
                                break;
                            case 210:
                                Toast.makeText(getActivity(), app_resultCode_210, Toast.LENGTH_SHORT).show();
                                // 车辆未绑定ESN
                                msg = handler.obtainMessage();
                                msg.what = currentRefreshStatus;
                                msg.obj = dataList;
                                handler.sendMessage(msg);
                                
                                break;
                            default:
                                Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
                                msg = handler.obtainMessage();
                                msg.what = currentRefreshStatus;
                                msg.obj = dataList;
                                handler.sendMessage(msg);
                                
                                break;
                        }
                    }
                    break;
                // Outer 1 and 2 show the same request-failure text.
                case 1:
                	Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
                    msg = handler.obtainMessage();
                    msg.what = currentRefreshStatus;
                    msg.obj = dataList;
                    handler.sendMessage(msg);
                    break;
                case 2:
                    Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
                    msg = handler.obtainMessage();
                    msg.what = currentRefreshStatus;
                    msg.obj = dataList;
                    handler.sendMessage(msg);
                    break;
                case 3:
                    // Outer 3 is the only code that shows the no-network text.
                    Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_SHORT).show();
                    msg = handler.obtainMessage();
                    msg.what = currentRefreshStatus;
                    msg.obj = dataList;
                    handler.sendMessage(msg);
                    break;
                default:
                    Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
                    msg = handler.obtainMessage();
                    msg.what = currentRefreshStatus;
                    msg.obj = dataList;
                    handler.sendMessage(msg);
                    break;
            }
            
            
            // An empty list replaces the row adapter with a tip adapter; a non-empty list reuses
            // or rebuilds the row adapter.
            if (mMessageList.size() < 1) {
                
                // result_code is reset per call, so it holds an inner code only when this
                // response reached the inner switch. Only an outer 0 with an inner 1 takes the
                // plain tip path.
                if (resultCode == 0 && result_code == 1) {//正常返回数据
                    // Divider height 0 hides separators around the single tip row.
                    CommonTipAdapter emptyAdapter = new CommonTipAdapter(getActivity(), getResources().getString(R.string.dakaitongzhikaiguan));
                    mListView.setDividerHeight(0);
                    mListView.setAdapter(emptyAdapter);
                } else {//其它返回情况
                    // Every other empty outcome passes both codes and the list to the tip adapter,
                    // so it can show a tip that depends on the codes.
                    CommonTipAdapter emptyAdapter = new CommonTipAdapter(getActivity(), getResources().getString(R.string.dakaitongzhikaiguan), resultCode, result_code, mMessageList);
                    mListView.setDividerHeight(0);
                    mListView.setAdapter(emptyAdapter);
                }
                
            } else {
                // When the row adapter is still attached, refreshing it is enough because it
                // shares mMessageList.
                if (mListView.getAdapter() instanceof MalfunctionListViewAdapter && mMessageList.size() > 0) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (mMessageList.size() > 0) {
                        // Reached after a tip adapter was attached; a new row adapter is built
                        // over mMessageList and the divider height of 2 is restored.
                        mAdapter = new MalfunctionListViewAdapter(getActivity(), mMessageList);
                        mListView.setDividerHeight(2);
                        mListView.setAdapter(mAdapter);
                    } else {
                        CommonTipAdapter emptyAdapter = new CommonTipAdapter(getActivity(), getResources().getString(R.string.dakaitongzhikaiguan));
                        mListView.setDividerHeight(0);
                        mListView.setAdapter(emptyAdapter);
                    }
                }
            }
        }
        // Runs for every reply, null included, so the list's refresh and load-more animations
        // always stop and the refresh time label is updated.
        onLoad();
    }
    
    /**
     * Copied into msg.what for each list reply; it starts at 12 and becomes 13 once
     * toRefreshFragment has run.
     */
    int currentRefreshStatus = 12;
    /**
     * Stores the status before requesting, so the reply parsed afterwards carries the new value.
     */
    private void loadData(int load) {
        currentRefreshStatus = load;
        
        requestImplements();
    }
    
    @Override
    public void onDestroy() {
        Log.i(mPageName, "onDestroy");
        super.onDestroy();
    }
    
    /*
     * (non-Javadoc)
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception from the tag lookup or the request is caught and printed, so a bad row tap
        // does not end the activity.
        try {
            // Only SlideView rows are handled; taps on any other view in the list do nothing.
            if (view instanceof SlideView) {
                MalfunctionMessageBean item = new MalfunctionMessageBean();
                // The bean comes from the row's tag under malfunction_adapter_tag, not from
                // mMessageList at position.
                item = (MalfunctionMessageBean) view.getTag(R.id.malfunction_adapter_tag);
                Log.e("提醒  点击", item + "listshuliang" + mMessageList.size() + "dianjihuoqu" + position);
                // The raw list position is stored; getFltState subtracts one when indexing
                // mMessageList, so position 3 updates mMessageList.get(2).
                click_num = position;
                requestthFltState(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 调用〈单一故障〉接口
     */
    
    public void requestthFltState(MalfunctionMessageBean item) {
        
        // userId is resolved the same way as in requestImplements and is empty when no userMessage
        // is stored.
        String userId = "";
        String userMessage = getSystemconfig().getUserMessage();
        if(StringUtils.isNotBlank(userMessage))
            userId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage), "userId");
        Map<String, Object> datas = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        datas.put("proVersion", getResources().getString(R.string.fltDetail_ver));
        datas.put("accountId", userId);
        // Kept in fields because the dialog's view button reads them after this method has
        // returned.
        fltvclid = item.getVclId();
        fltvclno = item.getVclNum();
        fltvclname = item.getCusName();
        // The detail request identifies the fault by vehicle id and number, FMI, SPN and time,
        // with the same language flag as the list request.
        data.put("vclid", item.getVclId());
        data.put("vclnum", item.getVclNum());
        data.put("fltfmi", item.getfltFmi());
        data.put("fltspn", item.getfltSpn());
        data.put("flttime", item.getFltTime());
        data.put("AppspLan", CommonUtils.isEn(getActivity()));
        datas.put("data", data);
        String jsonData = JsonUtils.toJson(datas);
        // Set to 2 so any waiting indicator for this request uses the host activity's loading view
        // instead of the list header.
        loadState = 2;
        // The first argument is the same text as the name of getFltState, the method that parses
        // this reply.
        MalFunctionFactory.getDataOfMsgList().getfltDetail("getFltState", this, jsonData);
    }
    
    /**
     * Parses the detail reply; unlike getMsgList it never calls onLoad, and a null reply does
     * nothing.
     */
    public void getFltState(String jsondata) {
        Log.e("提醒 显示", String.valueOf(jsondata));
        
        if (jsondata != null) {
            Map<String, Object> FltState = new HashMap<String, Object>(); // 接口中data的信息
            Map<String, Object> result_data = JsonUtils.fromJsonToHashMap(jsondata); // 将返回的字符串转化为类型为Map<String,
                                                                                      // Object>的数据
            // 判断是否成功进入功能函数，失败返回1，成功返回0
            int resultCode = MapUtils.getIntValue(result_data, "resultCode");
            List<MalfunctionMessageBean> dataList = new  ArrayList<MalfunctionMessageBean>();
            
            // Same outer code meanings as in getMsgList; only an outer 0 with a non-empty
            // resultContent reaches the inner switch.
            switch (resultCode) {
                
                case 0:
                    String result_content = MapUtils.getString(result_data, "resultContent", "");
                    if (!result_content.equals("")) {
                        CaseInsensitiveMap resultContent = new CaseInsensitiveMap(JsonUtils.fromJsonToHashMap(result_content));
                        // 返回状态码 正常接收到信息resultContent中有resultCode 和 data数据
                        int result_code = MapUtils.getIntValue(resultContent, "resultCode");
                        // Inner 1 opens the dialog; every other inner code only toasts, leaving
                        // the row's state as it was.
                        switch (result_code) {
                            case 1:
                                FltState = (Map<String, Object>) MapUtils.getObject(resultContent, "data"); // 返回data数据
                                // Marks the tapped row with state "1", the same value getMsgList
                                // gives a fault whose id is at or below appFltID, and redraws the
                                // list.
                                mMessageList.get(click_num - 1).setState("1");
                                mAdapter.notifyDataSetChanged();
                                // The data map goes straight to the dialog, which reads its keys
                                // without regard to case.
                                malfunctiondialog(FltState);
                                // ProgressUtil.hide is called only on this success path.
                                ProgressUtil.hide();
                                break;
                            case 220:
                                Toast.makeText(getActivity(), app_resultCode_220, Toast.LENGTH_SHORT).show();
                                
                                break;
                            case 107:
                                Toast.makeText(getActivity(), app_resultCode_107, Toast.LENGTH_SHORT).show();
                                
                                break;
                            case 110:
                                Toast.makeText(getActivity(), app_resultCode_110, Toast.LENGTH_SHORT).show();
                                // 帐号注销
                                
                                break;
                            case 111:
                                Toast.makeText(getActivity(), app_resultCode_111, Toast.LENGTH_SHORT).show();
                                // 车辆不存在用户
                                
                                break;
                            case 200:
                                Toast.makeText(getActivity(), app_resultCode_200, Toast.LENGTH_SHORT).show();
                                // 账号在登陆
                                
                                break;
                            case 210:
                                Toast.makeText(getActivity(), app_resultCode_210, Toast.LENGTH_SHORT).show();
                                // 车辆未绑定ESN
                                
                                break;
                            default:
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
                case 3:
                    Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getActivity(), requestLinkFail, Toast.LENGTH_SHORT).show();
                    break;
            }
            
        }
        
    }
    
    @Override
    public void onClick(View view) {
        
    }
    
    /**
     * 故障查看的Dialog
     */
    public void malfunctiondialog(Map<String, Object> fltState) {
        

        // Wrapping in a case-insensitive map lets lower-case lookups such as "fltcode" or "vclnum"
        // match whatever casing the server sends.
        CaseInsensitiveMap map = new CaseInsensitiveMap(fltState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A new layout is inflated per dialog, and the view fields are reassigned to its children
        // each time.
        LinearLayout malfunction = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_malfunction_more, null);
        chepai = (TextView) malfunction.findViewById(R.id.dialog_malfunction_chepai);// 车牌号
        guzhangdaima = (TextView) malfunction.findViewById(R.id.dialog_malfunction_guzhangdaima);// 故障代码
        guzhangshijian = (TextView) malfunction.findViewById(R.id.dialog_malfunction_guzhangshijian);// 故障时间
        guzhangzhuangtai = (TextView) malfunction.findViewById(R.id.dialog_malfunction_guzhangzhuangtai);// 故障时间状态
        jiechushijian = (TextView) malfunction.findViewById(R.id.dialog_malfunction_jiechushijian);
        guzhangmiaoshu = (TextView) malfunction.findViewById(R.id.dialog_malfunction_guzhangmiaoshu);// 故障描述
        guzhangfengxian = (TextView) malfunction.findViewById(R.id.dialog_malfunction_guzhangfengxian);// 故障危害等级
        guanbi = (TextView) malfunction.findViewById(R.id.dialog_malfunction_btn_guanbi);
        guzhangcishu = (TextView) malfunction.findViewById(R.id.guzhangcishu);// 故障出现次数
        chakan = (Button) malfunction.findViewById(R.id.dialog_malfunction_btn_chakan);
        
        // The plate line joins vclNum and dbname, e.g. "A123" and "X" give "A123(X)"; when both
        // are missing it shows just "()".
        String s = MapUtils.getString(map, "vclNum", "");
        chepai.setText(s + "(" + MapUtils.getString(map, "dbname", "") + ")");
        guzhangdaima.setText(MapUtils.getString(map, "fltcode", ""));
        guzhangshijian.setText(MapUtils.getString(map, "flttime", ""));
        guzhangzhuangtai.setText(MapUtils.getString(map, "fltstate", ""));
        guzhangmiaoshu.setText(MapUtils.getString(map, "fltaddr", ""));
        guzhangfengxian.setText(MapUtils.getString(map, "fltrisk", ""));
        guzhangcishu.setText(MapUtils.getString(map, "fltcount", ""));
        builder.setView(malfunction);
        // The dialog is shown before the button listeners are attached; both listeners close over
        // this final reference.
        final Dialog dialog = builder.show();
        
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only dismisses the dialog.
                dialog.cancel();
            }
        });
        chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这里是查看 历史故障的 查看 故障的按钮 会弹出〈现行故障 弹框〉
                JournalRecordutils.setdata(getActivity(), "提醒-现行故障");
                Intent intent = new Intent(getActivity(), SingleCarDefectActivity.class);
                
                Bundle bundle = new Bundle();
                // fltvclid must be a decimal integer string, since Integer.valueOf parses it; it
                // holds the vclId of the last row tapped.
                bundle.putInt("vclId", Integer.valueOf(fltvclid));
                bundle.putString("vclNo", fltvclno);
                bundle.putString("sName", fltvclname);
                intent.putExtras(bundle);
                startActivity(intent);
                // The dialog is cancelled after the new activity starts.
                dialog.cancel();
            }
        });
    }
    
    /**
     * Called by the host activity through the setInterface registration from onResume; reloads the
     * list with status 13.
     */
    @Override
    public void toRefreshFragment() {
        loadData(13);
    }
    /**
     * Stops both header and footer animations and labels the refresh time with a fixed resource
     * string.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getResources().getString(R.string.ganggang));
    }
    /**
     * Pull-to-refresh reposts the list request without changing currentRefreshStatus; the
     * immediate notifyDataSetChanged only redraws the rows currently held, since the reply is
     * handled later in getMsgList.
     */
    @Override
    public void onRefresh() {
        Log.d("onRefresh",
            "onRefresh");
        requestImplements();
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onLoadMore() {
        
    }
}
