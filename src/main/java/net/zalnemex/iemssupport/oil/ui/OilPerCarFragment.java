/*
 * Shows per-vehicle oil consumption for the date range held by the host OilConsumeActivity, as a
 * server-loaded list above a chart page shown in a WebView. initSetData reads the account id from
 * the stored user JSON, requests the list (which also copies dtime from the host) and then builds
 * the chart URL from dtime. Each request goes through a control factory and names a public method
 * of this fragment by string; that method later receives the JSON result. Tapping a row fetches
 * the vehicle's details into a dialog whose buttons follow the vehicle (check, then add), add it
 * to the comparison list, or open its record screen. Fields such as accountId, dtime, code,
 * listData, vclId and vclNum are set by earlier steps and read by later callbacks and click
 * handlers.
 */
package net.zalnemex.iemssupport.oil.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseFragment;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter2;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.ko.map.base.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.expert.control.ExpertControlFactory;
import net.zalnemex.iemssupport.expert.ui.CompareResultActivity;
import net.zalnemex.iemssupport.oil.control.OildayControlFactory;
import net.zalnemex.iemssupport.oil.module.OilPerCarListAdapter;
import net.zalnemex.iemssupport.oildetail.ui.OilDetailActivity;
import net.zalnemex.iemssupport.report.control.ReportControlFactory;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;
import net.zalnemex.iemssupport.ureafuelratio.control.UreaFuelRatioControlFactory;
import net.zalnemex.iemssupport.utils.IOUtils;
import net.zalnemex.iemssupport.utils.ShowWebView;
import net.zalnemex.iemssupport.utils.SlideButton;
import net.zalnemex.iemssupport.utils.ToastUtils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

