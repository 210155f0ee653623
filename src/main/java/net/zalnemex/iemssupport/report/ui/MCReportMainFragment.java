/*
 * Shows a two-tab report screen, with an attention tab and a customer-list tab switched by the
 * radio group mainRg through FragmentTabAdapter, and picks the opening tab from server data.
 * initSetData builds the tabs and then calls requestImplements, which posts a JSON packet with
 * TYPE "1". getAttList unwraps the reply twice (outer resultCode 0, then inner resultCode 1) and
 * checks the first button when the attention list has rows, or the second when it is empty.
 * requestCusList and getCusList do the same with TYPE "2", but they only store carList and
 * recompute index without checking a button. onResume and onPause send paired analytics page
 * events under mPageName.
 */
package net.zalnemex.iemssupport.report.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseFragment;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.attention.control.CustomerOverviewAttFactory;
import net.zalnemex.iemssupport.attention.ui.CustomerOverviewAttFragment;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.customerlist.ui.CustomerOverviewListFragment;
import net.zalnemex.iemssupport.vclinfo.module.FragmentTabAdapter;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * 维修商车况报告
 *
 */
public class MCReportMainFragment extends BaseFragment implements View.OnClickListener, FragmentTabAdapter.OnRgsExtraCheckedChangedListener {
    /**
     * Position 0 holds the attention fragment and position 1 the customer list; index and
     * mainRg.getChildAt use the same positions.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private RadioGroup mainRg;
    private FragmentTabAdapter fragmentTabAdapter;
    private ISystemConfig systemconfig;
    /**
     * Name passed to both onPageStart and onPageEnd, so the two events pair up.
     */
    private String mPageName = "MCReportMainFragment";
    private int loadState = 1;
    public String cusCode;
    public String cusName;
    /**
     * Attention rows set by getAttList; getCusList reads its size, so its index rules reflect
     * attention data only after getAttList has run.
     */
    List<Map<String, Object>> resList = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> carList = new ArrayList<Map<String, Object>>();
    /**
     * Tab position to check: 0 is attention, 1 is the customer list.
     */
    int index = 0;


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        // Passes the host activity and the label 报告 to the journal recorder on every resume, not
        // only the first.
        JournalRecordutils.setdata(getActivity(), "报告");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here because both request methods read the user message from it.
        setSystemconfig(SystemConfigFactory.getInstance(getActivity()).getSystemConfig());
    }

    @Override
    public void initGetDataFromParent(Bundle savedInstanceState) {

    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_mcreportmain;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        // initSetData and getAttList both use mainRg, so it has to be bound before either runs.
        mainRg = (RadioGroup) rootView.findViewById(R.id.mcreportmain_rg_top);
    }

    @Override
    public void initSetListener() {

    }

    @Override
    public void initSetData() {
        fragmentList.add(new CustomerOverviewAttFragment());
        fragmentList.add(new CustomerOverviewListFragment());
        // Builds the tab adapter over both fragments, the content container and mainRg, passing 0
        // as the last argument.
        fragmentTabAdapter = new FragmentTabAdapter(this, fragmentList, R.id.mcreportmain_fl_content, mainRg, 0);
        fragmentTabAdapter.setOnRgsExtraCheckedChangedListener(this);
        // Sent only after the adapter exists, so a reply that checks a button has tabs to switch.
        requestImplements();
    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.multi_iv_mode_mc) {

        }
        if (v.getId() == R.id.multi_iv_search) {

        }
    }


    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {


    }

    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }

    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }

    /**
     * 新接口数据获取
     */
    public void requestImplements() {

        // The user message is JSON; userId is looked up case-insensitively. It stays "" when the
        // message is blank and becomes null when the key is missing.
        String userMessage = getSystemconfig().getUserMessage();
        String userId = "";
        if (StringUtils.isNotBlank(userMessage)) {
            Map<String, Object> userMap = JsonUtils
                    .fromJsonToCaseInsensitiveMap(userMessage);
            userId = MapUtils.getString(userMap, "userId");
        }
        Map<String, Object> datas = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        datas.put("proVersion", getResources().getString(R.string.baseInfo_ver));
        datas.put("accountId", userId);
        // An empty scCode sends cusType "2" with cusCode ""; any other scCode sends cusType "1"
        // with that code.
        if (ModeConstants.scCode.equals("")) {
            data.put("cusType", "2");
        } else {
            data.put("cusType", "1");
        }
        data.put("cusCode", ModeConstants.scCode);
        data.put("AppspLan", CommonUtils.isEn(getActivity()));
        // TYPE "1" asks for the attention list; requestCusList sends "2" through the same
        // getVclList call.
        data.put("TYPE", "1");
        datas.put("data", data);
        // Resulting packet: {proVersion, accountId, data: {cusType, cusCode, AppspLan, TYPE}}.
        String jsonData = JsonUtils.toJson(datas);
        Log.e("datas = ", "" + datas);
        Log.e("客户总览 关注  请求jsonData = ", "" + jsonData);
        loadState = 1;
        // The string "getAttList" names the public method below as the reply handler, together
        // with this fragment.
        CustomerOverviewAttFactory.getDataOfAttention().getVclList("getAttList", MCReportMainFragment.this, jsonData);
    }

    /**
     * 新接口关注解析
     *
     * @param result
     */


    public void getAttList(String result) {
        // A null reply changes nothing, so the tab the adapter started on stays checked.
        if (result != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            Map<String, Object> result_data = JsonUtils.fromJsonToHashMap(result);
            // MapUtils.getIntValue gives 0 when the key is absent, so that case also enters case
            // 0.
            int resultCode = MapUtils.getIntValue(result_data, "resultCode");
            switch (resultCode) {
                case 0:
                    // resultContent is a JSON string of its own and is parsed a second time; an
                    // empty string skips all handling.
                    String resultContents = MapUtils.getString(result_data, "resultContent","");
                    if(!resultContents.equals("")){
                        // The case-insensitive wrapper lets "resultCode" and "data" match in any
                        // letter case.
                        CaseInsensitiveMap resultContent = new CaseInsensitiveMap(JsonUtils.fromJsonToHashMap(resultContents));
                        int result_code = MapUtils.getIntValue(resultContent, "resultCode");
                        switch (result_code){
                            case 1:
                                resList = (List<Map<String, Object>>) MapUtils.getObject(resultContent, "data");
                                // Example: data [] gives index 1, so the customer-list button is
                                // checked; one or more rows gives index 0.
                                if (resList.size()>0){
                                    index = 0;
                                }else {
                                    index = 1;
                                }
                                ((RadioButton) mainRg.getChildAt(index)).setChecked(true);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the same envelope as requestImplements but with TYPE "2", asking for the customer
     * list.
     */
    public void requestCusList() {
        String userMessage = getSystemconfig().getUserMessage();
        String userId = "";
        if (StringUtils.isNotBlank(userMessage)) {
            Map<String, Object> userMap = JsonUtils
                    .fromJsonToCaseInsensitiveMap(userMessage);
            userId = MapUtils.getString(userMap, "userId");
        }
        Map<String, Object> message = new HashMap<String, Object>();
        message.put("TYPE", "2");
        if (ModeConstants.scCode.equals("")) {
            message.put("cusType", "2");
        } else {
            message.put("cusType", "1");
        }
        message.put("cusCode", ModeConstants.scCode);
        message.put("AppspLan", CommonUtils.isEn(getActivity()));
        Map<String, Object> packet = new HashMap<String, Object>();
        packet.put("proVersion", getResources().getString(R.string.baseInfo_ver));
        packet.put("accountId", userId);
        packet.put("data", message);
        String jsonData = JsonUtils.toJson(packet);
        loadState = 1;
        Log.e("客户总览 客户列表 请求 ", jsonData);
       // The string "getCusList" names the handler below.
       CustomerOverviewAttFactory.getDataOfAttention().getVclList("getCusList", MCReportMainFragment.this, jsonData);
    }

    /**
     * 新接口客户列表解析
     *
     * @param result
     */
    public void getCusList(String result) {
        if (result != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            Map<String, Object> result_data = JsonUtils.fromJsonToHashMap(result);
            int resultCode = MapUtils.getIntValue(result_data, "resultCode");
            switch (resultCode) {
                case 0:
                    String result_content = MapUtils.getString(result_data, "resultContent", "");
                    if (!result_content.equals("")){
                        CaseInsensitiveMap resultContent = new CaseInsensitiveMap(JsonUtils.fromJsonToHashMap(result_content));
                        int result_code = MapUtils.getIntValue(resultContent, "resultCode");
                        switch (result_code){
                            case 1:
                                 // Stored only; this method never checks a button on mainRg.
                                 carList = (List<Map<String, Object>>) MapUtils.getObject(resultContent, "data");
                                // If resList has rows, index is left unchanged. If resList is
                                // empty and carList has rows, index becomes 1. If both are empty,
                                // index becomes 0.
                                if (resList.size()==0&&carList.size()!=0){
                                    index = 1;
                                }
                                if (resList.size()==0&&carList.size()==0){
                                    index = 0;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
