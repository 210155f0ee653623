/*
 * Shows vehicles on an AMap map, groups nearby ones into cluster markers, and lets the user open
 * per-vehicle screens. Toggling the two state buttons calls loadData, which sends one of three
 * requests (on, off or both) through CheliangControlFactory. The reply comes back to getData,
 * which parses it into mLocationInfos in addmarker and draws clusters in updateMarker; the
 * clusters are drawn again whenever the zoom level changes. Clicking a single-vehicle marker
 * starts a reverse geocode and an organisation lookup, whose callbacks merge extra keys into that
 * marker's JSON snippet, and getInfoWindow reads that snippet to fill one shared info view. A
 * one-shot location request with a ten-second timeout, run through this fragment as its Runnable,
 * centres the map on the user.
 */
package net.zalnemex.iemssupport.map.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseFragment;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.ko.map.base.ToastUtil;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.main.ui.HomeActivity;
import net.zalnemex.iemssupport.main.ui.MainActivity;
import net.zalnemex.iemssupport.main.ui.SingleMainActivity;
import net.zalnemex.iemssupport.map.control.CheliangControlFactory;
import net.zalnemex.iemssupport.map.module.LocationInfo;
import net.zalnemex.iemssupport.map.module.MarkerCluster;
import net.zalnemex.iemssupport.map.module.SuochexiangqingListAdapter;
import net.zalnemex.iemssupport.search.control.SearchFactory;
import net.zalnemex.iemssupport.singlecardefect.ui.SingleCarDefectActivity;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;
import net.zalnemex.iemssupport.worklog.ui.WorkLogActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * Acts as its own listener for camera, marker, map-click, geocode and location events, and as the
 * Runnable posted for the location timeout. Every callback therefore reads and writes the same
 * fields: marker holds the last clicked marker, and vclId and vclNum hold the vehicle whose info
 * window was last filled.
 */
