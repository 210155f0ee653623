/*
 * Shows a fleet's vehicles on an AMap map as clustered markers. Each request for the vehicle list
 * passes the method name "getData" and this fragment to the shared vehicle control. getData is the
 * public callback: addmarker parses the JSON into mLocationInfos, and updateMarker redraws
 * clusters from that list for the current camera. The same redraw runs again after later camera
 * moves, gated by isFirst. Clicking a single-vehicle marker fills one shared info window and sets
 * vclId for its four detail buttons. Separate flows throttle manual refresh with a per-second
 * Timer counter and locate the user with a 10-second timeout run through this fragment's run().
 */
package net.zalnemex.iems.map.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sam.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseFragment;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.ko.map.base.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.main.ui.MainActivity;
import net.zalnemex.iems.map.control.CheliangControlFactory;
import net.zalnemex.iems.map.model.LocationInfo;
import net.zalnemex.iems.map.model.MarkerCluster;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;
import net.zalnemex.iems.searchcar.ui.SearchActivity;
import net.zalnemex.iems.singlecarfault.ui.SingleCarFaultActivity;
import net.zalnemex.iems.trackquery.ui.TrackQueryActivity;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iems.worklog.WorkLogActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 *
 * 车辆分布.
 */
public class ClusterActivity extends BaseFragment implements AMap.OnCameraChangeListener, AMap.InfoWindowAdapter, View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener, AMapLocationListener, Runnable {

    public static final String TAG = ClusterActivity.class.getSimpleName();

    // 多车型下获取的车队
    Map<String, Object> cheduilist = new HashMap<String, Object>();

    /**
     * Seconds since the last manual refresh: the timer handler adds 1 each second, and a refresh
     * tap resets it to 1. The next refresh is allowed only when it exceeds the configured
     * threshold.
     */
    int mTime = 0;
    /**
     * Created on the first refresh tap and never replaced afterwards; onDestroy cancels it so its
     * thread stops with the fragment.
     */
    Timer timer = null;
    private MyTimerTask mTimerTask = null;

    // 经度
    public static final double WEST = 73.40;
    public static final double EAST = 135.23;

    // 纬度
    public static final double SOUTH = 3.52;
    public static final double NORTH = 53.33;

    // 地图对象
    MapView mMapView;
    private final String mPageName = "多车显示";
    private ImageView more_img;
    private TextView title;
    private AMap mAMap;
    private Button cheliang_kaiji;
    private Button cheliang_guanji;
    private RadioGroup mRadionGroup;
    /**
     * Set to false whenever a new list request is sent, so the next camera-finish event skips its
     * redraw, since getData already redraws; any later camera move sets it back to true and
     * triggers updateMarker.
     */
    public boolean isFirst = false;
    private LinearLayout marker_info_view;
    private TextView marker_chepai;
    private TextView marker_weizhi;
    private TextView marker_shijian;
    private TextView marker_chesu;

