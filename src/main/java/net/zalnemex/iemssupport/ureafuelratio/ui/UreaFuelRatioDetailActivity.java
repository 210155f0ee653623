/*
 * Shows the urea-to-fuel ratio detail list for a time range passed in by the launching screen,
 * either per day or per vehicle depending on the "type" extra. getUreaFuelRatioDetailData builds
 * the request from the shared fields key, sort and dtime. getUreaFuelRatioDetailDataCallBack fills
 * the list, capping it at 100 rows plus a footer. The sort and search popups change sort or key
 * and then re-request. Tapping a row loads that vehicle's details into a dialog whose buttons
 * start further requests: a follow check and then a follow, adding to the comparison, or opening
 * the vehicle's history. Each request passes a string that matches the name of the public method
 * below that handles its reply.
 */
package net.zalnemex.iemssupport.ureafuelratio.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter2;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iems.utils.ToastUtil;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.expert.control.ExpertControlFactory;
import net.zalnemex.iemssupport.expert.ui.CompareResultActivity;
import net.zalnemex.iemssupport.report.control.ReportControlFactory;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;
import net.zalnemex.iemssupport.ureafuelratio.control.UreaFuelRatioControlFactory;
import net.zalnemex.iemssupport.ureafuelratio.module.UresFuelRatioPrecarListAdapter;
import net.zalnemex.iemssupport.utils.IOUtils;
import net.zalnemex.iemssupport.utils.SlideButton;
import net.zalnemex.iemssupport.utils.ToastUtils;
import net.zalnemex.iemssupport.worklog.control.WorkLogControlFactory;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * @title 尿素燃油比-详情页
 */
public class UreaFuelRatioDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener  {

    private final String mPageName = "尿素燃油比--详情";// 页面名

    private ListView listView; // listView视图
    private RelativeLayout ly_nodata;// 无数据展示
    public SlideButton compare; // 对比按钮
    private ImageView img_sort; // 排序点击按钮
    private ImageView search;// 搜索点击按钮
    private ImageView img_back; // 返回点击按钮
    private UresFuelRatioPrecarListAdapter adapter; // 数据展示列表适配器
    private Button btn_search;// 搜索popwindow的搜索按钮
    private EditText edt_search;// 搜索popwindow的输入框
    private View ra_title;     //当前界面的标题栏
    /**
     * Set from the search box when the search button is tapped, and sent as the vclNum filter in
     * every later list request.
     */
    private String key = ""; //输入框输入内容，默认为空
    /**
     * Sent as the request's sort value. setsortview sets it to "0" for ascending or "1" for
     * descending, and the sort popup's confirm button re-requests with it.
     */
    private String sort = "1"; //listview排序  0正序  1逆序 默认逆序
    private String vclNum = ""; // 车辆编号(车牌号)

    // 排序的View
    public PopupWindow popupWindowsort;  //排序的窗口
    private View popsort; //排序的view
    // 搜索的view
    public PopupWindow popupWindowsearch;  //搜索的窗口
    private View popsearch; //搜索的view
    // Data
    String dtime = ""; // 尿素燃油比---详情页面传递的时间段  格式:"开始~结束"
    /**
     * Full row list from the last successful reply. onItemClick indexes into it when it has fewer
     * than 100 rows.
     */
    private List<Map<String, Object>> dataArray = new ArrayList<>(); // 数据封装
    /**
     * Holds only the first 100 rows of dataArray when the reply has 100 or more. In that case it
     * is the adapter's data and the list that onItemClick indexes into.
     */
    private List<Map<String, Object>> dataArray1 = new ArrayList<>();
    private Button btnAddAttention; // 添加关注
    private TextView tvVclNumber; // 车辆号码(车辆编号)
    private TextView tvX;         // 弹出框的X
    private TextView tvFacName;   // 厂商
    private TextView tvDriveType; // 排放标准
    private TextView tvESNNum;    // ESN编码
    private TextView tvESNTyp;    // ESN类型
    private Button btnAddCompare; // 加入对比
    private Button btnToRecord;   // 历史记录

    /**
     * Copied from the "type" extra. "1" requests the per-day detail and "2" the per-vehicle
     * detail; any other value sends no list request.
     */
    private String judgeView = ""; // 判断视图方式
    private AlertDialog dialog;