public class ClusterMapFragment extends BaseFragment implements
        AMap.OnCameraChangeListener, AMap.InfoWindowAdapter, View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener, AMapLocationListener,// 定位
        AMap.OnMapClickListener,
        Runnable {
    public static final double EAST = 135.23;
    public static final double NORTH = 53.33;
    public static final double SOUTH = 3.52;
    public static final double WEST = 73.4;
    public static final String TAG = ClusterMapFragment.class.getSimpleName();

    /**
     * Receives onCreate, onResume, onPause, onSaveInstanceState and onDestroy forwarded from this
     * fragment's own lifecycle callbacks.
     */
    MapView mMapView;
    private AMap mAMap;
    private Button cheliang_kaiji, cheliang_guanji;
    private TextView marker_chepai, marker_weizhi, marker_jigou, marker_shijian,
            marker_jigou1, marker_chesu;
    private LinearLayout marker_info_view, marker_juheinfo_view,
            marker_danchexinxi, marker_rizhi, marker_guzhang, close_lv;
    private ImageView search_img, more_img, refresh_img, loc_img, iv_Refresh;
    private Marker marker;
    private GeocodeSearch geocodeSearch;
    private int width, height;
    /**
     * Zoom level at the last redraw triggered by a camera settle; it starts at 0, so the first
     * settle at any other zoom clusters the markers.
     */
    private float zoom;
    long mLastUpdateTime;
    private String mPageName = "多车显示界面";
    List<Marker> listMarker = new ArrayList<Marker>();// 声明要添加的marker的数组
    private ArrayList<LocationInfo> markerOptionsList = new ArrayList<LocationInfo>();
    private ArrayList<LocationInfo> markerOptionsListInView = new ArrayList<LocationInfo>();
    private RadioGroup mRadionGroup;// 单选
    private String noNetworkStr, requestFail, requestLinkFail,
            app_resultCode_107, app_resultCode_110, app_resultCode_111,
            app_resultCode_112, app_resultCode_113, app_resultCode_114,
            app_resultCode_116, app_resultCode_200, app_resultCode_210,
            app_resultCode_220, app_resultCode_230, accountId,
            vclNum, NoData;
    /**
     * Id of the vehicle whose marker was last clicked or whose info window was last filled; the
     * detail, fault and log buttons pass it on.
     */
    private int vclId;
    private TextView title;

    /**
     * Organisation data from the last successful afterGetjigou reply; the single-vehicle button
     * reads its vclCus entry and falls back to "--" while the map is still empty.
     */
    Map<String, Object> jigouinfo = new HashMap<String, Object>();
    /**
     * Passed with the current projection to every MarkerCluster, so it sets how large an area one
     * cluster covers.
     */
    private int gridSize = 100;//规定的网格大小
    /**
     * Vehicles parsed from the latest reply; addmarker empties it before parsing and updateMarker
     * draws from it, so a failed reply ends in an empty map after the redraw.
     */
    private List<LocationInfo> mLocationInfos = new ArrayList<>();
    private Random mRandom = new Random();
    int mTime = 0;
    /**
     * Set true after every camera settle, and false when a state button is toggled or the data is
     * refreshed.
     */
    public boolean isFirst = false;


    /**
     * Reply handler for the three vehicle-list requests, which hand the control the string
     * "getData", so renaming this method means changing those calls too. It moves the camera to a
     * fixed point at zoom 4 first, then parses the reply and redraws the clusters.
     */
    public void getData(String jsonParams) {
        Log.e("网多车fanhui  ", jsonParams);
        System.out.println("jsonParams    " + jsonParams);
        LatLng latLng = new LatLng(38.050702, 114.493742);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 4));
        addmarker(jsonParams);
        updateMarker();
    }

    /**
     * Starts a network-only ("lbs") location request with a 2000 ms minimum interval and a 10 m
     * minimum distance; fixes are reported to onLocationChanged(AMapLocation).
     */
    private void reqDingWei() {
        showWaiting();// 展示进度条
        // 初始化定位，只采用网络定位
        aMapLocManager = LocationManagerProxy.getInstance(getActivity());// 声明 LocationManagerProxy对象
        // Cleared so that run() can tell, when the timeout fires, whether any fix has arrived
        // since this request.
        aMapLocation = null;
        aMapLocManager.requestLocationData("lbs",
                2000, 10, this);
        // Dropping an earlier pending timeout first means repeated taps on the locate button leave
        // only one timeout, counted from the latest tap.
        handlerdingwei.removeCallbacks(this);
        handlerdingwei.postDelayed(this, 10000);// 设置超过10秒还没有定位到就停止定位
    }

    /**
     *  显示进度条对话框
     */
    public void showWaiting() {
        // Only these two host activities have a loading indicator; under any other host the call
        // does nothing.
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).showLoading();
        if (getActivity() instanceof SingleMainActivity) ((SingleMainActivity) getActivity()).showLoading();
    }

    /**
     * 隐藏进度条对话框
     */
    public void closeWaiting() {
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).hideLoading();
        if (getActivity() instanceof SingleMainActivity) ((SingleMainActivity) getActivity()).hideLoading();
    }

    /**
     * Asks for the address within 200 m of the point in AMap's own coordinate system; the answer
     * arrives asynchronously in onRegeocodeSearched, which writes it into the clicked marker.
     */
    private void getaddress(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * Parses the two-level reply into mLocationInfos. The outer "resultcode", read
     * case-insensitively, tells whether the request went through: 0 moves on to the inner payload,
     * 3 shows the no-network text, -1 the failure text, and anything else the link-failure text.
     * The inner "resultCode" inside resultContent is 1 for data; 107, 110, 111 and 230 each show
     * their own message, and any other value shows the link-failure text.
     */
    public void addmarker(String cldata) {
        // Icon names by index: 0 for key state "1" and 1 for key state "0"; a vehicle with any
        // other state gets no icon set here.
        String[] veicons = {"Tuk_Hvy_lv.png", "Tuk_Hvy_hong.png","Tuk_Hvy_huang.png",};
        HashMap<String, Object> mapv = new HashMap<String, Object>();
        HashMap<String, Object> mapchedui = new HashMap<String, Object>();
        Map<String, Object> allinfo = JsonUtils
                .fromJsonToCaseInsensitiveMap(cldata);// 多车
        int resultcode = MapUtils.getIntValue(allinfo, "resultcode");
        // Emptied before the result code is checked, so every error path leaves the list empty and
        // the redraw that follows shows no vehicles.
        mLocationInfos.clear();
        if (resultcode == 0) {

            String infostring = MapUtils.getString(allinfo, "resultContent", "");
            Map<String, Object> map_cheliang = JsonUtils
                    .fromJsonToCaseInsensitiveMap(infostring);
            int resultCode = MapUtils.getIntValue(map_cheliang, "resultCode");

            switch (resultCode) {
                case 107:// param error
                    Toast.makeText(getActivity(), app_resultCode_107,
                            Toast.LENGTH_LONG).show();
                    break;
                case 111:// system error
                    Toast.makeText(getActivity(), app_resultCode_111,
                            Toast.LENGTH_LONG).show();
                    break;
                case 110:// 没有权限
                    Toast.makeText(getActivity(), app_resultCode_110,
                            Toast.LENGTH_LONG).show();
                    break;
                case 230://数据为空
                    Toast.makeText(getActivity(), app_resultCode_230,
                            Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    // Only inner code 1 carries vehicles, as a list of maps under "data".
                    List<Map<String, Object>> list = (List<Map<String, Object>>) MapUtils
                            .getObject(map_cheliang, "data");
                    Log.d("tasd", list.size() + "车辆台数");
                    // An empty data list only shows the no-data message, and mLocationInfos stays
                    // empty.
                    if (list.size() < 1) {
                        Toast.makeText(getActivity(), NoData,
                                Toast.LENGTH_LONG).show();
                    } else {
                        for (Map<String, Object> data : list) {
                            // Each entry is wrapped so that keys such as "lat" or "vclNum" match
                            // whatever letter case the server sends.
                            CaseInsensitiveMap s = new CaseInsensitiveMap(data);
                            double lat = MapUtils.getDouble(s, "lat");
                            double lng = MapUtils.getDouble(s, "lng");
                            String state = MapUtils.getString(s, "keySta");
                            String vNum = MapUtils.getString(s, "vclNum");
                            String time = MapUtils.getString(s, "posTime");
                            String chesu = MapUtils.getString(s, "vclSpd");
                            // The heading defaults to "0" when absent, so the Float.valueOf call
                            // below has a number to parse.
                            String angle = MapUtils.getString(s, "vclDrct","0");
                            int vclid = MapUtils.getInteger(s, "vclId");
                            LocationInfo locationInfo = new LocationInfo();
                            if (state.equals("1")) {
                                locationInfo.setVeicon(veicons[0]);
                            }
                            if (state.equals("0")) {
                                locationInfo.setVeicon(veicons[1]);
                            }


                            locationInfo.setLat(lat);
                            locationInfo.setLng(lng);
                            locationInfo.setVehicleNumber(vNum);
                            locationInfo.setTime(time);
                            locationInfo.setChesu(chesu);
                            locationInfo.setvclid(vclid);
                            locationInfo.setAngle(Float.valueOf(angle));

                            // This JSON becomes the marker content; its keys time, chesu, chepai
                            // and vclid are the ones getInfoWindow and onMarkerClick read back
                            // from a marker's snippet.
                            Map<String, Object> timechesu = new HashMap();
                            timechesu.put("time", time);
                            timechesu.put("chesu", chesu);
                            timechesu.put("chepai", vNum);
                            timechesu.put("vclid", vclid);

                            locationInfo.setShowContent(JsonUtils.toJson(timechesu));
                            mLocationInfos.add(locationInfo);
                        }

                    }
                    break;
                default:
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.requestLinkfail),
                            Toast.LENGTH_LONG).show();
                    break;

            }
        } else {
            if (3 == resultcode) {
                Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_LONG)
                        .show();
            } else if (-1 == resultcode) {
                Toast.makeText(getActivity(), requestFail, Toast.LENGTH_LONG)
                        .show();
            } else {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.requestLinkfail),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // How far apart vehicles are on screen changes only with zoom, so a pure pan keeps the
        // same zoom and skips re-clustering.
        if (zoom != cameraPosition.zoom) {// 比较缩放级别不同时需要更新（相同的情况可能是平移地图）
            updateMarker();
            zoom = cameraPosition.zoom;
        }

        // updateMarker clears every marker from the map, including the user's position marker, so
        // that marker is added again after each camera settle; removing the old one first keeps a
        // single copy.
        if (myLatLng != null) {
            if (myLocMarker != null) {
                myLocMarker.remove();
            }
            myLocMarker = mAMap.addMarker(new MarkerOptions()
                    .anchor(0.4f, 0.3F)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.my_loc))
                    .position(myLatLng).title("loc"));

        }

        isFirst = true;
    }


    /**
     * Draws every vehicle as its own MarkerCluster without merging any, adding one to the map
     * every 100 ms on a background thread. The loop checks isRun before each marker, so loadData
     * and onPause, which set it false, stop the drawing partway through.
     */
    private void updateMarker1() {
        mAMap.clear();//清除地图上所有已添加Marker
        Projection projection = mAMap.getProjection();//创建一个Projection对象，帮助将经纬度坐标转换为手机屏幕坐标，或者反过来转换（Projection Class主要负责在世界坐标，屏幕坐标和经纬度坐标之间转换）

        markerOptionsListInView.clear();//在显示的Marker的集合里面清空数据

        //循环的添加verlocation到markerOptionsListInView集合里面
        for (LocationInfo mp : mLocationInfos) {

            markerOptionsListInView.add(mp);

        }

        final ArrayList<MarkerCluster> clustersMarker = new ArrayList<>();//ArrayList保存每个Marker

        //循环遍历所有的信息
        for (LocationInfo mp : markerOptionsListInView) {
            //把得到的经纬度的信息加到一个ArrayList<MarkerCluster>
            clustersMarker.add(new MarkerCluster(getActivity(), mp, projection, gridSize));

        }

        // 逐个添加Marker，每个间隔100毫秒，isRun为false时停止
        new Thread(new Runnable() {
            @Override
            public void run() {
                isRun = true;

                for (MarkerCluster markerCluster : clustersMarker) {
                    if (!isRun)
                        break;
                    markerCluster.setPositionAndIcon();

                    if (markerCluster.getLocationNum() == 1) {
                        mAMap.addMarker(markerCluster.getOptions());
                    } else {
                        Log.i(TAG, "updateMarker: ");
                        mAMap.addMarker(markerCluster.getOptions());

                    }

                    try {
                        // The 100 ms pause spreads the markers out in time; with 50 vehicles the
                        // drawing takes about 5 seconds.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                }
            }

        }).start();

    }

    /**
     * 更新marker
     */
    private void updateMarker() {

        // Removes everything from the map, then groups mLocationInfos first-fit: each vehicle
        // joins the first existing cluster whose bounds contain it, or else starts a new cluster.
        // For vehicles A, B and C in that order, A starts cluster 1; if B lies inside cluster 1's
        // bounds it joins; if C lies outside, it starts cluster 2, giving two markers. The result
        // depends on the order of the list.
        mAMap.clear();//清除所有Marker
        Projection projection = mAMap.getProjection();//创建一个Projection对象，帮助将经纬度坐标转换为手机屏幕坐标，或者反过来转换（Projection Class主要负责在世界坐标，屏幕坐标和经纬度坐标之间转换）

        markerOptionsListInView.clear();//清空当前所能显示的Marker的集合
        ArrayList<MarkerCluster> clustersMarker = new ArrayList<>();//ArrayList保存每个Marker
        // 对marker按照所设置的网格进行聚合
        for (LocationInfo mp : mLocationInfos) {
            // The first vehicle has nothing to compare against, so it always starts a cluster.
            if (clustersMarker.size() == 0) {
                clustersMarker.add(new MarkerCluster(getActivity(), mp, projection, gridSize));
                continue;
            }

            boolean isIn = false;
            // The search stops at the first match, so a vehicle inside two overlapping cluster
            // bounds goes to the older cluster.
            for (MarkerCluster cluster : clustersMarker) {
                if (cluster.getBounds().contains(new LatLng(mp.getLat(), mp.getLng()))) {
                    cluster.addMarker(mp);
                    isIn = true;
                    break;
                }
            }

            if (!isIn) {
                clustersMarker.add(new MarkerCluster(getActivity(), mp, projection, gridSize));
            }
        }

        for (MarkerCluster markerCluster : clustersMarker) {
            // Called once per cluster, only after grouping is finished, and before its options are
            // read.
            markerCluster.setPositionAndIcon();

            // Single vehicles and groups go through the same addMarker call; only the log output
            // differs.
            if (markerCluster.getLocationNum() == 1) {
                mAMap.addMarker(markerCluster.getOptions());
            } else {
                Log.i(TAG, "updateMarker: ");
                mAMap.addMarker(markerCluster.getOptions());

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored first so that getjigou can later read the user id from the saved user message.
        setSystemconfig(SystemConfigFactory.getInstance(getActivity())
                .getSystemConfig());

        // Message texts are resolved once here; the result-code handlers only choose among these
        // fields.
        noNetworkStr = getResources().getString(R.string.nonetwork);
        requestFail = getResources().getString(R.string.requestLinkfail);
        requestLinkFail = getResources()
                .getString(R.string.requestLinkfail);
        app_resultCode_107 = getResources().getString(
                R.string.app_resultCode_107);
        app_resultCode_110 = getResources().getString(
                R.string.app_resultCode_110);
        app_resultCode_111 = getResources().getString(
                R.string.app_resultCode_111);
        app_resultCode_200 = getResources().getString(
                R.string.app_resultCode_200);
        app_resultCode_210 = getResources().getString(
                R.string.app_resultCode_210);
        app_resultCode_220 = getResources().getString(
                R.string.app_resultCode_220);
        app_resultCode_230 = getResources().getString(
                R.string.app_resultCode_230);
        app_resultCode_112 = getResources().getString(
                R.string.app_resultCode_112);
        app_resultCode_113 = getResources().getString(
                R.string.app_resultCode_113);
        app_resultCode_114 = getResources().getString(
                R.string.app_resultCode_114);
        app_resultCode_116 = getResources().getString(R.string.app_resultCode_116);
        NoData = getResources().getString(R.string.no_data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view's lifecycle has to be driven by the fragment, so each fragment callback
        // forwards to it.
        mMapView.onResume();

        JournalRecordutils.setdata(getActivity(), "地图");
        MobclickAgent.onPageStart(mPageName);
        Log.e(TAG, "DeviceNumberFragment onResume");

        // Only a HomeActivity host has a sliding menu; under any other host the cast fails and the
        // exception is ignored.
        try {
            ((HomeActivity) getActivity())
                    .setSlidingMenu(false);
        } catch (Exception e) {

        }
        // Reloads the vehicle list every time the fragment comes back into view, using the current
        // on/off toggles.
        dorefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the updateMarker1 background loop and any running location request, so neither
        // keeps working while the fragment is hidden.
        isRun = false;
        stopLocation();
        mMapView.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending location timeout so that run() cannot fire after the fragment is
        // destroyed.
        handlerdingwei.removeCallbacks(this);
        mMapView.onDestroy();

    }

    private void initmarker() {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // AMap asks this adapter for a view each time an info window opens. A cluster marker,
        // whose title equals the juhedian string, gets the fixed cluster view; every other marker
        // fills the one shared marker_info_view from its JSON snippet, so the view shows the
        // marker opened most recently.
        if (getResources().getString(R.string.juhedian).equals(marker.getTitle())) {
            return marker_juheinfo_view;
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            String tc = marker.getSnippet();
            Map<String, Object> map1 = JsonUtils.fromJsonToHashMap(tc);
            marker_chesu.setText(getResources().getString(R.string.chesuNo)
                    + MapUtils.getString(map1, "chesu") + "km/h");
            marker_shijian.setText(getResources().getString(R.string.shijianNo)
                    + MapUtils.getString(map1, "time"));
            marker_chepai.setText(MapUtils.getString(map1, "chepai"));
            // Kept so that the detail, fault and log buttons inside this window act on the vehicle
            // shown.
            vclId = MapUtils.getInteger(map1, "vclid");
            vclNum = MapUtils.getString(map1, "chepai");
            marker_jigou.setText(getResources().getString(R.string.more));
            // These two keys exist only after onRegeocodeSearched or afterGetjigou has merged them
            // into the snippet. Until then both read as empty, and the location text keeps
            // whatever the shared view last showed.
            String addr = MapUtils.getString(map1, "tempaddress", "");
            String appr = MapUtils.getString(map1, "tempjigou", "");
            if (StringUtils.isNotBlank(addr)) {
                // 此处判断字符串是否为空，如防止空串
                if (addr.equals(getResources().getString(R.string.fujin))) {

                    marker_weizhi.setText(getResources().getString(
                            R.string.weizhiweihuoqudao));
                } else {
                    marker_weizhi.setText(addr);
                    marker_jigou.setText(getResources().getString(
                            R.string.suoshujigouNo)
                            + appr);
                }
            }
            return marker_info_view;
        }

    }

    @Override
    public View getInfoContents(Marker marker) {

        // Builds a plain title-and-snippet view from item_mark_info; AMap consults it only when
        // getInfoWindow returns null.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_mark_info, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(marker.getTitle());
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(marker.getSnippet());
        return view;
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    @Override
    public void onClick(View v) {
        // Each state button flips its flag and switches between the selected style
        // (btn_background2, white text) and the plain style (btn_background, black text), then
        // reloads; loadData reads both flags to choose the request.
        if (v == cheliang_guanji) {
            isFirst = false;

            if (guanjiState) {
                guanjiState = false;
                cheliang_guanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background));
                cheliang_guanji.setTextColor(Color.parseColor("#000000"));

            } else {
                guanjiState = true;
                cheliang_guanji.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.btn_background2));
                cheliang_guanji.setTextColor(Color.parseColor("#ffffff"));
            }

            loadData();
        }
        if (v == cheliang_kaiji) {
            isFirst = false;
            if (kaijiState) {
                kaijiState = false;
                cheliang_kaiji.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background));
                cheliang_kaiji.setTextColor(Color.parseColor("#000000"));
            } else {
                kaijiState = true;
                cheliang_kaiji.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.btn_background2));
                cheliang_kaiji.setTextColor(Color.parseColor("#ffffff"));
            }
            loadData();

        }
        // Opens the record for the vehicle in the open info window, passing the organisation name
        // from the last afterGetjigou reply, or "--" if no reply has arrived yet.
        if (v == marker_danchexinxi) {
            JournalRecordutils.setdata(getActivity(), "地图-单车信息");
            Intent intent = new Intent(getActivity(),
                    SingleCarRecordActivity.class);
            String jigou = MapUtils.getString(jigouinfo, "vclCus", "--");
            Bundle bundle = new Bundle();
            bundle.putInt("vclId", vclId);
            bundle.putString("jigou", jigou);
            intent.putExtras(bundle);
            startActivity(intent);

        }
        if (v == marker_guzhang) {
            JournalRecordutils.setdata(getActivity(), "地图-故障");
            Intent intent = new Intent(getActivity(),
                    SingleCarDefectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("vclId", vclId);
            bundle.putString("vclNo", vclNum);
            bundle.putBoolean("bool", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (v == marker_rizhi) {
            JournalRecordutils.setdata(getActivity(), "地图-日志");
            Intent intent = new Intent(getActivity(),
                    WorkLogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("vclId", vclId);
            bundle.putString("vclNum", vclNum);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (v == loc_img) {
            reqDingWei();
        }
        // Clears the map at once so that old markers disappear while the new request is in flight.
        if (v == iv_Refresh) {
            mAMap.clear();
            loadData();
        }
        if(v==close_lv){
            close_lv.setVisibility(View.GONE);
        }
    }

    /**
     * Organisation name from the last successful lookup; onRegeocodeSearched prefixes it for the
     * info window.
     */
    String jigoutext;

    private int iflag = 1;
    String version = "";
    /**
     * Both states start selected, matching the styling applied in initSetData, so the first load
     * asks for all vehicles.
     */
    private boolean kaijiState = true;
    private boolean guanjiState = true;

    /**
     * Turns the two toggles into one request. Both on sends loadAllData (keySta "2"), only the
     * on-state sends loadKaijiData ("1"), and only the off-state sends loadGuanjiData ("0"). With
     * neither selected, the list and the map are cleared and no request is sent.
     */
    private void loadData() {
        // Stops a running updateMarker1 loop before new data replaces the list.
        isRun = false;

        // Read into a field because all three load methods send it as proVersion.
        version = UrlFactory.getInstance(getActivity())
                .getServicesURL().getvclMaplist_ver();//版本

        if (kaijiState && guanjiState) {
            loadAllData();
        } else if (kaijiState && !guanjiState) {
            loadKaijiData();

        } else if (!kaijiState && guanjiState) {//判断关机信息
            loadGuanjiData();
        } else {
            mLocationInfos.clear();
            mAMap.clear();
        }
    }

    //开机数据
    private void loadKaijiData() {
        // Builds {proVersion, accountId, data} with keySta "1" and an empty vclId. cusType is "2"
        // when ModeConstants.scCode is empty and "1" otherwise, and scCode itself is sent as
        // cusCode.
        Map<String, Object> jsonmap = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<>();
        map.put("keySta", "1");
        map.put("vclId", "");
        if (ModeConstants.scCode.equals("")) {
            map.put("cusType", "2");
        } else {
            map.put("cusType", "1");
        }
        map.put("cusCode", ModeConstants.scCode);
        jsonmap.put("proVersion", version);
        jsonmap.put("accountId", accountId);
        jsonmap.put("data", map);
        Log.e("开机多车请求  ", JsonUtils.toJson(jsonmap));

        // The control receives this fragment and the method name "getData" as the target for the
        // reply.
        CheliangControlFactory.getCheliangControl().getChedui("getData",
                this, JsonUtils.toJson(jsonmap));

    }

    //关机数据
    public void loadGuanjiData() {
        // Same request as loadKaijiData except that keySta is "0".
        Map<String, Object> jsonmap = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<>();
        map.put("keySta", "0");
        map.put("vclId", "");
        if (ModeConstants.scCode.equals("")) {
            map.put("cusType", "2");
        } else {
            map.put("cusType", "1");
        }
        map.put("cusCode", ModeConstants.scCode);
        jsonmap.put("proVersion", version);
        jsonmap.put("accountId", accountId);
        jsonmap.put("data", map);
        Log.e("关机多车请求  ", JsonUtils.toJson(jsonmap));

        CheliangControlFactory.getCheliangControl().getChedui("getData",
                this, JsonUtils.toJson(jsonmap));
    }

    //多车数据
    public void loadAllData() {
        // Same request shape with keySta "2"; it is sent when both toggles are on.
        Map<String, Object> jsonmap = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<>();
        map.put("keySta", "2");
        map.put("vclId", "");
        if (ModeConstants.scCode.equals("")) {
            map.put("cusType", "2");
        } else {
            map.put("cusType", "1");
        }
        map.put("cusCode", ModeConstants.scCode);
        jsonmap.put("proVersion", version);
        jsonmap.put("accountId", accountId);
        jsonmap.put("data", map);
        Log.e("开机 关机两种状态请求  ", JsonUtils.toJson(jsonmap));

        CheliangControlFactory.getCheliangControl().getChedui("getData",
                this, JsonUtils.toJson(jsonmap));
    }

    private void refreshCurrentFragment() {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

    }

    // 逆地理编码回调
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // rCode 0 is the only value treated as success; any other value shows the location-failed
        // message. On success the address is written into the clicked marker rather than straight
        // into the view: the current snippet is parsed, tempaddress and tempjigou are added, the
        // snippet is stored back and the window is reopened so getInfoWindow redraws from it.
        // Because it merges into whatever snippet is current, keys written by afterGetjigou
        // survive whichever reply arrives first.
        if (rCode == 0) {// 判断返回结果为0取标题
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The fujin text is appended to every address, and getInfoWindow relies on that
                // suffix to spot an empty address.
                String address = result.getRegeocodeAddress()
                        .getFormatAddress()
                        + getResources().getString(R.string.fujin);// 得到的地址
                String jigou = getResources().getString(R.string.suoshujigouNo)
                        + jigoutext;
                HashMap<String, Object> map = new HashMap<String, Object>();
                String tc = marker.getSnippet();
                Map<String, Object> map1 = JsonUtils.fromJsonToHashMap(tc);
                map1.put("tempaddress", address);
                map1.put("tempjigou", jigou);
                marker.setSnippet(JsonUtils.toJson(map1));
                marker.showInfoWindow();
            }
        } else {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.weizhihuoqushibai),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        // Saved first so that the asynchronous address and organisation replies know which marker
        // to update.
        marker = arg0;
        // A single-vehicle marker starts both lookups and returns false, which keeps AMap's
        // default handling, so its info window opens at once and is redrawn as each reply arrives.
        if (getResources().getString(R.string.danche).equals(arg0.getTitle())) {
            LatLonPoint latLonPoint = new LatLonPoint(arg0.getPosition().latitude,
                    arg0.getPosition().longitude);// 得到Marker的位置信息
            Map<String, Object> map = new HashMap<String, Object>();
            String tc = arg0.getSnippet();
            map = JsonUtils.fromJsonToHashMap(tc);
            vclId = MapUtils.getInteger(map, "vclid");
            getaddress(latLonPoint);
            getjigou(vclId + "");
            marker = arg0;
            return false;
        } else if (arg0.getTitle().equals("聚合点")) {
            // A cluster's snippet holds its member entries joined by "/": for "A/B/C" the list
            // gets three entries and a popup opens. The popup opens only for fewer than 10
            // entries, so clicking a larger cluster does nothing.
            listNum.clear();
            String[] s = arg0.getSnippet().split("/");
            for (int i = 0; i < s.length; i++) {

                listNum.add(s[i]);
            }

            if (s.length < 10) {
                suochexiangqingPopupWindow = new SuochexiangqingPopupWindow(getActivity(), listNum);
                suochexiangqingPopupWindow.showAtLocation(mMapView, Gravity.CENTER,
                        0, 0);
            }
        } else {
            // Any other marker, such as the "loc" marker for the user's position, has its info
            // window hidden; returning true stops AMap's default handling.
            arg0.hideInfoWindow();
        }
        return true;
    }

    /**
     * Asks which organisation a vehicle belongs to, using the user id from the stored system
     * config, or an empty id when no user message is saved; the reply arrives in afterGetjigou.
     */
    private void getjigou(String vclId) {
        Map data = new CaseInsensitiveMap();
        data.put("vclId", vclId);

        String userMessage = getSystemconfig().getUserMessage();
        String userId = "";
        if (StringUtils.isNotBlank(userMessage)) {
            Map userMessageMap = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
            userId = MapUtils.getString(userMessageMap, "userId");
        }

        Map params = new CaseInsensitiveMap();
        params.put("proVersion", getResources().getString(
                R.string.vclAffiliation_ver));
        params.put("accountId", userId);
        params.put("data", data);
        CheliangControlFactory.getCheliangControl().getchejigou(
                "afterGetjigou", this, JsonUtils.toJson(params));
    }

    //查询车机所属信息后
    public void afterGetjigou(String result) {

        // Uses the same two-level code scheme as addmarker, but the outer map is a plain map, so
        // the key must be exactly "resultCode". Outer 0 means the call went through, and the inner
        // code in resultContent decides, with 1 carrying data; outer 3 means no network, and
        // anything else shows the link-failure text. A null result shows nothing.
        Log.e("机构  信息 返回 jsonData = ", result + "");
        if (result != null) {
            Map<String, Object> result_data = new HashMap<>();
            result_data = JsonUtils.fromJsonToHashMap(result);
            int resultCode = MapUtils.getIntValue(result_data, "resultCode");
            switch (resultCode) {
                case 0:
                    String result_content = MapUtils.getString(result_data,
                            "resultContent", "");
                    // An empty resultContent under outer code 0 ends with no message.
                    if (!result_content.equals("")) {
                        Map<String, Object> date = JsonUtils.fromJsonToHashMap(result_content);
                        Map<String, Object> resultContent = new CaseInsensitiveMap(date);
                        int result_code = MapUtils.getIntValue(resultContent,
                                "resultCode");
                        switch (result_code) {
                            case 107:// param error
                                Toast.makeText(getActivity(), app_resultCode_107,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 111:// system error
                                Toast.makeText(getActivity(), app_resultCode_111,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 110:// 没有权限
                                Toast.makeText(getActivity(), app_resultCode_110,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                // Kept for the single-vehicle button, which reads vclCus from it.
                                jigouinfo = (Map<String, Object>) MapUtils.getObject(resultContent, "data");
                                jigoutext = MapUtils.getString(jigouinfo, "vclCus", "--");
                                marker_jigou.setText(jigoutext);
                                // 跟新标签里内容 机构
                                Map<String, Object> map = new HashMap<String, Object>();
                                // Merges tempjigou into the current snippet and reopens the
                                // window, the same pattern onRegeocodeSearched uses, so the two
                                // replies can arrive in either order.
                                String tc = marker.getSnippet();
                                map = JsonUtils.fromJsonToHashMap(tc);
                                map.put("tempjigou", jigoutext);
                                marker.setSnippet(JsonUtils.toJson(map));
                                marker.showInfoWindow();
                                break;
                            case 230:
                                Toast.makeText(getActivity(), app_resultCode_230,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 112:
                                Toast.makeText(getActivity(), app_resultCode_112,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 113:
                                Toast.makeText(getActivity(), app_resultCode_113,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 114:
                                Toast.makeText(getActivity(), app_resultCode_114,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(getActivity(), requestLinkFail,
                                        Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                    break;
                case 1:
                    Toast.makeText(getActivity(), requestLinkFail,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getActivity(), requestLinkFail,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    Toast.makeText(getActivity(), requestLinkFail,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    // 刷新时重新载入数据
    public void dorefresh() {
        // Resets isFirst and reloads through loadData with the current toggle states.
        isFirst = false;
        Map<String, Object> packet = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        String version = UrlFactory.getInstance(getActivity())
                .getServicesURL().getvclMaplist_ver();
        String state = SystemConfigFactory.getInstance(getActivity())
                .getSystemConfig().getState();
        String account_info = SystemConfigFactory
                .getInstance(getActivity()).getSystemConfig().getUserMessage();
        Map<String, Object> test = new HashMap<String, Object>();
        test = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
        String accountId = MapUtils.getString(test, "userId");
        loadData();

    }

    @Override
    public void initGetDataFromParent(Bundle bundle) {

    }

    @Override
    public int initSetContentView() {

        return R.layout.fragment_map_cluster;

    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        // MapView must receive onCreate with the saved state before the map is used; initSetData
        // fetches the map from it later.
        mMapView = (MapView) rootView.findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        cheliang_kaiji = (Button) rootView.findViewById(R.id.cheliang_kaiji);
        cheliang_kaiji.setSelected(true);
        cheliang_guanji = (Button) rootView.findViewById(R.id.cheliang_guanji);
        loc_img = (ImageView) rootView.findViewById(R.id.loc_mine);
        iv_Refresh = (ImageView) rootView.findViewById(R.id.IV_refresh);

        mRadionGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
        // The info window views are inflated once and reused; getInfoWindow refills their text for
        // each marker instead of building new views.
        marker_info_view = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.infowindowuserdefined, null);
        // The close control hides whichever marker was clicked last.
        marker_info_view.findViewById(R.id.marker_tv_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (marker != null) {
                            marker.hideInfoWindow();
                        }
                    }
                });
        marker_chepai = (TextView) marker_info_view
                .findViewById(R.id.marker_tv_chepai);
        marker_weizhi = (TextView) marker_info_view
                .findViewById(R.id.marker_tv_weizhi);
        marker_jigou = (TextView) marker_info_view
                .findViewById(R.id.marker_tv_jigou);
        marker_shijian = (TextView) marker_info_view
                .findViewById(R.id.marker_tv_shijian);
        marker_chesu = (TextView) marker_info_view
                .findViewById(R.id.marker_tv_chesu);
        marker_danchexinxi = (LinearLayout) marker_info_view
                .findViewById(R.id.marker_btn_danchexinxi);
        marker_rizhi = (LinearLayout) marker_info_view
                .findViewById(R.id.marker_btn_rizhi);
        marker_guzhang = (LinearLayout) marker_info_view
                .findViewById(R.id.marker_btn_guzhang);
        close_lv = (LinearLayout) marker_info_view
                .findViewById(R.id.close_tv_ll);
        marker_juheinfo_view = (LinearLayout) getActivity()
                .getLayoutInflater().inflate(R.layout.marker_juheinfo_view,
                        null);

    }

    @Override
    public void initSetListener() {
        // Registers this fragment for the buttons handled in onClick; the info-window buttons live
        // inside marker_info_view, so initBindWidget must have inflated it first.
        cheliang_guanji.setOnClickListener(this);
        cheliang_kaiji.setOnClickListener(this);
        marker_danchexinxi.setOnClickListener(this);
        marker_guzhang.setOnClickListener(this);
        marker_rizhi.setOnClickListener(this);
        loc_img.setOnClickListener(this);
        iv_Refresh.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        // The map, its camera listener and its click listener are set up only once, even if this
        // runs again; the adapter, the marker listener and the geocoder are assigned on every
        // call.
        if (mAMap == null) {// 判断aMap对象是否为空
            mAMap = mMapView.getMap();// 加载地图
            mAMap.setOnCameraChangeListener(this);// 设置地图变化监听
            mAMap.setOnMapClickListener(this);// 设置单击点击监听mark隐藏(去除点击事件)
            mAMap.getUiSettings().setRotateGesturesEnabled(false);// 是否允许地图操作旋转操作
            mAMap.getUiSettings().setScaleControlsEnabled(true);
        }
        mAMap.setInfoWindowAdapter(this);
        mAMap.setOnMarkerClickListener(this);// 设置点击监听
        // One GeocodeSearch serves all reverse lookups, and its results return to
        // onRegeocodeSearched.
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);

        HashMap<String, Object> jsonmap = new HashMap<String, Object>();

        Map<String, Object> data = new HashMap<String, Object>();
        String version = UrlFactory.getInstance(getActivity())
                .getServicesURL().getvclMaplist_ver();
        String state = SystemConfigFactory.getInstance(getActivity())
                .getSystemConfig().getState();
        String account_info = SystemConfigFactory
                .getInstance(getActivity()).getSystemConfig().getUserMessage();
        Map<String, Object> test = new HashMap<String, Object>();
        test = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
        // accountId comes from the userId in the saved user message and is sent with every
        // vehicle-list and search request.
        accountId = MapUtils.getString(test, "userId");


        // Both buttons start in the selected style, matching kaijiState and guanjiState being
        // true.
        cheliang_guanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background2));
        cheliang_guanji.setTextColor(Color.parseColor("#ffffff"));
        cheliang_kaiji.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_background2));
        cheliang_kaiji.setTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void initRefreshWidget() {

    }

    /**
     * Only the AMapLocation overload below does any work; these framework listener methods are
     * left empty.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }

    /**
     * Bound to the looper of the thread that constructs the fragment; it carries the ten-second
     * location timeout.
     */
    private Handler handlerdingwei = new Handler();
    /**
     * Set only by a fix whose latitude and longitude are not both zero.
     */
    private AMapLocation aMapLocation;
    private LocationManagerProxy aMapLocManager = null;
    /**
     * Once set, onCameraChangeFinish redraws the user's position marker here after every camera
     * move.
     */
    LatLng myLatLng;// 当前定位位置
    private Marker myLocMarker;

    // 定位，位置改变后调用一次
    @Override
    public void onLocationChanged(AMapLocation location) {
        Log.i(TAG, "onLocationChanged: ");
        if (location != null) {
            Log.i(TAG, "onLocationChanged  " + location.getAddress());
            // A fix with latitude and longitude both exactly 0 is treated as no fix; the request
            // keeps running until a real fix arrives or the timeout fires.
            if (location.getLatitude() != 0.0 || location.getLongitude() != 0.0) {
                closeWaiting();
                this.aMapLocation = location;
                Double geoLat = location.getLatitude();
                Double geoLng = location.getLongitude();
                myLatLng = new LatLng(geoLat, geoLng);
                // Animates to zoom 10 over 300 ms; when the camera settles, onCameraChangeFinish
                // draws the position marker.
                mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(myLatLng, 10, 0, 0)),
                        300, null);
                ToastUtil.show(getActivity(), location.getAddress());
                // Stopping after the first usable fix makes each tap on the locate button a
                // one-shot request.
                stopLocation();
            }
        }
    }

    /**
     * Unregisters and destroys the location manager, then drops the reference, so a second call
     * finds null and does nothing. onPause, the timeout and the first usable fix all call it.
     */
    private void stopLocation() {
        Log.i(TAG, "stopLocation: 销毁定位");
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destory();
        }
        aMapLocManager = null;
    }

    @Override
    public void run() {
        // Timeout posted by reqDingWei. It acts only if no fix has arrived since that request,
        // because reqDingWei clears aMapLocation before each request.
        if (aMapLocation == null) {
            closeWaiting();// 销毁进度条
            ToastUtil.show(getActivity(), getResources().getString(R.string.huoqudangqianweizhishibai));
            stopLocation();// 销毁定位
        }
    }

    // 点击地图时，隐藏marker
    @Override
    public void onMapClick(LatLng arg0) {
        Log.i(TAG, "onMapClick: ");
        // Tapping empty map closes the info window of the last clicked marker.
        if (marker != null) {
            marker.hideInfoWindow();
        }
    }

    public ISystemConfig getSystemconfig() {
        return systemconfig;
    }

    public void setSystemconfig(ISystemConfig systemconfig) {
        this.systemconfig = systemconfig;
    }

    private ISystemConfig systemconfig;

    /**
     * 按车牌查询结果回调
     */
    public void querySearchResultCallback(String resultData) {

        // Reply for a search started from the cluster popup, reached by the name passed in
        // querySearchResult.
        Log.i(mPageName, "querySearchResultCallback" + resultData);
        if (StringUtils.isNotBlank(resultData)) {
            Map resultMap = JsonUtils
                    .fromJsonToCaseInsensitiveMap(resultData);
            // A reply without resultcode counts as 0. Any other code, a blank reply or an empty
            // result list leaves the screen unchanged.
            int resultCode = MapUtils.getIntValue(resultMap, "resultcode", 0);
            if (resultCode == 0) {
                List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
                String c = MapUtils.getString(resultMap,
                        "resultcontent");
                Map map = JsonUtils.fromJsonToCaseInsensitiveMap(c);
                listData = (List<Map<String, Object>>) MapUtils.getObject(
                        map, "data");
                if (listData == null || listData.isEmpty()) return;
                // The "code" of the first result is taken as the vehicle id; for a result list
                // [{code: 42}, …] the record screen opens with vclId 42.
                vclid1 = MapUtils.getIntValue(listData.get(0), "code");
                Intent intent = new Intent(getActivity(), SingleCarRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("vclId", vclid1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    int vclid1;
    // 聚合点之一多车信息弹出窗口
    List listNum = new ArrayList<>();
    SuochexiangqingPopupWindow suochexiangqingPopupWindow;

    /**
     * Lets loadData and onPause stop the updateMarker1 background loop between markers.
     */
    private boolean isRun = false;

    /**
     * Popup listing the entries of one cluster; tapping an entry searches for it, and
     * querySearchResultCallback then opens that vehicle's record.
     */
    class SuochexiangqingPopupWindow extends PopupWindow {
        private View mMenuView;
        private ListView linkmanListView;
        private SuochexiangqingListAdapter adapter;
        private Context context;// 上下文
        private int width, height;


        // 绑定布局文件
        public SuochexiangqingPopupWindow(Context context, final List s) {
            super(context);
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.activity_suochexqingqing_pop, null);
            linkmanListView = (ListView) mMenuView.findViewById(R.id.suochexiangqing_listview);

            adapter = new SuochexiangqingListAdapter(context, s);

            linkmanListView.setAdapter(adapter);
            // 设置listview的点击事件
            linkmanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    // The tapped row's entry is passed as the search key, so s must hold Strings;
                    // onMarkerClick fills it from the split snippet.
                    querySearchResult((String) s.get(arg2));
                }
            });

            show();
        }

        // 设置
        public void show() {
            // Only configures the window's content, size and focus; it does not put the popup on
            // screen.
            this.setContentView(mMenuView);
            getwh();// 获取屏幕的宽和高
            // The width is 32% of the screen width from getwh: 1080 px gives (int) 345.6, which is
            // 345 px. The height wraps the list.
            this.setWidth(width);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // Makes the popup focusable so it receives input while shown.
            this.setFocusable(true);

            ColorDrawable d = new ColorDrawable(0xb0000000);
        }

        // 获取界面屏幕的宽和高
        private void getwh() {
            // Reads the display metrics through the popup's own context.
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            width = (int) ((dm.widthPixels) * 0.32);
            height = (int) ((dm.heightPixels) * 0.2);
        }

        // 按车牌号查询 key 车牌号
        public void querySearchResult(final String key) {
            // Sends a search with the entry as tValue and type "2", the same cusType and cusCode
            // rule as the load methods, and the fragment's accountId. The reply goes to
            // querySearchResultCallback on the enclosing fragment, named by string.
            Map<String, Object> packet = new HashMap<String, Object>();
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("tValue", key);
            dataMap.put("type", "2");
            if (ModeConstants.scCode.equals("")) {
                dataMap.put("cusType", "2");
            } else {
                dataMap.put("cusType", "1");
            }
            dataMap.put("cusCode", ModeConstants.scCode);
            packet.put("proVersion", getResources().getString(R.string.searchInfo_ver));
            packet.put("accountId", accountId);
            packet.put("data", dataMap);
            String jsonData = JsonUtils.toJson(packet);
            SearchFactory.getData().getSearchResult("querySearchResultCallback",
                    ClusterMapFragment.this, jsonData);
        }

    }
}
