/*
 * Shows per-vehicle urea-to-fuel figures for the host's period: a server-built chart in a WebView
 * and a vehicle list fetched through UreaFuelRatioControlFactory. initSetData reads the account id
 * from stored user JSON and requests the list, which also copies the host's dtime into this
 * fragment. Only after that does it build the chart URL from that dtime. Each request passes a
 * callback method name plus this fragment; the matching public callback unwraps the reply, treats
 * resultCode 1 as success and otherwise shows a data-error toast. Tapping a row loads vehicle
 * details into a dialog whose buttons lead on to follow, compare-list and single-vehicle record
 * requests.
 */
package net.zalnemex.iemssupport.ureafuelratio.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseFragment;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter2;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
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
import net.zalnemex.iemssupport.utils.ShowWebView;
import net.zalnemex.iemssupport.utils.SlideButton;
import net.zalnemex.iemssupport.utils.ToastUtils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * 尿素燃油比--车辆
 */
public class UresFuelRatioPreCarFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    private final String mPageName = "尿素燃油比--每台车";

    public TextView checkall;

    public SlideButton compare;

    public ListView listView;
    
    public WebView webview;

    public UresFuelRatioPrecarListAdapter adapter;

    /**
     * Copied from the host in getUresFuelRatiocarData. The chart URL, the compare action, checkall
     * and the dialog's compare button all read it, and the split logic expects two parts joined by
     * "~".
     */
    String dtime;
    private Button btnAddAttention;
    private Button btnAddCompare;
    private Button btnToRecord;
    private AlertDialog dialog;
    private Boolean selectstatue = false;
    private SlideButton start_compair;
    private TextView tvVclNumber;
    private TextView tvFacName;
    private TextView tvDriveType;
    private TextView tvESNNum;
    private TextView tvESNTyp;
    private TextView tvX;
    /**
     * Replaced as a whole by the list callback. onItemClick indexes into it, so list positions map
     * one-to-one onto its rows.
     */
    List<Map<String, Object>> dataArray = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> checkDataArray = new ArrayList<Map<String, Object>>();
    /**
     * Vehicle of the most recent detail request. Dialog buttons and addAttention read this field
     * rather than a parameter.
     */
    private String vclId;
    private String accountId;
    /**
     * Stays "" until a detail reply arrives, then holds its "vclnum" value or "--". addAttention
     * sends it as cusName.
     */
    private String vclNum = "";
    private RelativeLayout ly_nodata;
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_uresfuelratioprecar;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        listView = (ListView) rootView.findViewById(R.id.uresfuelratioprecar_list_yy);
        webview = (WebView)rootView.findViewById(R.id.uresfuelratioprecar_webview);
        compare = (SlideButton) rootView.findViewById(R.id.uresfuelratio_tv_ksdb);
        checkall = (TextView) rootView.findViewById(R.id.oilcar_tv_ckqb);
        ly_nodata = (RelativeLayout) rootView.findViewById(R.id. ureafuelratiodetail_ly_nodata);
    }

    @Override
    public void initSetListener() {
        listView.setOnItemClickListener(this);
        compare.setOnClickListener(this);
        checkall.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        String umJson = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserMessage();
        CaseInsensitiveMap umJsonMap =JsonUtils.fromJsonToCaseInsensitiveMap(umJson);
        accountId = MapUtils.getString(umJsonMap, "userId");
        // The list request must run first because it sets dtime, which loadwebview concatenates
        // into the URL. Swapped, the URL would carry the text null.
        getUresFuelRatiocarData();
        loadwebview();
    }
    
    /**
     * Last resultCode from the list callback. It starts at 0, so a row tap before any reply, or
     * after a failure, triggers a new list request.
     */
    int code;
	private void loadwebview() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dm_width = dm.widthPixels;
        int dm_height;
        // Only two chart sizes exist. A screen 1080 px wide gets 1000x650, and one 720 px wide
        // gets 700x450; the real width is otherwise not used.
        if(dm_width > 1000){
            dm_width = 1000;
            dm_height = 650;
        } else {
            dm_width = 700;
            dm_height = 450;
        }
		//获取图表地址
		String url = UrlFactory.getInstance(getActivity()).getServicesURL().tuBiaoUrl() + getResources().getString(R.string.ureaOilRateCarChart)  // 地址
				+ "dtime='" + dtime + "'" // 时间段
				+ "&permission=2"  // 权限
				+ "&cusCode='" + ModeConstants.scCode + "'"
				+"&accountid=" + accountId  // 用户id
                + "&AppspLan="+ CommonUtils.isEn(getActivity())
                + "&proVersion='2.0'&chartswidth=" + dm_width  // 图宽
                + "&chartsheight=" + dm_height;     // 图高
		// The WebView is set up before the URL is loaded into it.
		ShowWebView.loadwebview(webview);
		ShowWebView.setWebpageView(url, webview);
	}

    private void getUresFuelRatiocarData() {
        // Request shape: an outer map with proVersion, accountId and data, where data holds the
        // query fields.
        Map<String, Object> jsonmap = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<String, Object>();
        String account_info = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserMessage();
        Map<String, Object> accountMap = new HashMap<String, Object>();
        CaseInsensitiveMap accountmap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
        accountId = MapUtils.getString(accountmap, "userId");
        // The cast requires the host to be UreaFuelRatioFragmentActivity; any other host throws
        // ClassCastException.
        UreaFuelRatioFragmentActivity act = ((UreaFuelRatioFragmentActivity)getActivity());
        map.put("dtime", act.dtime);
        // An empty scCode sends cusType "2" and any other value sends "1". scCode itself is sent
        // as cusCode either way.
        if (ModeConstants.scCode.equals("")) {
            map.put("cusType", "2");
        } else {
            map.put("cusType", "1");
        }
        map.put("cusCode", ModeConstants.scCode);
        map.put("type", "0");
        map.put("sort", "");
        dtime = act.dtime;
        jsonmap.put("proVersion", getResources().getString(R.string.oilVcl_ver));
        jsonmap.put("accountId", accountId);
        jsonmap.put("data", map);
        // Names getUresFuelRatiocarDataCallBack as the reply handler, so that method name and this
        // string must stay in step.
        UreaFuelRatioControlFactory.getControl().getUreaFuelRatiolcar( "getUresFuelRatiocarDataCallBack", this, JsonUtils.toJson(jsonmap));
    }

    public void getUresFuelRatiocarDataCallBack(final String resultData) {
        // A null unwrap result ends the method with no list change and no toast.
        Map<String, Object> content = IOUtils.unwrapToMap(getActivity(), resultData);
        if (content != null) {
            code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {
                // On success the data replaces dataArray. The row adapter is built even for an
                // empty list but is attached only when rows exist.
                dataArray = (List<Map<String, Object>>) MapUtils.getObject(content, "data");
                adapter = new UresFuelRatioPrecarListAdapter(this, dataArray, compare);
                if (dataArray.size() > 0) {
                    listView.setAdapter(adapter);
                }
            }
            // Runs on failure and also on success with zero rows. For example, code 1 with 0 rows
            // passes both blocks and ends showing the tip adapter with R.string.zanwushuju, no
            // dividers, and a showDataError toast carrying code 1.
            if (code != 1 || dataArray.size() < 1) {
                CommonTipAdapter2 adapters = new CommonTipAdapter2(getActivity(), getResources().getString(R.string.zanwushuju), dataArray, code);
                listView.setDividerHeight(0);
                listView.setAdapter(adapters);
                ToastUtils.showDataError(getActivity(), code);
            }
        }
    }

    @Override
    public void initRefreshWidget() {
    }

    @Override
    public void onClick(View arg0) {
        // Needs the list reply to have created the adapter; before that, taps on compare do
        // nothing.
        if (arg0 == compare && adapter != null) {
            JournalRecordutils.setdata(getActivity(), "报告-开始对比");
            Map<String, Object> mapALL = new HashMap<String, Object>();
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            // Rows come from adapter.listdata, not dataArray. Each becomes {vclid, betime,
            // endtime}; a dtime of "a.b~c.d" gives betime "a-b" and endtime "c-d".
            for (int i = 0; i < adapter.listdata.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("vclid", MapUtils.getString(adapter.listdata.get(i), "vclid"));
                // If dtime is null or has no "~", the exception is swallowed and that row is left
                // out of the list.
                try {
                    map.put("betime", dtime.split("~")[0].replace(".", "-"));
                    map.put("endtime", dtime.split("~")[1].replace(".", "-"));
                    list.add(map);
                } catch (Exception e) {
                }
                // Stores the same list object each pass. With no rows the "comparelist" key is
                // never put, and the activity gets a map without it.
                mapALL.put("comparelist", list);
            }
            Intent intent = new Intent(getActivity(), CompareResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("comparelistmap", JsonUtils.toJson(mapALL));
            intent.putExtras(bundle);
            startActivity(intent);
        }

        // Opens the detail screen with type "2" and this fragment's dtime.
        if (arg0 == checkall) {
            Intent intent = new Intent(getActivity(), UreaFuelRatioDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "2");
            bundle.putString("dtime", dtime);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The refetch is asynchronous; this tap still goes on using the current dataArray.
        if(code != 1) {
            getUresFuelRatiocarData();
        }
        // Positions beyond dataArray, such as the tip adapter's row when the list is empty, are
        // ignored.
        if (arg2 >= dataArray.size()) {
            return;
        }
        // A row without "vclid" sends an empty id.
        loadDeviceMessage(MapUtils.getString(dataArray.get(arg2), "vclid", ""));
    }

    private void loadDeviceMessage(String vclId) {
        // Kept so the dialog handlers and addAttention can use it after the reply arrives.
        this.vclId = vclId;
        Map<String, Object> message = new HashMap<String, Object>();
        message.put("vclId", vclId);
        message.put("AppspLan",CommonUtils.isEn(getActivity()));
        String jsonMessage = IOUtils.wrapToJson(accountId, getResources().getString(R.string.vclfiles_ver), message);
        UreaFuelRatioControlFactory.getControl().getCarMessage("loadCarDetailInfoCallback", this, jsonMessage);
    }

    public void loadCarDetailInfoCallback(final String jsonResult) {
        Map<String, Object> content = IOUtils.unwrapToMap(getActivity(), jsonResult);
        if (content != null) {
            int code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {

                // The dialog is built only on success; other codes just show a toast.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // A new layout is inflated for each reply, so initwindowsBindWidget must rebind
                // the view fields before any text or listener is set.
                RelativeLayout vcinfowindows = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_cardetail_beta, null);
                CaseInsensitiveMap mapResult = new CaseInsensitiveMap();
                Map<String, Object> mapdata = (Map<String, Object>) content.get("data");
                initwindowsBindWidget(vcinfowindows);
                // Missing fields are shown as "--".
                vclNum = MapUtils.getString(mapdata, "vclnum", "--");
                tvVclNumber.setText(MapUtils.getString(mapdata, "vclnum", "--"));
                tvFacName.setText(MapUtils.getString(mapdata, "facname", "--"));
                tvDriveType.setText(MapUtils.getString(mapdata, "drivetype", "--"));
                tvESNNum.setText(MapUtils.getString(mapdata, "vcltype", "--"));
                tvESNTyp.setText(MapUtils.getString(mapdata, "esntype", "--"));
                builder.setView(vcinfowindows);
                // Holds the latest dialog; every button handler and addItemToExpertListCallback
                // act on it.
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
                        // The dialog closes at once; the follow result arrives later as a toast
                        // from the callbacks.
                        checkIfAttended(vclId);
                        dialog.dismiss();
                    }
                });
                btnAddCompare.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Unlike the compare action, this split is not guarded, so a dtime without
                        // "~" throws ArrayIndexOutOfBoundsException here.
                        String begin = dtime.split("~")[0].replace(".", "-");
                        String end = dtime.split("~")[1].replace(".", "-");

                        addItemToExpertList(vclId, begin, end);
                        dialog.dismiss();
                    }
                });
                btnToRecord.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(getActivity(), SingleCarRecordActivity.class);
                        Bundle b = new Bundle();
                        // Integer.parseInt needs a numeric vclId, otherwise it throws
                        // NumberFormatException. After launching, the host activity is finished as
                        // well.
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

    private void initwindowsBindWidget(RelativeLayout vcinfowindows) {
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

    private void addItemToExpertList(String vclId, String Starttime, String endtime) {
        CaseInsensitiveMap message = new CaseInsensitiveMap();
        // The type goes as the integer 2; the other requests send their types as strings.
        message.put("type", 2);
        message.put("vclId", vclId);
        message.put("beTime", Starttime);
        message.put("endTime", endtime);
        String jsonParams = IOUtils.wrapToJson(accountId, getResources().getString(R.string.anayList_ver), message);
        ExpertControlFactory.getControl().addCompareListItem("addItemToExpertListCallback", this, jsonParams);
    }

    public void addItemToExpertListCallback(final String jsonResult) {
        Map<String, Object> content = IOUtils.unwrapToMap(getActivity(), jsonResult);
        if (content != null) {
            int code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {
                Toast.makeText(getActivity(), R.string.tianjiachenggong, Toast.LENGTH_SHORT).show();
                dialog.cancel();
            } else {
                ToastUtils.showDataError(getActivity(), code);
            }
        }
    }

    private void checkIfAttended(String vclid) {
        Map<String, Object> message = new CaseInsensitiveMap();
        message.put("vclId", vclid);
        // The follow check sends type "1" as a string.
        message.put("type", "1");
        String jsonParams = IOUtils.wrapToJson(accountId, getResources().getString(R.string.isVclAtn_ver), message);
        ReportControlFactory.getControl().isAnt("checkIfAttendedCallback", this, jsonParams);
    }

    public void checkIfAttendedCallback(final String jsonResult) {
        Map<String, Object> content = IOUtils.unwrapToMap(getActivity(), jsonResult);
        if (content != null) {
            int code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {
                CaseInsensitiveMap dataMap = new CaseInsensitiveMap(MapUtils.getMap(content, "data"));
                // An isAtn of "0" shows the R.string.gaicheyibeiguanzhu toast and sets the
                // record-change flag to false. Any other value requests addAttention with type 1
                // for the stored vclId.
                if (MapUtils.getString(dataMap, "isAtn").equals("0")) {
                    Toast.makeText(getActivity(), R.string.gaicheyibeiguanzhu, Toast.LENGTH_SHORT).show();
                    SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setrecordchangeState(false);
                } else {
                    addAttention(1, vclId);
                }
            } else {
                ToastUtils.showDataError(getActivity(), code);
            }
        }

    }

    private void addAttention(int Atn, String vclid) {
        // cusName and cusCode come from the fields vclNum and vclId, both set by the last detail
        // load.
        Map<String, Object> message = new CaseInsensitiveMap();
        message.put("cusvclType", "2");
        message.put("cusName", vclNum);
        message.put("cusCode", vclId);
        message.put("type", Atn);
        String jsonParams = IOUtils.wrapToJson(accountId, getResources().getString(R.string.atnFtn_ver), message);
        ReportControlFactory.getControl().getAtnFtn("addAttentionCallback", this, jsonParams);
    }

    public void addAttentionCallback(final String jsonResult) {
        Map<String, Object> content = IOUtils.unwrapToMap(getActivity(), jsonResult);
        if (content != null) {
            int code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {
                ToastUtil.show(getActivity(), R.string.guanzhuchenggong);
                // On a successful follow the record-change flag in the system config is set to
                // true.
                SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setrecordchangeState(true);
            } else {
                ToastUtils.showDataError(getActivity(), code);
            }
        }
    }
    
    public void showWaiting() {
    	// Delegates to the host's loading indicator; this needs the same host type as the cast in
    	// getUresFuelRatiocarData.
    	UreaFuelRatioFragmentActivity act = (UreaFuelRatioFragmentActivity)getActivity();
    	act.showWaiting();
    }
    
    public void closeWaiting() {
    	UreaFuelRatioFragmentActivity act = (UreaFuelRatioFragmentActivity)getActivity();
    	act.closeWaiting();
    }

	@Override
	public void initGetDataFromParent(Bundle savedInstanceState) {
	}
}