    //排序时默认的参数
    String sortparam = "1";//排序字段
    String sorttype = "1";// 排序顺序  0正序 1逆序
    /**
     * Which order button the sort popup highlights: 1 is ascending, 2 is descending. It persists
     * between popup openings, so reopening shows the last choice.
     */
    int index = 2;  //上下文View标示
    /**
     * Result code of the last list reply. onItemClick checks it to decide between re-requesting
     * and opening a vehicle.
     */
    int code;

    //车辆关注和对比
    private String accountId;
    /**
     * Vehicle id of the last tapped row, reused by the dialog buttons and by addAttention.
     */
    private String vclId;

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start and resume to the analytics agent; onPause ends both.
        MobclickAgent.onPageStart(mPageName); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
        //判断是画面关闭还是切换
        if (MyApplication.flg) {
            // When the application flag is set, a journal entry is logged for this pause. The flag
            // is then cleared, so the following pause logs nothing.
            JournalRecordutils.setdata(
                    this, "关闭");
            MyApplication.flg = false;
        }
    }

    @Override
    public void initSetContentView() {
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ureafuelratiodetail);

    }

    @Override
    public void initBindWidget() {
        //注册控件
        listView = (ListView) findViewById(R.id.ureafuelratiodetail_list);
        ly_nodata = (RelativeLayout) findViewById(R.id.ureafuelratiodetail_ly_nodata);
        compare = (SlideButton) findViewById(R.id.ureafuelratiodetail_tv_compare);
        img_sort = (ImageView) findViewById(R.id.ureafuelratiodetail_img_sort);
        search = (ImageView) findViewById(R.id.ureafuelratiodetail_img_search);
        img_back = (ImageView) findViewById(R.id.ureafuelratiodetail_img_back);
        ra_title = (View) findViewById(R.id.ureafuelratiodetail_title);

    }

    @Override
    public void MapinitBindWidget(Bundle savedInstanceState) {

    }

    @Override
    public void initSetListener() {

        //注册点击事件
        img_sort.setOnClickListener(this);
        search.setOnClickListener(this);// 放大镜搜索
        img_back.setOnClickListener(this);// 返回点击
        compare.setOnClickListener(this);// 对比点击

        listView.setOnItemClickListener(this);

    }

    @Override
    public void initSetData() {
        //获取相应的数据
        String umJson = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
        // User id parsed case-insensitively from the stored user message JSON. It is the account
        // sent with the vehicle, comparison and follow requests.
        accountId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(umJson), "userId");

        Bundle bundle = getIntent().getExtras();
        // dtime has the form begin~end. The compare paths split it on "~" and replace dots with
        // hyphens to get the two dates.
        dtime = bundle.getString("dtime");
        judgeView = bundle.getString("type");

        // Puts the compare slide button back in its out state before the first load.
        compare.slideOut();//重置

        // search
        popsearch = getLayoutInflater().inflate(R.layout.popupwindow_oildetail_search, null);
        // sort
        popsort = getLayoutInflater().inflate(R.layout.popupwindow_ureafuelratiodetail_sorting, null);
        //排序
        popupWindowsort = new PopupWindow(popsort, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindowsort.setOutsideTouchable(true);
        popupWindowsort.setFocusable(true);//点击外部可让popupwindow消失

        // 必须给窗口设置背景，否则不能收缩
        popupWindowsort.setBackgroundDrawable(new ColorDrawable(0));
        //搜索
        popupWindowsearch = new PopupWindow(popsearch, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        popupWindowsearch.setOutsideTouchable(true);
        popupWindowsearch.setFocusable(true);//点击外部可让popupwindow消失

        // 必须给窗口设置背景，否则不能收缩
        popupWindowsearch.setBackgroundDrawable(new ColorDrawable(0));
        // 列表底部的提示view
        footer = LayoutInflater.from(this).inflate(R.layout.listfooter_oildetail, null);
        // 给popwindow添加监听
        initpopsortview();
        // Listeners are attached once here; the same popup windows are reused for every later
        // showing.
        initpopsearchview();


        //请求数据
        getUreaFuelRatioDetailData();
    }


    @Override
    public void initRefreshWidget() {

    }

    /**
     * 数据超过100条时显示在列表底部的view
     */
    View footer;

    /**
     * Wires the ascending, descending, reset and confirm buttons of the sort popup to onClick.
     */
    private void initpopsortview() {
        // 给每个控件添加点击事件  升序和降序
        popsort.findViewById(R.id.oildetail_zx).setOnClickListener(this);
        popsort.findViewById(R.id.oildetail_dx).setOnClickListener(this);
        popsort.findViewById(R.id.oildetail_cz).setOnClickListener(this);
        popsort.findViewById(R.id.oildetail_sure).setOnClickListener(this);
    }

    /**
     * Keeps the search box and button in fields, so onClick can read the typed text and recognise
     * the button.
     */
    private void initpopsearchview() {
        // 查询popwindow的两个控件
        edt_search = (EditText) popsearch.findViewById(R.id.oildetail_popwithbtn_search_edit);
        btn_search = (Button) popsearch.findViewById(R.id.oildetail_popwithbtn_search_btn);
        btn_search.setOnClickListener(this);

    }


    /**
     * 获取尿素燃油比日详情 数据
     */
    private void getUreaFuelRatioDetailData() {
        // jsonmap is the outer envelope (version, account, data) and map is the inner query. The
        // per-vehicle branch adds type=1 to the same map.
        Map<String, Object> jsonmap = new HashMap<String, Object>(); // 封装请求参数
        Map<String, Object> map = new HashMap<String, Object>();
        String account_info = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
        String accountId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(account_info), "userId");
        map.put("dtime", dtime);// 尿素燃油比日详情---dtime不变
        map.put("cusCode", ModeConstants.scCode);    //(客户车辆编号：用于代办车)
        map.put("vclNum", key);     //尿素燃油比日详情---- vclNum=车辆编号   默认为空
        map.put("sort", sort);  //尿素燃油比日详情---- sort 排序     0--正序     1--逆序
        // cusCode为空，cusType传 2,反之，传 1
        if (ModeConstants.scCode.equals("")) {
            map.put("cusType", "2");
        } else {
            map.put("cusType", "1");
        }

        jsonmap.put("proVersion", getResources().getString(R.string.oilDayVclCon_ver));
        jsonmap.put("accountId", accountId);

        // Both branches deliver to the same callback, so the list code handles day and vehicle
        // replies alike.
        if (judgeView.equals("1")) {
            //查看天 详情
            jsonmap.put("data", map);
            UreaFuelRatioControlFactory.getControl().getUreaFuelRatioldayDetail(
                    "getUreaFuelRatioDetailDataCallBack", UreaFuelRatioDetailActivity.this, JsonUtils.toJson(jsonmap));

        } else if (judgeView.equals("2")) {
            //查看车 详情
            map.put("type", 1);
            jsonmap.put("data", map);
            UreaFuelRatioControlFactory.getControl().getUreaFuelRatiolcar(
                    "getUreaFuelRatioDetailDataCallBack", UreaFuelRatioDetailActivity.this, JsonUtils.toJson(jsonmap));
        }
    }

    /**
     * 获取尿素燃油比日详情 数据   ---回调  dataArray--总的数据  dataArray1--显示数据
     */
    public void getUreaFuelRatioDetailDataCallBack(String resultData) {
        // When content is null nothing below runs, and the list keeps what it showed before.
        Map<String, Object> content = IOUtils.unwrapToMap(this, resultData);
        if (content != null) {
            // Stored in the field rather than a local, because onItemClick reads it later.
            code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {
                // The rows are replaced only on success; on any other code, dataArray keeps the
                // rows from the previous load.
                dataArray = (List<Map<String, Object>>) MapUtils.getObject(content, "data");

                try {
                    // Removes any footer from a previous load first, so repeated loads never stack
                    // footers. A failure here is printed and ignored.
                    listView.removeFooterView(footer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Caps the display at 100 rows. With 250 rows, dataArray1 gets rows 0 to 99 and
                // the footer becomes list position 100. With 60 rows, dataArray is shown directly
                // and no footer is added.
                if (dataArray.size() >= 100) {
                    if (dataArray1.size() > 0) {

                        dataArray1.clear();
                    }
                    // Copies indices 0 to 99 only, and the earlier clear empties it first, so
                    // dataArray1 never holds more than 100 rows.
                    for (int i = 0; i < 100; i++) {
                        dataArray1.add(dataArray.get(i));
                    }
                    listView.addFooterView(footer);
                    // The adapter also receives the compare slide button.
                    adapter = new UresFuelRatioPrecarListAdapter(this, dataArray1, compare);
                } else {
                    adapter = new UresFuelRatioPrecarListAdapter(this, dataArray, compare);
                }

                listView.setAdapter(adapter);
            }
            // Chooses when the tip row replaces the list. An empty list always gets it. A
            // non-empty list gets it only when the code is not 1, together with a data-error
            // toast.
            if (dataArray.size() != 0) {
                if (dataArray.size() < 100) {
                    if (dataArray.size() < 1 || (code != 1)) {
                        CommonTipAdapter2 dataNullAdapter = new CommonTipAdapter2(this,
                                this.getResources().getString(R.string.zanwushuju),
                                dataArray, code);
                        listView.setDividerHeight(0);
                        listView.setAdapter(dataNullAdapter);
                        ToastUtils.showDataError(this, code);
                    }
                } else {
                    // In the 100-or-more case the tip adapter is built on dataArray1, the list
                    // that is actually displayed.
                    if (dataArray1.size() < 1 || (code != 1)) {
                        CommonTipAdapter2 dataNullAdapter = new CommonTipAdapter2(this,
                                this.getResources().getString(R.string.zanwushuju),
                                dataArray1, code);
                        listView.setDividerHeight(0);
                        listView.setAdapter(dataNullAdapter);
                        ToastUtils.showDataError(this, code);
                    }

                }
            } else {
                // Empty result: shows the no-data tip row with dividers hidden, but no error
                // toast.
                CommonTipAdapter2 dataNullAdapter = new CommonTipAdapter2(this,
                        this.getResources().getString(R.string.zanwushuju),
                        dataArray, code);
                listView.setDividerHeight(0);
                listView.setAdapter(dataNullAdapter);
            }

        }
    }
    /**
     * @title 控件点击监听事件
     */
    @Override
    public void onClick(View v) {

        // toolbar title 返回上一页
        if (v == img_back) {
            finish();
        }

        //对比<按钮>
        if (v == compare) {
            // Logs the compare action to the journal record before building the request.
            JournalRecordutils.setdata(this, "报告-开始对比"); //记录访问记录
            // 首先 封装数据
            Map<String, Object> mapALL = new HashMap<String, Object>();

            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            // Adds one entry per row currently in the adapter, each holding that row's vclid. With
            // no adapter, the compare list is sent empty.
            for (int i = 0; adapter != null && i < adapter.listdata.size(); i++) {
                Map<String, Object> map = new HashMap<>();

                map.put("vclid", MapUtils.getString(adapter.listdata.get(i), "vclid"));

                try {
                    // Example: dtime "a.b~c.d" gives betime "a-b" and endtime "c-d". Any exception
                    // here is swallowed, so the entry keeps only the values put before the
                    // failure.
                    map.put("betime", dtime.split("~")[0].replace(".", "-"));
                    map.put("endtime", dtime.split("~")[1].replace(".", "-"));
                } catch (Exception e) {
                }
                list.add(map);
            }
            // The whole list goes to the compare result screen as one JSON string under
            // comparelistmap.
            mapALL.put("comparelist", list);
            // 封装后跳转
            Intent intent = new Intent(this, CompareResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("comparelistmap", JsonUtils.toJson(mapALL));
            intent.putExtras(bundle);
            startActivity(intent);
        }

        // Maps a tapped column to a sort field code through setviewbackgroud.
        if (v.getId() == R.id.oildetail_vclid) {
            setviewbackgroud(1);
        }
        if (v.getId() == R.id.oildetail_licheng) {
            setviewbackgroud(2);
        }
        if (v.getId() == R.id.oildetail_blyouhao) {
            setviewbackgroud(3);
        }
        if (v.getId() == R.id.oildetail_mbblyh) {
            setviewbackgroud(4);
        }
        // Ascending and descending only update the highlight and the sort value; nothing is
        // requested until confirm is tapped.
        if (v.getId() == R.id.oildetail_zx) {
            index = 1;
            setsortview(index);
        }
        if (v.getId() == R.id.oildetail_dx) {
            index = 2;
            setsortview(index);
        }
        // Reset returns to the default descending order, the same state as index 2.
        if (v.getId() == R.id.oildetail_cz) {
            index = 2;
            setsortview(index);
        }


        if (v.getId() == R.id.oildetail_sure) {
            //确认
            if (popupWindowsort != null && popupWindowsort.isShowing()) {
                // Confirm closes the popup, resets the compare button, empties the current rows
                // and re-requests with the chosen sort.
                popupWindowsort.dismiss();
            }
            compare.slideOut();
            if (adapter != null) {
                // Clearing and notifying empties the visible list while the new request is
                // pending.
                adapter.listdata.clear();
                adapter.notifyDataSetChanged();
            }
            getUreaFuelRatioDetailData();
        }
        /**
         * sort排序
         */
        if (v == img_sort) {
            // Opens below the title bar and re-applies the remembered highlight and sort value
            // from index.
            popupWindowsort.showAsDropDown(ra_title, 0, 0);
            setsortview(index);
        }
        /**
         * search 搜索
         */
        if (v == btn_search) {  // 确定搜索按钮
            // The typed text becomes the key for this request and every later one, until the next
            // search.
            key = edt_search.getText().toString();
            // 请求数据
            getUreaFuelRatioDetailData();
            compare.slideOut();//重置
            popupWindowsearch.dismiss();
        }
        if (v == search) {   // 放大镜点击
            // The box is cleared on each opening, but key keeps its previous value until the
            // search button is tapped.
            edt_search.setText(""); // 进来时内容默认为空
            // 弹出popwindow，并设置位置
            popupWindowsearch.showAsDropDown(ra_title, 0, 0);
            // 定义一个计时器，计时器结束时弹出 输入法
            final Timer timer = new Timer();
            // schedule（TimerTask task,long delay）
            timer.schedule(new TimerTask() { // new一个匿名类
                // 重写run方法
                @Override
                public void run() {
                    // Runs on the timer's thread after 100 ms, giving the popup time to show
                    // before the soft keyboard is toggled.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Cancelling inside run ends the timer after its single task, so its thread
                    // does not linger.
                    timer.cancel();
                }
            }, 100);
        }
    }

    /**
     * Highlights the chosen order button and sets sort: 1 gives "0" (ascending), 2 gives "1"
     * (descending). Other values change nothing.
     */
    private void setsortview(int i) {
        if (i == 1) {
            popsort.findViewById(R.id.oildetail_zx).setBackgroundResource(R.drawable.apptextstyle_blue);
            popsort.findViewById(R.id.oildetail_dx).setBackgroundResource(R.drawable.apptextstyle_gray);
            sort = "0";

        }
        if (i == 2) {
            sort = "1";

            popsort.findViewById(R.id.oildetail_zx).setBackgroundResource(R.drawable.apptextstyle_gray);
            popsort.findViewById(R.id.oildetail_dx).setBackgroundResource(R.drawable.apptextstyle_blue);

        }
    }

    /**
     * Maps column 1 to sort field "2", 2 to "3", 3 to "1" and 4 to "4". Other values leave
     * sortparam unchanged.
     */
    private void setviewbackgroud(int i) {
        if (i == 1) {
            sortparam = "2";
        }
        if (i == 2) {
            sortparam = "3";
        }
        if (i == 3) {
            sortparam = "1";
        }
        if (i == 4) {
            sortparam = "4";
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // After a failed load the list holds the tip row, so a tap only re-requests the data.
        if (code != 1) {
            getUreaFuelRatioDetailData();
            return;
        }
        //显示车辆列表
        if (dataArray.size() >= 100) {
            // With 100 or more rows, the footer sits at position 100, just after the 100 shown
            // rows, and opens a web page in the browser. Positions 0 to 99 map into dataArray1.
            if (arg2 == 100) {
                // 点击列表底部的view，打开网页
                String url = "http://portal.example";
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                if (dataArray1.size() > 0) {
                    // A missing vclid becomes an empty string, which is still sent in the vehicle
                    // request.
                    vclId = MapUtils.getString(dataArray1.get(arg2), "vclid", "");
                    loadDeviceMessage(vclId);
                }

            }

        } else {
            if (dataArray.size() > 0) {
                // Below 100 rows there is no footer, so the position maps directly into dataArray.
                vclId = MapUtils.getString(dataArray.get(arg2), "vclid", "");
                loadDeviceMessage(vclId);
            }
        }


    }


    /**
     * 获取车辆编号等信息
     */
    private void loadDeviceMessage(String vclId) {
        // AppspLan carries the app's language flag from CommonUtils.isEn alongside the vehicle id.
        Map message = new CaseInsensitiveMap();
        message.put("vclId", vclId);
        message.put("AppspLan", CommonUtils.isEn(UreaFuelRatioDetailActivity.this));
        String jsonParams = IOUtils.wrapToJson(accountId, this.getResources().getString(R.string.vclfiles_ver), message);
        // The reply goes to loadCarDetailInfoCallback, which opens the vehicle dialog.
        WorkLogControlFactory.getControl().getvcdata("loadCarDetailInfoCallback", this, jsonParams);
    }

    /**
     * 车辆信息回调
     */
    public void loadCarDetailInfoCallback(String jsonResult) {
        Map<String, Object> content = IOUtils.unwrapToMap(this, jsonResult);

        if (content != null) {
            int code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                RelativeLayout vcinfowindows = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_cardetail_beta, null);

                // The dialog is filled from the reply's data map, with "--" shown for each missing
                // field.
                Map<String, Object> carinfo = (Map) content.get("data");

                initwindowsBindWidget(vcinfowindows);

                // Kept in a field because addAttention later sends it as cusName.
                vclNum = MapUtils.getString(carinfo, "vclnum", "--");
                tvVclNumber.setText(MapUtils.getString(carinfo, "vclnum", "--"));
                tvFacName.setText(MapUtils.getString(carinfo, "facname", "--"));
                tvDriveType.setText(MapUtils.getString(carinfo, "drivetype", "--"));
                tvESNNum.setText(MapUtils.getString(carinfo, "vcltype", "--"));
                tvESNTyp.setText(MapUtils.getString(carinfo, "esntype", "--"));
                builder.setView(vcinfowindows);
                // Keeps the shown dialog in a field so each button handler can dismiss it.
                dialog = builder.show();

                // 注册控件的监听
                tvX.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                // Following goes through checkIfAttended first, using the field vclId of the
                // tapped row.
                btnAddAttention.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        checkIfAttended(vclId);
                        dialog.dismiss();
                    }
                });
                btnAddCompare.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // Uses the same conversion as the compare button: the part before "~"
                        // becomes the begin date and the part after it the end date, with dots
                        // turned into hyphens.
                        String begin = dtime.split("~")[0].replace(".", "-");
                        String end = dtime.split("~")[1].replace(".", "-");
                        addItemToExpertList(vclId, begin, end);
                        dialog.dismiss();
                    }
                });
                btnToRecord.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        Intent intent = new Intent(UreaFuelRatioDetailActivity.this, SingleCarRecordActivity.class);
                        Bundle b = new Bundle();
                        // The history screen takes the id as an int, so vclId must parse as an
                        // integer here. This activity finishes after starting it.
                        b.putInt("vclId", Integer.parseInt(vclId));
                        intent.putExtras(b);
                        startActivity(intent);
                        dialog.dismiss();
                        UreaFuelRatioDetailActivity.this.finish();
                    }
                });

            } else {
                ToastUtils.showDataError(this, code);
            }

        }
    }

    /**
     * 加载视图控件
     */
    private void initwindowsBindWidget(RelativeLayout vcinfowindows) {
        // Binds the dialog's views into fields. Each dialog is a fresh inflation, so this must run
        // before the fields are filled in loadCarDetailInfoCallback.
        btnAddAttention = (Button) vcinfowindows.findViewById(R.id.cardetail_beta_btn_attent);
        btnAddCompare = (Button) vcinfowindows.findViewById(R.id.cardetail_beta_btn_addcompare);
        btnToRecord = (Button) vcinfowindows.findViewById(R.id.cardetail_beta_btn_record);
        tvVclNumber = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_title);
        tvX = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_cancle);
        tvFacName = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_facName);
        tvDriveType = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_driveType);
        tvESNNum = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_esnNum);
        tvESNTyp = (TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_esnType);
    }

    // 加入对比
    private void addItemToExpertList(String vclId, String Starttime, String endtime) {
        Map message = new CaseInsensitiveMap();
        // Sends type 2 with the vehicle and its begin and end dates; the reply goes to
        // addItemToExpertListCallback.
        message.put("type", 2);
        message.put("vclId", vclId);
        message.put("beTime", Starttime);
        message.put("endTime", endtime);
        String jsonParams = IOUtils.wrapToJson(accountId, this.getResources().getString(R.string.anayList_ver), message);
        ExpertControlFactory.getControl().addCompareListItem("addItemToExpertListCallback", this, jsonParams);
    }

    //加入对比成功事件
    public void addItemToExpertListCallback(String jsonResult) {
        Map<String, Object> content = IOUtils.unwrapToMap(this, jsonResult);
        if (content != null) {
            int code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {
                Toast.makeText(this, R.string.tianjiachenggong, Toast.LENGTH_SHORT).show();
            } else {
                ToastUtils.showDataError(this, code);
            }
        }
    }

    /**
     * 根据车辆ID判断是否已关注
     *
     * @param vclid 车辆id
     */
    private void checkIfAttended(String vclid) {
        // 传递信息
        Map message = new CaseInsensitiveMap();
        // Sends the vehicle id with type "1"; the reply lands in checkIfAttendedCallback.
        message.put("vclId", vclid);
        message.put("type", "1");
        String jsonParams = IOUtils.wrapToJson(accountId, this.getResources().getString(R.string.vclfiles_ver), message);
        ReportControlFactory.getControl().isAnt("checkIfAttendedCallback", this, jsonParams);
    }

    public void checkIfAttendedCallback(String jsonResult) {
        Map<String, Object> content = IOUtils.unwrapToMap(this, jsonResult);

        if (content != null) {
            int code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {
                // Wrapping the data map case-insensitively lets the isAtn lookup match any key
                // case.
                Map<String, Object> contentMap = new CaseInsensitiveMap(MapUtils.getMap(content, "data"));
                // isAtn "0" shows the gaicheyibeiguanzhu toast and sets the record change state to
                // false. Any other value sends the follow request with flag 1.
                if (MapUtils.getString(contentMap, "isAtn").equals("0")) {
                    Toast.makeText(this, R.string.gaicheyibeiguanzhu, Toast.LENGTH_SHORT).show();
                    SystemConfigFactory.getInstance(this).getSystemConfig().setrecordchangeState(false);
                } else {
                    // Uses the field vclId, the vehicle whose dialog was open.
                    addAttention(1, vclId);
                }
            } else {
                ToastUtils.showDataError(this, code);
            }
        }
    }

    /**
     * 添加关注提交到服务器
     *
     * @param Atn 关注的标示
     */
    private void addAttention(int Atn, String vclid) {
        // Sends the field vclNum as cusName and the field vclId as cusCode, with cusvclType "2"
        // and Atn as type.
        Map<String, Object> message = new CaseInsensitiveMap();
        message.put("cusvclType", "2");
        message.put("cusName", vclNum);//车辆编号
        message.put("cusCode", vclId);   //车辆id
        message.put("type", Atn);    //是否关注
        String jsonParams = IOUtils.wrapToJson(accountId, this.getResources().getString(R.string.atnFtn_ver), message);
        ReportControlFactory.getControl().getAtnFtn("addAttentionCallback", this, jsonParams);
    }

    public void addAttentionCallback(String jsonResult) {
        Map<String, Object> content = IOUtils.unwrapToMap(this, jsonResult);
        if (content != null) {
            int code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {
                ToastUtil.show(this, R.string.guanzhuchenggong);
                // On success the record change state becomes true, the opposite of the
                // gaicheyibeiguanzhu path in checkIfAttendedCallback.
                SystemConfigFactory.getInstance(this).getSystemConfig().setrecordchangeState(true);
            } else {
                ToastUtils.showDataError(this, code);
            }
        }
    }

    // 当调用控制层数据引擎时，可以显示一个菊花
    public void showWaiting() {
        showLoading();
    }

    // 当数据响应完成后,可以关闭菊花
    public void closeWaiting() {
        hideLoading();
    }

    /**
     * 补记访问记录。
     *
     * @param result 返回值。
     */
    public void VisitLogRecordback(String result) {
        // Only logs the journal record reply under the JournalRecordBroadcast tag; nothing else
        // reads the result.
        Log.i("JournalRecordBroadcast", result); //输出返回值
    }

}
