/*
 * Shows one vehicle's work log as a list with a chart and lets the user pick up to two log days to
 * compare. initSetData reads the vehicle from the intent, builds the chart URL, loads it into a
 * WebView and requests the log rows. Each server request names a public callback on this activity
 * by string, and that callback parses the reply with IOUtils.unwrapToMap. Tapping a row's compare
 * icon toggles it in compareList, which feeds the slide button that opens the comparison screen.
 * Tapping a row fetches vehicle details into a dialog whose buttons follow the vehicle, add the
 * day to the expert list, or open the single-vehicle record.
 */
package net.zalnemex.iemssupport.worklog.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter2;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.ko.map.base.ToastUtil;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.expert.control.ExpertControlFactory;
import net.zalnemex.iemssupport.expert.ui.CompareResultActivity;
import net.zalnemex.iemssupport.report.control.ReportControlFactory;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;
import net.zalnemex.iemssupport.utils.DateStringUtils;
import net.zalnemex.iemssupport.utils.IOUtils;
import net.zalnemex.iemssupport.utils.ShowWebView;
import net.zalnemex.iemssupport.utils.SlideButton;
import net.zalnemex.iemssupport.utils.ToastUtils;
import net.zalnemex.iemssupport.worklog.control.WorkLogControlFactory;
import net.zalnemex.iemssupport.worklog.module.WorkLogListAdapter;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 *
 * @Title: WorkLogActivity.java
 * @Package net.zalnemex.iemssupport.worklog.ui
 * @Description: 工作日志ui
 */
