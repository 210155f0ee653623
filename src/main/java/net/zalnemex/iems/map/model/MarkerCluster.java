/*
 * Groups nearby vehicles on an AMap map into one marker. The constructor turns the first vehicle's
 * position into screen pixels, widens it by clusterRange on every side and converts the corners
 * back to a LatLngBounds, so the cluster's size is fixed in pixels at the current zoom. It also
 * seeds options with that vehicle's position and snippet. More vehicles join through addMarker,
 * and setPositionAndIcon must run after the last one because it finalizes the shared options from
 * the full list. Callers read the result through getOptions.
 */
package net.zalnemex.iems.map.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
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

import net.zalnemex.iemssupport.R;

/**
 * 一个聚合点的基类
 *
 * 可获取聚合点覆盖物的经纬度范围，以及构造聚合点Marker的Options对象
 */
public class MarkerCluster implements AMap.InfoWindowAdapter {

    private ProgressDialog progDialog = null;

    private MarkerOptions options = new MarkerOptions();
    private MarkerOptions juheoption;
    private LatLngBounds bounds;
    private Activity activity;
    /**
     * 要聚合的覆盖物
     */
    private ArrayList<LocationInfo> locationInfos;

    private LocationInfo temploacInfo;
    String address;
    private GeocodeSearch geocoderSearch;

    public MarkerCluster( Activity activity , LocationInfo firstMarkers, Projection projection, int clusterRange) {
        this.activity = activity;

        // 以屏幕上像素单位为单位计算可见区域的范围
        LatLng latLng = new LatLng(firstMarkers.getLat(), firstMarkers.getLng());
        Point point = projection.toScreenLocation(latLng);

        // Screen y grows downward, so the southwest corner adds clusterRange to y and the
        // northeast corner subtracts it; a point at (500, 800) with a range of 40 gives corners
        // (460, 840) and (540, 760).
        Point southwestPoint = new Point(point.x - clusterRange, point.y + clusterRange);
        Point northeastPoint = new Point(point.x + clusterRange, point.y - clusterRange);

        // 获取该覆盖物经纬度范围的西南角和东北角
        bounds = new LatLngBounds(projection.fromScreenLocation(southwestPoint),projection.fromScreenLocation(northeastPoint));

        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);

        options
                .anchor(0.5f, 0.5f)
                .title("单车")
                .position(latLng)
                .snippet(firstMarkers.getShowContent());
        locationInfos = new ArrayList<LocationInfo>();
        locationInfos.add(firstMarkers);
    }

    @Override
    public View getInfoWindow(Marker arg0) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * 根据坐标获取地址信息
     */
    private void getAddress(final LatLonPoint latLonPoint) {
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    public static Bitmap getViewBitmap(View addViewContent) {
        // UNSPECIFIED specs let the view take its natural size, and the layout call applies that
        // size; without it the view keeps zero width and height, and the drawing cache has nothing
        // to hold.
        addViewContent.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0,addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        return addViewContent.getDrawingCache();
    }

    // 选择图标
    BitmapDescriptor getIcon(String icstr){

        // Only these two file names are recognised; any other value falls back to the running
        // icon.
        if (icstr.equals("Tuk_Hvy_lv.png")){
            return	BitmapDescriptorFactory.fromResource(R.drawable.tuk_running);
        }else if(icstr.equals("Tuk_Hvy_hong.png")){
            return	BitmapDescriptorFactory.fromResource(R.drawable.tuk_shutdown);
        }else{
            return	BitmapDescriptorFactory.fromResource(R.drawable.tuk_running);
        }
    }
    /**
     * 添加覆盖物
     *
     * @param markerOptions
     */
    public void addMarker(LocationInfo markerOptions) {
        // Accepts any LocationInfo without checking it against bounds.
        locationInfos.add(markerOptions);
    }

    /**
     * 计算聚合点的位置、标题和图标
     */
    public void setPositionAndIcon() {
        int markerSize = locationInfos.size();
        // A lone vehicle keeps the position, title and snippet set by the constructor and only
        // gets its icon here.
        if(markerSize == 1){
            options.icon(getIcon(locationInfos.get(0).getVeicon()));
        }else{
            double totalLat = 0;
            double totalLon = 0;
            String vclNumbers = "";
            for ( LocationInfo op : locationInfos) {
                totalLat += op.getLat();
                totalLon += op.getLng();
                // Each number is followed by a newline, so vehicles A and B give the snippet A,
                // newline, B, newline; a null number shows as the text null.
                vclNumbers = vclNumbers + op.getVehicleNumber() + "\n";
            }
            // The cluster sits at the plain mean of its members' coordinates: (30, 120) and (32,
            // 122) give (31, 121).
            options.position(new LatLng(totalLat / markerSize,totalLon / markerSize));
            options.title("聚合点");
            options.snippet(vclNumbers);

            // Integer division buckets the count by tens: 2 to 9 members give 0, 25 gives 2, and
            // 50 or more reach the default case.
            int picNum = markerSize / 10;

            switch (picNum) {
                case 0:
                    options.icon(BitmapDescriptorFactory.fromBitmap( getViewBitmap(getView(markerSize,  R.drawable.marker_cluster_10))));
                    break;
                case 1:
                    options.icon(BitmapDescriptorFactory.fromBitmap( getViewBitmap(getView(markerSize,  R.drawable.marker_cluster_20))));
                    break;
                case 2:
                    options.icon(BitmapDescriptorFactory.fromBitmap( getViewBitmap(getView(markerSize,  R.drawable.marker_cluster_30))));
                    break;
                // A count of 30 to 39 reuses the background used for 20 to 29.
                case 3:
                    options.icon(BitmapDescriptorFactory.fromBitmap( getViewBitmap(getView(markerSize,  R.drawable.marker_cluster_30))));
                    break;
                case 4:
                    options.icon(BitmapDescriptorFactory.fromBitmap( getViewBitmap(getView(markerSize,  R.drawable.marker_cluster_50))));
                    break;
                default:
                    options.icon(BitmapDescriptorFactory.fromBitmap( getViewBitmap(getView(markerSize,  R.drawable.marker_cluster_100))));
                    break;
            }
        }
    }
    /**
     * 获取聚合点的经纬度范围
     */
    public LatLngBounds getBounds() {
        return bounds;
    }

    /**
     * 获取代表该聚合点的Marker
     */
    public MarkerOptions getOptions() {
        return options;
    }

    /**
     * 设置Marker
     */
    public void setOptions(MarkerOptions options1) {
        // Replaces the whole builder, so a later setPositionAndIcon writes into the new object.
        options = options1;
    }

    /**
     * 根据聚合点的大小生成具备相应视觉效果的icon
     *
     * @param glyph 聚合覆盖物的大小
     */
    public View getView(int glyph, int backgroundId) {
        // Inflating with a null parent drops the layout root's own layout parameters; the view is
        // only rendered to a bitmap through getViewBitmap.
        View marker = activity.getLayoutInflater().inflate(
                R.layout.item_tuk_cluster_view, null);

        TextView numTextView = (TextView) marker
                .findViewById(R.id.tuk_vehicle_no);
        RelativeLayout rLayout = (RelativeLayout) marker
                .findViewById(R.id.tuk_bg);
        rLayout.setBackgroundResource(backgroundId);
        // glyph is the member count, shown as the badge text over the chosen background.
        numTextView.setText(String.valueOf(glyph));

        return marker;
    }
}
