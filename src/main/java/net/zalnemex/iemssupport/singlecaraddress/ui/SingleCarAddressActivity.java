/*
 * Shows one vehicle's last reported position and the service stations around it on an AMap map,
 * with tap-to-open info windows. MapinitBindWidget creates the map and the two reusable
 * info-window layouts; then initSetData loads message strings and getdata sends two server
 * requests: one for the plate and organisation name, answered in getDataForListCallBack, and one
 * for the vehicle and station positions, answered in afterGetData. afterGetData adds the car
 * marker and the station markers. The car marker starts a reverse geocode, and its callback stores
 * the address and opens the car's window. The field marker is shared: it holds the car marker or
 * the last tapped marker, and the close buttons and the geocode callback act on it.
 */
package net.zalnemex.iemssupport.singlecaraddress.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iems.utils.AMapUtil;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iems.utils.ToastUtil;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.singlecaraddress.control.SinggleCarAddressControlFactory;
import net.zalnemex.iemssupport.singlecardefect.control.CurrentDefectControlFactory;
import net.zalnemex.iemssupport.singlecardefect.ui.SingleCarDefectActivity;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;
import net.zalnemex.iemssupport.worklog.ui.WorkLogActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * 显示当前车辆坐标  及  周边服务站
 *
 */
public class SingleCarAddressActivity extends BaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener,
        AMap.InfoWindowAdapter, GeocodeSearch.OnGeocodeSearchListener {


    private List<Map<String, Object>> serstation;                    //存储周边服务站点
    private AMap aMap;


    private ImageView btn_fresh, btn_back;
    private MapView mapView;
    /**
     * Rebuilt for every marker added, so it only holds the options of the most recent marker.
     */
    private MarkerOptions options;


    /**
     * Read from the intent extra "vclId"; sent in both server requests and handed to every
     * follow-on screen.
     */
    private int vclId;
    /**
     * vclNum comes from the intent and is then overwritten with "vclnum" from the station reply;
     * vclNum1 is filled by getDataForListCallBack and is the value passed to the follow-on
     * screens.
     */
    private String vclNum, vclNum1;                //车号

    private TextView car_name, car_time, car_sp, car_address, title;
    private LinearLayout car_gz, car_record, car_rizhi, close_lv;   //车的信息拉
    private LatLng latLng;

    private final String mPageName = "地图部分--服务站界面";
    /**
     * Inflated once and reused for every info window, so their text views are overwritten each
     * time a window opens.
     */
    private LinearLayout marker_info_view, marker_car_view, ll_closeSta;                //车的信息布局，服务站信息布局不太一样
    private TextView marker_staname, marker_staaddress, marker_statel;


    private GeocodeSearch geocoderSearch;
    private String addressName;
    private ProgressDialog progDialog = null;
    /**
     * Added only the first time aMap is obtained, with no position set.
     */
    private Marker regeoMarker;
    private List<LatLonPoint> latLonPoints;
    /**
     * Set to the car marker in addcarmarkertomap and replaced by whichever marker is tapped; the
     * close buttons and onRegeocodeSearched act on it.
     */
    Marker marker;
    /**
     * Filled by onRegeocodeSearched; until the reverse geocode returns it is null and the car
     * window shows no address.
     */
    String address;


    /**
     * Taken from the intent extra "facName" and sent as a parameter of the station query.
     */
    private String facName;        //调用某些接口时  需要facName(调用接口时参数)

    private String noNetworkStr;    //无网络连接
    //和请求服务器相关的字符串资源
    private String requestFail;

    private String app_resultCode_107;
    private String app_resultCode_110;
    private String app_resultCode_111;

    private String app_resultCode_230;

    private String app_resultCode_114;


    private String app_resultCode_113;


    private String app_resultCode_116;
    private String NoData;
    private String NoSerSta;
    String account_info;
    private String flt_lng;
    private String flt_lat;
    //以上是  和服务器请求相关字段

    //服务站信息
    String staname;
    String staaddress;
    String statel;

    //初始化控件
    private void initmarker() {
        // Looks up the header buttons and inflates the station and car window layouts without a
        // parent; getInfoWindow hands these same instances to the map.
        btn_back = (ImageView) this.findViewById(R.id.serstation_img_back);
        btn_fresh = (ImageView) this.findViewById(R.id.serstation_right_icon);

        marker_info_view = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_serstation_info, null);
        marker_staname = (TextView) marker_info_view.findViewById(R.id.dialog_serstation_staname);
        marker_staaddress = (TextView) marker_info_view.findViewById(R.id.dialog_serstation_staaddress);
        marker_statel = (TextView) marker_info_view.findViewById(R.id.dialog_serstation_statel);

        marker_statel = (TextView) marker_info_view.findViewById(R.id.dialog_serstation_statel);
        ll_closeSta = (LinearLayout) marker_info_view.findViewById(R.id.ll_close);
        //车辆信息窗口
        marker_car_view = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_serstation_car_info, null);
        // Car window buttons that open the defect, work-log and single-car record screens through
        // onClick.
        car_gz = (LinearLayout) marker_car_view.findViewById(R.id.serstation_btn_guzhang);
        car_rizhi = (LinearLayout) marker_car_view.findViewById(R.id.serstation_btn_rizhi);
        car_record = (LinearLayout) marker_car_view.findViewById(R.id.serstation_btn_danchexinxi);
        car_sp = (TextView) marker_car_view.findViewById(R.id.serstation_tv_chesu);
        car_address = (TextView) marker_car_view.findViewById(R.id.serstation_tv_weizhi);
        car_name = (TextView) marker_car_view.findViewById(R.id.serstation_tv_chepai);
        car_time = (TextView) marker_car_view.findViewById(R.id.serstation_tv_shijian);
        close_lv = (LinearLayout) marker_car_view.findViewById(R.id.close_tv_ll);

    }

    /**
     * Uses the views found in initmarker, so initmarker must already have run or these calls fail
     * on null views.
     */
    private void setonclicklistener() {
        btn_back.setOnClickListener(this);
        btn_fresh.setOnClickListener(this);
        car_gz.setOnClickListener(this);
        car_record.setOnClickListener(this);
        car_rizhi.setOnClickListener(this);
        close_lv.setOnClickListener(this);

        ll_closeSta.setOnClickListener(this);
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The guard registers listeners and adds regeoMarker only once; the geocoder and progress
        // dialog are recreated on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setInfoWindowAdapter(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMarkerDragListener(this);
            //添加逆地理编码标记marker
            regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .title(getResources().getString(R.string.dizhi)).perspective(true)
            );

        }
        // The geocoder reports back through onGeocodeSearched and onRegeocodeSearched on this
        // activity.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        progDialog = new ProgressDialog(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView lifecycle is forwarded here, in onPause, onSaveInstanceState and onDestroy,
        // as the AMap map view requires.
        mapView.onResume();
        // Page statistics are started here and ended in onPause under the same mPageName, so the
        // two names must match.
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPageEnd(mPageName); //统计页面
        MobclickAgent.onPause(this);
        // When the shared flag is set, one "关闭" journal entry is written and the flag cleared, so
        // later pauses do not write it again.
        if (MyApplication.flg){
            JournalRecordutils.setdata(SingleCarAddressActivity.this,"关闭");
            MyApplication.flg=false;
        }

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    //通讯时的进度提示
    public void showWaiting() {
        showLoading();
    }

    public void closeWaiting() {
        hideLoading();
    }

    /**
     * 显示进度条对话框
     */
    public void showDialog() {
        // Reuses the dialog created in init; it is cancelable and shows the "getting address"
        // text. onRegeocodeSearched dismisses it.
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage(getResources().getString(R.string.zhengzaihuoqudizhi));
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    public void dismissDialog() {
        // progDialog stays null until init has run.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 响应地理编码
     */
    public void getLatlon(final String name) {
        showDialog();
        // The city argument is empty, so the query is not narrowed to one city; results arrive
        // asynchronously in onGeocodeSearched.
        GeocodeQuery query = new GeocodeQuery(name, "");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步根据地址请求坐标

    }

    /**
     * 响应逆地
     *
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        showDialog();
        // Looks for an address within 200 metres of the point, in AMap coordinates; the answer
        // comes back in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // A click matches one view at most, so only one of these branches acts.
        if (v == btn_back) {
            finish();
        }
        // Refresh reruns the station query, which first clears every marker from the map.
        if (v == btn_fresh) {
            SearchSta();
        }
        // vclNum1 and orgname come from getDataForListCallBack, so they are null if that reply has
        // not arrived or failed.
        if (v == car_gz) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("vclName", vclNum1);
            bundle.putString("scName", orgname);
            bundle.putInt("vclId", vclId);
            bundle.putInt("tab_num", 0);
            intent.setClass(SingleCarAddressActivity.this, SingleCarDefectActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (v == car_record) {
            Intent intent = new Intent(SingleCarAddressActivity.this, SingleCarRecordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("vclNum", vclNum1);
            bundle.putInt("vclId", vclId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (v == car_rizhi) {
            Intent intent = new Intent(SingleCarAddressActivity.this, WorkLogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("vclId", vclId);
            bundle.putString("vclNum", vclNum1);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Both close buttons hide the window of the shared marker, which is the last tapped marker
        // or the car marker.
        if (v == close_lv) {
            marker.hideInfoWindow();
        }
        if (v == ll_closeSta) {
            marker.hideInfoWindow();
        }
    }

    /**
     * 查询服务站
     */
    public void SearchSta() {
        // Clearing removes the car, station and regeoMarker markers, so a refresh does not stack
        // duplicates.
        aMap.clear();
        Map<String, Object> jsonmap = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        // This local hides the field of the same name; getDataForList is the method that stores
        // into the field.
        String account_info = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
        Map<String, Object> account = new HashMap<String, Object>();
        Map<String, Object> accountinfo_col = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
        // The account map is case-insensitive, so "userId" here and "UserId" in getDataForList
        // read the same key.
        String accountId = MapUtils.getString(accountinfo_col, "userId");

        data.put("facName", facName);
        data.put("vclId", vclId);


        // An empty scCode sends cusType "2" and any other value sends "1"; scCode itself always
        // goes out as cusCode, for example "" for type 2.
        if (ModeConstants.scCode.equals("")) {
            data.put("cusType", "2");//客户类型（1：商用，2：民用）
        } else {
            data.put("cusType", "1");//客户类型（1：商用，2：民用）
        }
        data.put("cusCode", ModeConstants.scCode);//客户代码，商用必填

        jsonmap.put("proVersion", getResources().getString(R.string.svSta_ver));
        jsonmap.put("accountId", accountId);
        jsonmap.put("data", data);
        Log.e("serv  danche weizhi  qingqiu ", JsonUtils.toJson(jsonmap));
        // The reply is routed to the method named by the first argument, so that string must match
        // afterGetData exactly.
        SinggleCarAddressControlFactory.getControl().getSerStation("afterGetData", SingleCarAddressActivity.this, JsonUtils.toJson(jsonmap));
    }


    /**
     * 添加车辆以及周边服务站点到MapView控件
     */

    private void addcarmarkertomap(Map<String, Object> data) {
        // getDoubleValue gives 0.0 for a missing key, so a reply without coordinates places the
        // car at 0,0.
        double vclLat = MapUtils.getDoubleValue(data, "vclLat");
        double vclLng = MapUtils.getDoubleValue(data, "vclLng");
        LatLng latLngvcl;
        latLngvcl = new LatLng(vclLat, vclLng);
        LatLonPoint latLonPoint = new LatLonPoint(latLngvcl.latitude, latLngvcl.longitude);
        vclNum = MapUtils.getString(data, "vclnum");

        options = new MarkerOptions();
        // keySta defaults to "10" when absent; only "1" gets the green arrow, and any other value,
        // such as "0" or a missing key, gets the h0 icon.
        String keySta = MapUtils.getString(data, "keySta", "10");
        if (keySta.equals("1")) {
            // The title "car" is what onMarkerClick and getInfoWindow test to pick the car layout;
            // the snippet carries the whole vehicle map as JSON for later display.
            options.anchor(0.5f, 0.5f)
                    .title("car")
                    .position(latLngvcl)
                    .snippet(JsonUtils.toJson(data)).icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.arrow_green));

        } else {
            options.anchor(0.5f, 0.5f)
                    .title("car")
                    .position(latLngvcl)
                    .snippet(JsonUtils.toJson(data)).icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.h0));

        }
        // Storing the car marker here lets onRegeocodeSearched open its window once the address is
        // known.
        marker = aMap.addMarker(options);
        // Heading comes from vclDrct and defaults to 0 when missing.
        marker.setRotateAngle(MapUtils.getInteger(data, "vclDrct", 0));
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil
                .convertToLatLng(new LatLonPoint(latLngvcl.latitude, latLngvcl.longitude)), 10.0f));
        // Starts the reverse geocode; its callback sets address and shows this marker's info
        // window.
        getAddress(latLonPoint);

    }

    /**
     * 服务器数据在这里处理
     *
     * @param jsonparams
     */
    public void afterGetData(String jsonparams) {
        // Status is checked on two levels: outer resultcode 0 means the call went through, 3 no
        // network and -1 request failure, and the inner resultCode inside resultContent then
        // selects success (1) or a specific message.
        Log.e("网络", "获取最新返回值 " + jsonparams);
        Map<String, Object> serallinfo = new HashMap<String, Object>();
        // This map is a plain HashMap, so the outer key must be spelled exactly "resultcode"; the
        // inner map is case-insensitive.
        serallinfo = JsonUtils.fromJsonToHashMap(jsonparams);
        int resultcode = MapUtils.getIntValue(serallinfo, "resultcode");

        List<Map<String, Object>> serstation = new ArrayList<Map<String, Object>>();
        Map<String, Object> mapall = new HashMap<String, Object>();
        Map<String, Object> maplist = new HashMap<String, Object>();
        Map<String, Object> mapdata = new HashMap<String, Object>();
        if (resultcode == 0) {
            String infostring = MapUtils.getString(serallinfo, "resultContent");
            maplist = JsonUtils.fromJsonToCaseInsensitiveMap(infostring);
            int resultCode = MapUtils.getIntValue(maplist, "resultCode");
            switch (resultCode) {
                case 1:
                    mapall = (Map<String, Object>) MapUtils.getObject(maplist, "data");

                    // Without a data object nothing is drawn and only the no-data message is
                    // shown.
                    if (mapall == null) {
                        Toast.makeText(SingleCarAddressActivity.this, NoData, Toast.LENGTH_LONG).show();
                        Log.e("serv", "" + jsonparams);
                        break;
                    }
                    // The car marker is added before the station list is checked, so the car still
                    // appears when there are no stations.
                    addcarmarkertomap(mapall);

                    serstation = (List<Map<String, Object>>) MapUtils.getObject(mapall, "serList", null);
                    // A missing or empty serList shows the no-station message after the car is
                    // already drawn.
                    if (serstation == null || serstation.size() < 1) {
                        Toast.makeText(SingleCarAddressActivity.this, NoSerSta, Toast.LENGTH_LONG).show();
                        Log.e("serv", "" + jsonparams);
                        break;
                    }
                    for (Map<String, Object> data : serstation) {
                        addmarkertomap(data);
                    }

                    break;
                case 107:
                    Toast.makeText(SingleCarAddressActivity.this, app_resultCode_107, Toast.LENGTH_LONG).show();

                    break;
                case 110:
                    Toast.makeText(SingleCarAddressActivity.this, app_resultCode_110, Toast.LENGTH_LONG).show();
                    break;
                case 111:
                    Toast.makeText(SingleCarAddressActivity.this, app_resultCode_111, Toast.LENGTH_LONG).show();
                    break;

                case 230:
                    Toast.makeText(SingleCarAddressActivity.this, app_resultCode_230, Toast.LENGTH_LONG).show();
                    break;

                default:
                    // Any other inner code falls back to the generic request-failed message.
                    Toast.makeText(SingleCarAddressActivity.this, getResources().getString(R.string.requestLinkfail), Toast.LENGTH_LONG).show();

                    break;

            }

        } else if (3 == resultcode) {
            Toast.makeText(SingleCarAddressActivity.this, noNetworkStr, Toast.LENGTH_LONG).show();
        } else if (-1 == resultcode) {
            Toast.makeText(SingleCarAddressActivity.this, requestFail, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(SingleCarAddressActivity.this, getResources().getString(R.string.requestLinkfail), Toast.LENGTH_LONG).show();
        }
    }

    private void addmarkertomap(Map<String, Object> data) {
        // Wrapping the station map makes the lat, lng and later snippet keys match regardless of
        // case.
        CaseInsensitiveMap serStainfo = new CaseInsensitiveMap(data);
        // Each station must carry lat and lng, since getDouble yields null for a missing key and
        // the double assignment needs a value.
        double lanDouble = MapUtils.getDouble(serStainfo, "lat");
        double lngDouble = MapUtils.getDouble(serStainfo, "lng");
        // The latLng field is overwritten with each station's position in turn.
        latLng = new LatLng(lanDouble, lngDouble);
        options = new MarkerOptions();
        // An empty title marks a station marker, so getInfoWindow returns the station layout for
        // it.
        options.anchor(0.5f, 0.5f)
                .title("")
                .position(latLng).snippet(JsonUtils.toJson(serStainfo))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.komics_sta));
        aMap.addMarker(options);
    }

    @Override
    public void initSetContentView() {
        // requestWindowFeature must run before setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_servestation_layout);
    }

    @Override
    public void initBindWidget() {
        //控件id绑定
        title = (TextView) this.findViewById(R.id.title_tv);
    }


    @Override
    public void initSetListener() {
        setonclicklistener();
    }


    @Override
    public void initSetData() {
        //初始化  值
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.getUiSettings().setRotateGesturesEnabled(false);

        noNetworkStr = getResources().getString(R.string.nonetwork);
        requestFail = getResources().getString(R.string.requestLinkfail);
        String getRequestLinFail = getResources().getString(R.string.requestLinkfail);
        app_resultCode_107 = getResources().getString(R.string.app_resultCode_107);

        app_resultCode_110 = getResources().getString(R.string.app_resultCode_110);
        app_resultCode_111 = getResources().getString(R.string.app_resultCode_111);

        String app_resultCode_200 = getResources().getString(R.string.app_resultCode_200);

        String app_resultCode_210 = getResources().getString(R.string.app_resultCode_210);

        String app_resultCode_220 = getResources().getString(R.string.app_resultCode_220);

        app_resultCode_230 = getResources().getString(R.string.app_resultCode_230);

        String app_resultCode_112 = getResources().getString(R.string.app_resultCode_112);
        app_resultCode_113 = getResources().getString(R.string.app_resultCode_113);

        app_resultCode_114 = getResources().getString(R.string.app_resultCode_114);
        app_resultCode_116 = getResources().getString(R.string.app_resultCode_116);
        NoData = getResources().getString(R.string.no_data);
        NoSerSta = getResources().getString(R.string.no_serdata);
        // Runs last so every message string is loaded before the replies that display them can
        // arrive.
        getdata();

    }

    private void getdata() {
        // The activity expects extras; getExtras returns null when none were sent, and getInt
        // gives 0 for a missing "vclId".
        Bundle bundle = this.getIntent().getExtras();
        vclId = bundle.getInt("vclId");
        vclNum = bundle.getString("vclNum");
        facName = bundle.getString("facName");
        // Both requests go out back to back; the title and vclNum1 come from the first reply, and
        // the markers come from the second.
        getDataForList(vclId);
        SearchSta();
    }


    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void MapinitBindWidget(Bundle savedInstanceState) {
        // mapView.onCreate has to receive the saved state before init calls getMap.
        mapView = (MapView) findViewById(R.id.map_serstation);

        mapView.onCreate(savedInstanceState);
        init();
        initmarker();

    }

    //地图上的显示事件
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Remembers the tapped marker so the close buttons hide the right window.
        this.marker = marker;
        if ("car".equals(marker.getTitle())) {
            Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(marker.getSnippet());
            // The car texts are also refilled in getInfoWindow; here they come from the same
            // snippet JSON.
            car_address.setText(address);
            car_name.setText(MapUtils.getString(map, "vclNum"));
            car_sp.setText(getResources().getString(R.string.chesuNo) + MapUtils.getString(map, "vclSpd") + "km/h");
            car_time.setText(getResources().getString(R.string.shijianNo) + MapUtils.getString(map, "posTime"));
        } else {
            // Each station tap writes a journal entry.
            JournalRecordutils.setdata(SingleCarAddressActivity.this,"单车地图-服务站");
            Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(marker.getSnippet());
            staname = MapUtils.getString(map, "staName");
            // Address and phone default to empty strings so the length and split checks below work
            // on missing keys.
            staaddress = MapUtils.getString(map, "staAddr", "");
            statel = MapUtils.getString(map, "staTel", "");

            // Addresses longer than 15 characters are broken after the 16th; a 20-character
            // address becomes 16 characters, a newline, then the last 4.
            if (staaddress.length() > 15) {
                staaddress = staaddress.substring(0, 16) + "\n" + staaddress.substring(16);
            }
            // With more than three comma-separated numbers the first three stay on line one; the
            // +1 skips the third comma, so "a,b,c,d,e" becomes "a,b,c", a newline, then "d,e".
            if (statel.split(",").length > 3) {
                String statel1 = statel.split(",")[0] + "," + statel.split(",")[1] + "," + statel.split(",")[2];
                statel = statel1 + "\n" + statel.substring(statel1.length() + 1);
            }
            marker_staname.setText(staname);
            marker_staaddress.setText(staaddress);
            marker_statel.setText(statel);
        }
        // Returning false leaves AMap's default tap handling in place, which opens the marker's
        // info window through getInfoWindow.
        return false;
    }


    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
    }


    /**
     * 监听拖动marker时事件回调
     */
    @Override
    public void onMarkerDrag(Marker marker) {
    }

    /**
     * 监听拖动marker结束事件回调
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
    }

    /**
     * 监听开始拖动marker事件回调
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    /**
     * 自定义View并且绑定数据方法
     */
    @Override
    public View getInfoContents(Marker marker) {

        // Returns null; the whole window is supplied by getInfoWindow.
        return null;
    }

    /**
     * 自定义infowinfow窗口
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Both layouts are single shared views; station texts were already set by onMarkerClick,
        // while the car texts are refreshed here with the current address.
        if ("car".equals(marker.getTitle())) {
            CaseInsensitiveMap map = JsonUtils.fromJsonToCaseInsensitiveMap(marker.getSnippet());
            car_address.setText(address);
            car_name.setText(MapUtils.getString(map, "vclNum"));
            car_sp.setText(getResources().getString(R.string.chesuNo) + MapUtils.getString(map, "vclSpd") + "km/h");
            car_time.setText(getResources().getString(R.string.shijianNo) + MapUtils.getString(map, "posTime"));
            return this.marker_car_view;
        }
        return marker_info_view;

    }

    /**
     * 地理编码回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Closes the dialog opened by getAddress before any result is shown.
        dismissDialog();
        // Codes other than 0, 27 and 32 are shown with the numeric code appended to the generic
        // error text.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The formatted address gets the "nearby" suffix string, then the shared marker,
                // normally the car, opens its window to show it.
                address = result.getRegeocodeAddress().getFormatAddress() + getResources().getString(R.string.fujin);
                marker.showInfoWindow();
            } else {
                ToastUtil.show(this, R.string.no_result);
            }
        } else if (rCode == 27) {
            //网络错误
            ToastUtil.show(this, R.string.error_network);
        } else if (rCode == 32) {
            //key验证无效
            ToastUtil.show(this, R.string.error_key);
        } else {
            ToastUtil.show(this, getString(R.string.error_other) + rCode);
        }
    }

    /**
     * Set by getDataForListCallBack and passed as scName to the defect screen.
     */
    String orgname;

    //通过去服务器请求  获取车牌号
    private void getDataForList(int vclId) {
        Map<String, Object> message = new HashMap<String, Object>();
        message.put("vclId", vclId);
        // AppspLan carries the result of CommonUtils.isEn for this activity.
        message.put("AppspLan",CommonUtils.isEn(SingleCarAddressActivity.this));
        Map<String, Object> packet = new HashMap<String, Object>();
        packet.put("proVersion", getResources().getString(R.string.fltCurList_ver));
        account_info = SystemConfigFactory.getInstance(SingleCarAddressActivity.this).getSystemConfig().getUserMessage();
        Map<String, Object> map = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
        String accountId = MapUtils.getString(map, "UserId");
        packet.put("accountId", accountId);
        packet.put("data", message);
        String jsonParams = JsonUtils.toJson(packet);
        // The reply goes to the method named by the first argument, getDataForListCallBack, so the
        // two names must stay in step.
        CurrentDefectControlFactory
                .getControl().requestData("getDataForListCallBack", this, jsonParams);
    }

    /**
     * 服务器故障分析请求    结果处理
     */
    public void getDataForListCallBack(String resultData) {
        // Here the outer code is read case-insensitively as "resultCode"; only outer 0 followed by
        // inner 1 updates anything, otherwise the title stays as it was.
        Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
        int resultcode = MapUtils.getIntValue(resultmap, "resultCode");
        if (resultcode == 0) {
            String resultContent = MapUtils.getString(resultmap, "resultContent", "");
            Map Contentmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
            int resultcode1 = MapUtils.getIntValue(Contentmap, "resultCode");
            if (resultcode1 == 1) {
                Map<String, List<Map<String, Object>>> map = new HashMap<String, List<Map<String, Object>>>();
                // If data is missing, MapUtils returns null for both names, leaving orgname and
                // vclNum1 null.
                Map mapData = (Map) Contentmap.get("data");
                orgname = MapUtils.getString(mapData, "orgname");
                vclNum1 = MapUtils.getString(mapData, "vclnum");
                // The title bar shows the plate returned by the server.
                title.setText(vclNum1);
            }
        }
    }


    public void VisitLogRecordback(String result) {
        // Logs the returned text under the tag JournalRecordBroadcast.
        Log.i("JournalRecordBroadcast", result);
    }

}
