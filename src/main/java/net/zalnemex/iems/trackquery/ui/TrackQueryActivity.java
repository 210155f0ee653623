/*
 * Map screen that loads one vehicle's recorded track for a time window and draws it. When the map
 * reports loaded, onMapLoaded sets mapstate and getdata sets the window to today's midnight
 * through now. gettrackquery then sends the vehicle id, window strings and account id through the
 * control from TrackQueryControlFactory, naming afterGetData for the reply. afterGetData parses a
 * two-level JSON reply, draws each segment as a dotted blue line with start and end markers, and
 * fits the camera. Tapping either time label opens a picker; an accepted window replaces the
 * Calendars and request strings, and is queried only once the map has loaded.
 */
package net.zalnemex.iems.trackquery.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.calendardialog.PopupDateTimePick;
import net.zalnemex.bulb.ko.map.base.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.trackquery.control.TrackQueryControlFactory;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;

public class TrackQueryActivity extends BaseActivity implements
		View.OnClickListener, AMap.OnMapLoadedListener {
	private ProgressDialog progDialog = null;// 进度框
	private final String mPageName = "DancheActivity";
	/**
	 * Vehicle id read from the launching intent in getdata and sent as data.vclId in every
	 * request.
	 */
	private int vclId;
	private TextView trackquery_starttime;
	private TextView trackquery_endtime;
	private ImageView btn_back;
	private MapView mapView;
	private AMap aMap;
	/**
	 * Current query window as Calendars; getdata seeds them, the picker opens with them, and only
	 * an accepted pick replaces them.
	 */
	private Calendar beginCalendar;
	private Calendar endCalendar;
	/**
	 * Thirty days before the moment a time label is tapped; a picked start earlier than this is
	 * rejected.
	 */
	private Calendar monthago;
	private DriveRouteResult driveRouteResult;
	String statel;
	String staname;
	String staaddress;
	private String noNetworkStr;// 网络链接错误
	private String requestFail;// 请求服务器失败
	private String requestLinkFail;// 链接服务器失败
	private String app_resultCode_107;
	private String app_resultCode_110;
	private String app_resultCode_111;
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
	 * Window sent to the server as "yyyy-MM-dd HH:mm:ss" strings, kept in step with beginCalendar
	 * and endCalendar by getdata and the picker.
	 */
	private String starttime;
	private String endtime;
	private RouteSearch routeSearch;
	/**
	 * Becomes 1 in onMapLoaded; until then a picked window is stored but not queried.
	 */
	int mapstate = 0;
	
	/**
	 * Resets the window to today so far and starts the first query. The intent must carry extras;
	 * a missing vclId reads as 0 under Bundle.getInt. At 14:35:20, for example, starttime is the
	 * date part of endtime plus " 00:00:00" and endtime is that day at 14:35:20.
	 */
	private void getdata() {
		endCalendar = Calendar.getInstance();
		beginCalendar = (Calendar) endCalendar.clone();
		// Only hour and minute are zeroed here; the seconds and milliseconds of now stay.
		beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
		beginCalendar.set(Calendar.MINUTE, 0);
		vclId = getIntent().getExtras().getInt("vclId");
		endtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(Calendar.getInstance().getTime());
		String[] darr = endtime.split(" ");
		// The start label uses its own Calendar built from a Date with hour, minute and second
		// zeroed, so it shows 00:00.
		Calendar calendar = Calendar.getInstance();
		Date date = new Date();
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		calendar.setTime(date);
		starttime = darr[0] + " 00:00:00";
		String endtime2 = new SimpleDateFormat("yyyy.MM.dd HH:mm")
				.format(Calendar.getInstance().getTime());
		String[] darrt = endtime.split(" ");
		String starttime2 = darrt[0] + " 00:00";
		trackquery_starttime.setText(Html
				.fromHtml(formatCalendar(calendar)));
		trackquery_endtime.setText(Html.fromHtml(formatCalendar(Calendar
				.getInstance())));
		gettrackquery();
	}

	/**
	 * Builds {proVersion:"1.0", accountId, data:{vclId, bgnTime, endTime}} from the current fields
	 * and sends it. The string "afterGetData" matches the public method below that takes the JSON
	 * reply, so renaming one without the other breaks the round trip.
	 */
	private void gettrackquery() {
		Map<String, Object> jsonmap = new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String, Object>();
		String account_info=SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
		Map<String,Object> mapinfo = new HashMap<String,Object>();
		// The stored user message is parsed as a JSON object read case-insensitively, so "userId"
		// matches any capitalization; a missing key gives a null accountId.
		mapinfo=JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		String accountId = MapUtils.getString(mapinfo, "userId");
		map.put("vclId", vclId);
		map.put("bgnTime", starttime);
		map.put("endTime", endtime);
		jsonmap.put("proVersion", "1.0");
		jsonmap.put("accountId",	accountId);
		jsonmap.put("data", map);
        Log.e("trackquery+++++++++++++++++++",JsonUtils.toJson(jsonmap));
		TrackQueryControlFactory.getControl().getTrackQuery("afterGetData",
				this, JsonUtils.toJson(jsonmap));
	}

	public void showWaiting() {
		showLoading();
	}

	public void closeWaiting() {
		hideLoading();

	}

	/**
	 * Outer "resultcode" reports the transport: 0 means a reply arrived, 3 no network, -1 a failed
	 * request, anything else a generic link failure. MapUtils.getIntValue yields 0 when the key is
	 * absent, so such a reply takes the 0 path.
	 */
	public void afterGetData(String jsonparams) {
		Log.e("trackquery", jsonparams);
		Map<String, Object> trackallinfo = JsonUtils
				.fromJsonToHashMap(jsonparams);
		int resultcode = MapUtils.getIntValue(trackallinfo, "resultcode");
		if (resultcode == 0) {
			List<Map<String, Object>> listresult = new ArrayList<Map<String, Object>>();
			Map<String, Object> mapresult = new HashMap<String, Object>();
			// resultContent is itself a JSON string; its case-insensitive "resultCode" of 1
			// carries track data, while 107, 110, 111 and 230 each map to their own message.
			String infostring = MapUtils.getString(trackallinfo,
					"resultContent");
			Map<String, Object> maplist = JsonUtils
					.fromJsonToCaseInsensitiveMap(infostring);
			int resultCode = MapUtils.getIntValue(maplist, "resultCode");

			List<LatLng> latLngs = new ArrayList<LatLng>();

			switch (resultCode) {
			case 1:
				// Old overlays are cleared only on resultCode 1, so other codes leave the previous
				// track on screen. Here "data" must be present as a list of segments, each a list
				// of point maps.
				aMap.clear();
				List<List<Map<String, Object>>> listmap = (List<List<Map<String, Object>>>) MapUtils
						.getObject(maplist, "data");
				// An empty list still leaves the map cleared and shows the no-data message.
				if (listmap.size() < 1) {
					Toast.makeText(TrackQueryActivity.this, NoData,
							Toast.LENGTH_LONG).show();
					break;
				}
				Log.e("trackquery", "" + listmap.size());
				// Collects only the first and last point of each drawn segment for the camera
				// bounds.
				List<LatLng> list_seg_point = new ArrayList<LatLng>();
				for (List<Map<String, Object>> data : listmap) {
					if (data.size() < 1) {
						continue;
					}
					// One point list is reused across segments, so it is emptied before each
					// segment is read.
					latLngs.clear();
					for (Map<String, Object> point : data) {
						// lat and lng are read as strings and parsed; a missing or non-numeric
						// value makes Double.valueOf throw.
						double point_lat = Double.valueOf(MapUtils.getString(
								point, "lat"));
						double point_lng = Double.valueOf(MapUtils.getString(
								point, "lng"));
						latLngs.add(new LatLng(point_lat, point_lng));
					}
					Log.e("latLngs.size()", "" + latLngs.size());
					// A line needs at least two points; shorter segments get no markers and add
					// nothing to the bounds.
					if (latLngs.size() < 2) {
						continue;
					}
					aMap.addMarker(new MarkerOptions().position(latLngs.get(0))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.track_start))
							.perspective(true));
					aMap.addPolyline(new PolylineOptions().addAll(latLngs)
							.width(3).setDottedLine(true)
							.color(Color.BLUE));
					aMap.addMarker(new MarkerOptions()
							.position(latLngs.get(latLngs.size() - 1))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.track_end))
							.anchor(0.5f, 0.5f).perspective(true));
					list_seg_point.add(latLngs.get(0));
					list_seg_point.add(latLngs.get(latLngs.size() - 1));

				}
				// Bounds span only segment endpoints with padding 10, so points between them may
				// fall outside the view. Two drawn segments put four points here; none drawn
				// leaves the camera where it was.
				if (list_seg_point.size() > 0) {
					LatLngBounds bounds = null;
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					for (LatLng sepoint : list_seg_point) {
						builder.include(sepoint);
					}
					bounds = builder.build();
					aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
							bounds, 10));
				}

				break;
			case 107:
				Toast.makeText(TrackQueryActivity.this, app_resultCode_107,
						Toast.LENGTH_LONG).show();
				break;
			case 110:
				Toast.makeText(TrackQueryActivity.this, app_resultCode_110,
						Toast.LENGTH_LONG).show();
				break;
			case 111:
				Toast.makeText(TrackQueryActivity.this, app_resultCode_111,
						Toast.LENGTH_LONG).show();
				break;
			case 230:
				Toast.makeText(TrackQueryActivity.this, app_resultCode_230,
						Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(
						TrackQueryActivity.this,
						getResources().getString(
								com.sam.R.string.requestLinkfail),
						Toast.LENGTH_LONG).show();
				break;
			}
		} else if (3 == resultcode) {
			Toast.makeText(TrackQueryActivity.this, noNetworkStr,
					Toast.LENGTH_LONG).show();
		} else if (-1 == resultcode) {
			Toast.makeText(TrackQueryActivity.this, requestFail,
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(
					TrackQueryActivity.this,
					getResources().getString(
							com.sam.R.string.requestLinkfail),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Binds the back button and the two time labels; setonclicklistener and getdata use them, so
	 * this must run first.
	 */
	private void initmarker() {
		btn_back = (ImageView) findViewById(R.id.trackquery_img_back);
		trackquery_starttime = (TextView) findViewById(R.id.trackquery_starttime);
		trackquery_endtime = (TextView) findViewById(R.id.trackquery_endtime);
	}

	private void setonclicklistener() {
		btn_back.setOnClickListener(this);
		trackquery_starttime.setOnClickListener(this);
		trackquery_endtime.setOnClickListener(this);
	}

	/**
	 * Takes the AMap once from mapView, which must already exist and have received onCreate, and
	 * registers this activity so onMapLoaded starts the first query.
	 */
	private void init() {

		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器

	}

	/**
	 * MapView needs each of these lifecycle calls forwarded; the Umeng page start here pairs with
	 * the page end in onPause under mPageName.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();

	}

	public void showDialog() {
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的样式
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在获取地址");
		progDialog.show();
	}

	public void dismissDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * Both time labels open the same picker with identical checks; they differ only in the boolean
	 * passed to show.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_back) {
			finish();
		}
		if (v == trackquery_starttime) {
			// Recomputed on every tap so the 30-day limit is measured from the moment of the tap.
			monthago = Calendar.getInstance();
			monthago.add(Calendar.DAY_OF_YEAR, -30);
			final PopupDateTimePick popupDateTimePick = new PopupDateTimePick(
					this, beginCalendar, endCalendar);
			popupDateTimePick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// dayDiff counts calendar-day boundaries crossed, adding one year's length per
					// year change using the begin year's length. Begin on day 365 of a 365-day
					// year and end on day 1 of the next gives 1 - 365 + 365 = 1; begin at 00:00 on
					// day 100 and end at 23:59 on day 101 also gives 1, nearly 48 hours.
					int dayDiff = popupDateTimePick.getEndCalendar().get(
							Calendar.DAY_OF_YEAR)
							- popupDateTimePick.getBeginCalendar().get(
									Calendar.DAY_OF_YEAR)
							+ (popupDateTimePick.getEndCalendar().get(Calendar.YEAR)
							- popupDateTimePick.getBeginCalendar().get(Calendar.YEAR))
							* popupDateTimePick.getBeginCalendar().getActualMaximum(
									Calendar.DAY_OF_YEAR);
					// Checks run in order: neither time may be in the future, begin may not follow
					// end, begin may not precede monthago, and only then is the span tested.
					if (popupDateTimePick.getBeginCalendar().getTime()
							.after(Calendar.getInstance().getTime())
							|| popupDateTimePick.getEndCalendar().getTime()
									.after(Calendar.getInstance().getTime())) {
						ToastUtil.show(TrackQueryActivity.this, "最晚时间为当前时间");

					} else if (popupDateTimePick.getBeginCalendar().getTime()
							.after(popupDateTimePick.getEndCalendar().getTime())) {
						ToastUtil.show(TrackQueryActivity.this, "结束时间必须晚于开始时间");

					} else if (popupDateTimePick.getBeginCalendar().getTime()
							.before(monthago.getTime())) {
						ToastUtil.show(TrackQueryActivity.this, "只能查询近一个月的数据");
					} else if (popupDateTimePick.getEndCalendar().compareTo(
							popupDateTimePick.getBeginCalendar()) > 0
							&& dayDiff <= 1) {
						// Reached only when end is strictly after begin and dayDiff is 0 or 1;
						// equal times fall through to the span-limit message.
						beginCalendar = popupDateTimePick.getBeginCalendar();
						endCalendar = popupDateTimePick.getEndCalendar();

						trackquery_starttime.setText(Html
								.fromHtml(formatCalendar(popupDateTimePick
										.getBeginCalendar())));
						trackquery_endtime.setText(Html
								.fromHtml(formatCalendar(popupDateTimePick
										.getEndCalendar())));
						popupDateTimePick.dismiss();
						// Request strings are rebuilt from the accepted Calendars so they match
						// the labels.
						starttime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(beginCalendar.getTime());
						endtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(endCalendar.getTime());
                        // Before the map has loaded no request is sent, and getdata later
                        // overwrites these values with today's window.
                        if(mapstate ==1){
                        	gettrackquery();
                        }
					} else {
						ToastUtil.show(TrackQueryActivity.this, "时间跨度不能超过两个自然日");
					}
				}
			});
			popupDateTimePick.show(true);
		}
		// Same flow as the start label; a change to one handler's rules must be made in both.
		if (v == trackquery_endtime) {

			monthago = Calendar.getInstance();
			monthago.add(Calendar.DAY_OF_YEAR, -30);
			final PopupDateTimePick popupDateTimePick = new PopupDateTimePick(
					this, beginCalendar, endCalendar);
			popupDateTimePick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int dayDiff = popupDateTimePick.getEndCalendar().get(
							Calendar.DAY_OF_YEAR)
							- popupDateTimePick.getBeginCalendar().get(
									Calendar.DAY_OF_YEAR)
							+ (popupDateTimePick.getEndCalendar().get(Calendar.YEAR)
							- popupDateTimePick.getBeginCalendar().get(Calendar.YEAR))
							* popupDateTimePick.getBeginCalendar().getActualMaximum(
									Calendar.DAY_OF_YEAR);
					if (popupDateTimePick.getBeginCalendar().getTime()
							.after(Calendar.getInstance().getTime())
							|| popupDateTimePick.getEndCalendar().getTime()
									.after(Calendar.getInstance().getTime())) {
						ToastUtil.show(TrackQueryActivity.this, "最晚时间为当前时间");

					} else if (popupDateTimePick.getBeginCalendar().getTime()
							.after(popupDateTimePick.getEndCalendar().getTime())) {
						ToastUtil.show(TrackQueryActivity.this, "结束时间必须晚于开始时间");

					} else if (popupDateTimePick.getBeginCalendar().getTime()
							.before(monthago.getTime())) {
						ToastUtil.show(TrackQueryActivity.this, "只能查询近一个月的数据");
					} else if (popupDateTimePick.getEndCalendar().compareTo(
							popupDateTimePick.getBeginCalendar()) > 0
							&& dayDiff <= 1) {
						beginCalendar = popupDateTimePick.getBeginCalendar();
						endCalendar = popupDateTimePick.getEndCalendar();

						trackquery_starttime.setText(Html
								.fromHtml(formatCalendar(popupDateTimePick
										.getBeginCalendar())));
						trackquery_endtime.setText(Html
								.fromHtml(formatCalendar(popupDateTimePick
										.getEndCalendar())));
						popupDateTimePick.dismiss();
						starttime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(beginCalendar.getTime());
						endtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(endCalendar.getTime());
                        if(mapstate ==1){
                        	gettrackquery();
                        }
					} else {
						ToastUtil.show(TrackQueryActivity.this, "时间跨度不能超过两个自然日");
					}

				}
			});
			popupDateTimePick.show(false);

		}

	}

	/**
	 * Returns underlined HTML for the labels. Calendar months are zero-based, so 1 is added, and
	 * only hour and minute are zero-padded: month index 2, day 5, 9:07 gives year.3.5 09:07.
	 */
	private String formatCalendar(Calendar calendar) {
		return String.format("<u>%d.%d.%d %02d:%02d</u>",
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE));

	}

	@Override
	public void initSetContentView() {
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trackquery_layout);
	}

	@Override
	public void initBindWidget() {

	}

	@Override
	public void initSetListener() {
		setonclicklistener();
	}

	/**
	 * Loads message strings once so afterGetData can show them; NoData comes from this module's
	 * resources, the rest from com.sam.R.
	 */
	@Override
	public void initSetData() {
		noNetworkStr = getResources().getString(
				com.sam.R.string.nonetwork);
		requestFail = getResources().getString(
				com.sam.R.string.requestLinkfail);
		requestLinkFail = getResources().getString(
				com.sam.R.string.requestLinkfail);
		app_resultCode_107 = getResources().getString(
				com.sam.R.string.app_resultCode_107);
		app_resultCode_110 = getResources().getString(
				com.sam.R.string.app_resultCode_110);
		app_resultCode_111 = getResources().getString(
				com.sam.R.string.app_resultCode_111);
		app_resultCode_200 = getResources().getString(
				com.sam.R.string.app_resultCode_200);
		app_resultCode_210 = getResources().getString(
				com.sam.R.string.app_resultCode_210);
		app_resultCode_220 = getResources().getString(
				com.sam.R.string.app_resultCode_220);
		app_resultCode_230 = getResources().getString(
				com.sam.R.string.app_resultCode_230);
		app_resultCode_112 = getResources().getString(
				com.sam.R.string.app_resultCode_112);
		app_resultCode_113 = getResources().getString(
				com.sam.R.string.app_resultCode_113);
		app_resultCode_114 = getResources().getString(
				com.sam.R.string.app_resultCode_114);
		app_resultCode_116 = getResources().getString(
				com.sam.R.string.app_resultCode_116);
		NoData = getResources().getString(R.string.no_data);
	}

	@Override
	public void initRefreshWidget() {

	}

	/**
	 * mapView.onCreate must receive the saved state before init calls getMap; initmarker then
	 * binds the labels.
	 */
	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map_trackquery);
		mapView.onCreate(savedInstanceState);
		init();
		initmarker();
	}

	/**
	 * Called by AMap once the map is ready; marks the map loaded and runs the first query for
	 * today.
	 */
	@Override
	public void onMapLoaded() {

			mapstate=1;
			getdata();


	}
}
