/*
 * Turns a latitude/longitude into a readable address through the AMap GeocodeSearch service and
 * writes it into a TextView. A caller builds it with an Activity, Fragment or Context plus the
 * target view, then calls regeocode. The search runs asynchronously, and onRegeocodeSearched fills
 * the view. addressName starts as a failure message and is replaced only by a successful lookup,
 * so the view shows that message when coordinates are rejected or the lookup fails.
 */
package net.zalnemex.iems.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import org.apache.commons.lang.StringUtils;

@SuppressLint("NewApi")
public class RegeocodeView implements GeocodeSearch.OnGeocodeSearchListener {

	/**
	 * Not reset between calls, so after one success a later failed lookup on the same instance
	 * shows the earlier address again.
	 */
	String addressName = "获取位置信息失败";
	private static String logTag= RegeocodeView.class.getSimpleName();
	private Activity act;
	private TextView view;
	private Context context;
	private LatLonPoint Point;
	private Fragment frag;
	public RegeocodeView() {
	}
	public RegeocodeView(Activity act, TextView view) {
		this.act = act;
		this.context = act;
		this.view = view;
	}
	public RegeocodeView(Fragment frag, TextView view) {
		this.frag = frag;
		this.context = frag.getActivity();
		this.view = view;
	}
	public RegeocodeView(Context context, TextView view) {
		this.context = context;
		this.view = view;
	}
	public void regeocode(float locationlat,float locationlng) {
		// Only coordinates that are both above zero are looked up. For example, (0, 116.4) or any
		// southern latitude writes the failure text at once. That write happens only for a visible
		// fragment or an unfinished activity, so a context-only instance writes nothing here.
		if(!(locationlat>0&&locationlng>0)){
			if(frag != null && frag.isVisible()){
				view.setText(addressName);
			}else if (act != null && !act.isFinishing()) {
				view.setText(addressName);
			}
			return;
		}
		LatLonPoint latLonPoint = new LatLonPoint(locationlat, locationlng);
		this.Point=latLonPoint;
		GeocodeSearch geocoderSearch = new GeocodeSearch(context);
		geocoderSearch.setOnGeocodeSearchListener(this);
		// 50f is the search radius handed to RegeocodeQuery, and GeocodeSearch.AMAP names the
		// coordinate system the point is given in.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50f,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}
	/**
	 * Same lookup without the positive-coordinate check, so any point is sent to the service.
	 */
	public void regeocode(LatLonPoint latLonPoint) {
		Point = latLonPoint;
		GeocodeSearch geocoderSearch = new GeocodeSearch(context);
		geocoderSearch.setOnGeocodeSearchListener(this);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50f,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// rCode 0 is taken as success here. The formatted address must also be non-empty before it
		// replaces addressName, with a fixed suffix appended.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& StringUtils.isNotEmpty(result.getRegeocodeAddress().getFormatAddress())) {
				addressName = result.getRegeocodeAddress().getFormatAddress()+"附近";
				// Point is read for this log line, so it must have been stored by the regeocode
				// call that started the search.
				Log.i(logTag, "长安地图的纬度" + Point.getLatitude() + "\n长安地图的经度" + Point.getLongitude()
						+ "\n逆地理编码返回地址:" + result.getRegeocodeAddress().getFormatAddress() + "\n的所在省名称、直辖市的名称 :" +
						result.getRegeocodeAddress().getProvince() + "\n所在城市名称 :" +result.getRegeocodeAddress().getCity()
						+ "\n所在区（县）名称:" + result.getRegeocodeAddress().getDistrict() + "\n 乡镇名称:"
						+ result.getRegeocodeAddress().getTownship() +"\n 社区名称:" + result.getRegeocodeAddress().getNeighborhood()
						+ "\n 建筑物名称:"+ result.getRegeocodeAddress().getBuilding()
						+ "\n 门牌信息中的方向:" + result.getRegeocodeAddress().getStreetNumber().getDirection()
						+ "\n 牌信息中的门牌号码:"+ result.getRegeocodeAddress().getStreetNumber().getNumber()
						+ "\n 牌信息中的街道名称:"+ result.getRegeocodeAddress().getStreetNumber().getStreet()
						+ "\n 门牌信息中的经纬度坐标:"+ result.getRegeocodeAddress().getStreetNumber().getLatLonPoint()
						+ "\n ................................................................");
			} 
		}
		// Unlike the early return in regeocode, this also writes when only a context was supplied.
		// The fragment and activity checks keep the text off a view whose screen is hidden or
		// finishing.
		if(frag != null && frag.isVisible()){
			view.setText(addressName);
		}else if (act != null && !act.isFinishing()) {
			view.setText(addressName);
		}else if(context != null){
			view.setText(addressName);
		}
	}
}
