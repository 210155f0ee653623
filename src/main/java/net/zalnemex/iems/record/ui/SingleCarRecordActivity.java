/*
 * Shows one vehicle's record: its plate number, mileage, fuel figures, maker icon, drive and ECU
 * details, a follow button label and an embedded chart page. initData reads the vehicle id from
 * the launching intent and caches the config and message strings. refreshWidget then sends a JSON
 * request through the single-car control, and callBackCarMessage unpacks a two-level reply into
 * the views. changeCarstate sends the opposite follow state, and afterCarstateChange applies it
 * only when the inner reply code is 1. The fields vclId, userId, isAtn and requestedAtn carry
 * state between these steps, so initData must run before refreshWidget.
 */
package net.zalnemex.iems.record.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.sam.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.singlecarrecord.control.SingleCarRecordControlFactory;
import net.zalnemex.iems.worklog.ShowWebView;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * 单车档案UI类
 */
public class SingleCarRecordActivity extends BaseActivity implements
View.OnClickListener {
	
	/**
	 * Tag used for the Log.i call that records the chart address.
	 */
	private static String LOGTAG = SingleCarRecordActivity.class
			.getSimpleName();

	/*********************************************************
	 * 全局变量
	 *********************************************************/
	// 用于标记UI唯一性
	private final String mPageName = "SingleCarRecordActivity";
	private GeocodeSearch geocoderSearch;
	private LatLonPoint latLonPoint;
	private Marker regeoMarker;
	// 系统配置
	private ISystemConfig systemconfig;
	// 车辆唯一标示
	private int vclId;
	// 用户唯一标示
	private String userId = "";

	// 车辆关注状态，1为已关注，0为未关注
	private String isAtn;
	// 本次切换请求的目标关注状态
	private String requestedAtn;
	private ImageView imgBack;
	private LinearLayout llWorkLog;
	private LinearLayout llTravelTrack;
	private LinearLayout llNewPosition;
	private LinearLayout llFault;
	private ImageView imgTuBiao;
	/**
	 * Label switched between the follow text and the cancel-follow text by both server callbacks,
	 * based on isAtn.
	 */
	private TextView txtGuanzhu;
	private TextView txtChePaiHao;
	private TextView txtMileage;
	private TextView txtOil;
	private TextView txtPingJunYouHao;
	private TextView txtFacName;
	private TextView txtDriveType;
	private TextView txtEsnType;
	private TextView txtEsnNum;
	private MapView mapView;
	/**
	 * Messages for the outer reply codes: -1 shows requestFail, 3 shows noNetworkStr, and other
	 * unknown codes show requestLinkfail.
	 */
	private String requestFail;
	private String requestLinkfail;
	private String noNetworkStr;
	/**
	 * Brand names that are compared exactly, with case, against the reply's facname to pick the
	 * maker icon.
	 */
	private String brandDongFengStr;
	private String brandFuTianStr;
	private String brandShanQiStr;
	private String brandJiangHuaiStr;
	private String brandLiaoNingShuGuangStr;
	private String brandTongYunZhongGongStr;
	private String unableStr;
	private AMap aMap;
	/**
	 * Message for each inner server code. 110, 111 and 107 can appear in both replies, while 230
	 * and 112 to 114 are only handled in the follow reply.
	 */
	private String app_resultCode_110;
	private String app_resultCode_111;
	private String app_resultCode_107;
	private String app_resultCode_230;
	private String app_resultCode_112;
	private String app_resultCode_113;
	private String app_resultCode_114;
	private WebView webview;
	
	/**
	 * Base chart address built in initData. The vehicle and account query is appended to it after
	 * a successful record reply.
	 */
	String url="";

	/*********************************************************
	 * 继承类的方法重写区
	 *********************************************************/
	@Override
	public void initSetContentView() {
		// A window feature has to be requested before setContentView, so this order must stay.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(net.zalnemex.iemssupport.R.layout.activity_singlecarrecord);

	}

	@Override
	public void initBindWidget() {

	}

	@Override
	public void initSetListener() {

	}

	@Override
	public void initSetData() {

	}

	@Override
	public void initRefreshWidget() {

	}

	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {
		
	}

	/*********************************************************
	 * 自定义方法区
	 *********************************************************/

	public void bindWidget() {
	}

	public void setListener() {
	}

	// 初始化数据
	public void initData() {
		// Caches the config here because refreshWidget and changeCarstate read the stored user
		// message through getSystemconfig.
		setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
		// 接受上页传值
		vclId = getIntent().getExtras().getInt("vclId");

		// The network and failure texts are loaded once so the callbacks can show them without
		// going back to resources.
		noNetworkStr = getResources().getString(R.string.nonetwork);
		requestFail = getResources().getString(R.string.requestLinkfail);
		// 获取字符串资源
		brandDongFengStr = getResources().getString(
				net.zalnemex.iemssupport.R.string.singlecarrecord_dongfeng);
		brandFuTianStr = getResources().getString(
				net.zalnemex.iemssupport.R.string.singlecarrecord_futian);
		brandShanQiStr = getResources().getString(
				net.zalnemex.iemssupport.R.string.singlecarrecord_shanqi);
		brandJiangHuaiStr = getResources().getString(
				net.zalnemex.iemssupport.R.string.singlecarrecord_jianghuai);
		brandLiaoNingShuGuangStr = getResources().getString(
				net.zalnemex.iemssupport.R.string.singlecarrecord_liaoningshuguang);
		brandTongYunZhongGongStr = getResources().getString(
				net.zalnemex.iemssupport.R.string.singlecarrecord_tongyunzhonggong);
		unableStr = getResources().getString(net.zalnemex.iemssupport.R.string.singlecarrecord_unable);

		app_resultCode_110 = getResources().getString(
				R.string.app_resultCode_110);
		app_resultCode_111 = getResources().getString(
				R.string.app_resultCode_111);

		app_resultCode_107 = getResources().getString(
				R.string.app_resultCode_107);
		app_resultCode_230 = getResources().getString(
				R.string.app_resultCode_230);

		app_resultCode_112 = getResources().getString(
				R.string.app_resultCode_112);
		app_resultCode_113 = getResources().getString(
				R.string.app_resultCode_113);
		app_resultCode_114 = getResources().getString(
				R.string.app_resultCode_114);

		requestLinkfail = getResources().getString(R.string.requestLinkfail);
		// Joins two string resources; the record callback later appends "vclid=...&accountid=..."
		// directly to this value.
		url=getString(R.string.tubiaohost)+getString(R.string.tubiao);

	}

	// 刷新组件
	public void refreshWidget() {
		// 获取存储的用户信息
		String userMessage = getSystemconfig().getUserMessage();
		// When no user message is stored, userId keeps its earlier value, which is "" on first
		// use, and that is what is sent as accountId.
		if (StringUtils.isNotBlank(userMessage)) {
			// 将获取到的String类型数据转换成Map数据格式
			Map userMap = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
			// 获取json格式下的userId值
			userId = MapUtils.getString(userMap, "userId");
		}
		// 放置查询数据封装
		Map paramsMap = new CaseInsensitiveMap();
		// 封装查询车辆VID车辆号实体数据
		paramsMap.put("vclId", vclId);
		// 放置版本号，用户Id，车辆实体
		Map map = new CaseInsensitiveMap();
		// The request carries a protocol version, the account id and a nested data map holding
		// vclId.
		map.put("proVersion", getResources().getString(R.string.vclfiles_ver));
		map.put("accountId", userId);
		map.put("data", paramsMap);
		// The literal matches the name of callBackCarMessage below; rename both together.
		SingleCarRecordControlFactory.getControl().getCarMessage(
				"callBackCarMessage", this, JsonUtils.toJson(map));

	}

	// 刷新车辆信息数据
	public void callBackCarMessage(String content) {
		// 将获取到的string类型数据转换成map类型格式
		Map callBackMap = JsonUtils.fromJsonToCaseInsensitiveMap(content);
		// 获取接口返回信息
		int resultcode = MapUtils.getIntValue(callBackMap, "resultcode");
		// MapUtils.getIntValue returns 0 for a missing or non-numeric key, so a reply without
		// resultcode also takes this branch. The case-insensitive map lets "resultCode" match as
		// well.
		if (0 == resultcode) {

			String resultContent = MapUtils.getString(callBackMap,
					"resultContent");
			// 将接口获取到的资源
			Map datMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			// The inner code is read from resultContent, which is itself a JSON string that is
			// parsed a second time.
			int resultCode = MapUtils.getIntValue(datMap, "resultcode");
			// 接口中对应表示，1为获取数据成功
			switch (resultCode) {
			// Inner code 1 means data came back. vclId is overwritten with the server's vclid, and
			// that value is used in the chart query.
			case 1:
				// 从接口获取的map类型数据中取出data
				Map data = new CaseInsensitiveMap(MapUtils.getMap(datMap,
						"data"));
				// 车辆ID
				vclId = MapUtils.getIntValue(data, "vclid");

				// 车牌号
				String vclNum = MapUtils.getString(data, "vclnum");

				MapUtils.getDoubleValue(data, "lng");
				MapUtils.getDoubleValue(data, "lat");
				// 总里程
				String tolKm = MapUtils.getString(data, "tolKm");
				// 总油耗
				String tolOil = MapUtils.getString(data, "toloil");
				// 平均油耗
				String tolPerKmOil = MapUtils.getString(data, "tolperKmoil");
				// 厂商名
				String facName = MapUtils.getString(data, "facname");
				// 驱动方式
				String driveType = MapUtils.getString(data, "drivetype");
				// ECU序列号
				String esnNum = MapUtils.getString(data, "esnnum");
				// ECU类型
				String esnType = MapUtils.getString(data, "esntype");
				// 获取关注车辆信息
				isAtn = MapUtils.getString(data, "isAtn");
				// 1代表关注车辆
				if (isAtn.equals("1")) {
					txtGuanzhu.setText("取消关注");
				} else {
					txtGuanzhu.setText("+ 关注");
				}

				// Each maker string picks its own icon, while ShanQi and any unmatched name get
				// the default icon. A blank facname leaves the icon unchanged and shows "--".
				if (StringUtils.isNotBlank(facName)) {
					// 判断厂商名是否为东风
					if (StringUtils.equals(brandDongFengStr, facName)) {
						// 显示平台换成东风图标
						imgTuBiao
								.setImageResource(net.zalnemex.iemssupport.R.drawable.record_dongfeng);
					}
					// 判断厂商名是否为福田
					else if (StringUtils.equals(brandFuTianStr, facName)) {
						// 显示平台换成福田图标
						imgTuBiao
								.setImageResource(net.zalnemex.iemssupport.R.drawable.record_foton);
					}
					// 判断厂商名是否为陕汽
					else if (StringUtils.equals(brandShanQiStr, facName)) {
						// 陕汽显示默认图标
						imgTuBiao
								.setImageResource(net.zalnemex.iemssupport.R.drawable.record_default);
					}
					// 判断厂商名是否为江淮
					else if (StringUtils.equals(brandJiangHuaiStr, facName)) {
						// 显示平台换成江淮图标
						imgTuBiao
								.setImageResource(net.zalnemex.iemssupport.R.drawable.record_jianghuai);
					}
					// 判断厂商名是否为辽宁曙光
					else if (StringUtils.equals(brandLiaoNingShuGuangStr,
							facName)) {
						// 显示平台换成辽宁曙光图标
						imgTuBiao
								.setImageResource(net.zalnemex.iemssupport.R.drawable.record_liaoningshuguang);
					}
					// 判断厂商名是否为通云重工
					else if (StringUtils.equals(brandTongYunZhongGongStr,
							facName)) {
						// 显示平台换成通云重工图标
						imgTuBiao
								.setImageResource(net.zalnemex.iemssupport.R.drawable.record_tongyunzhonggong);
					}
					else {
						// 显示默认图标
						imgTuBiao
								.setImageResource(net.zalnemex.iemssupport.R.drawable.record_default);
					}
					txtFacName.setText(facName);

				} else {
					txtFacName.setText("--");
				}

				// The blank drive type, ECU type and ECU number each fall back to the "--"
				// placeholder.
				if (StringUtils.isNotBlank(driveType)) {
					txtDriveType.setText(driveType);
				} else {
					txtDriveType.setText("--");
				}

				if (StringUtils.isNotBlank(esnType)) {
					txtEsnType.setText(esnType);
				} else {
					txtEsnType.setText("--");
				}

				if (StringUtils.isNotBlank(esnNum)) {
					txtEsnNum.setText(esnNum);
				} else {
					txtEsnNum.setText("--");
				}

				txtChePaiHao.setText(vclNum);

				// Units are appended as literal text, for example tolKm "1200" shows "1200Km" and
				// tolperKmoil "30.5" shows "30.5L/100Km".
				txtMileage.setText(tolKm + "Km");
				txtOil.setText(tolOil + "L");
				txtPingJunYouHao.setText(tolPerKmOil + "L/100Km");
				
				// Example: with vclId 42 and userId "u7", the page loaded is url +
				// "vclid=42&accountid=u7".
				String  urlStr=url+"vclid="+vclId+"&accountid="+userId;
				Log.i(LOGTAG, "url: " + url);
				// loadwebview is called on the view before the page address is set.
				ShowWebView.loadwebview(webview);
				ShowWebView.setWebpageView(urlStr, webview);

				break;

			case 110:
				Toast.makeText(SingleCarRecordActivity.this,
						app_resultCode_110, Toast.LENGTH_LONG).show();
				break;

			case 111:
				Toast.makeText(SingleCarRecordActivity.this,
						app_resultCode_111, Toast.LENGTH_LONG).show();
				break;

			case 107:
				Toast.makeText(SingleCarRecordActivity.this,
						app_resultCode_107, Toast.LENGTH_LONG).show();
				break;

			// Any other inner code, including a missing one read as 0, falls back to the generic
			// link failure message.
			default:
				Toast.makeText(SingleCarRecordActivity.this,
						requestLinkfail, Toast.LENGTH_LONG).show();
				break;
			}
		} else if (3 == resultcode) {

			// Outer code 3 is reported as having no network.
			Toast.makeText(this, noNetworkStr, Toast.LENGTH_LONG).show();
		} else if (-1 == resultcode) {

			// Outer code -1 shows the requestFail text.
			Toast.makeText(this, requestFail, Toast.LENGTH_LONG).show();
		}

		else {
			// Any other outer code shows the generic link failure message.
			Toast.makeText(SingleCarRecordActivity.this,
					requestLinkfail, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 切换车辆关注状态
	 */
	private void changeCarstate() {
		// The local userId hides the field and is re-read from the stored user message for this
		// request.
		String userMessage = getSystemconfig().getUserMessage();
		String userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			Map userMap = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
			userId = MapUtils.getString(userMap, "userId");
		}

		Map<String, Object> datas = new HashMap<String, Object>();

		Map<String, Object> data = new HashMap<String, Object>();

		// 1.已关注  0. 未关注
		requestedAtn = isAtn;
		// Toggles the state: "1" becomes "0" and "0" becomes "1". Any other value is sent
		// unchanged.
		if (isAtn.equals("1")) {
			requestedAtn = "0";
		} else if (isAtn.equals("0")) {
			requestedAtn = "1";
		}

		// vclId is the one from the intent, or the server's vclid if a record reply already
		// replaced it.
		data.put("vclId", vclId);
		data.put("type", requestedAtn);

		new CaseInsensitiveMap();
		datas.put("proVersion", getResources().getString(R.string.atnFtn_ver));
		datas.put("accountId", userId);
		datas.put("data", data);

		// The literal must match the afterCarstateChange method name.
		SingleCarRecordControlFactory.getControl().changeCarstate(
				"afterCarstateChange", this, JsonUtils.toJson(datas));
	}

	/**
	 * 关注状态切换后的回调
	 * 
	 * @param result
	 */
	public void afterCarstateChange(String result) {
		// A null reply produces no message and leaves the state unchanged.
		if (result == null) {

		} else {
			Map<String, Object> result_data = new HashMap<String, Object>();
			result_data = JsonUtils.fromJsonToHashMap(result);
			// The outer map is a plain HashMap, so the key must be spelled "resultCode" exactly
			// here. callBackCarMessage does not have this restriction.
			int resultCode = MapUtils.getIntValue(result_data, "resultCode");

			// 返回的resultcode 0：请求成功，1：请求失败，2：服务异常，3：网络异常
			switch (resultCode) {
			case 0:
				String result_content = MapUtils.getString(result_data,
						"resultContent", "");
				// A missing or empty resultContent ends handling silently.
				if (!result_content.equals("")) {

					int result_code = 0;

					// The inner map is case-insensitive, so "resultcode" also matches.
					result_data = new CaseInsensitiveMap(
							JsonUtils.fromJsonToHashMap(result_content));

					result_code = MapUtils.getIntValue(result_data,
							"resultCode");

					switch (result_code) {

					// 1 是成功取消或关注车辆
					case 1:

						// The requested state is applied only after the server confirms it. The
						// following == checks compare references; they match because requestedAtn
						// holds the "0" or "1" literal set in changeCarstate. The system config is
						// then marked as changed.
						isAtn = requestedAtn;
						// 返回的是0则是 取消关注状态 文字显示为关注
						// 是关注则显示为取消关注
						if (isAtn == "0") {
							txtGuanzhu.setText("+ 关注");
						}

						if (isAtn == "1") {
							txtGuanzhu.setText("取消关注");
						}

						// 标记档案关注状态已变更
						SystemConfigFactory.getInstance(getApplication())
								.getSystemConfig().setrecordchangeState(true);
						break;

					case 110:
						Toast.makeText(this, app_resultCode_110, Toast.LENGTH_SHORT).show();
						break;

					case 111:
						Toast.makeText(this, app_resultCode_111, Toast.LENGTH_SHORT).show();
						break;

					case 107:
						Toast.makeText(this, app_resultCode_107, Toast.LENGTH_SHORT).show();
						break;

					case 230:
						Toast.makeText(this, app_resultCode_230, Toast.LENGTH_SHORT).show();
						break;

					case 112:
						Toast.makeText(this, app_resultCode_112, Toast.LENGTH_SHORT).show();
						break;

					case 113:
						Toast.makeText(this, app_resultCode_113, Toast.LENGTH_SHORT).show();
						break;

					case 114:
						Toast.makeText(this, app_resultCode_114, Toast.LENGTH_SHORT).show();
						break;

					default:
						Toast.makeText(this, requestLinkfail, Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;

			// Outer codes 1 and 2 both show the generic link failure text.
			case 1:
				Toast.makeText(this, requestLinkfail, Toast.LENGTH_SHORT).show();
				break;

			case 2:
				Toast.makeText(this, requestLinkfail, Toast.LENGTH_SHORT).show();
				break;

			case 3:
				Toast.makeText(this, noNetworkStr, Toast.LENGTH_SHORT).show();
				break;

			default:
				Toast.makeText(this, requestLinkfail, Toast.LENGTH_SHORT).show();
				break;
			}
		}

	}

	/*********************************************************
	 * 继承类
	 *********************************************************/
	public void showWaiting() {
		// Delegates to the BaseActivity loading indicator.
		showLoading();
	}

	public void closeWaiting() {
		// Hides the loading indicator shown by showWaiting.
		hideLoading();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking. The page start here is paired with the page end in onPause under
		// the same mPageName.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page session opened in onResume.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns null until initData has called setSystemconfig.
	 */
	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}

}
