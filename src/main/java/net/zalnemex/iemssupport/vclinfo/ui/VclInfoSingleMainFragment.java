/*
 * Shows the single-customer vehicle screen with three tabs and picks the starting tab from two
 * chained server replies. initSetData registers the attention, vehicle-state list and fault
 * fragments with a FragmentTabAdapter on mainRg. requestImplements then sends a TYPE "3" request
 * whose reply reaches getAttList. getAttList stores resList and always calls requestCusList, whose
 * TYPE "4" reply reaches getCusList; that method stores mapdata and checks a tab chosen from
 * resList and mapdata. Separately, freshTitleLayout sets state, which onClick passes to
 * SearchActivity.
 */
package net.zalnemex.iemssupport.vclinfo.ui;

import android.app.Fragment;
import android.content.Intent;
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
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.attention.control.CustomerOverviewAttFactory;
import net.zalnemex.iemssupport.attention.ui.VclAttentionFragment;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.search.ui.SearchActivity;
import net.zalnemex.iemssupport.vclinfo.module.FragmentTabAdapter;
import net.zalnemex.iemssupport.vclinfocarlist.ui.VcllistStateFragment;
import net.zalnemex.iemssupport.vclinfofaultlist.ui.FaultFragment;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class VclInfoSingleMainFragment extends BaseFragment implements View.OnClickListener,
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
     * Page name sent to Umeng analytics; onResume and onPause mark the page's start and end under
     * it.
     */
    private String mPageName = "单客户模式--车辆模块";

    public String cusCode;
    public String cusName;
    private int loadState = 1;
    /**
     * Tab position checked by getCusList. It is 0 unless getCusList sets it to 1, and nothing here
     * resets it afterwards.
     */
    int index = 0;

    /**
     * Passed to SearchActivity as the "state" extra. It starts at 2, and only freshTitleLayout(7)
     * changes it, to 7.
     */
    int state = 2;

    /**
     * Device data from the TYPE "4" reply, held as a map rather than a list. getAttList declares a
     * local List with the same name, so only getCusList writes this field.
     */
    Map<String, Object> mapdata = new HashMap();
    /**
     * Filled by getAttList and read by getCusList. The device list is requested only after the
     * attention reply.
     */
    List<Map<String, Object>> resList = new ArrayList();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both request methods read the user message from this config, so it must be set before
        // initSetData runs.
        setSystemconfig(SystemConfigFactory.getInstance(getActivity())
                .getSystemConfig()); // 获取配置文件接口
    }

    @Override
    public void initGetDataFromParent(Bundle arg0) {

    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_vclinfo_beta;
    }

    @Override
    public void initBindWidget(Bundle arg0) {
        // Top RadioGroup given to the adapter; getCusList checks its child at index.
        mainRg = (RadioGroup) rootView.findViewById(R.id.vclinfo_tabs_top_rg);
    }

    /**
     * Attaches no listeners, so this class itself never registers onClick.
     */
    @Override
    public void initSetListener() {

    }

    @Override
    public void initSetData() {
        // 将三个Fragment加入集合中

        fragmentList.add(new VclAttentionFragment()); // 关注
        fragmentList.add(new VcllistStateFragment());
        fragmentList.add(new FaultFragment());// 故障

        // 第一个参数：上下文
        // 第二个参数：要执行替换的fragment集合
        // 第三个参数：fragment的容器
        // 第四个参数：顶部导航RadioGroup
        FragmentTabAdapter = new FragmentTabAdapter(this, fragmentList,
                R.id.vclinfo_tab_top_content, mainRg, 0);
        FragmentTabAdapter.setOnRgsExtraCheckedChangedListener(this);
        // Starts the chain: requestImplements, getAttList, requestCusList, then getCusList, in
        // that order.
        requestImplements();
    }

    /**
     * 判断是否有车辆
     */
    public void requestImplements() {
        String userMessage = getSystemconfig().getUserMessage();
        String userid = "";
        // userid stays empty without a stored user message; otherwise it is the userId entry,
        // matched case-insensitively.
        if (StringUtils.isNotBlank(userMessage)) {
            userid = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage), "userId");
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("TYPE", "3");
        // cusType is "2" when ModeConstants.scCode is the empty string and "1" otherwise; the code
        // is sent either way.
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
        loadState = 1;
        // The reply goes to getAttList, matching the name passed here.
        CustomerOverviewAttFactory.getDataOfAttention().getVclList("getAttList", this, jsonData);
    }

    /**
     * 接收关注列表 判断是否有车辆
     * 
     * @param result
     */
    public void getAttList(String result) {
        // A null result skips parsing but still reaches requestCusList, so the device request
        // always follows.
        if (result != null) {
            Map<String, Object> resultMap = new HashMap<String, Object>();
            Map<String, Object> result_data = JsonUtils.fromJsonToHashMap(result);
            // MapUtils.getIntValue returns 0 for a missing or non-numeric value, so a reply
            // without resultCode takes the success branch.
            int resultCode = MapUtils.getIntValue(result_data, "resultCode");
            List<Map<String, Object>> mapdata = new ArrayList();

            switch (resultCode) {
                case 0:
                    // 请求成功
                    String resultContents = MapUtils.getString(result_data, "resultContent", "");
                    if (!resultContents.equals("")) {
                        int result_code;
                        // The inner JSON string carries its own resultCode, and only 1 replaces
                        // resList. CaseInsensitiveMap matches the keys in any case.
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
        requestCusList();
    }

    /**
     * 设备列表 判断是否有车辆
     */
    public void requestCusList() {
        String userMessage = getSystemconfig().getUserMessage();
        String userid = "";
        if (StringUtils.isNotBlank(userMessage)) {
            userid = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage), "userId");
        }
        Map<String, Object> data = new HashMap<String, Object>();
        // Same envelope as requestImplements, but with TYPE "4", and the reply goes to getCusList.
        data.put("TYPE", "4");
        if (ModeConstants.scCode.equals("")) {
            data.put("cusType", "2");
        } else {
            data.put("cusType", "1");
        }
        data.put("AppspLan", CommonUtils.isEn(getActivity()));
        data.put("cusCode", ModeConstants.scCode);
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("proVersion", getResources().getString(R.string.baseInfo_ver));
        datas.put("accountId", userid);
        datas.put("data", data);
        String jsonData = JsonUtils.toJson(datas);
        loadState = 1;
        Log.e("设备列表 按照 开机关机", jsonData);
        CustomerOverviewAttFactory.getDataOfAttention().getVclList("getCusList", this, jsonData);

    }

    /**
     * 设备列表 判断是否有车辆
     * 
     * @param result
     */
    public void getCusList(String result) {
        if (result != null) {
            Map<String, Object> resultMap = new HashMap<String, Object>();
            Map<String, Object> result_data = JsonUtils.fromJsonToHashMap(result);
            // Same two-level check as getAttList: outer code 0, a non-empty resultContent, then
            // inner code 1.
            int resultCode = MapUtils.getIntValue(result_data, "resultCode");

            switch (resultCode) {
                case 0:
                    // 请求成功
                    String result_content = MapUtils.getString(result_data, "resultContent", "");
                    if (!result_content.equals("")) {
                        int result_code;
                        CaseInsensitiveMap resultContent = new CaseInsensitiveMap(
                                JsonUtils.fromJsonToHashMap(result_content));
                        result_code = MapUtils.getIntValue(resultContent, "resultCode");
                        switch (result_code) {
                            case 1:
                                // 数据为真
                                mapdata = (Map) MapUtils.getObject(resultContent, "data");
                                // Worked case: resList has 0 entries and mapdata has 3 keys, so
                                // index becomes 1 and the second child of mainRg is checked. If
                                // resList has entries or mapdata is empty, index keeps its value
                                // and the first child is checked by default.
                                if (resList.size() == 0 && mapdata.size() != 0) {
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

    @Override
    public void initRefreshWidget() {

    }

    /**
     * 标题菜单操作
     * 
     * @param windex
     */
    public void freshTitleLayout(int windex) {

        // Only windex 7 has an effect, setting state to 7; nothing in this class sets it back to
        // 2, and any other value leaves state as it is.
        switch (windex) {
            case 7:
                state = 7;
                break;
            default:
                break;
        }

    }

    // 设置点击事件
    public void onClick(View v) {

        // Only the view with id single_iv_search opens SearchActivity, carrying the current state
        // in the bundle under "state".
        if (v.getId() == R.id.single_iv_search) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("state", state);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    public void showWaiting() {

    }

    public void closeWaiting() {

    }

    /**
     * Registered with the adapter in initSetData; the empty body means tab changes trigger nothing
     * extra here.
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