    private LinearLayout marker_danchexinxi;
    private LinearLayout marker_guiji;
    private LinearLayout marker_guzhang;
    private LinearLayout marker_rizhi;
    private ImageView refresh_img;
    private ImageView search_img;
    private ArrayList<LocationInfo> markerOptionsList = new ArrayList<LocationInfo>();
    /**
     * Rebuilt on every updateMarker call as the subset of mLocationInfos whose screen point falls
     * inside width by height.
     */
    private ArrayList<LocationInfo> markerOptionsListInView = new ArrayList<LocationInfo>();
    /**
     * Full display size in pixels from initSetData, used as the visible area when filtering
     * markers, not the MapView's own size.
     */
    private int width;
    private int height;
    /**
     * Passed with the projection into every new MarkerCluster; how it shapes cluster bounds is
     * decided inside MarkerCluster.
     */
    private int gridSize = 100;
    /**
     * Replaced on every addmarker call; it is cleared before the result code is checked, so an
     * error response leaves it empty.
     */
    private List<LocationInfo> mLocationInfos = new ArrayList<LocationInfo>(); // 所有marker集合
    private Random mRandom = new Random();
    private GeocodeSearch geocodeSearch;
    /**
     * Vehicle id of the last clicked single-vehicle marker, read by the four info-window buttons;
     * it stays 0 until a marker is clicked.
     */
    private int vclId;
    private String address;
    MainActivity mainActivity;
    private String noNetworkStr;
    private String requestFail;
    private String app_resultCode_107;
    private String app_resultCode_110;
    private String app_resultCode_111;
    private String requestLinkFail;
    /**
     * Copied from MyApplication when refresh is tapped; refreshCurrentFragment switches on it.
     */
    private int currentFragment;
    private String app_resultCode_200;
    private String app_resultCode_210;
    private String app_resultCode_220;
    private String app_resultCode_230;
    private String app_resultCode_112;
    private String app_resultCode_113;
    private String app_resultCode_114;
    private String app_resultCode_116;
    private String NoData;
    /**
     * Taken from the stored user message's userId in initSetData and sent by the on and off
     * buttons.
     */
    private String accountId;
    /**
     * Created anew for each locate request and destroyed and nulled by stopLocation.
     */
    private LocationManagerProxy aMapLocManager = null;
    private ImageView loc_img;
    /**
     * Nulled at the start of each locate request and set by the first accepted location, so run()
     * can tell a timeout from success.
     */
    private AMapLocation aMapLocation;// 用于判断定位超时
    /**
     * Posts this fragment's run() as the locate timeout.
     */
    private Handler handlerdingwei = new Handler();
    private ProgressDialog progDialog = null;
    /**
     * Last located position; onCameraChangeFinish re-adds its marker after each move because
     * updateMarker clears the whole map.
     */
    LatLng myLatLng;
    long mLastUpdateTime;

    public ClusterActivity() {
        super();
    }

