/*
 * Shows a vehicle and its nearby service stations on an AMap map. Setup reads the message strings
 * and intent extras, then SearchSta clears the map, places the car marker and sends a JSON request
 * through the service-station control, naming afterGetData as the callback. afterGetData unwraps a
 * two-level result code and adds one marker per station, storing that station's JSON in the marker
 * snippet. A marker click copies the snippet fields into shared fields that getInfoWindow writes
 * into one reused view, and the refresh button reruns SearchSta.
 */
package net.zalnemex.iems.servestation.ui;

import android.app.ProgressDialog;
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
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.servestation.control.SerStationControlFactory;
import net.zalnemex.iems.utils.AMapUtil;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * 服务站
 */
public class SerStationActivity extends BaseActivity implements
		View.OnClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
		AMap.OnMarkerDragListener, AMap.InfoWindowAdapter {
	/**
	 * Created on first use in showDialog and reused after that, so repeated lookups do not build
	 * new dialogs.
	 */
	private ProgressDialog progDialog = null;// 进度条
	private ImageView btn_back;
	private ImageView btn_fresh;
	private Marker regeoMarker;
	private LinearLayout marker_info_view;
	private TextView marker_staname, marker_staaddress, marker_statel;
	private MapView mapView;
	private LatLng latLng;
	private GeocodeSearch geocoderSearch;
	private List<LatLonPoint> latLonPoints;// 地址集合
	private String addressName;
	/**
	 * These three fields hold the last clicked station; onMarkerClick fills them and getInfoWindow
	 * reads them, so the click must come before the window is drawn.
	 */
	String staname;
	String staaddress;
	String statel;
	private String NoData;
	/*
	 * 地图
	 */
	private AMap aMap;
	/**
	 * 返回值提示
	 */
	private String noNetworkStr;
	private String requestFail;
	private String requestLinkFail;
	private String app_resultCode_107;
	private String app_resultCode_110;
	private String app_resultCode_111;
	private String app_resultCode_112;
	private String app_resultCode_113;
	private String app_resultCode_114;
	private String app_resultCode_116;
	private String app_resultCode_200;
	private String app_resultCode_210;
	private String app_resultCode_220;
	private String app_resultCode_230;

	private List<Map<String, Object>> serstation;
	private String facName;
	private int vclId;

	/**
	 * Kept as strings from the intent and parsed with Double.valueOf in SearchSta, so they must
	 * hold decimal numbers; null or other text throws there.
	 */
	private String flt_lng;
	private String flt_lat;

	/**
	 * Needs non-null extras; getInt gives 0 when "vclId" is absent. Ends by starting the first
	 * load.
	 */
	private void getdata() {
		Bundle bundle = this.getIntent().getExtras();
		vclId = bundle.getInt("vclId");
		flt_lng = bundle.getString("flt_lng");
		flt_lat = bundle.getString("flt_lat");
		facName = bundle.getString("facName");
		SearchSta();
	}

	/**
	 * 加载数据
	 */
	public void SearchSta() {
		// Removes every overlay from an earlier load, so a refresh does not stack duplicate
		// markers.
		aMap.clear();
		// LatLng takes latitude first: flt_lat "31.2" and flt_lng "121.5" give LatLng(31.2,
		// 121.5).
		LatLng carlatlng = new LatLng(Double.valueOf(flt_lat),
				Double.valueOf(flt_lng));
		addcarmarkertomap(carlatlng);
		Map<String, Object> jsonmap = new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String, Object>();
		// The account id is read case-insensitively as "userId" from the stored user message JSON.
		String account_info = SystemConfigFactory.getInstance(this)
				.getSystemConfig().getUserMessage();
		Map<String, Object> objectMap = new HashMap<String, Object>();
		objectMap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(objectMap, "userId");
		map.put("facName", facName);
		map.put("vclId", vclId);
		map.put("lng", flt_lng);
		map.put("lat", flt_lat);
		// Resulting body:
		// {"proVersion":"1.0","accountId":id,"data":{"facName","vclId","lng","lat"}}; coordinates
		// are sent as the original strings.
		jsonmap.put("proVersion", "1.0");
		jsonmap.put("accountId", accountId);
		jsonmap.put("data", map);
		Log.e("serv",JsonUtils.toJson(jsonmap));
		SerStationControlFactory.getControl().getSerStation("afterGetData",
				this, JsonUtils.toJson(jsonmap));
	}

	/**
	 * The reply has two codes: outer "resultcode" is 0 when a reply arrived, and inner
	 * "resultCode" is read from the JSON string in "resultContent". Example: resultcode 0 with
	 * resultContent {"resultCode":1,"data":[{...},{...}]} adds two station markers.
	 * MapUtils.getIntValue yields 0 for a missing key, so a reply with no outer code takes the 0
	 * branch.
	 */
	@SuppressWarnings("unchecked")
	public void afterGetData(String jsonparams) {
		Map<String, Object> serallinfo = JsonUtils.fromJsonToHashMap(jsonparams);
		int resultcode = MapUtils.getIntValue(serallinfo, "resultcode");
		if (resultcode == 0) {
			List<Map<String, Object>> maplist = new ArrayList<Map<String, Object>>();
			Map<String, Object> alertmap = new HashMap<String, Object>();
			String infostring = MapUtils.getString(serallinfo, "resultContent");
			int resultCode = MapUtils.getIntValue(
					JsonUtils.fromJsonToCaseInsensitiveMap(infostring),
					"resultCode");
			// Code 1 carries station data; 107, 110, 111 and 230 each show their own loaded
			// message.
			switch (resultCode) {
			case 1:
				// 成功
				maplist = (List<Map<String, Object>>) MapUtils.getObject(
						JsonUtils.fromJsonToCaseInsensitiveMap(infostring),
						"data");
				// 判断返回数据是否为空
				if (maplist.size() < 1) {
					// An empty station list shows the no-data text and logs the raw reply; the car
					// marker stays on the map.
					Toast.makeText(this, NoData, Toast.LENGTH_LONG).show();
					Log.e("serv","" + jsonparams);
				} else {

					// Each list entry becomes one marker, with no dedupe by position.
					for (Map<String, Object> data : maplist) {
						addmarkertomap(data);
					}
				}
				break;
			// 异常提示
			case 107:
				Toast.makeText(this, app_resultCode_107, Toast.LENGTH_LONG)
						.show();
				break;
			case 110:
				Toast.makeText(this, app_resultCode_110, Toast.LENGTH_LONG)
						.show();
				break;
			case 111:
				Toast.makeText(this, app_resultCode_111, Toast.LENGTH_LONG)
						.show();
				break;
			case 230:
				Toast.makeText(this, app_resultCode_230, Toast.LENGTH_LONG)
						.show();
				break;
			// Any other inner code gets the generic link-failure text.
			default:
				Toast.makeText(this, getResources().getString(com.sam.R.string.requestLinkfail),
						Toast.LENGTH_LONG).show();
			}
		} else {
			// Outer 3 means no network and -1 a failed request; any other non-zero code gets the
			// generic text.
			if (3 == resultcode) {
				Toast.makeText(this, noNetworkStr, Toast.LENGTH_LONG).show();
			} else if (-1 == resultcode) {
				Toast.makeText(this, requestFail, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, getResources().getString(com.sam.R.string.requestLinkfail), Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	public void showWaiting() {
		showLoading();
	}

	public void closeWaiting() {
		hideLoading();
	}

	/**
	 * 加载车辆marker
	 * 
	 * @param carlatlng
	 */
	@SuppressWarnings("deprecation")
	private void addcarmarkertomap(LatLng carlatlng) {
		// The title "car" is the tag that onMarkerClick and getInfoWindow check to tell the
		// vehicle from stations.
		options = new MarkerOptions();
		options.anchor(0.5f, 0.5f)
				.title("car")
				.position(carlatlng)
				.snippet("")
				.icon(BitmapDescriptorFactory.fromResource(
						R.drawable.map_car_green));
		aMap.addMarker(options);
		// Centres on the car at zoom level 10, going through a LatLonPoint built from the same
		// coordinates.
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil
				.convertToLatLng(new LatLonPoint(carlatlng.latitude,
						carlatlng.longitude)), 10));
	}

	/**
	 * Shared builder, overwritten by each add method; it only matters while one marker is being
	 * built.
	 */
	private MarkerOptions options;

	/**
	 * 加载服务站marker，站点信息存入snippet
	 */
	private void addmarkertomap(Map<String, Object> data) {
		// Case-insensitive lookup finds "lat" or "LAT" alike. The whole entry goes into the
		// snippet, so a click can recover the station details with no further request.
		CaseInsensitiveMap serStainfo = new CaseInsensitiveMap(data);
		latLng = new LatLng(MapUtils.getDouble(serStainfo, "lat"),
				MapUtils.getDouble(serStainfo, "lng"));
		options = new MarkerOptions();
		options.anchor(0.5f, 0.5f).title("").position(latLng)
				.snippet(JsonUtils.toJson(serStainfo))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.komics_sta));
		aMap.addMarker(options);
	}

	/**
	 * 初始化控件及信息窗口
	 */
	private void initmarker() {
		// The info view is inflated once, and its three text views are refilled for whichever
		// station is clicked.
		btn_back = (ImageView) findViewById(R.id.serstation_img_back);
		btn_fresh = (ImageView) findViewById(R.id.serstation_right_icon);
		marker_info_view = (LinearLayout) getLayoutInflater().inflate(
				R.layout.dialog_serstation_info, null);
		marker_staname = (TextView) marker_info_view
				.findViewById(R.id.dialog_serstation_staname);
		marker_staaddress = (TextView) marker_info_view
				.findViewById(R.id.dialog_serstation_staaddress);
		marker_statel = (TextView) marker_info_view
				.findViewById(R.id.dialog_serstation_statel);
	}
	/**
	 * 设置监听权限
	 */
	private void setonclicklistener() {
		btn_back.setOnClickListener(this);
		btn_fresh.setOnClickListener(this);
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The null guard keeps the listeners, the address marker and the geocoder from being
		// created twice.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setInfoWindowAdapter(this);
			// 设置有关监听
			aMap.setOnMarkerClickListener(this);
			aMap.setOnMarkerDragListener(this);
			// 添加marker
			regeoMarker = aMap.addMarker(new MarkerOptions()
					.anchor(0.5f, 0.5f).title("地址").perspective(true));
			// Used by getLatlon and getAddress for their asynchronous lookups.
			geocoderSearch = new GeocodeSearch(this);
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs every lifecycle call forwarded to it; the analytics page start here pairs
		// with the page end in onPause.
		mapView.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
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

	/**
	 * 显示进度框
	 */
	public void showDialog() {
		// The style and message are set again on each call, even on a reused dialog.
		if (progDialog == null) {
			progDialog = new ProgressDialog(this);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在获取地址");
		progDialog.show();
	}

	/**
	 * 隐藏进度框
	 */
	public void dismissDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 响应地理编码
	 */

	public void getLatlon(final String name) {
		// The dialog is shown first; the lookup is asynchronous, so this method returns before any
		// result.
		showDialog();
		GeocodeQuery query = new GeocodeQuery(name, "");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	public void getAddress(final LatLonPoint latLonPoint) {
		showDialog();
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 用户点击事件
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		// Separate checks, not else-if; only one button can match a given view.
		if (v == btn_back) {
			finish();
		}
		if (v == btn_fresh) {
			SearchSta();
		}
	}

	@Override
	public boolean onMarkerClick(Marker mmarker) {
		// Returning true consumes the click, so the car never opens an info window. Returning
		// false for stations lets the map show one, which it asks for through getInfoWindow.
		if ("car".equals(mmarker.getTitle())) {
			mmarker.hideInfoWindow();
			return true;
		} else {
			// Keys staName, staAddr and staTel come from the station JSON stored by
			// addmarkertomap.
			Map<String, Object> map = JsonUtils
					.fromJsonToCaseInsensitiveMap(mmarker.getSnippet());
			staname = MapUtils.getString(map, "staName");
			staaddress = MapUtils.getString(map, "staAddr");
			statel = MapUtils.getString(map, "staTel");
			marker_staname.setText(staname);
			marker_staaddress.setText(staaddress);
			marker_statel.setText(statel);
			return false;
		}
	}

	@Override
	public void onMarkerDrag(Marker arg0) {
	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {
	}

	@Override
	public void onMarkerDragStart(Marker arg0) {
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Every station returns the same view instance, refilled from the fields the last click
		// set.
		if ("car".equals(marker.getTitle())) {
			return null;
		} else {
			marker_staaddress.setText(staaddress);
			marker_staname.setText(staname);
			marker_statel.setText(statel);
			return marker_info_view;
		}
	}

	@Override
	public void initSetContentView() {
		// The no-title feature must be requested before setContentView, or the window will not
		// accept it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_servestation_layout);
	}

	@Override
	public void initBindWidget() {

	}

	@Override
	public void initSetListener() {
		setonclicklistener();
	}

	@Override
	public void initSetData() {
		/**
		 * 返回值提示
		 */
		noNetworkStr = this.getResources().getString(com.sam.R.string.nonetwork);
		requestFail = getResources().getString(com.sam.R.string.requestLinkfail);
		requestLinkFail = getResources().getString(com.sam.R.string.requestLinkfail);
		app_resultCode_107 = this.getResources().getString(
				com.sam.R.string.app_resultCode_107);
		app_resultCode_110 = this.getResources().getString(
				com.sam.R.string.app_resultCode_110);
		app_resultCode_111 = this.getResources().getString(
				com.sam.R.string.app_resultCode_111);
		app_resultCode_200 = getResources()
				.getString(com.sam.R.string.app_resultCode_200);
		app_resultCode_210 = getResources()
				.getString(com.sam.R.string.app_resultCode_210);
		app_resultCode_220 = getResources()
				.getString(com.sam.R.string.app_resultCode_220);
		app_resultCode_230 = this.getResources().getString(
				com.sam.R.string.app_resultCode_230);
		app_resultCode_112 = this.getResources().getString(
				com.sam.R.string.app_resultCode_112);
		app_resultCode_113 = this.getResources().getString(
				com.sam.R.string.app_resultCode_113);
		app_resultCode_114 = this.getResources().getString(
				com.sam.R.string.app_resultCode_114);
		app_resultCode_116 = this.getResources().getString(
				com.sam.R.string.app_resultCode_116);
		// 没有显示的数据
		NoData = getResources().getString(R.string.no_data);
		// Called after all message strings are loaded, so afterGetData always has texts to show.
		getdata();
	}

	@Override
	public void initRefreshWidget() {

	}

	private final String mPageName = "DancheActivity";

	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {
		// mapView.onCreate must run before init calls getMap, which is why init follows it here.
		mapView = (MapView) findViewById(R.id.map_serstation);
		mapView.onCreate(savedInstanceState);
		init();
		initmarker();
	}
}