@SuppressLint("InflateParams")
public class WorkLogActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    // 界面控件
    private TextView tvTitle, tvEmpty, tvFuelratio, tvWastage;
    private ImageView imgBack;
    // 柱状图
    private WebView wvChart;
    private ListView lvMain;
    private TextView tvMore;
    private SlideButton sbStart;

    /**
     * accountId comes from the stored user info ("userId"). vclId and vclNum come from the
     * launching intent and are reused in every request.
     */
    private String accountId, vclNum;
    private String url;
    private int vclId;
    /**
     * Holds the resultCode of the latest work log load and stays 0 until the first reply arrives,
     * so onItemClick treats any value other than 1 as a failed load.
     */
    int code;
    private final String mPageName = "工作日志";
    /**
     * Holds at most two selected days, oldest first. Each entry has vclId as a string, beTime and
     * endTime both set to the row's workDate, and Position, the row index used to clear its flag
     * later.
     */
    private List<Map> compareList = new ArrayList<Map>();
    // 单车信息弹框
    private AlertDialog.Builder builder;
    /**
     * The dialog currently shown for vehicle details. It is replaced each time a details reply
     * arrives, and the follow and add-to-list callbacks cancel whichever one is current.
     */
    private Dialog pwDetail;
    private Button pwDetail_btnAtn, pwDetail_btnAdd, pwDetail_btnToRecord;
    private TextView pwDetail_tvTitle, pwDetail_tvCancle, pwDetail_tvFacName, pwDetail_tvDriveType, pwDetail_tvESNNum,
            pwDetail_tvESNType;

    // 配置文件
    private ISystemConfig systemconfig;// 全局配置

    /**
     * @Title: getWorkLog
     * @Description: 工作日志
     * @return void
     */
    private void getWorkLog() {
        // The request body carries only vclId. It is wrapped together with accountId and the
        // logbook version string from resources.
        Map message = new CaseInsensitiveMap();
        message.put("vclId", vclId);
        String requestMessage = IOUtils.wrapToJson(accountId, getResources().getString(R.string.vclLogbook_ver),
                message);
        Log.i(mPageName, "getWorkLog" + requestMessage);
        // getWorkLogCallback is named as the handler for the reply, so renaming that method means
        // changing this string too.
        WorkLogControlFactory.getControl().getWorkLogMessage("getWorkLogCallback", this, requestMessage);
    }

    /**
     * Does nothing on an unparseable reply (null result). On resultCode 1 it replaces the rows
     * with the reply's "data" list. If the load failed or the list is empty, it shows the tip
     * adapter instead.
     */
    public void getWorkLogCallback(String msg) {
        Log.i(mPageName, "getWorkLogCallback" + msg);
        Map result = IOUtils.unwrapToMap(WorkLogActivity.this, msg);
        if (result != null) {
            code = MapUtils.getIntValue(result, "resultCode");
            if (code == 1) {// 成功，展示界面
                // Clearing before addAll stops a reload from tapping tvEmpty or a row from
                // duplicating the rows. Each row then gets selectstatue false, because onClick
                // casts that flag to Boolean and needs it to be present.
                listData.clear();
                listData.addAll((List<Map<String, Object>>) MapUtils.getObject(result, "data"));
                for (int i = 0; i < listData.size(); i++) {
                    listData.get(i).put("selectstatue", false);
                }
                if (listData.size() > 0) {
                    lvMain.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                // The wastage and fuel ratio headers only stay visible when the system config
                // reports urea support.
                if (!systemconfig.getIsUrea()) {
                    tvWastage.setVisibility(View.GONE);
                    tvFuelratio.setVisibility(View.GONE);
                }
            } // 后台返回错误
            // This branch also runs for code 1 with zero rows, so the error toast is then shown
            // with code 1. The zero divider height keeps the single tip row from drawing a line.
            if (code != 1 || listData.size() < 1) {
                CommonTipAdapter2 emptyAdapter = new CommonTipAdapter2(this,
                        this.getResources().getString(R.string.jiazaishibai), listData, code);
                lvMain.setDividerHeight(0);
                lvMain.setAdapter(emptyAdapter);
                ToastUtils.showDataError(this, code);
            }
        }
    }

    /**
     * Public wrappers around the base activity's loading indicator.
     */
    public void showWaiting() {
        showLoading();
    }

    public void closeWaiting() {
        hideLoading();
    }

    /**
     * The rows shared with WorkLogListAdapter. Each row is a map from the server plus the local
     * selectstatue flag, which marks the row as chosen for comparison.
     */
    private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    private WorkLogListAdapter adapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired with onPause under the same page name.
        MobclickAgent.onPageStart(mPageName); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
        // Records the closing entry only when the shared application flag is set, then clears the
        // flag so the entry is written once.
        if (MyApplication.flg) {
            JournalRecordutils.setdata(WorkLogActivity.this, "关闭");
            MyApplication.flg = false;
        }
    }

    @Override
    public void onClick(View v) {
        // These checks are separate ifs rather than else-ifs. A view only matches the branch for
        // its own identity or id.
        if (v == imgBack) {
            finish();
        }
        if (v.getId() == R.id.worklog_item_img_pk) {
            // The compare icon's tag is expected to be a map holding workDate and the row
            // position. A missing tag or key throws here.
            Map<String, Object> map = (Map<String, Object>) v.getTag();
            String workDate = (String) map.get("workDate");
            int position = (Integer) map.get("position");
            // The copy is case-insensitive so that the "workdate" lookups below match the row's
            // "workDate" key.
            Map<String, Object> mapData = new CaseInsensitiveMap(listData.get(position));
            // With fewer than two entries, an unselected row is simply added. A selected row is
            // unflagged and removed from compareList by matching its date.
            if (compareList.size() < 2) {
                if (!(Boolean) listData.get(position).get("selectstatue")) {
                    listData.get(position).put("selectstatue", true);
                    Map comparemap = new CaseInsensitiveMap();
                    // vclId is stored as a string, and this map is later serialized to JSON for
                    // the comparison screen.
                    comparemap.put("vclId", vclId + "");
                    comparemap.put("beTime", workDate);
                    comparemap.put("endTime", workDate);
                    // Position is needed when this entry is evicted, so that its row's flag can be
                    // cleared without searching for it.
                    comparemap.put("Position", position);
                    compareList.add(comparemap);
                } else {
                    if ((Boolean) listData.get(position).get("selectstatue")) {
                        listData.get(position).put("selectstatue", false);
                        // An entry is removed only when both beTime and endTime equal the row's
                        // date, ignoring case.
                        for (int i = 0; i < compareList.size(); i++) {
                            if (StringUtils.equalsIgnoreCase(compareList.get(i).get("beTime").toString(),
                                    MapUtils.getString(mapData, "workdate"))
                                    && StringUtils.equalsIgnoreCase(compareList.get(i).get("endTime").toString(),
                                    MapUtils.getString(mapData, "workdate"))) {
                                compareList.remove(i);
                            }
                        }
                    }
                }
            } else { // ===>compalists 大于等于2
                // Once two entries are held, selecting a third row evicts the oldest. For example,
                // with rows 3 then 5 selected, tapping row 7 unflags row 3 and leaves compareList
                // as [5, 7].
                if (!(Boolean) listData.get(position).get("selectstatue")) {
                    listData.get((Integer) compareList.get(0).get("Position")).put("selectstatue", false);
                    compareList.remove(0);
                    listData.get(position).put("selectstatue", true);
                    Map comparemap = new CaseInsensitiveMap();
                    comparemap.put("vclId", vclId + "");
                    comparemap.put("beTime", workDate);
                    comparemap.put("endTime", workDate);
                    comparemap.put("Position", position);
                    compareList.add(comparemap);

                } else {
                    if ((Boolean) listData.get(position).get("selectstatue")) {
                        listData.get(position).put("selectstatue", false);
                        for (int i = 0; i < compareList.size(); i++) {
                            if (StringUtils.equalsIgnoreCase(compareList.get(i).get("beTime").toString(),
                                    MapUtils.getString(mapData, "workdate"))
                                    && StringUtils.equalsIgnoreCase(compareList.get(i).get("endTime").toString(),
                                    MapUtils.getString(mapData, "workdate"))) {
                                compareList.remove(i);
                            }
                        }
                    }
                }
            }

            // Redraws the rows so their icons reflect the changed selectstatue flags.
            adapter.notifyDataSetChanged();

            // The slide button hides when nothing is selected. With one or two selections it shows
            // with the comparison label.
            if (compareList.size() < 1) {
                sbStart.slideOut();
            } else if (compareList.size() == 1) {
                boolean authority = false;
                if (authority) {
                    sbStart.setText(R.string.duibimubiao);
                } else {
                    sbStart.setText(R.string.expert_comparation);
                }
                sbStart.slideIn();
            } else {
                sbStart.setText(R.string.expert_comparation);
                sbStart.slideIn();
            }
        }
        // Logs the start of a comparison even when nothing is selected, and in that case only a
        // toast follows.
        if (v == sbStart) {

            JournalRecordutils.setdata(WorkLogActivity.this, "工作日志-开始对比");
            if (compareList.size() < 1) {
                Toast.makeText(this, R.string.qingxuanzeduibicheliang, Toast.LENGTH_SHORT).show();
            } else {
                // compareList is sent under the key "comparelist" as a JSON string in the
                // "comparelistmap" extra, so CompareResultActivity must read it by those keys.
                Map comparelistmap = new CaseInsensitiveMap();
                comparelistmap.put("comparelist", compareList);
                Bundle bundle = new Bundle();
                bundle.putString("comparelistmap", JsonUtils.toJson(comparelistmap));
                Intent intent = new Intent(WorkLogActivity.this, CompareResultActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
        // tvEmpty acts as a retry that reloads the log rows.
        if (v == tvEmpty) {
            getWorkLog();
        }
        // The "more" screen receives the same vclId and vclNum extras this activity was started
        // with.
        if (v == tvMore) {
            Intent i = new Intent(WorkLogActivity.this, WorkLogMoreActivity.class);
            Bundle b = new Bundle();
            b.putInt("vclId", vclId);
            b.putString("vclNum", vclNum);
            i.putExtras(b);
            startActivity(i);
        }
    }

    /**
     * @Title: initSetContentView
     * @Description: 加载整个布局
     * @return void
     */
    @Override
    public void initSetContentView() {
        // Android requires requestWindowFeature to be called before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_worklog);
    }

    /**
     * @Title: initBindWidget
     * @Description: 初始化UI
     * @return void
     */
    @Override
    public void initBindWidget() {
        // The wastage and fuel ratio views are looked up in the activity layout and are hidden
        // later by getWorkLogCallback.
        tvTitle = (TextView) findViewById(R.id.worklog_tv_title);
        wvChart = (WebView) findViewById(R.id.worklog_wv_chart);
        lvMain = (ListView) findViewById(R.id.worklog_lv_main);
        tvEmpty = (TextView) findViewById(R.id.worklog_tv_empty);
        imgBack = (ImageView) findViewById(R.id.worklog_img_back);
        sbStart = (SlideButton) findViewById(R.id.worklog_sb_startcompare);
        tvMore = (TextView) findViewById(R.id.worklog_tv_more);
        tvWastage = (TextView) findViewById(R.id.worklog_item_tv_wastage);
        tvFuelratio = (TextView) findViewById(R.id.worklog_item_tv_fuelratio);
    }

    @Override
    public void MapinitBindWidget(Bundle savedInstanceState) {
    }

    /**
     * @Title: initSetListener
     * @Description: 设置响应事件
     * @return void
     */
    @Override
    public void initSetListener() {
        // onItemClick handles row taps, while the compare icon inside each row reaches onClick by
        // its id.
        imgBack.setOnClickListener(this);
        sbStart.setOnClickListener(this);
        lvMain.setOnItemClickListener(this);
        sbStart.setOnClickListener(this);
        tvEmpty.setOnClickListener(this);
        tvMore.setOnClickListener(this);
    }

    /**
     * @Title: initSetData
     * @Description: 添加监听事数据
     * @return void
     */
    @Override
    public void initSetData() {
        builder = new AlertDialog.Builder(WorkLogActivity.this);
        // The launching intent must carry extras with vclId and vclNum, and initBindWidget must
        // already have run because tvTitle and lvMain are used here.
        Bundle b = getIntent().getExtras();
        vclId = b.getInt("vclId");
        vclNum = b.getString("vclNum");
        tvTitle.setText(this.getResources().getString(R.string.gongzuorizhi) + "（" + vclNum + "）");
        // systemconfig is kept for the urea check in getWorkLogCallback.
        systemconfig = SystemConfigFactory.getInstance(this).getSystemConfig();
        //个人信息，用于获取accountId及其它
        String userinfo = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
        Map userinfomap = JsonUtils.fromJsonToCaseInsensitiveMap(userinfo);
        // accountId is sent with every request built by IOUtils.wrapToJson in this activity.
        accountId = MapUtils.getString(userinfomap, "userId");

        // 图表尺寸按屏幕宽度取两档
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dm_width = dm.widthPixels;
        int dm_height;
        // Only two chart sizes are sent. A 1080-pixel-wide screen gets 1000x550, while a 1000- or
        // 720-pixel one gets 700x400, because the test is strictly greater than 1000.
        if (dm_width > 1000) {
            dm_width = 1000;
            dm_height = 550;
        } else {
            dm_width = 700;
            dm_height = 400;
        }
        // Query parameters carry the vehicle, the account, the language flag from CommonUtils.isEn
        // and the chosen chart size.
        url = UrlFactory.getInstance(this).getServicesURL().tuBiaoUrl() + this.getString(R.string.tubiao) + "vclid="
                + vclId + "&accountid=" + accountId + "&AppspLan=" + CommonUtils.isEn(this)
                + "&proVersion='2.0'&chartswidth=" + dm_width + "&chartsheight=" + dm_height;

        Log.i(mPageName, "图表url==" + url);
        // The adapter is attached before the first load so that lvMain has an adapter while the
        // request is pending.
        adapter = new WorkLogListAdapter(listData, this);
        lvMain.setAdapter(adapter);
        getWorkLog();

        // The WebView is configured by loadwebview before setWebpageView loads the chart URL.
        ShowWebView.loadwebview(wvChart);
        ShowWebView.setWebpageView(url, wvChart);
    }

    @Override
    public void initRefreshWidget() {
    }

    /**
     * @param parent
     * @param view
     * @param position
     * @param id
     * @return void
     * @Title: onItemClick
     * @Description: 点击列表弹出车辆详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // After a failed load, tapping a row only starts a reload.
        if (code != 1) {
            getWorkLog();
            return;
        }
        // Stops taps on positions beyond the data rows, such as the single tip row, from indexing
        // past listData.
        if (position >= listData.size()) {
            return;
        }

        // The tapped row's date is kept in a field because the dialog's add button reads it later,
        // after the details reply arrives.
        workitemdate = MapUtils.getString(new CaseInsensitiveMap(listData.get(position)), "workdate");
        getDetailInfo(vclId);

    }

    private String workitemdate;

    /**
     * 获取车辆详细数据信息（获取远程数据）
     *
     * @param vclId
     */
    private void getDetailInfo(final int vclId) {
        // The details request sends vclId and the language flag. Its reply is handled by
        // getDetailInfoCallback.
        Map message = new CaseInsensitiveMap();
        message.put("vclId", vclId);
        message.put("AppspLan", CommonUtils.isEn(this));
        String requestMessage = IOUtils.wrapToJson(accountId, this.getResources().getString(R.string.vclfiles_ver),
                message);
        Log.i(mPageName, "getDetailInfo" + requestMessage);
        WorkLogControlFactory.getControl().getvcdata("getDetailInfoCallback", this, requestMessage);

    }

    /**
     * On resultCode 1 it builds and shows the details dialog. Otherwise it shows the data error
     * for that code, and a null result does nothing.
     */
    public void getDetailInfoCallback(String msg) {
        Log.i(mPageName, "getDetailInfo" + msg);
        Map result = IOUtils.unwrapToMap(this, msg);
        if (result != null) {
            int code = MapUtils.getIntValue(result, "resultCode");
            if (code == 1) {
                // A fresh view is inflated and bound for each reply, so the pwDetail_* fields
                // always point at the newest dialog.
                RelativeLayout vcinfowindows = (RelativeLayout) getLayoutInflater().inflate(
                        R.layout.dialog_cardetail_beta, null);
                initwindowsBindWidget(vcinfowindows);
                Map datamap = new CaseInsensitiveMap();
                Map mapdata = (Map) result.get("data");
                // Missing detail fields show "--". The engine number view is filled from
                // "vcltype".
                pwDetail_tvTitle.setText(MapUtils.getString(mapdata, "vclnum", "--"));
                pwDetail_tvFacName.setText(MapUtils.getString(mapdata, "facname", "--"));
                pwDetail_tvDriveType.setText(MapUtils.getString(mapdata, "drivetype", "--"));
                pwDetail_tvESNNum.setText(MapUtils.getString(mapdata, "vcltype", "--"));
                pwDetail_tvESNType.setText(MapUtils.getString(mapdata, "esntype", "--"));
                // The single builder is reused, so setView replaces the previous content before
                // show creates a new dialog.
                builder.setView(vcinfowindows);
                pwDetail = builder.show();

                pwDetail_tvCancle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pwDetail.cancel();
                    }
                });
                // 车辆关注
                pwDetail_btnAtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the check is sent here. Following happens in checkAtnStateCallback
                        // if the vehicle is not yet followed.
                        checkAtnState(vclId);
                        pwDetail.cancel();
                    }
                });
                pwDetail_btnAdd.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both ends of the range are the tapped row's date after
                        // replaceDotToMinus, so the added item covers that single day.
                        addItemToExpertList(vclId,
                                DateStringUtils.replaceDotToMinus(workitemdate),
                                DateStringUtils.replaceDotToMinus(workitemdate));
                        pwDetail.cancel();
                    }
                });

                pwDetail_btnToRecord.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the single-vehicle record, then dismisses the dialog and finishes
                        // this activity, so going back does not return to this log.
                        Intent intent = new Intent(WorkLogActivity.this, SingleCarRecordActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("vclId", vclId);
                        intent.putExtras(b);
                        startActivity(intent);
                        pwDetail.dismiss();
                        finish();
                    }
                });

            } else {
                ToastUtils.showDataError(this, code);
            }
        }

    }

    /**
     * Must run before the dialog's fields are filled or their listeners set, since it assigns
     * every pwDetail_* view.
     */
    private void initwindowsBindWidget(RelativeLayout vcinfowindows) {
        // 按钮
        pwDetail_btnAtn = (Button) vcinfowindows.findViewById(R.id.cardetail_beta_btn_attent);
        pwDetail_btnAdd = (Button) vcinfowindows.findViewById(R.id.cardetail_beta_btn_addcompare);
        pwDetail_btnToRecord = (Button) vcinfowindows.findViewById(R.id.cardetail_beta_btn_record);

        // 文本框
        pwDetail_tvTitle = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_title);
        pwDetail_tvCancle = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_cancle);
        pwDetail_tvFacName = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_facName);
        pwDetail_tvDriveType = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_driveType);
        pwDetail_tvESNNum = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_esnNum);
        pwDetail_tvESNType = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_esnType);
    }

    private void checkAtnState(int vclid) {
        Map message = new CaseInsensitiveMap();
        message.put("vclId", vclid);
        // type "1" is sent with the follow-state query.
        message.put("type", "1");
        String requestMessage = IOUtils.wrapToJson(accountId, this.getResources().getString(R.string.isVclAtn_ver),
                message);
        Log.i(mPageName, "checkAtnState" + requestMessage);
        ReportControlFactory.getControl().isAnt("checkAtnStateCallback", this, requestMessage);
    }

    /**
     * An isAtn of "0" is taken to mean the vehicle is already followed: it shows a toast and sets
     * recordchangeState to false. Any other value triggers setAtn(1, vclId).
     */
    public void checkAtnStateCallback(String msg) {
        Log.i(mPageName, "checkAtnStateCallback" + msg);
        Map result = IOUtils.unwrapToMap(this, msg);
        if (result != null) {
            int code = MapUtils.getIntValue(result, "resultCode");
            if (code == 1) {
                Map datamap = new CaseInsensitiveMap(MapUtils.getMap(result, "data"));
                if (MapUtils.getString(datamap, "isAtn").equals("0")) {
                    ToastUtil.show(WorkLogActivity.this, R.string.gaicheyibeiguanzhu);
                    SystemConfigFactory.getInstance(WorkLogActivity.this).getSystemConfig().setrecordchangeState(false);
                } else {
                    // Uses the vclId field, which is the vehicle this activity was opened for.
                    setAtn(1, vclId);
                }
            } else {
                ToastUtils.showDataError(this, code);
            }
        }

    }

    /**
     * Sends the follow request with cusvclType "2", the vehicle number as cusName, the vehicle id
     * as cusCode and Atn as type.
     */
    public void setAtn(int Atn, final int vclId) {
        Map<String, Object> message = new CaseInsensitiveMap();
        message.put("cusvclType", "2");
        message.put("cusName", vclNum);
        message.put("cusCode", vclId);
        message.put("type", Atn);
        String requestMessage = IOUtils.wrapToJson(accountId, this.getResources().getString(R.string.atnFtn_ver),
                message);
        Log.i(mPageName, "setAtn" + requestMessage);
        WorkLogControlFactory.getControl().getAtnFtn("setAtnCallback", this, requestMessage);
    }

    /**
     * On success it shows a toast, sets recordchangeState to true and cancels the current details
     * dialog.
     */
    public void setAtnCallback(String msg) {
        Log.i(mPageName, "setAtnCallback" + msg);
        Map result = IOUtils.unwrapToMap(this, msg);
        if (result != null) {
            int code = MapUtils.getIntValue(result, "resultCode");
            if (code == 1) {
                ToastUtil.show(WorkLogActivity.this, R.string.guanzhuchenggong);
                SystemConfigFactory.getInstance(WorkLogActivity.this).getSystemConfig().setrecordchangeState(true);
                pwDetail.cancel();
            } else {
                ToastUtils.showDataError(this, code);
            }
        }
    }

    /**
     * Adds a date range for the vehicle to the expert comparison list on the server, sent with
     * type 2.
     */
    public void addItemToExpertList(int vclId, String begintime, String endtime) {
        Map message = new CaseInsensitiveMap();
        message.put("type", 2);
        message.put("vclId", vclId);
        message.put("beTime", begintime);
        message.put("endTime", endtime);
        String requestMessage = IOUtils.wrapToJson(accountId, this.getResources().getString(R.string.anayList_ver),
                message);
        Log.i(mPageName, "addItemToExpertList" + requestMessage);
        ExpertControlFactory.getControl().addCompareListItem("addItemToExpertListCallback", this, requestMessage);
    }

    /**
     * On success it shows a confirmation toast and cancels the current details dialog. Otherwise
     * it shows the data error for the code.
     */
    public void addItemToExpertListCallback(String msg) {
        Log.i(mPageName, "addItemToExpertListCallback" + msg);
        Map result = IOUtils.unwrapToMap(this, msg);
        if (result != null) {
            int code = MapUtils.getIntValue(result, "resultCode");
            if (code == 1) {
                // 成功
                ToastUtil.show(WorkLogActivity.this, R.string.tianjiachenggong);
                pwDetail.cancel();
            } else {
                ToastUtils.showDataError(this, code);
            }
        }
    }

    public void quanxian() {
        if (systemconfig.getIsUrea()) {

        }
    }

    /**
     * Logs the journal record reply under the broadcast's tag.
     */
    public void VisitLogRecordback(String result) {
        Log.i("JournalRecordBroadcast", result);
    }
}
