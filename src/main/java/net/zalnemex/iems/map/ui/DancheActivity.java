/*
 * Shows one vehicle on an AMap map, with its plate, speed, time and street address in a custom
 * info window. At data setup it reads vclId from the launching intent, sends a JSON request for
 * that vehicle, and passes the name afterGetData along with this activity. A successful reply
 * picks the marker icon from the key state, stores the display fields and starts an asynchronous
 * reverse geocode, whose callback moves the camera and marker and stores the address. afterGetData
 * and getAddress use regeoMarker and geocoderSearch, which only init creates, so MapinitBindWidget
 * must have run before the reply arrives. Buttons inside the info window open other vehicle
 * screens, each passed the same vclId.
 */
package net.zalnemex.iems.map.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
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
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.map.control.CheliangControlFactory;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;
import net.zalnemex.iems.singlecarfault.ui.SingleCarFaultActivity;
import net.zalnemex.iems.trackquery.ui.TrackQueryActivity;
import net.zalnemex.iems.utils.AMapUtil;
import net.zalnemex.iems.utils.ToastUtil;
import net.zalnemex.iems.worklog.WorkLogActivity;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * 逆地理编码，反地址解析
 */
public class DancheActivity extends BaseActivity implements  GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener,
                                                             AMap.OnMarkerClickListener,
                                                             AMap.OnInfoWindowClickListener,
                                                             AMap.OnMarkerDragListener,
                                                             AMap.InfoWindowAdapter {							
	/**
	 * Vehicle id from the intent extras, sent in the request and passed unchanged to every screen
	 * opened from the info window.
	 */
	private int vclId;
	private ImageView btn_back;
	private Button danche_kaiji;
	private Button danche_guanji;
	private MapView mapView;
	private AMap aMap;
	private GeocodeSearch geocoderSearch;
	/**
	 * Created in init; dismissDialog checks for null because it can be called before init has run.
	 */
	private ProgressDialog progDialog = null;// 搜索时进度条
	/**
	 * The only marker on the map, created once in init; afterGetData sets its icon and
	 * onRegeocodeSearched sets its position and snippet.
	 */
	private Marker regeoMarker;
    private TextView marker_chepai,marker_weizhi,marker_shijian,marker_chesu;
    private LinearLayout marker_danchexinxi,marker_guiji,marker_guzhang,marker_rizhi;
    private LinearLayout marker_info_view;
    /**
     * Stays null until a reverse geocode succeeds, so getInfoWindow shows "null " before then.
     */
    private String addressName;
    /**
     * Set from the reply before getAddress runs; onRegeocodeSearched places the camera and marker
     * from this field, not from the geocode result.
     */
    private LatLonPoint latLonPoint;
    private Map<String, Object> cheduilist;
    /**
     * Taken from the first record of the reply; time, chesu and chepai are only shown by
     * getInfoWindow, and state only picks the icon.
     */
    String state;
    String time;
    String chesu;
    String chepai;

    // 返回结果提示信息
    private String  requestFail; 
    /**
     * Loaded once from resources in initSetData, before getdata sends the request, so they are
     * ready when afterGetData shows a toast.
     */
    private String  requestLinkFail;
    private String  app_resultCode_107;
    private String  app_resultCode_110;
    private String  app_resultCode_111;
    private String  app_resultCode_200;
    private String  app_resultCode_210;
    private String  app_resultCode_220;
    private String  app_resultCode_230;
    private String  app_resultCode_112;
    private String  app_resultCode_113;
    private String  app_resultCode_114;
    private String  app_resultCode_116;
    private String  noNetworkStr;
    private String  NoData;  
    
    
	/**
	 * Passed to both MobclickAgent.onPageStart and onPageEnd so each visible period of this screen
	 * is recorded under one name.
	 */
	private final String mPageName = "DancheActivity";
	/**
	 * 获取数据
	 */
	private void getdata(){
		// Requires the launching intent to carry extras; Bundle.getInt returns 0 when the "vclId"
		// key is absent.
		vclId=this.getIntent().getExtras().getInt("vclId");
    	Map<String,Object> jsonmap=new HashMap<String,Object>();
		Map<String,Object> map = new HashMap<String, Object>();
    	// The stored user message is JSON; it is parsed case-insensitively, so "userId" matches
    	// keys such as "USERID".
    	String account_info=SystemConfigFactory.getInstance(DancheActivity.this).getSystemConfig().getUserMessage();
		Map<String, Object> serverMap = new HashMap<String, Object>();
		serverMap=JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(serverMap, "userId");
		// The request body becomes
		// {"proVersion":"1.0","accountId":<userId>,"data":{"keySta":"","vclId":<vclId>}}.
		map.put("keySta", "");
		map.put("vclId", vclId);
    	jsonmap.put("proVersion","1.0");
    	jsonmap.put("accountId",accountId);
    	jsonmap.put("data", map);
		CheliangControlFactory.getCheliangControl().getDanche("afterGetData",this, JsonUtils.toJson(jsonmap));
	}
	/**
	 * 显示进度框
	 */
	public void showWaiting() {
		showLoading(); 
	}

	/**
	 * 取消进度框
	 */
	public void closeWaiting() {
		hideLoading();
	}
	/**
	 * Handles a two-level status: the outer resultcode of the transport, then the inner resultCode
	 * inside the resultContent JSON string.
	 */
	@SuppressWarnings("unchecked")
	public void afterGetData(String jsonparams) {
		cheduilist = JsonUtils.fromJsonToHashMap(jsonparams);
		// MapUtils.getIntValue returns 0 for a missing key, so a reply with no resultcode takes
		// the success branch. Any non-zero code goes to the else branch: 3 shows the no-network
		// text, -1 shows requestFail, and anything else shows requestLinkfail.
		int resultcode = MapUtils.getIntValue(cheduilist, "resultcode");//0为正常，3为不能上网，-1为请求失败
		if (resultcode == 0) {
			List<Map<String, Object>> maplist = new ArrayList<Map<String,Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			String infostring = MapUtils.getString(cheduilist,"resultContent");
			Map<String, Object> infomap = JsonUtils.fromJsonToCaseInsensitiveMap(infostring);
			int resultCode = MapUtils.getIntValue(infomap, "resultCode");
			switch (resultCode) {
			// 业务处理成功
			case 1:
		         // Only the first record of the data list is used; any further records are
		         // ignored.
		         maplist =(List<Map<String, Object>>) MapUtils.getObject(infomap,"data");
		         // An empty list shows the no-data toast and leaves the marker, the geocode and
		         // the display fields untouched.
		         if(maplist.size()<1){
		        	Toast.makeText(this, NoData,Toast.LENGTH_LONG).show();
		         }else{
		         map = maplist.get(0);
		         CaseInsensitiveMap dancheinfo = new CaseInsensitiveMap(map);
		         // LatLonPoint takes latitude first, so "lat" goes before "lng".
		         latLonPoint = new LatLonPoint(MapUtils.getDouble(dancheinfo, "lat"), MapUtils.getDouble(dancheinfo, "lng"));
		         time=MapUtils.getString(dancheinfo, "posTime");
		         chesu=MapUtils.getString(dancheinfo, "vclSpd");
		         chepai=MapUtils.getString(dancheinfo, "vclNum");
		         state=MapUtils.getString(dancheinfo, "keySta");
		         // Only keySta "1" gives the running icon; any other value, such as "0" or "2",
		         // gives the shutdown icon.
		         if(state.equals("1")){
		        	 regeoMarker .setIcon(BitmapDescriptorFactory.fromResource(R.drawable.tuk_running));
		         }else{
		        	 regeoMarker .setIcon(BitmapDescriptorFactory.fromResource(R.drawable.tuk_shutdown));
		         }		         
				 // The address lookup is asynchronous; the marker is only placed when
				 // onRegeocodeSearched receives the answer.
				 getAddress(latLonPoint);
		         }
				break;
			case 107:
				Toast.makeText(this, app_resultCode_107,Toast.LENGTH_LONG).show();
				break;
			case 110:
				Toast.makeText(this, app_resultCode_110,Toast.LENGTH_LONG).show();
				break;
			case 111:
				Toast.makeText(this, app_resultCode_111,Toast.LENGTH_LONG).show();
				break;
			case 230:
				Toast.makeText(this, app_resultCode_230,Toast.LENGTH_LONG).show();
				break;
			default:
				 // Any inner resultCode other than 1, 107, 110, 111 or 230 shows the generic
				 // link-failure text.
				 Toast.makeText(this, getResources().getString(com.sam.R.string.requestLinkfail),Toast.LENGTH_LONG).show();
				break;
               }

		
	} else {
		/*
		 * 数据请求失败
		 */
		if (3 == resultcode) {
			// 没有网络连接
			Toast.makeText(this, noNetworkStr,
					Toast.LENGTH_LONG).show();
		} else if (-1 == resultcode) {
			// 请求失败
			Toast.makeText(this, requestFail, Toast.LENGTH_LONG)
					.show();
		} else {
			// 请求链接失败
			Toast.makeText(this, getResources().getString(com.sam.R.string.requestLinkfail), Toast.LENGTH_LONG).show();
		}
	}
		
	}

	/**
	 * 初始化
	 */
	private void initmarker() {
		// Finds the page widgets and inflates the info-window layout once; that single view
		// instance is refilled and returned by every getInfoWindow call.
		danche_kaiji = (Button) findViewById(R.id.danche_kaiji);
		danche_guanji = (Button) findViewById(R.id.danche_guanji);
		btn_back = (ImageView) findViewById(R.id.danche_img_back);
		marker_info_view = (LinearLayout)getLayoutInflater ().inflate(R.layout.infowindowuserdefined, null);
        marker_chepai =(TextView)marker_info_view.findViewById(R.id.marker_tv_chepai);
        marker_weizhi =(TextView)marker_info_view.findViewById(R.id.marker_tv_weizhi);
        marker_shijian =(TextView)marker_info_view.findViewById(R.id.marker_tv_shijian);
        marker_chesu =(TextView)marker_info_view.findViewById(R.id.marker_tv_chesu);
        marker_danchexinxi = (LinearLayout)marker_info_view.findViewById(R.id.marker_btn_danchexinxi);
        marker_rizhi = (LinearLayout)marker_info_view.findViewById(R.id.marker_btn_rizhi) ;
        marker_guzhang = (LinearLayout)marker_info_view.findViewById(R.id.marker_btn_guzhang);
        marker_guiji = (LinearLayout)marker_info_view.findViewById(R.id.marker_guiji);
	}

	/**
	 * 设置事件
	 */
	private void setonclicklistener() {
		// Every view registered here is routed to onClick, which tells them apart by comparing
		// object identity.
		btn_back.setOnClickListener(this);
		marker_guzhang.setOnClickListener(this);
		marker_guiji.setOnClickListener(this);
		marker_rizhi.setOnClickListener(this);
		marker_danchexinxi.setOnClickListener(this);
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The null check makes sure the listeners and the marker are set up only once per map,
		// while geocoderSearch and progDialog are recreated on every call.
		if (aMap == null) {
			aMap = mapView.getMap();
		    aMap.setInfoWindowAdapter(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMarkerDragListener(this);
            // Anchor (0.5, 0.5) centres the icon on its point; the marker has no real position
            // until onRegeocodeSearched sets one.
            regeoMarker = aMap .addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .title("地址").perspective(true));
		}
		geocoderSearch = new GeocodeSearch(this);		
		geocoderSearch.setOnGeocodeSearchListener(this);
		progDialog = new ProgressDialog(this);	
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView must receive the activity's lifecycle calls itself, so resume, pause, save
		// and destroy are each forwarded to it.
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
		// Lets the MapView store its own state in the same bundle that MapinitBindWidget later
		// passes back to mapView.onCreate.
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
	 * 显示进度条对话框
	 */
	public void showDialog() {
		// A spinner the user can cancel; it is dismissed again in onRegeocodeSearched.
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在获取地址");
		progDialog.show();
	}

	/**
	 * 隐藏进度条对话框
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
		// Forward geocoding with an empty city string; its result reaches onGeocodeSearched, which
		// does nothing with it.
		showDialog();
		GeocodeQuery query = new GeocodeQuery(name, "");
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	/**
	 * 响应逆地理编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		showDialog();
		// Searches within 200 metres of the point and reads the point as AMap coordinates rather
		// than raw GPS.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 地理编码查询回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}


	/**
	 * 逆地理编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// The dialog is closed and the camera moved to zoom 10 whatever rCode is, so the marker is
		// placed even when the lookup fails.
		dismissDialog();
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
				AMapUtil.convertToLatLng(latLonPoint), 10));
		regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {		
				// The formatted address gets "附近" appended: an address "X" becomes the snippet
				// "X附近".
				addressName = result.getRegeocodeAddress().getFormatAddress()+"附近";
				regeoMarker.setSnippet(addressName);
				regeoMarker.setDraggable(true);				
			} else {
				ToastUtil.show(DancheActivity.this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(DancheActivity.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(DancheActivity.this, R.string.error_key);
		} else {
			ToastUtil
					.show(DancheActivity.this, getString(R.string.error_other)
							+ rCode);
		}
	}



	/**
	 * The checks are separate if statements rather than else-if, so every comparison runs on each
	 * click; the two power-button branches are empty.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		if(v==danche_kaiji){
		}
		if(v==danche_guanji){
		}
		if(v==marker_guiji){
			// Each target screen gets a fresh Bundle whose only entry is "vclId".
			Intent intent = new Intent(this,TrackQueryActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("vclId", vclId);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		if(v==marker_guzhang){
			Intent intent = new Intent(this,SingleCarFaultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("vclId", vclId);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		if(v==marker_rizhi){
			Intent intent = new Intent(this,WorkLogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("vclId", vclId);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		if(v==btn_back){
			finish();
		}
		if(v==marker_danchexinxi){
			Intent intent = new Intent(this,SingleCarRecordActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("vclId", vclId);
			intent.putExtras(bundle);
			startActivity(intent);
			
		}
	}
	
	    @Override
	    public boolean onMarkerClick(Marker marker) {
	        // Hides an open info window; returning false leaves the map's default marker-click
	        // handling in place.
	        if (marker.isInfoWindowShown()) {
	            marker.hideInfoWindow();
	        }
	        return false;
	    }

	    @Override
	    public void onMarkerDrag(Marker marker) {
	    }

	    @Override
	    public void onMarkerDragEnd(Marker marker) {
	    }

	    @Override
	    public void onMarkerDragStart(Marker marker) {
	    }

	    @Override
	    public void onInfoWindowClick(Marker marker) {
	    }

	    @Override
	    public View getInfoContents(Marker marker) {
	      // Returning null here does no harm because getInfoWindow supplies the whole window view.
	      return null;
	    }

	    @Override
	    public View getInfoWindow(Marker marker) {
	    	// The fields are refilled on every call, so the window shows the latest reply and
	    	// address; speed and time get the labels "车速：" and "时间：".
	    	marker_weizhi.setText(addressName+" ");
	    	marker_chesu.setText("车速："+chesu);
	        marker_shijian.setText("时间："+time);
	    	marker_chepai.setText(chepai);
	    	return marker_info_view;
	    }

	@Override
	public void initSetContentView() {
		// requestWindowFeature has to come before setContentView, otherwise Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_map_danche);
	}

	@Override
	public void initBindWidget() {
		
	}

	@Override
	public void initSetListener() {
		// Wires only the back button and the info-window entries.
		setonclicklistener();	
	}

	@Override
	public void initSetData() {
		// 得到提示信息
		noNetworkStr = this.getResources().getString(com.sam.R.string.nonetwork);
		// requestFail and requestLinkFail are read from the same requestLinkfail resource, so both
		// show the same text.
		requestFail = this.getResources().getString(com.sam.R.string.requestLinkfail);
		requestLinkFail = this.getResources().getString(com.sam.R.string.requestLinkfail);
		app_resultCode_107 = this.getResources().getString(com.sam.R.string.app_resultCode_107);
		app_resultCode_110 = this.getResources().getString(com.sam.R.string.app_resultCode_110);
		app_resultCode_111 = this.getResources().getString(com.sam.R.string.app_resultCode_111);
		app_resultCode_200 = this.getResources().getString(com.sam.R.string.app_resultCode_200);
		app_resultCode_210 = this.getResources().getString(com.sam.R.string.app_resultCode_210);
		app_resultCode_220 = this.getResources().getString(com.sam.R.string.app_resultCode_220);
		app_resultCode_230 = this.getResources().getString(com.sam.R.string.app_resultCode_230);
		app_resultCode_112 = this.getResources().getString(com.sam.R.string.app_resultCode_112);
		app_resultCode_113 = this.getResources().getString(com.sam.R.string.app_resultCode_113);
		app_resultCode_114 = this.getResources().getString(com.sam.R.string.app_resultCode_114);
		app_resultCode_116 = this.getResources().getString(com.sam.R.string.app_resultCode_116);
		
		// NoData comes from this app's resources while the other texts come from com.sam.R;
		// getdata runs last so that every string is loaded before the reply can arrive.
		NoData = this.getResources().getString(R.string.no_data);		
		getdata();
	}

	@Override
	public void initRefreshWidget() {
		
	}

	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {
		// mapView.onCreate has to receive the saved state before init calls getMap; initmarker
		// then inflates the info-window view that getInfoWindow returns.
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
		initmarker();
	}
}
