/*
 * Shows a three-tab screen and picks its starting tab from two server replies. initSetData
 * registers the attention, customer overview and fault fragments with a FragmentTabAdapter on the
 * top RadioGroup, then calls requestImplements. That reply reaches getAttList, which stores
 * resList and always goes on to requestCarImplements. That second reply reaches getAttCarList,
 * which stores carList and checks a tab chosen from both lists. Because the calls run in that
 * order, resList is set before getAttCarList reads it.
 */
package net.zalnemex.iemssupport.vclinfo.ui;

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
import net.zalnemex.iemssupport.attention.ui.AttentionAllFragment;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.customerlist.ui.CustomerOverviewListFragment;
import net.zalnemex.iemssupport.vclinfo.module.FragmentTabAdapter;
import net.zalnemex.iemssupport.vclinfofaultlist.ui.FaultFragment;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class VclInfoMainFragment extends BaseFragment implements View.OnClickListener,
        FragmentTabAdapter.OnRgsExtraCheckedChangedListener {

    /**
     * Named like its type. Where this simple name qualifies a method call, Java reads it as this
     * field, so the listener call in initSetData goes to the adapter instance.
     */
    private FragmentTabAdapter FragmentTabAdapter;
    private RadioGroup mainRg;
    private ISystemConfig systemconfig;
    // 定义一个集合，用于存放顶部切换的Fragment页
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Page name reported to Umeng analytics when onResume runs.
     */
    private String mPageName = "VclInfoMainFragment";
    /**
     * Starts as an empty list and is replaced by getAttList. getAttCarList reads it; the vehicle
     * list is requested only after the attention reply.
     */
    List<Map<String, Object>> resList = new ArrayList();
    /**
     * Vehicle list from the TYPE "3" reply. It starts empty and is replaced only when
     * getAttCarList sees an inner resultCode of 1.
     */
    List<Map<String, Object>> carList = new ArrayList();
    public String cusCode;
    public String cusName;
    RadioButton btn1, btn2, btn3;
    /**
     * Tab position checked by getAttCarList. It defaults to 0 and is only ever set to 1, so once
     * set it stays 1 for later replies.
     */
    int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both request methods read the user message from this config, so it must be set before
        // initSetData runs.
        setSystemconfig(SystemConfigFactory.getInstance(getActivity())
                .getSystemConfig()); // 获取配置文件接口
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        JournalRecordutils.setdata(getActivity(), "车辆");

    }

    @Override
    public void initGetDataFromParent(Bundle arg0) {

    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_vclinfo;
    }

    @Override
    public void initBindWidget(Bundle arg0) {
        // The RadioGroup given to the adapter; getAttCarList later checks its child at index.
        mainRg = (RadioGroup) rootView.findViewById(R.id.vclinfo_tabs_top_rg);
    }

    @Override
    public void initSetListener() {
        // The three top buttons send their clicks to onClick of this class.
        btn1 = (RadioButton) rootView.findViewById(R.id.main_tab_rb_top_a);
        btn2 = (RadioButton) rootView.findViewById(R.id.main_tab_rb_top_b);
        btn3 = (RadioButton) rootView.findViewById(R.id.main_tab_rb_top_c);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // 将三个Fragment加入集合中
        fragmentList.add(new AttentionAllFragment()); // 全部
        fragmentList.add(new CustomerOverviewListFragment());
        fragmentList.add(new FaultFragment());// 故障
        // 第一个参数：上下文
        // 第二个参数：要执行替换的fragment集合
        // 第三个参数：fragment的容器
        // 第四个参数：顶部导航RadioGroup
        FragmentTabAdapter = new FragmentTabAdapter(this, fragmentList,
                R.id.vclinfo_tab_top_content, mainRg, 0);
        FragmentTabAdapter.setOnRgsExtraCheckedChangedListener(this);
        // Starts the chain of two requests; the tab choice waits for both replies.
        requestImplements();
    }

    /**
     * 请求关注列表
     */
    public void requestImplements() {
        // userid stays empty when no user message is stored; otherwise it is the userId entry,
        // matched case-insensitively.
        String userMessage = getSystemconfig().getUserMessage();
        String userid = "";
        if (StringUtils.isNotBlank(userMessage)) {
            userid = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage), "userId");
        }
        Map<String, Object> datas = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        datas.put("proVersion", getResources().getString(R.string.baseInfo_ver));
        datas.put("accountId", userid);
        // cusType is "2" when ModeConstants.scCode is the empty string and "1" otherwise; the code
        // itself is sent either way.
        if (ModeConstants.scCode.equals("")) {
            data.put("cusType", "2");
        } else {
            data.put("cusType", "1");
        }
        data.put("cusCode", ModeConstants.scCode);

        data.put("AppspLan", CommonUtils.isEn(getActivity()));

        // requestCarImplements builds the same envelope but with TYPE "3".
        data.put("TYPE", "1");
        datas.put("data", data);
        String jsonData = JsonUtils.toJson(datas);

        Log.e("datas = ", "" + datas);
        Log.e("客户总览 关注  请求jsonData = ", "" + jsonData);
        // The first argument matches the name of getAttList, the method below that handles this
        // reply.
        CustomerOverviewAttFactory.getDataOfAttention().getVclList("getAttList", this, jsonData);

    }

    /**
     * 接收关注列表
     * 
     * @param result
     */
    public void getAttList(String result) {
        // A null result skips parsing but still falls through to requestCarImplements, leaving
        // resList as it was.
        if (result != null) {
            Map<String, Object> resultMap = new HashMap<String, Object>();
            Map<String, Object> result_data = JsonUtils.fromJsonToHashMap(result);
            // MapUtils.getIntValue yields 0 for a missing or non-numeric value, so a reply without
            // resultCode takes the success branch.
            int resultCode = MapUtils.getIntValue(result_data, "resultCode");
            List<Map<String, Object>> mapdata = new ArrayList();

            switch (resultCode) {
                case 0:
                    // 请求成功
                    String resultContents = MapUtils.getString(result_data, "resultContent", "");
                    // The reply nests a second JSON string whose own resultCode decides whether
                    // data is used. Example: an outer resultCode 0 with resultContent holding
                    // resultCode 1 and a data array replaces resList with that array.
                    if (!resultContents.equals("")) {
                        int result_code;
                        // CaseInsensitiveMap lets "resultCode" and "data" match keys in any letter
                        // case.
                        CaseInsensitiveMap resultContent = new CaseInsensitiveMap(
                                JsonUtils.fromJsonToHashMap(resultContents));
                        result_code = MapUtils.getIntValue(resultContent, "resultCode");
                        switch (result_code) {
                            case 1:
                                // 数据为真
                                resList = (List) MapUtils.getObject(resultContent, "data");
                                break;
                            case 0:
                                // 数据为假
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
        // Runs whatever the reply held, so the vehicle request always follows the attention reply.
        requestCarImplements();
    }

    /**
     * 请求车辆列表 判断是否有车辆
     */
    public void requestCarImplements() {
        String userMessage = getSystemconfig().getUserMessage();
        String userid = "";
        if (StringUtils.isNotBlank(userMessage)) {
            userid = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage), "userId");
        }
        Map<String, Object> data = new HashMap<String, Object>();
        // Same envelope as requestImplements but with TYPE "3"; accountId falls back to an empty
        // string the same way.
        data.put("TYPE", "3");
        if (ModeConstants.scCode.equals("")) {
            data.put("cusType", "2");
        } else {
            data.put("cusType", "1");
        }
        data.put("cusCode", ModeConstants.scCode);
        data.put("AppspLan", CommonUtils.isEn(getActivity()));

        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("accountId", userid);
        datas.put("proVersion", getResources().getString(R.string.baseInfo_ver));
        datas.put("data", data);
        String jsonData = JsonUtils.toJson(datas);
        Log.e("datas = ", "" + datas);
        Log.e("jsonData = ", "" + jsonData);
        // The reply goes to getAttCarList, matching the name passed here.
        CustomerOverviewAttFactory.getDataOfAttention().getVclList("getAttCarList", this, jsonData);
    }

    /**
     * 接收车辆列表
     * 
     * @param result
     */
    public void getAttCarList(String result) {
        // A null result, a non-zero outer code or an inner code other than 1 leaves carList and
        // the checked tab unchanged.
        if (result != null) {
            Map<String, Object> resultMap = new HashMap<String, Object>();
            Map<String, Object> result_data = JsonUtils.fromJsonToHashMap(result);
            int resultCode = MapUtils.getIntValue(result_data, "resultCode");
            List<Map<String, Object>> mapdata = new ArrayList();

            switch (resultCode) {
                case 0:
                    // 请求成功
                    String resultContents = MapUtils.getString(result_data, "resultContent", "");
                    if (!resultContents.equals("")) {
                        int result_code;
                        CaseInsensitiveMap resultContent = new CaseInsensitiveMap(
                                JsonUtils.fromJsonToHashMap(resultContents));
                        result_code = MapUtils.getIntValue(resultContent, "resultCode");
                        switch (result_code) {
                            case 1:
                                // 数据为真
                                carList = (List) MapUtils.getObject(resultContent, "data");
                                // Worked case: resList size 0 and carList size 0 set index to 1,
                                // so the second child of mainRg is checked. If either list has
                                // entries, index keeps its value (0 by default) and the first
                                // child is checked.
                                if (resList.size() == 0 && carList.size() == 0) {
                                    index = 1;
                                }
                                // getChildAt counts every child view of mainRg, so this cast
                                // relies on the layout's child order.
                                RadioButton rb = (RadioButton) mainRg.getChildAt(index);
                                rb.setChecked(true);
                                break;
                            case 0:
                                // 数据为假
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

    private void radioState(int index) {

    }

    @Override
    public void initRefreshWidget() {

    }

    // 设置点击事件
    public void onClick(View v) {

    }

    public void showWaiting() {

    }

    public void closeWaiting() {

    }

    /**
     * Registered with the adapter in initSetData; the body is empty, so tab changes trigger
     * nothing extra here.
     */
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {

    }

    /**
     * @return the systemconfig
     */
    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }

    /**
     * @param systemconfig
     *            the systemconfig to set
     */
    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }

}
