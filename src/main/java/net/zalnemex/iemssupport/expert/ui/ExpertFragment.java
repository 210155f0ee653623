/*
 * Lists the user's vehicle records (vehicle id, number, begin and end time) fetched from the
 * server, lets the user mark up to two of them for comparison, and deletes records one at a time.
 * Each request goes through accessCompareListData with a JSON body made of proVersion, accountId
 * and a nested data map holding a type. Each call also passes this fragment and the name of one of
 * the public callbacks below as a string. listData is the adapter's row list, and each row carries
 * a selectstatue flag. compareList holds the chosen vehicles, each with its row index under
 * Position, and deleting queues rows whose delete still awaits a reply.
 */
package net.zalnemex.iemssupport.expert.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.ui.BaseFragment;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.expert.control.ExpertControlFactory;
import net.zalnemex.iemssupport.expert.module.CompareListAdapter;
import net.zalnemex.iemssupport.main.ui.MainActivity;
import net.zalnemex.iemssupport.main.ui.SingleMainActivity;
import net.zalnemex.iemssupport.utils.SlideButton;
import net.zalnemex.iemssupport.utils.ToastUtils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * 车辆对比类
 */
public class ExpertFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shows listData through the CompareListAdapter that initSetData sets.
     */
    private ListView listview;
    private TextView txtEmpty;
    /**
     * Slid in while at least one vehicle is selected and slid out when none is; clicking it starts
     * the comparison in onClick.
     */
    private SlideButton sbStart;
    // 用户的账号
    String accountId;
    /**
     * Built over listData itself, so every change below edits that list in place and then calls
     * notifyDataSetChanged.
     */
    private CompareListAdapter adapter;
    private ISystemConfig systemconfig;
    // 分析对比的车辆的信息的列表
    private List<Map> compareList = new ArrayList<Map>();
    // ListView的数据源
    private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    // 默认是否选中车辆
    private Boolean selectstatue = false;
    // 删除查找位置
    private int position;
    // 已请求删除、尚未回复的行，按请求先后排列
    private List<Map<String, Object>> deleting = new ArrayList<Map<String, Object>>();
    // 未选择对比车辆时显示的提示语句
    private TextView gongneng;
    // 主界面用于友盟的统计
    private final String mPageName = "对比分析--列表";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        // The list is fetched again on every resume. A successful reply clears compareList and
        // unsets every row, so no selection survives a return to this screen.
        JournalRecordutils.setdata(getActivity(), "专家");
        // 获取list数据
        loadExpertList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page view started in onResume under the same name.
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取缓存数据
        setSystemconfig(SystemConfigFactory.getInstance(getActivity())
                .getSystemConfig());
    }

    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }

    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_expert_gai;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        listview = (ListView) rootView.findViewById(R.id.expert_lv_list);
        sbStart = (SlideButton) rootView.findViewById(R.id.compare_sb_start);
        gongneng = (TextView) rootView.findViewById(R.id.gongneng);
    }

    @Override
    public void initSetListener() {
        sbStart.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // 获取用户信息
        String umJson = SystemConfigFactory
                .getInstance(ExpertFragment.this.getActivity())
                .getSystemConfig().getUserMessage();
        // 获取用户id
        this.accountId = MapUtils.getString(
                JsonUtils.fromJsonToCaseInsensitiveMap(umJson), "userid");

        // The adapter gets this fragment as its click listener. onClick tells its delete images
        // and check boxes apart by view id, and reads the position and times from each view's tag
        // map.
        adapter = new CompareListAdapter(listData, this);
        listview.setAdapter(adapter);

        // The screen starts with no selection and the start button slid out.
        compareList.clear();
        sbStart.slideOut();
    }

    /**
     * Asks for the list with type 1. This class also sends type 3 to delete a row and type 4 to
     * clear the list, each with the same outer fields.
     */
    private void loadExpertList() {
        // Map
        Map data = new CaseInsensitiveMap();
        // type = 1
        data.put("type", 1);
        // Map
        Map params = new CaseInsensitiveMap();
        // 版本
        params.put("proVersion", this.getResources().getString(R.string.anayList_ver));
        // 用户id
        params.put("accountId", this.accountId);
        // data是嵌套的
        params.put("data", data);
        // 转换为json
        String jsonParams = JsonUtils.toJson(params);
        Log.i("对比分析--列表", "loadExpertList" + jsonParams);
        // 回调控制器访问数据访问统一接口方法
        ExpertControlFactory.getControl().accessCompareListData(
                "loadExpertListCallback", this, jsonParams);
    }

    // 回调函数
    public void loadExpertListCallback(String resultData) {
        // 控制器返回的string字符串
        Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
        Log.i("对比分析--列表", "loadExpertListCallback" + resultData);
        // The reply has two levels. The outer resultCode, read as 0 when absent, tells whether the
        // call went through; any other value shows the no-network toast. resultContent is a
        // further JSON string whose own resultCode says what the server did.
        int resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
        if (resultcode == 0) {
            // resultContent defaults to an empty string when missing.
            String resultContent = MapUtils.getString(resultmap,
                    "resultContent", "");
            Map contentmap = JsonUtils
                    .fromJsonToCaseInsensitiveMap(resultContent);
            // With no default given, a missing inner code reads as 0, which matches none of the
            // branches below, so nothing is shown.
            int resultCode = MapUtils.getIntValue(contentmap, "resultCode");

            if (resultCode == 1) {
                // The old rows and the selection are cleared first, because the Position values in
                // compareList index the rows about to be replaced.
                listData.clear();

                compareList.clear();
                sbStart.slideOut();
                gongneng.setVisibility(View.VISIBLE);
                // The rows come from the inner "data" value, cast to a list of maps.
                listData.addAll((List<Map<String, Object>>) MapUtils.getObject(
                        contentmap, "data"));
                for (int i = 0; i < listData.size(); i++) {
                    // Each row gets the selectstatue key here, set to false. onClick casts this
                    // value to boolean, so it relies on the key being present.
                    listData.get(i).put("selectstatue", selectstatue);
                }

                if (listData.size() < 1) {
                    listview.setEmptyView(txtEmpty);
                    adapter.notifyDataSetChanged();
                } else {
                    listview.setEmptyView(txtEmpty);
                    adapter.notifyDataSetChanged();
                }

            } else if (resultCode == 110) {

                // Codes 110, 111, 107 and 230 each show their own message; any other code leaves
                // the list unchanged.
                Toast.makeText(getActivity(),
                        this.getResources().getString(R.string.app_resultCode_110),
                        Toast.LENGTH_SHORT).show();
            } else if (resultCode == 111) {
                Toast.makeText(getActivity(),
                        this.getResources().getString(R.string.app_resultCode_111),
                        Toast.LENGTH_SHORT).show();
            } else if (resultCode == 107) {

                Toast.makeText(getActivity(),
                        this.getResources().getString(R.string.app_resultCode_107),
                        Toast.LENGTH_SHORT).show();

            } else if (resultCode == 230) {
                // 230=未传入有效参数（接口返回提示信息Mapper传入有效参数）
                Toast.makeText(getActivity(),
                        this.getResources().getString(R.string.app_resultCode_230),
                        Toast.LENGTH_SHORT).show();
            }

        } else {
            // A non-zero outer code means the request itself failed, which is shown as no network.
            Toast.makeText(getActivity(),
                    this.getResources().getString(R.string.nonetwork),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initGetDataFromParent(Bundle savedInstanceState) {

    }

    @Override
    public void initRefreshWidget() {

    }

    /**
     * The three checks below are separate ifs. The adapter's row views are matched by view id and
     * the start button by identity.
     */
    @Override
    public void onClick(View v) {
        // Delete only sends the request. The rows change in the callback once the server confirms,
        // for the row queued here.
        if (v.getId() == R.id.compare_img_delect) {
            Map tag = (Map) v.getTag();
            // position is also kept in the field, and the delete callback later overwrites it with
            // the row it finds again.
            this.position = (Integer) tag.get("position");
            // The row map itself is queued, not a copy. The callback finds it with indexOf, which
            // compares by equals, so it matches the first row with the same content.
            deleting.add(listData.get(this.position));
            deleteItemFromExpertList(this.position);
        }
        // 点击开始按钮时，判定compareList中的项目个数
        if (v == sbStart) {
            if (compareList.size() < 1) {
                // Nothing is selected yet, so only a prompt is shown.
                ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.qingtianjiaduibicheliang));
            } else {
                Map comparelistmap = new CaseInsensitiveMap();
                // The selection goes out under the same extra name "comparelistmap" and key
                // "comparelist" that DodgyActivity reads.
                comparelistmap.put("comparelist", compareList);
                // 切换到车辆分析的对比结果页
                Intent intent = new Intent(getActivity(),
                        CompareResultActivity.class);
                Bundle bundle = new Bundle();
                // 用于消息传递
                bundle.putString("comparelistmap",
                        JsonUtils.toJson(comparelistmap));
                // The JSON string is already in the bundle, so clearing compareList next does not
                // change what is sent. The rows keep selectstatue true until the list is reloaded
                // on resume.
                intent.putExtras(bundle);
                // 重新归零
                compareList.clear();
                // 重新退回未选中车辆状态
                sbStart.slideOut();
                startActivity(intent);

            }
        }

        // Tapping a row's check box toggles that row in the selection, which never holds more than
        // two vehicles.
        if (v.getId() == R.id.compare_cb_check) {
            // 获取点击位置
            Map tag = (Map) v.getTag();
            // 车辆时间
            String beTime = (String) tag.get("beTime");
            // 车辆结束时间
            String endTime = (String) tag.get("endTime");
            // 获取listdata的中位置
            int position = (int) tag.get("position");
            // 取得车辆的除了选择状态、选择位置以外的所有信息
            Map<String, Object> mapData = new CaseInsensitiveMap(listData.get(position));
            // 第一次选择
            if (compareList.size() < 2) {
                // With fewer than two selected, an unselected row is added and a selected one is
                // removed. For example, with A selected, tapping B gives A and B; tapping A again
                // leaves only B.
                if (!(boolean) (listData.get(position).get("selectstatue"))) {
                    listData.get(position).put("selectstatue", true);
                    // 对比分析列表的车辆简略信息，用于后面传递给后台
                    Map comparemap = new CaseInsensitiveMap();
                    // Each entry keeps the vehicle id and number from the row and the times from
                    // the view's tag, plus the row index under Position.
                    comparemap.put("vclId", MapUtils.getString(mapData, "vclId"));
                    comparemap.put("beTime", beTime);
                    comparemap.put("endTime", endTime);
                    // 施加位置信息，用于删除车辆消息
                    comparemap.put("Position", position);
                    comparemap.put("vclNum",MapUtils.getString(mapData, "vclNum"));
                    compareList.add(comparemap);
                } else {
                    if ((boolean) (listData.get(position).get("selectstatue"))) {
                        listData.get(position).put("selectstatue", false);
                        // 去掉compareList中的车辆
                        for (int i = 0; i < compareList.size(); i++) {
                            // Entries are matched by vehicle id, begin time and end time, ignoring
                            // case. After a removal, i steps back so the entry shifted into slot i
                            // is checked too.
                            if ((StringUtils.equalsIgnoreCase(compareList.get(i).get("vclId").toString(), MapUtils.getString(mapData, "vclId")))
                                    && (StringUtils.equalsIgnoreCase(compareList.get(i).get("beTime").toString(), MapUtils.getString(mapData, "beTime")))
                                    && (StringUtils.equalsIgnoreCase(compareList.get(i).get("endTime").toString(), MapUtils.getString(mapData, "endTime")))) {
                                compareList.remove(i);
                                i--;
                            }
                        }
                    }
                }
            } else {
                // 第二次选择
                if (!(boolean) (listData.get(position).get("selectstatue"))) {
                    // 重置原先存储车辆的选中状态
                    listData.get((int) compareList.get(0).get("Position")).put(
                            "selectstatue", false);
                    // 去掉compareList中的第一个车辆
                    compareList.remove(0);
                    // 存入第点击的车辆
                    listData.get(position).put("selectstatue", true);
                    // With two already selected and a new row tapped, the oldest entry at index 0
                    // is dropped and its row is unset through its Position; then the new entry is
                    // appended. For example, with A then B selected, tapping C leaves B and C
                    // selected and A unchecked.
                    Map comparemap = new CaseInsensitiveMap();
                    comparemap.put("vclId", MapUtils.getString(mapData, "vclId"));
                    comparemap.put("beTime", beTime);
                    comparemap.put("endTime", endTime);
                    comparemap.put("Position", position);
                    comparemap.put("vclNum", MapUtils.getString(mapData, "vclNum"));
                    compareList.add(comparemap);
                } else {
                    // 如果compareList中有点击车辆，则将其更改为未选中状态
                    if ((boolean) (listData.get(position).get("selectstatue"))) {
                        // Tapping one of the two selected rows unselects it and removes its entry
                        // by the same key match.
                        listData.get(position).put("selectstatue", false);
                        // 去掉compareList中的车辆
                        for (int i = 0; i < compareList.size(); i++) {
                            if ((StringUtils.equalsIgnoreCase(compareList.get(i).get("vclId").toString(), MapUtils.getString(mapData, "vclId")))
                                    && (StringUtils.equalsIgnoreCase(compareList.get(i).get("beTime").toString(), MapUtils.getString(mapData, "beTime")))
                                    && (StringUtils.equalsIgnoreCase(compareList.get(i).get("endTime").toString(), MapUtils.getString(mapData, "endTime")))) {
                                compareList.remove(i);
                                i--;
                            }
                        }
                    }
                }
            }
            // 显示选中状态刷新
            adapter.notifyDataSetChanged();
            // 更新开始按钮的状态
            if (compareList.size() < 1) {
                // With nothing left selected, the button slides out and the gongneng hint shows;
                // otherwise the button slides in and the hint hides.
                sbStart.slideOut();
                // 显示gongneng
                gongneng.setVisibility(View.VISIBLE);
            } else {
                sbStart.slideIn();
                gongneng.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The host is MainActivity or SingleMainActivity; each shows its own loading view.
     */
    public void showWaiting() {
        // Any host that is not a SingleMainActivity is cast to MainActivity.
        if (getActivity() instanceof SingleMainActivity) ((SingleMainActivity) getActivity()).showLoading();
        else ((MainActivity) getActivity()).showLoading();
    }

    public void closeWaiting() {
        // The shared progress indicator is hidden as well as the host's loading view.
        ProgressUtil.hide();
        if (getActivity() instanceof SingleMainActivity) ((SingleMainActivity) getActivity()).hideLoading();
        else ((MainActivity) getActivity()).hideLoading();
    }

    /**
     * Sends type 4 with no other data fields; the reply goes to clearExpertListCallback.
     */
    @SuppressWarnings("unused")
    private void clearExpertList() {
        // Map
        Map data = new CaseInsensitiveMap();
        // type = 4
        data.put("type", 4);
        // Map
        Map params = new CaseInsensitiveMap();
        // 版本
        params.put("proVersion", this.getResources().getString(R.string.anayList_ver));
        // 用户id
        params.put("accountId", this.accountId);
        // data是嵌套的
        params.put("data", data);
        // 转换为json
        String jsonParams = JsonUtils.toJson(params);
        Log.i("对比分析--列表", "clearExpertList" + jsonParams);
        // 回调控制器访问数据访问统一接口方法
        ExpertControlFactory.getControl().accessCompareListData(
                "clearExpertListCallback", this, jsonParams);
    }

    // 回调函数
    public void clearExpertListCallback(String resultData) {
        // 控制器返回的string字符串
        Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
        Log.i("对比分析--列表", "clearExpertListCallback" + resultData);
        // The reply is parsed the same two-level way as in loadExpertListCallback.
        int resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
        if (resultcode == 0) {
            String resultContent = MapUtils.getString(resultmap,
                    "resultContent", "");
            Map contentmap = JsonUtils
                    .fromJsonToCaseInsensitiveMap(resultContent);
            int resultCode = MapUtils.getIntValue(contentmap, "resultCode");
            // Success empties both the rows and the selection.
            if (resultCode == 1) {
                listData.clear();
                compareList.clear();
                txtEmpty.setVisibility(View.VISIBLE);
                listview.setEmptyView(txtEmpty);
                adapter.notifyDataSetChanged();

            } else if (resultCode == 110) {
                Toast.makeText(getActivity(),
                        this.getResources().getString(R.string.app_resultCode_110),
                        Toast.LENGTH_SHORT).show();
            } else if (resultCode == 111) {
                Toast.makeText(getActivity(),
                        this.getResources().getString(R.string.app_resultCode_111),
                        Toast.LENGTH_SHORT).show();
            } else if (resultCode == 107) {
                Toast.makeText(getActivity(),
                        this.getResources().getString(R.string.app_resultCode_107),
                        Toast.LENGTH_SHORT).show();

            }else if (resultCode == 230) {
                // 230=未传入有效参数（接口返回提示信息Mapper传入有效参数）
                Toast.makeText(getActivity(),
                        this.getResources().getString(R.string.app_resultCode_230),
                        Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getActivity(),
                    this.getResources().getString(R.string.nonetwork),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Identifies the row to the server by its vehicle id, begin time and end time. The row stays
     * in listData until deleteItemFromExpertListCallback sees success.
     */
    private void deleteItemFromExpertList(int position) {
        // Map
        Map data = new CaseInsensitiveMap();
        // 取得车辆信息,用于标示删除的车辆
        Map<String, Object> mapData = new CaseInsensitiveMap(listData.get(position));
        // type = 3
        data.put("type", 3);
        // 车辆的信息
        data.put("vclId", MapUtils.getString(mapData, "vclId"));
        // The keys are read from a CaseInsensitiveMap copy of the row, so lookups match the row's
        // keys whatever their letter case.
        data.put("beTime", MapUtils.getString(mapData, "beTime"));
        data.put("endTime", MapUtils.getString(mapData, "endTime"));
        // Map
        Map params = new CaseInsensitiveMap();
        // 版本
        params.put("proVersion", this.getResources().getString(R.string.anayList_ver));
        // 用户id
        params.put("accountId", this.accountId);
        // data是嵌套的
        params.put("data", data);
        // 转换为json
        String jsonParams = JsonUtils.toJson(params);
        Log.i("对比分析--列表", "deleteItemFromExpertList" + jsonParams);
        // 回调控制器访问数据访问统一接口方法
        ExpertControlFactory.getControl().accessCompareListData(
                "deleteItemFromExpertListCallback", this, jsonParams);
    }

    // 回调函数
    public void deleteItemFromExpertListCallback(String resultData) {
        // 控制器返回的string字符串
        Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
        // Each reply takes the oldest delete still waiting and finds its row again, as an earlier
        // reply may have moved it up. A row no longer listed went with a reload, which already
        // shows the server's list.
        position = listData.indexOf(deleting.remove(0));
        // A queue entry is taken for every reply, whatever its result. The queue therefore stays
        // in step only while each request gets one reply, in the order sent.
        if (position < 0) return;
        // 取得车辆的除了选择状态、选择位置以外的所有信息
        Map<String, Object> mapData = new CaseInsensitiveMap(listData.get(position));
        Log.i("对比分析--列表", "deleteItemFromExpertListCallback" + resultData);
        int resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
        if (resultcode == 0) {
            String resultContent = MapUtils.getString(resultmap,
                    "resultContent", "");
            Map contentmap = JsonUtils
                    .fromJsonToCaseInsensitiveMap(resultContent);
            int resultCode = MapUtils.getIntValue(contentmap, "resultCode");

            // mapData is copied from listData before the row is removed below, so the matching
            // loop still sees the deleted row's keys. Both use the position found above for the
            // row of this reply.
            if (resultCode == 1) {
                // 改变compareList其中的车辆的Position
                for (int j = 0; j < compareList.size(); j++) {
                    // Rows after the deleted one move up by one when it is removed below, so their
                    // Position values drop by one. For example, deleting row 1 while Positions 0
                    // and 3 are selected leaves 0 and 2.
                    if ((int) (compareList.get(j).get("Position")) > position) {
                        compareList.get(j).put(
                                "Position",
                                (int) (compareList.get(j).get("Position")) - 1);
                    }
                }
                // 更新compareList
                for (int i = 0; i < compareList.size(); i++) {
                    // If the deleted row was selected, its entry leaves compareList by the same
                    // key match used in onClick.
                    if ((StringUtils.equalsIgnoreCase(compareList.get(i).get("vclId").toString(), MapUtils.getString(mapData, "vclId")))
                            && (StringUtils.equalsIgnoreCase(compareList.get(i).get("beTime").toString(), MapUtils.getString(mapData, "beTime")))
                            && (StringUtils.equalsIgnoreCase(compareList.get(i).get("endTime").toString(), MapUtils.getString(mapData, "endTime")))) {
                        compareList.remove(i);
                        i--;
                    }
                }

                // 去掉listData中的车辆
                listData.remove(position);
                // Refreshes the list after both the selection and the rows have changed.
                adapter.notifyDataSetChanged();
                // Only the empty case updates the button and hint here; a remaining selection
                // keeps the button slid in.
                if (compareList.size() < 1) {
                    sbStart.slideOut();
                    gongneng.setVisibility(View.VISIBLE);
                }

            } else if (resultCode == 125) {
                // Code 125 is handled only in the delete reply, alongside the same 110, 111, 107
                // and 230 messages as the list reply.
                Toast.makeText(getActivity(),
                        this.getResources().getString(R.string.app_resultCode_125),
                        Toast.LENGTH_SHORT).show();
            } else if (resultCode == 110) {
                Toast.makeText(getActivity(),
                        this.getResources().getString(R.string.app_resultCode_110),
                        Toast.LENGTH_SHORT).show();
            } else if (resultCode == 111) {
                Toast.makeText(getActivity(),
                        this.getResources().getString(R.string.app_resultCode_111),
                        Toast.LENGTH_SHORT).show();
            } else if (resultCode == 107) {
                Toast.makeText(getActivity(),
                        this.getResources().getString(R.string.app_resultCode_107),
                        Toast.LENGTH_SHORT).show();

            }else if (resultCode == 230) {
                // 230=未传入有效参数（接口返回提示信息Mapper传入有效参数）
                Toast.makeText(getActivity(),
                        this.getResources().getString(R.string.app_resultCode_230),
                        Toast.LENGTH_SHORT).show();
            }

        } else {
            // An outer code other than 0 shows the no-network message and leaves the row and the
            // selection as they were.
            Toast.makeText(getActivity(),
                    this.getResources().getString(R.string.nonetwork),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