    /**
     * 请求回调：解析车辆数据并更新地图标记.
     *
     * @param jsonParams 返回的json数据
     */
    public void getData(String jsonParams) {
        // Each response resets the camera to this fixed point at zoom 4 before drawing, so the new
        // list is clustered against that view rather than wherever the user had panned.
        LatLng geoLatLng = new LatLng(38.050702, 114.493742);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(geoLatLng, 4));
        // addmarker must run first because updateMarker only reads mLocationInfos; on an error
        // response the list is empty and the redraw leaves the map blank.
        addmarker(jsonParams);
        updateMarker();

    }

    /**
     * 定位我的位置.
     *
     * @return void
     */
    private void reqDingWei() {
        // Cleared so a location result left over from an earlier request cannot satisfy the
        // timeout check in run().
        aMapLocation = null;
        showWaiting();
        // 初始化定位
        aMapLocManager = LocationManagerProxy.getInstance(getActivity());
        // 开启定位
        aMapLocManager.requestLocationData("lbs", 2 * 1000, 10, this);
        // After 10000 ms run() gives up if no location has been accepted yet.
        handlerdingwei.postDelayed(this, 10000 * 1);
    }

    public void showWaiting() {
        // The cast assumes the host activity is MainActivity; closeWaiting below makes the same
        // assumption.
        MainActivity ma = (MainActivity) getActivity();
        ma.showLoading();
    }

    public void closeWaiting() {
        MainActivity ma = (MainActivity) getActivity();
        ma.hideLoading();
    }

    private void getaddress(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        // The address arrives later in onRegeocodeSearched, which writes it into the shared info
        // window.
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Parses two JSON layers. The outer envelope's resultcode 0 means the call went through, 3
     * means no network, -1 means a server error, and anything else means a link failure. On 0, the
     * resultContent string is parsed again and its own resultCode picks the case: 1 carries the
     * data list and the others show a message. Each data entry becomes one LocationInfo in
     * mLocationInfos.
     */
    public void addmarker(String cldata) {
        // 纬度
        double lat;
        // 经度
        double lng;
        // 状态位
        String keySta;
        // Icon is picked by keySta: "1" selects index 0 and "0" selects index 1; any other value
        // leaves the icon unset.
        String veicons[] = {"Tuk_Hvy_lv.png", "Tuk_Hvy_hong.png", "Tuk_Hvy_huang.png"};
        Map<String, Object> allinfo = new HashMap<String, Object>();
        Map<String, Object> map_cheliang = new HashMap<String, Object>();
        allinfo = JsonUtils.fromJsonToCaseInsensitiveMap(cldata);
        int resultcode = MapUtils.getIntValue(allinfo, "resultcode");
        // Clearing first means any failure path below ends with no vehicles to draw.
        mLocationInfos.clear();
        if (resultcode == 0) {
            String infostring = MapUtils.getString(allinfo, "resultContent", "");
            map_cheliang = JsonUtils.fromJsonToCaseInsensitiveMap(infostring);
            int resultCode = MapUtils.getIntValue(map_cheliang, "resultCode");

            switch (resultCode) {
                case 1:
                    List<Map<String, Object>> list = (List<Map<String, Object>>) MapUtils.getObject(map_cheliang, "data");
                    // An empty data list shows the no-data message and leaves mLocationInfos
                    // empty.
                    if (list.size() < 1) {
                        Toast.makeText(getActivity(), NoData, Toast.LENGTH_LONG).show();
                        break;
                    }

                    for (Map<String, Object> data : list) {
                        // Wrapped so the key lookups below match regardless of case, for example
                        // "VCLID" and "vclId".
                        CaseInsensitiveMap s = new CaseInsensitiveMap(data);
                        lat = MapUtils.getDouble(s, "lat");
                        lng = MapUtils.getDouble(s, "lng");
                        keySta = MapUtils.getString(s, "keySta");
                        String vNum = MapUtils.getString(s, "vclNum");
                        String time = MapUtils.getString(s, "posTime");
                        String chesu = MapUtils.getString(s, "vclSpd");
                        int vclid = MapUtils.getInteger(s, "vclId");
                        LocationInfo locationInfo = new LocationInfo();
                        /* 状态标位 1 为开机 0为关机 */
                        if (keySta.equals("1")) {
                            locationInfo.setVeicon(veicons[0]);
                        }
                        if (keySta.equals("0")) {
                            locationInfo.setVeicon(veicons[1]);
                        }
                        locationInfo.setLat(lat);
                        locationInfo.setLng(lng);
                        locationInfo.setVehicleNumber(vNum);
                        locationInfo.setTime(time);
                        locationInfo.setChesu(chesu);
                        locationInfo.setvclid(vclid);
                        // Packs the display fields into JSON stored as the show content.
                        // onMarkerClick reads the keys time, chesu, chepai and vclid back from the
                        // marker snippet, so the names must match there. Example:
                        // {"time":"…","chesu":"30","chepai":"…","vclid":12}.
                        Map<String, Object> timechesu = new HashMap<String, Object>();
                        timechesu.put("time", time);
                        timechesu.put("chesu", chesu);
                        timechesu.put("chepai", vNum);
                        timechesu.put("vclid", vclid);
                        locationInfo.setShowContent(JsonUtils.toJson(timechesu));
                        mLocationInfos.add(locationInfo);
                    }
                    break;

                case 107:

                    Toast.makeText(getActivity(), app_resultCode_107, Toast.LENGTH_LONG).show();
                    break;
                case 110:

                    Toast.makeText(getActivity(), app_resultCode_110, Toast.LENGTH_LONG).show();
                    break;
                case 111:

                    Toast.makeText(getActivity(), app_resultCode_111, Toast.LENGTH_LONG).show();
                    break;
                case 230:

                    Toast.makeText(getActivity(), app_resultCode_230, Toast.LENGTH_LONG).show();
                    break;

                default:
                    // Any inner code not listed, including ones whose messages were loaded in
                    // onCreate, falls back to the link-failure message.
                    Toast.makeText(getActivity(), getResources().getString(R.string.requestLinkfail), Toast.LENGTH_LONG).show();

            }
        } else if (3 == resultcode) {
            // 无网络
            Toast.makeText(getActivity(), noNetworkStr, Toast.LENGTH_LONG).show();

        } else if (-1 == resultcode) {
            // 服务器异常
            Toast.makeText(getActivity(), requestFail, Toast.LENGTH_LONG).show();

        } else {// 链接服务器失败
            Toast.makeText(getActivity(), getResources().getString(R.string.requestLinkfail), Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Skipped on the first camera-finish after a new request because getData has already
        // redrawn.
        if (isFirst) {
            updateMarker();
        }

        // Re-adds the user's location marker, titled "loc", since updateMarker's clear removes
        // every marker.
        if (myLatLng!=null){
            mAMap.addMarker(new MarkerOptions().anchor(0.5f,
                    0.5f)
                    .icon(BitmapDescriptorFactory
                            .fromResource(net.zalnemex.iemssupport.R.drawable.my_loc))
                    .position(myLatLng).title("loc"));
        }
        isFirst = true;
    }

    /**
     * Redraws the map from mLocationInfos. It clears every marker, keeps vehicles whose projected
     * screen point is on screen, then groups them greedily. Each vehicle joins the first existing
     * cluster whose bounds contain it, otherwise it starts a new one. Example: A starts cluster 1,
     * B lies inside cluster 1's bounds and joins it, C lies outside and starts cluster 2, so two
     * markers are drawn. The result depends on the order of the list.
     */
    private void updateMarker() {
        mAMap.clear();
        Projection projection = mAMap.getProjection();
        LatLng markerLatlng;
        markerOptionsListInView.clear();

        for (LocationInfo mp : mLocationInfos) {
            markerLatlng = new LatLng(mp.getLat(), mp.getLng());
            Point p = projection.toScreenLocation(markerLatlng);
            // Bounds are inclusive. Vehicles outside the screen are dropped, not clustered, so
            // panning needs another updateMarker call to show them.
            if (p.x >= 0 && p.y >= 0 && p.x <= width && p.y <= height) {
                markerOptionsListInView.add(mp);
            }
        }

        ArrayList<MarkerCluster> clustersMarker = new ArrayList<MarkerCluster>();
        for (LocationInfo mp : markerOptionsListInView) {
            // The first visible vehicle always seeds a cluster, with no bounds test.
            if (clustersMarker.size() == 0) {
                clustersMarker.add(new MarkerCluster(this.getActivity(), mp, projection, gridSize));
                continue;
            }

            boolean isIn = false;
            for (MarkerCluster cluster : clustersMarker) {
                // Stops at the first cluster that contains the point, so a point inside two
                // overlapping clusters goes to the earlier one.
                if (cluster.getBounds().contains(new LatLng(mp.getLat(), mp.getLng()))) {
                    // 放到已存在的对象内
                    cluster.addMarker(mp);
                    isIn = true;
                    break;
                }
            }
            if (!isIn) {
                clustersMarker.add(new MarkerCluster(this.getActivity(), mp, projection, gridSize));
            }
        }

        for (MarkerCluster markerCluster : clustersMarker) {
            // Called before getOptions so the options carry the cluster's final position and icon.
            markerCluster.setPositionAndIcon();
            mAMap.addMarker(markerCluster.getOptions());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Caches localized messages once; addmarker reads several of them for its result codes.
        super.onCreate(savedInstanceState);

        noNetworkStr = getResources().getString(R.string.nonetwork);
        // requestFail and requestLinkFail load the same string resource.
        requestFail = getResources().getString(R.string.requestLinkfail);
        requestLinkFail = getResources().getString(R.string.requestLinkfail);
        app_resultCode_107 = getResources().getString(R.string.app_resultCode_107);
        app_resultCode_110 = getResources().getString(R.string.app_resultCode_110);
        app_resultCode_111 = getResources().getString(R.string.app_resultCode_111);
        app_resultCode_200 = getResources().getString(R.string.app_resultCode_200);
        app_resultCode_210 = getResources().getString(R.string.app_resultCode_210);
        app_resultCode_220 = getResources().getString(R.string.app_resultCode_220);
        app_resultCode_230 = getResources().getString(R.string.app_resultCode_230);
        app_resultCode_112 = getResources().getString(R.string.app_resultCode_112);
        app_resultCode_113 = getResources().getString(R.string.app_resultCode_113);
        app_resultCode_114 = getResources().getString(R.string.app_resultCode_114);
        app_resultCode_116 = getResources().getString(R.string.app_resultCode_116);
        NoData = getResources().getString(net.zalnemex.iemssupport.R.string.no_data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // AMap's MapView needs the host's resume, pause, save and destroy calls forwarded, as done
        // in these lifecycle methods.
        mMapView.onResume();
        MobclickAgent.onPageStart(mPageName);
        Log.e(TAG, "DeviceNumberFragment onResume");
        mainActivity = (MainActivity) getActivity();
        mainActivity.setSlidingMenu(false);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location updates when the fragment leaves the screen; a pending timeout post stays
        // queued and run() guards against a detached fragment.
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
        // Cancels the refresh counter so its timer thread does not outlive the fragment.
        if (timer != null) {
            timer.cancel();
        }
        mMapView.onDestroy();
    }


    private void initmarker() {

    }

    /**
     * Returns the single shared info view, whose fields onMarkerClick and onRegeocodeSearched
     * fill, unless the title matches the cluster label. A null return lets the map fall back to
     * getInfoContents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (marker.getTitle() == "聚合点") {
            return null;
        } else {
            return marker_info_view;
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Inflates a fresh view on each call, showing the marker's title and snippet.
        View view = LayoutInflater.from(getActivity()).inflate(net.zalnemex.iemssupport.R.layout.item_mark_info, null);
        TextView tvTitle = (TextView) view.findViewById(net.zalnemex.iemssupport.R.id.tv_title);
        tvTitle.setText(marker.getTitle());
        TextView tvContent = (TextView) view.findViewById(net.zalnemex.iemssupport.R.id.tv_content);
        tvContent.setText(marker.getSnippet());
        return view;
    }

    /**
     * Dispatches by view identity; each branch is an independent if, and only one can match a
     * given view.
     */
    @Override
    @SuppressLint({"NewApi", "ResourceAsColor"})
    public void onClick(View v) {
        if (v == cheliang_guanji) {
            // Clearing isFirst skips the camera-finish redraw after the response, since getData
            // redraws itself.
            isFirst = false;
            cheliang_guanji.setBackgroundDrawable(getResources().getDrawable(net.zalnemex.iemssupport.R.drawable.btn_background2));
            cheliang_guanji.setTextColor(Color.parseColor("#FFFFFF"));
            cheliang_kaiji.setBackgroundDrawable(getResources().getDrawable(net.zalnemex.iemssupport.R.drawable.btn_background));
            cheliang_kaiji.setTextColor(Color.parseColor("#000000"));
            Map<String, Object> jsonmap = new HashMap<String, Object>();
            Map<String, Object> map = new HashMap<String, Object>();
            // Requests vehicles with key state "0" and saves "0" to the system config, so later
            // dorefresh and initSetData calls request the same state. This request sends
            // proVersion "1.0", while dorefresh and initSetData send the configured version.
            map.put("keySta", "0");
            map.put("vclId", "");
            jsonmap.put("proVersion", "1.0");
            jsonmap.put("accountId", accountId);
            jsonmap.put("data", map);
            SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setState("0");
            CheliangControlFactory.getCheliangControl().getChedui("getData", this, JsonUtils.toJson(jsonmap));
        }

        if (v == cheliang_kaiji) {
            isFirst = false;
            cheliang_kaiji.setBackgroundDrawable(getResources().getDrawable(net.zalnemex.iemssupport.R.drawable.btn_background2));
            cheliang_kaiji.setTextColor(Color.parseColor("#FFFFFF"));
            cheliang_guanji.setBackgroundDrawable(getResources().getDrawable(net.zalnemex.iemssupport.R.drawable.btn_background));
            cheliang_guanji.setTextColor(Color.parseColor("#000000"));
            Map<String, Object> jsonmap = new HashMap<String, Object>();
            Map<String, Object> map = new HashMap<String, Object>();
            // Same as the off branch, but with key state "1" for the on list.
            map.put("keySta", "1");
            map.put("vclId", "");
            jsonmap.put("proVersion", "1.0");
            jsonmap.put("accountId", accountId);
            jsonmap.put("data", map);
            SystemConfigFactory.getInstance(getActivity()).getSystemConfig().setState("1");
            CheliangControlFactory.getCheliangControl().getChedui("getData", this, JsonUtils.toJson(jsonmap));
        }

        // All four detail screens receive vclId from the last clicked vehicle marker.
        if (v == marker_danchexinxi) {
            Intent intent = new Intent(getActivity(), SingleCarRecordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("vclId", vclId);// 单车信息页面需要携带的车辆ID
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (v == marker_guiji) {
            Intent intent = new Intent(getActivity(), TrackQueryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("vclId", vclId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (v == marker_guzhang) {
            Intent intent = new Intent(getActivity(), SingleCarFaultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("vclId", vclId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (v == marker_rizhi) {
            Intent intent = new Intent(getActivity(), WorkLogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("vclId", vclId);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        if (v == more_img) {
            mainActivity.showLeftMenu();
        }

        // 车辆查询
        if (v == search_img) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            Bundle bundle = new Bundle();
            // Opens the search screen with state 1 in its bundle.
            bundle.putInt("state", 1);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Throttles refresh with the timer counter. Example with a configured threshold of "10": a
        // tap sets mTime to 1, the timer adds 1 per second, and the next tap refreshes only once
        // mTime exceeds 10, about ten seconds later. Earlier taps just show the wait message.
        if (v == refresh_img) {// 刷新
            currentFragment = MyApplication.currentFragment;
            if (timer != null && mTimerTask != null) {
                // The threshold resource must be an integer string, because it is parsed with
                // Integer.valueOf.
                if (mTime > Integer.valueOf(getResources().getString(net.zalnemex.iemssupport.R.string.vehicle_top_menu_refresh))) {
                    mTime = 1;
                    dorefresh();
                } else {
                    Toast to = Toast.makeText(getActivity(), getResources().getString(R.string.waitrefresh), Toast.LENGTH_SHORT);
                    to.show();
                }
            } else {
                // The first tap starts a timer that ticks after 1000 ms and then every 1000 ms,
                // and refreshes right away.
                timer = new Timer();
                mTimerTask = new MyTimerTask();
                timer.schedule(mTimerTask, 1000, 1000);
                mTime = 1;
                dorefresh();
            }

        }
        if (v == loc_img) {
            reqDingWei();

        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts a message; mTime is changed in the handler.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so mTime is updated there and
     * not on the timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    mTime++;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Cases 0, 1 and 2 all ask MainActivity to refresh its fragment; any other value does nothing.
     */
    private void refreshCurrentFragment() {
        switch (currentFragment) {
            case 0:
                if (getActivity() instanceof MainActivity) {
                    MainActivity ma = (MainActivity) getActivity();
                    ma.RefreshFragment();
                }
                break;

            case 1:
                if (getActivity() instanceof MainActivity) {
                    MainActivity ma = (MainActivity) getActivity();
                    ma.RefreshFragment();
                }
                break;

            case 2:
                if (getActivity() instanceof MainActivity) {
                    MainActivity ma = (MainActivity) getActivity();
                    ma.RefreshFragment();
                }
                break;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int rCode) {

    }

    /**
     * Appends the suffix "附近" to the formatted address. If the address is empty the result is just
     * the suffix, so a placeholder is shown instead. A nonzero rCode shows a failure message.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                address = result.getRegeocodeAddress().getFormatAddress() + "附近";
                if (address.equals("附近")) {
                    marker_weizhi.setText("位置信息未获取到..");
                } else {
                    marker_weizhi.setText(address);
                }
            }
        } else {
            Toast.makeText(getActivity(), "查询失败", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Only markers titled as single vehicles fill the info window: the snippet is parsed as the
     * JSON built in addmarker. Returning false leaves the map's default handling, so the info
     * window appears. Any other marker has its window hidden and the click consumed by returning
     * true.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getTitle() == "单车") {
            LatLonPoint latLonPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
            Map<String, Object> map = new HashMap<String, Object>();
            String tc = marker.getSnippet();
            map = JsonUtils.fromJsonToHashMap(tc);
            marker_chesu.setText("车速：" + MapUtils.getString(map, "chesu"));
            marker_shijian.setText("时间：" + MapUtils.getString(map, "time"));
            marker_chepai.setText(MapUtils.getString(map, "chepai"));
            // Stored for the info-window buttons in onClick.
            vclId = MapUtils.getInteger(map, "vclid");
            // Reverse geocoding is asynchronous, so the position text arrives after the window
            // opens and updates the shared view in place.
            getaddress(latLonPoint);
            return false;
        } else {
            marker.hideInfoWindow();
            return true;
        }

    }

    /**
     * Rebuilds the list request from the stored key state, configured version and stored user id,
     * then sends it; the response returns through getData.
     */
    public void dorefresh() {
        isFirst = false;
        Map<String, Object> jsonmap = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<String, Object>();
        String version = UrlFactory.getInstance(getActivity()).getServicesURL().getvclMaplist_ver();
        String state = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getState();
        String account_info = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserMessage();
        Map<String, Object> userMessage = new HashMap<String, Object>();
        userMessage = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
        // This local variable shadows the accountId field, so the field is left unchanged here.
        String accountId = MapUtils.getString(userMessage, "userId");
        map.put("keySta", state);
        map.put("vclId", "");
        jsonmap.put("proVersion", version);
        jsonmap.put("accountId", accountId);
        jsonmap.put("data", map);
        CheliangControlFactory.getCheliangControl().getChedui("getData", this, JsonUtils.toJson(jsonmap));
    }

    @Override
    public void initGetDataFromParent(Bundle savedInstanceState) {

    }

    @Override
    public int initSetContentView() {
        return net.zalnemex.iemssupport.R.layout.fragment_map_cluster;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        mMapView = (MapView) rootView.findViewById(net.zalnemex.iemssupport.R.id.map);
        // The saved state must reach MapView.onCreate before initSetData calls getMap.
        mMapView.onCreate(savedInstanceState);
        more_img= (ImageView) rootView.findViewById(net.zalnemex.iemssupport.R.id.iv_left_icon);
        refresh_img = (ImageView) rootView.findViewById(net.zalnemex.iemssupport.R.id.iv_right_icon);
        search_img = (ImageView) rootView.findViewById(net.zalnemex.iemssupport.R.id.vehicle_search_img);
        loc_img = (ImageView) rootView.findViewById(net.zalnemex.iemssupport.R.id.loc_mine);
        title = (TextView) rootView.findViewById(net.zalnemex.iemssupport.R.id.tv_title);
        cheliang_kaiji = (Button) rootView.findViewById(net.zalnemex.iemssupport.R.id.cheliang_kaiji);
        cheliang_kaiji.setSelected(true);
        cheliang_guanji = (Button) rootView.findViewById(net.zalnemex.iemssupport.R.id.cheliang_guanji);
        mRadionGroup = (RadioGroup) rootView.findViewById(net.zalnemex.iemssupport.R.id.radio_group);

        // Inflated once with no parent; getInfoWindow returns this same view and its children are
        // looked up here for reuse.
        marker_info_view = (LinearLayout) getActivity().getLayoutInflater().inflate(net.zalnemex.iemssupport.R.layout.infowindowuserdefined, null);
        marker_chepai = (TextView) marker_info_view.findViewById(net.zalnemex.iemssupport.R.id.marker_tv_chepai);
        marker_weizhi = (TextView) marker_info_view.findViewById(net.zalnemex.iemssupport.R.id.marker_tv_weizhi);
        marker_shijian = (TextView) marker_info_view.findViewById(net.zalnemex.iemssupport.R.id.marker_tv_shijian);
        marker_chesu = (TextView) marker_info_view.findViewById(net.zalnemex.iemssupport.R.id.marker_tv_chesu);

        marker_danchexinxi = (LinearLayout) marker_info_view.findViewById(net.zalnemex.iemssupport.R.id.marker_btn_danchexinxi);
        marker_rizhi = (LinearLayout) marker_info_view.findViewById(net.zalnemex.iemssupport.R.id.marker_btn_rizhi);
        marker_guzhang = (LinearLayout) marker_info_view.findViewById(net.zalnemex.iemssupport.R.id.marker_btn_guzhang);
        marker_guiji = (LinearLayout) marker_info_view.findViewById(net.zalnemex.iemssupport.R.id.marker_guiji);
    }

    @Override
    public void initSetListener() {
        cheliang_guanji.setOnClickListener(this);
        cheliang_kaiji.setOnClickListener(this);
        more_img.setOnClickListener(this);
        search_img.setOnClickListener(this);
        refresh_img.setOnClickListener(this);

        marker_danchexinxi.setOnClickListener(this);
        marker_guiji.setOnClickListener(this);
        marker_guzhang.setOnClickListener(this);
        marker_rizhi.setOnClickListener(this);
        loc_img.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // Screen size, map, listeners and geocoder are set up here, then the first list request is
        // sent using the stored state.
        title.setText("车队分布");
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        // The map and its camera listener are set only the first time; the info-window adapter and
        // marker-click listener are set on every call.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.setOnCameraChangeListener(this);
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
        }
        mAMap.setInfoWindowAdapter(this);
        mAMap.setOnMarkerClickListener(this);
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);

        Map<String, Object> jsonmap = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<String, Object>();
        String version = UrlFactory.getInstance(getActivity()).getServicesURL().getvclMaplist_ver();
        String state = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getState();
        String account_info = SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserMessage();
        Map<String, Object> userMessage = new HashMap<String, Object>();
        userMessage = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
        accountId = MapUtils.getString(userMessage, "userId");
        // Highlights the on button for stored state "1" and the off button for any other value.
        if (state.equals("1")) {
            cheliang_kaiji.setBackgroundDrawable(getResources().getDrawable(net.zalnemex.iemssupport.R.drawable.btn_background2));
            cheliang_kaiji.setTextColor(Color.parseColor("#FFFFFF"));
            cheliang_guanji.setBackgroundDrawable(getResources().getDrawable(net.zalnemex.iemssupport.R.drawable.btn_background));
            cheliang_guanji.setTextColor(Color.parseColor("#000000"));
        } else {
            cheliang_guanji.setBackgroundDrawable(getResources().getDrawable(net.zalnemex.iemssupport.R.drawable.btn_background2));
            cheliang_guanji.setTextColor(Color.parseColor("#FFFFFF"));
            cheliang_kaiji.setBackgroundDrawable(getResources().getDrawable(net.zalnemex.iemssupport.R.drawable.btn_background));
            cheliang_kaiji.setTextColor(Color.parseColor("#000000"));
        }
        map.put("keySta", state);
        map.put("vclId", "");
        jsonmap.put("proVersion", version);
        jsonmap.put("accountId", accountId);
        jsonmap.put("data", map);
        // The response is handled by getData, which needs mAMap set above.
        CheliangControlFactory.getCheliangControl().getChedui("getData", this, JsonUtils.toJson(jsonmap));
    }

    @Override
    public void initRefreshWidget() {

    }

    // 定位信息回调
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Accepts the first location that is not (0,0), closes the loading view, moves the camera
     * there and stops further updates. The following camera-finish event adds the "loc" marker.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {

            Log.e("location", location.getAddress());

            Double geoLat = location.getLatitude();// 纬度
            Double geoLng = location.getLongitude();// 经度
            // A latitude and longitude both equal to zero counts as no location, and updates keep
            // running until the timeout.
            if (geoLat != 0.0 || geoLng != 0.0) {
                closeWaiting();
                aMapLocation = location;
                myLatLng = new LatLng(geoLat, geoLng);
                // Animates over 300 ms to zoom 10 with no tilt or bearing.
                mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(myLatLng, 10, 0, 0)), 300L, null);
                stopLocation();
            }
        }

    }

    // 销毁掉定位控件
    private void stopLocation() {
        // Can be called repeatedly, for example from onPause, the location callback and the
        // timeout; later calls only reset the reference to null.
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(ClusterActivity.this);
            aMapLocManager.destory();
        }
        aMapLocManager = null;
    }

    /**
     * Runs as the locate timeout posted in reqDingWei: if no location was accepted and the
     * fragment is still attached, it hides the loading view, shows a failure message and stops
     * location.
     */
    @Override
    public void run() {
        // 规定时间内未定位成功则终止定位
        if (aMapLocation == null && getActivity() != null) {
            closeWaiting();
            ToastUtil.show(getActivity(), "获取当前位置失败，请检查网络");
            stopLocation();
        }
    }

}