@SuppressLint("InflateParams")
public class OilPerCarFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Used only as the log tag for every request and callback trace in this fragment.
     */
    private static final String mPageName = "百公里油耗每台车";
    public ListView listView;
    private OilPerCarListAdapter adapter;
    // 页面控件声明
    public WebView webview;
    public SlideButton sbStart;
    public TextView checkall;
    View view;
    LinearLayout neibu1;
    ImageView yangshi;
    TextView textView;
    /**
     * Copied from the host activity in getOilCarData; the code expects the form "start~end" and
     * turns dots into dashes when it sends the range on, e.g. "a.b~c.d" becomes "a-b" and "c-d".
     */
    String dtime;
    String accountId;
    /**
     * resultCode of the last list request; onItemClick reads it to decide whether a tap retries
     * the load or opens a vehicle.
     */
    int code;
    /**
     * Starts empty so size checks in onItemClick work before any response; replaced by the "data"
     * list of each response.
     */
    List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    // 弹出框控件
    private TextView tvVclNumber, tvX, tvFacName, tvDriveType, tvESNNum,
            tvESNTyp;
    private Button btnAddAttention, btnAddCompare, btnToRecord;
    private AlertDialog dialog;
    /**
     * Set on a row tap and read later by the dialog buttons and the follow callbacks, so they act
     * on the most recently tapped vehicle.
     */
    String vclId;
    private String vclNum = "";

    @Override
    public void initGetDataFromParent(Bundle savedInstanceState) {
    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_oilcar;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        listView = (ListView) rootView.findViewById(R.id.oilcar_list_yy);
        webview = (WebView) rootView.findViewById(R.id.oilcar_webview);
        sbStart = (SlideButton) rootView.findViewById(R.id.oilcar_tv_ksdb);
        checkall = (TextView) rootView.findViewById(R.id.oilcar_tv_ckqb);
        view = rootView.findViewById(R.id.loadFault);
        textView = (TextView) view.findViewById(R.id.jiazaiziti);
        neibu1 = (LinearLayout)rootView.findViewById(R.id.neibu1);
        yangshi=(ImageView) view.findViewById(R.id.yangshi);
    }

    @Override
    public void initSetListener() {
        sbStart.setOnClickListener(this);
        checkall.setOnClickListener(this);
        textView.setOnClickListener(this);
        yangshi.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initSetData() {
        //获得当前用户的accountid
        String umJson = SystemConfigFactory.getInstance(getActivity())
                .getSystemConfig().getUserMessage();
        // A case-insensitive map lets "userId" match whatever case the stored JSON uses.
        CaseInsensitiveMap map = JsonUtils.fromJsonToCaseInsensitiveMap(umJson);
        this.accountId = MapUtils.getString(map, "userId");
        // Order matters: getOilCarData sets dtime, which loadwebview then puts into the URL;
        // swapped, string concatenation would insert "null".
        getOilCarData();
        loadwebview();
    }

    private void loadwebview() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);

        int dm_width = dm.widthPixels;

        int dm_height;
        // Only two chart sizes exist: a display wider than 1000 pixels gets 1000x650, anything
        // else 700x450, e.g. 1080 gives 1000x650 and 720 gives 700x450.
        if (dm_width > 1000) {
            dm_width = 1000;
            dm_height = 650;
        } else {
            dm_width = 700;
            dm_height = 450;
        }
        // The query is plain concatenation; dtime, proVersion and cusCode are wrapped in single
        // quotes, and permission is fixed at 2 as in the list request.
        String url = UrlFactory.getInstance(getActivity()).getServicesURL()
                .tuBiaoUrl()
                + getResources().getString(R.string.oilcartubiao)
                + "dtime='"
                + dtime
                + "'&permission=2&accountid="
                + accountId
                + "&AppspLan="
                + CommonUtils.isEn(getActivity())
                + "&proVersion='2.0'"
                + "&cusCode='"
                + ModeConstants.scCode
                + "'&"
                + "chartswidth="
                + dm_width
                + "&"
                + "chartsheight="
                + dm_height;
        Log.i(mPageName, "图表url==" + url);
        // The WebView is configured first, then the URL is loaded into it.
        ShowWebView.loadwebview(webview);
        ShowWebView.setWebpageView(url, webview);
    }

    @Override
    public void initRefreshWidget() {
    }

    private void getOilCarData() {
        Map<String, Object> message = new HashMap<String, Object>();
        // Precondition: the host must be OilConsumeActivity, otherwise the cast throws; its dtime
        // selects the range for both list and chart.
        OilConsumeActivity act = (OilConsumeActivity) getActivity();
        message.put("dtime", act.dtime);
        message.put("cusCode", ModeConstants.scCode);
        dtime = act.dtime;
        message.put("permission", "2");
        String jsonParams = IOUtils.wrapToJson(accountId, getResources()
                .getString(R.string.oilVcl_ver), message);
        Log.i(mPageName, "getOilCarData" + jsonParams);
        // "getOilCarDataCallback" must match the public method below; the result arrives there,
        // not here.
        OildayControlFactory.getControl().getOilcar(
                "getOilCarDataCallback", this, jsonParams);
    }

    public void getOilCarDataCallback(String jsonResult) {
        Log.i(mPageName, "getOilDayDataCallback" + jsonResult);
        Map content = IOUtils.unwrapToMap(getActivity(), jsonResult);
        // A null unwrapped result leaves the list and code untouched.
        if (content != null) {
            code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {// 调用正常
                listData = (List<Map<String, Object>>) MapUtils.getObject(
                        content, "data");
                if (listData.size() > 0) {
                    // The adapter is kept in a field because the compare button reads its listdata
                    // and only acts once it exists.
                    adapter = new OilPerCarListAdapter(this, listData, sbStart);
                    listView.setAdapter(adapter);
                }
            }
            // Covers both a failed call and a successful but empty one: a tip row replaces the
            // list, dividers are hidden, and showDataError gets the code, which is 1 in the empty
            // case.
            if(code != 1 || listData.size() < 1){
                CommonTipAdapter2 emptyAdapter = new CommonTipAdapter2(
                        getActivity(),
                        getResources().getString(R.string.jiazaishibai), listData,code);
                listView.setDividerHeight(0);
                listView.setAdapter(emptyAdapter);
                ToastUtils.showDataError(getActivity(), code);
            }
        }
    }

    /**
     * 显示加载等待条
     */
    public void showWaiting() {
        // Forwards to the host activity's waiting indicator; same cast precondition as
        // getOilCarData.
        OilConsumeActivity activity = (OilConsumeActivity) getActivity();
        activity.showWaiting();
    }

    /**
     * 关闭加载等待条
     */
    public void closeWaiting() {
        OilConsumeActivity activity = (OilConsumeActivity) getActivity();
        activity.closeWaiting();
    }

    @Override
    public void onClick(View v) {
        // Compare works only after a successful non-empty load has created the adapter; every
        // listed vehicle is sent with the same range.
        if (v == sbStart && adapter != null) {
            JournalRecordutils.setdata(getActivity(), "报告-开始对比");
            Map<String, Object> mapALL = new HashMap<String, Object>();
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < adapter.listdata.size(); i++) {

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("vclid", MapUtils.getString(adapter.listdata.get(i), "vclid"));
                // If dtime has no "~", index 1 throws and the catch keeps betime but drops
                // endtime; a null dtime sets neither, and the vehicle is still added.
                try {
                    map.put("betime", dtime.split("~")[0].replace(".", "-"));
                    map.put("endtime", dtime.split("~")[1].replace(".", "-"));
                } catch (Exception e) {
                }
                list.add(map);
            }
            mapALL.put("comparelist", list);
            Intent intent = new Intent(getActivity(), CompareResultActivity.class);
            Bundle bundle = new Bundle();
            // The whole compare list travels as one JSON string under "comparelistmap".
            bundle.putString("comparelistmap", JsonUtils.toJson(mapALL));
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (v == checkall) {
            Intent intent = new Intent(getActivity(), OilDetailActivity.class);
            Bundle bundle = new Bundle();
            // type "2" and the current dtime are passed to the detail screen.
            bundle.putString("type", "2");
            bundle.putString("dtime", dtime);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // textView and yangshi both sit inside the loadFault view, and each retries the list load.
        if (v == textView) {
            getOilCarData();
        }
        if(v==yangshi){
            getOilCarData();
        }
    }


    // 点击车辆项，加载并弹出车辆详情
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // After a failed load, tapping any row (the tip row) reloads instead of opening a vehicle.
        if (code != 1) {
            getOilCarData();
            return;
        }
        // 列表为提示项时没有对应车辆
        if (position >= listData.size()) {
            return;
        }
        vclId = MapUtils.getString(listData.get(position), "vclid");
        // "--" stands in when vclnum is missing; this value is later sent as cusName when
        // following.
        vclNum = MapUtils.getString(listData.get(position), "vclnum", "--");
        loadCarDetailInfo(vclId);
    }

    private void loadCarDetailInfo(String vclid) {
        // The reply comes back in loadCarDetailInfoCallback, which builds the dialog.
        Map message = new CaseInsensitiveMap();
        message.put("vclId", vclid);
        message.put("AppspLan", CommonUtils.isEn(getActivity()));
        String jsonParams = IOUtils.wrapToJson(accountId, getResources()
                .getString(R.string.report_ver), message);
        Log.i(mPageName, "loadCarDetailInfo" + jsonParams);
        UreaFuelRatioControlFactory.getControl().getCarMessage(
                "loadCarDetailInfoCallback", this, jsonParams);
    }

    public void loadCarDetailInfoCallback(String jsonResult) {
        Log.i(mPageName, "loadCarDetailInfoCallback" + jsonResult);
        Map content = IOUtils.unwrapToMap(getActivity(), jsonResult);
        if (content != null) {
            int code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                RelativeLayout vcinfowindows = (RelativeLayout) getActivity()
                        .getLayoutInflater().inflate(
                                R.layout.dialog_cardetail_beta, null);

                // The empty map is replaced at once by the response's "data" object, so the
                // lookups below run on that object.
                Map mapdata = new CaseInsensitiveMap();
                mapdata = (Map) content.get("data");

                btnAddAttention = (Button) vcinfowindows
                        .findViewById(R.id.cardetail_beta_btn_attent);
                btnAddCompare = (Button) vcinfowindows
                        .findViewById(R.id.cardetail_beta_btn_addcompare);
                btnToRecord = (Button) vcinfowindows
                        .findViewById(R.id.cardetail_beta_btn_record);

                tvVclNumber = (TextView) vcinfowindows
                        .findViewById(R.id.cardetail_beta_tv_title);
                tvX = (TextView) vcinfowindows
                        .findViewById(R.id.cardetail_beta_tv_cancle);
                tvFacName = (TextView) vcinfowindows
                        .findViewById(R.id.cardetail_beta_tv_facName);
                tvDriveType = (TextView) vcinfowindows
                        .findViewById(R.id.cardetail_beta_tv_driveType);
                tvESNNum = (TextView) vcinfowindows
                        .findViewById(R.id.cardetail_beta_tv_esnNum);
                tvESNTyp = (TextView) vcinfowindows
                        .findViewById(R.id.cardetail_beta_tv_esnType);

                // Every field falls back to "--" when its key is absent.
                tvVclNumber.setText(MapUtils.getString(mapdata, "vclnum", "--"));
                tvFacName.setText(MapUtils.getString(mapdata, "facname", "--"));
                tvDriveType.setText(MapUtils
                        .getString(mapdata, "drivetype", "--"));
                tvESNNum.setText(MapUtils.getString(mapdata, "vcltype", "--"));
                tvESNTyp.setText(MapUtils.getString(mapdata, "esntype", "--"));

                builder.setView(vcinfowindows);

                // The shown dialog is stored in a field that the button listeners dismiss, so a
                // newer dialog replaces the reference.
                dialog = builder.show();
                tvX.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                btnAddAttention.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Following is two calls: checkIfAttended asks the server, and its
                        // callback calls addAttention only when the answer is not "0".
                        checkIfAttended(vclId);
                        dialog.dismiss();
                    }
                });
                btnAddCompare.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // No guard here: dtime must contain "~", otherwise index 1 throws inside
                        // the click.
                        String begin = dtime.split("~")[0].replace(".", "-");
                        String end = dtime.split("~")[1].replace(".", "-");
                        addItemToExpertList(vclId, begin, end);
                        dialog.dismiss();
                    }
                });
                btnToRecord.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getActivity(),
                                SingleCarRecordActivity.class);
                        Bundle b = new Bundle();
                        // vclId must be a numeric string for parseInt; the host activity is
                        // finished after the record screen starts.
                        b.putInt("vclId", Integer.parseInt(vclId));
                        intent.putExtras(b);
                        startActivity(intent);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

            } else {
                ToastUtils.showDataError(getActivity(), code);
            }
        }
    }

    private void addItemToExpertList(String vclId, String Starttime,
                                     String endtime) {
        Map message = new CaseInsensitiveMap();
        // type goes as the integer 2 here, unlike the string types in the other requests.
        message.put("type", 2);
        message.put("vclId", vclId);
        message.put("beTime", Starttime);
        message.put("endTime", endtime);

        String jsonParams = IOUtils.wrapToJson(accountId, getResources()
                .getString(R.string.anayList_ver), message);
        Log.i(mPageName, "addItemToExpertList" + jsonParams);
        // Success or failure is reported only by a toast in addItemToExpertListCallback.
        ExpertControlFactory.getControl().addCompareListItem(
                "addItemToExpertListCallback", this, jsonParams);
    }

    public void addItemToExpertListCallback(String jsonResult) {
        Log.i(mPageName, "addItemToExpertListCallback" + jsonResult);
        Map content = IOUtils.unwrapToMap(getActivity(), jsonResult);
        if (content != null) {
            int code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {
                Toast.makeText(getActivity(), R.string.tianjiachenggong,
                        Toast.LENGTH_SHORT).show();
            } else {
                ToastUtils.showDataError(getActivity(), code);
            }
        }
    }

    private void checkIfAttended(String vclid) {
        Map message = new CaseInsensitiveMap();
        message.put("vclId", vclid);
        message.put("type", "1");
        String jsonParams = IOUtils.wrapToJson(accountId, getResources()
                .getString(R.string.vclfiles_ver), message);
        Log.i(mPageName, "checkIfAttended" + jsonParams);
        // The reply is handled in checkIfAttendedCallback, which decides whether to call
        // addAttention.
        ReportControlFactory.getControl().isAnt("checkIfAttendedCallback",
                this, jsonParams);
    }

    public void checkIfAttendedCallback(String jsonResult) {
        Log.i(mPageName, "checkIfAttendedCallback" + jsonResult);
        Map content = IOUtils.unwrapToMap(getActivity(), jsonResult);
        if (content != null) {
            int code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {
                CaseInsensitiveMap map = new CaseInsensitiveMap(
                        MapUtils.getMap(content, "data"));
                // isAtn "0" takes the first branch (message, recordchangeState set to false); any
                // other value triggers addAttention with type 1 for the last tapped vclId.
                String stn = MapUtils.getString(map, "isAtn");

                // A missing isAtn gives null here, so equals would throw; the server is expected
                // to always send it.
                if (stn.equals("0")) {
                    Toast.makeText(getActivity(),
                            R.string.gaicheyibeiguanzhu, Toast.LENGTH_SHORT)
                            .show();
                    SystemConfigFactory.getInstance(getActivity())
                            .getSystemConfig().setrecordchangeState(false);
                } else {
                    addAttention(1, vclId);
                }
            } else {
                ToastUtils.showDataError(getActivity(), code);
            }
        }
    }

    /**
     * The request uses the fields vclNum and vclId as cusName and cusCode, with cusvclType "2".
     */
    private void addAttention(int Atn, String vclid) {
        Map<String, Object> message = new CaseInsensitiveMap();
        message.put("cusvclType", "2");
        message.put("cusName", vclNum);
        message.put("cusCode", vclId);
        message.put("type", Atn);
        String jsonParams = IOUtils.wrapToJson(accountId, getResources()
                .getString(R.string.atnFtn_ver), message);
        Log.i(mPageName, "addAttention" + jsonParams);
        ReportControlFactory.getControl().getAtnFtn("addAttentionCallback",
                this, jsonParams);
    }

    /**
     * On success the shared system config flag recordchangeState is set to true, the opposite of
     * the already-followed branch in checkIfAttendedCallback.
     */
    public void addAttentionCallback(String jsonResult) {
        Log.i(mPageName, "addAttentionCallback" + jsonResult);
        Map content = IOUtils.unwrapToMap(getActivity(), jsonResult);
        if (content != null) {
            int code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {
                ToastUtil.show(getActivity(), R.string.guanzhuchenggong);
                SystemConfigFactory.getInstance(getActivity())
                        .getSystemConfig().setrecordchangeState(true);
            } else {
                ToastUtils.showDataError(getActivity(), code);
            }
        }
    }
}
