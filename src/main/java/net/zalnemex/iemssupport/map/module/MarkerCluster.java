/*
 * Groups nearby vehicles into one AMap marker and builds that marker's position, title, snippet
 * and icon. The constructor converts the first vehicle's coordinates, stores a square of gridSize
 * pixels on each side of its screen point as the cluster's bounds, and sets up the options for a
 * single vehicle. More vehicles join through addMarker, and setPositionAndIcon must run after the
 * last one is added, because it rebuilds the position, snippet, icon and vehicle-number list from
 * the current members. Icons are made by inflating a layout and rendering it to a bitmap.
 */
package net.zalnemex.iemssupport.map.module;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.map.GpstoGaode;

/**
 * AMap的聚合点，自定义点覆盖物，用于实现聚合点的显示<br>
 *
 */
public class MarkerCluster implements AMap.InfoWindowAdapter {	
    private ProgressDialog progDialog = null;// 搜索时进度条
    private GeocodeSearch geocoderSearch;
	private MarkerOptions juheoption;
	private LocationInfo temploacInfo;
	/**
	 * Holds the plate numbers of a multi-vehicle cluster; setPositionAndIcon clears it on every
	 * call and leaves it empty for a single vehicle.
	 */
	private List<String >list=new ArrayList<>();

	public MarkerCluster(Activity activity,LocationInfo firstMarkers, Projection projection, int gridSize) {
		this.activity = activity;


		// Converting here as setPositionAndIcon does keeps the bounds and the cluster centre in
		// the same coordinate system.
		LatLng templatLng = GpstoGaode.zhuanhuan(activity,firstMarkers.getLat(), firstMarkers.getLng());

		Point point = projection.toScreenLocation(templatLng);

		// Screen y grows downward, so the south-west corner has a larger y; point (100,200) with
		// gridSize 60 gives south-west (40,260) and north-east (160,140).
		Point southwestPoint = new Point(point.x - gridSize, point.y + gridSize);
		Point northeastPoint = new Point(point.x + gridSize, point.y - gridSize);

		bounds = new LatLngBounds(
				projection.fromScreenLocation(southwestPoint),
				projection.fromScreenLocation(northeastPoint));
		LatLonPoint latLonPoint=new LatLonPoint(templatLng.latitude, templatLng.longitude);

		// Anchor values are fractions of the icon's width and height, measured from its top-left
		// corner.
		options.anchor(0.2f, 0.15f)
				.title(activity.getResources().getString(R.string.danche))
				.position(templatLng).snippet(firstMarkers.getShowContent());

		// The list always holds at least the first vehicle, which getLocationInfo depends on when
		// it reads index 0.
		locationInfos = new ArrayList<LocationInfo>();
		locationInfos.add(firstMarkers);
	}
	
	private Activity activity;
	private MarkerOptions options = new MarkerOptions();
	private ArrayList<LocationInfo> locationInfos;
	
	private LatLngBounds bounds;// 聚合点包含地址的点的范围（聚合点显现条件）

	String address;//定位聚合点生成一个地址
	private void getAddress(final LatLonPoint latLonPoint) {//获得转换得到的经纬度对应的地址
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);

		geocoderSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
	}


	/**
	 * Measures with UNSPECIFIED so the view takes its natural size, lays it out at the origin, and
	 * returns the drawing cache built from that layout.
	 */
	public static Bitmap getViewBitmap(View addViewContent) {

		addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
				addViewContent.getMeasuredHeight());

		addViewContent.buildDrawingCache();

		return addViewContent.getDrawingCache();
	}

	/**
	 * Every branch wraps the bitmap from getViewBitmap(LocationInfo), which picks the colour
	 * itself; the icon name must be non-null.
	 */
	BitmapDescriptor getIcon(LocationInfo veicon) {// 显现的图标
		BitmapDescriptor result;
		if (veicon.getVeicon().equals("Tuk_Hvy_lv.png")) {
			result = BitmapDescriptorFactory.fromBitmap(getViewBitmap((veicon)));

		} else if (veicon.getVeicon().equals("Tuk_Hvy_hong.png")) {
			result = BitmapDescriptorFactory.fromBitmap(getViewBitmap((veicon)));

		} else {
			result = BitmapDescriptorFactory.fromBitmap(getViewBitmap((veicon)));
		}
		return result;
	}
	
	/**
	 * Draws one vehicle's marker: the plate number as text over a direction image named by a
	 * colour letter plus an angle index.
	 */
	public Bitmap getViewBitmap(LocationInfo veicon) {

		LayoutInflater mInflater = activity.getLayoutInflater();
	 	View addViewContent = mInflater.inflate(R.layout.view_map_point,
				null);
		
		ImageView img = (ImageView) addViewContent.findViewById(R.id.marker_img);
		TextView txt = (TextView) addViewContent.findViewById(R.id.marker_no);
		
		txt.setText(veicon.getVehicleNumber());
		
		String imgName = "";
		
		// Names other than the two compared here, including unexpected ones, fall back to the
		// letter d.
		if (veicon.getVeicon().equals("Tuk_Hvy_lv.png")) {
			imgName = "l";
		} else if (veicon.getVeicon().equals("Tuk_Hvy_hong.png")) {
			imgName = "h";
		} else {
			imgName = "d";
		}
		
		// 按方向角每15度选一张图标
		int imgindex = 0;
		// Integer cast truncates: angle 90 gives 270/15 = 18, angle 0 gives 24, which is reset to
		// 0, and angle 359 gives 0.
		imgindex = (int)((360 - veicon.getAngle()) / 15);
		if(imgindex > 23){
			imgindex = 0;
		}
		
		imgName += imgindex;
		
		Resources resources=activity.getResources();  
		int imgIndex=0 ;
		try {
			// getIdentifier returns 0 when no drawable has that name, for example a negative index
			// from an angle above 375.
			imgIndex = resources.getIdentifier(imgName, "drawable", activity
					.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A failed lookup leaves imgIndex at 0, so the image falls back to d0.
		if(imgIndex < 1){
			img.setImageResource(R.drawable.d0);
		}else{
			img.setImageResource(imgIndex);
		}
		
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		addViewContent.measure(widthMeasureSpec, heightMeasureSpec);
		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());
		addViewContent.buildDrawingCache();

		return addViewContent.getDrawingCache();
	}
	
	/**
	 * Only adds to the list; position and icon stay unchanged until setPositionAndIcon runs again.
	 */
	public void addMarker(LocationInfo markerOptions) {// 增加一个点
		locationInfos.add(markerOptions);
	}
	
	public LocationInfo getLocationInfo() {// 该集合中第一个车辆点
		return locationInfos.get(0);
	}
	
	public int getLocationNum() {// 返回该集合中点的个数
		return locationInfos.size();
	}
	/**
	 * Returns the live list itself, so its contents change on the next setPositionAndIcon call.
	 */
	public List getlist(){
		//list中存放聚合点中的车辆合集
		return list;
	}

	public void setList(List list){
	}
	
	public void setPositionAndIcon() {// 设置该集合点显示位置和图标（计算中心点获得）
		list.clear();
		int num = locationInfos.size();

		// A single vehicle keeps the position, title and snippet set in the constructor, and only
		// the icon is replaced.
		if (num == 1) {
			options.icon(getIcon((locationInfos.get(0))));
		} else {
			double centerLat = 0;
			double centerLon = 0;
			String No = "";
			for (LocationInfo op : locationInfos) {
					LatLng converted = GpstoGaode.zhuanhuan(activity, op.getLat(), op.getLng());
					centerLat += converted.latitude;
					centerLon += converted.longitude;
					// The snippet lists every plate followed by a slash, for example "A1/B2/".
					No += op.getVehicleNumber() + "/";
					list.add(op.getVehicleNumber());
			}
			// The centre is the plain mean of the converted lat/lng values. Latitudes 30 and 32 give
			// 31.
			options.position(new LatLng(centerLat / num, centerLon / num));//获取聚合点的经纬度
			options.title(activity.getResources().getString(R.string.juhedian));
			options.snippet(No);
			// Picks the icon bucket by tens: 25 vehicles give 2 and marker_cluster_30. Because num
			// is at least 2 here, case 0 covers 2 to 9 vehicles and uses the count-only layout
			// from getView1.
			int temp = num / 10;

			switch (temp) {
			case 0://聚合点中车辆数少于10个
				options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView1(num, R.drawable.marker_cluster_9))));
				break;
			case 1://聚合点中车辆数10~19个
				options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(num, R.drawable.marker_cluster_20))));
				break;
			case 2://聚合点中车辆数20~29个
				options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(num, R.drawable.marker_cluster_30))));
				break;
			case 3://聚合点中车辆数30~39个
				options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(num, R.drawable.marker_cluster_30))));
				break;
			case 4://聚合点中车辆数40~49个
				options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(num, R.drawable.marker_cluster_50))));
				break;
			default://聚合点中车辆数50个及以上
				options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(num, R.drawable.marker_cluster_100))));
				break;
			}
		}
	}

	public LatLngBounds getBounds() {
		return bounds;
	}

	public MarkerOptions getOptions() {
		return options;
	}

	public void setOptions(MarkerOptions options) {
		this.options = options;
	}

	/**
	 * Builds a cluster badge: the background comes from the drawable id and the text shows the
	 * vehicle count.
	 */
	public View getView(int num, int id) {
		LayoutInflater mInflater = activity.getLayoutInflater();
		View addViewContent = mInflater.inflate(R.layout.item_tuk_cluster_view, null);
		TextView carNo=(TextView) addViewContent.findViewById(R.id.tuk_vehicle_no);

		RelativeLayout bgRl = (RelativeLayout) addViewContent.findViewById(R.id.tuk_bg);

		bgRl.setBackgroundResource(id);

		carNo.setText(String.valueOf(num));
		return addViewContent;
	}

	/**
	 * Builds the small-cluster badge from its own layout, showing only the count.
	 */
	public View getView1(int num, int id) {
		LayoutInflater mInflater = activity.getLayoutInflater();
		View addViewContent = mInflater.inflate(R.layout.item_tuk_cluster_view1, null);

		TextView carNo=(TextView) addViewContent.findViewById(R.id.tuk_vehicle_num);

		carNo.setText(num+"");
		return addViewContent;
	}

	/**
	 * When both adapter methods return null, AMap shows its default window with the marker's title
	 * and snippet.
	 */
	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoContents(Marker arg0) {

		return null;
	}

}
