/*
 * Shows one day's urea-to-fuel ratio as a list plus a chart in a WebView, inside a parent
 * UreaFuelRatioFragmentActivity. initSetData first sends the list request, which also fills the
 * dtime and accountId fields, and then builds the chart URL from those fields. The reply comes
 * back through getUresFuelRatiodayDataCallBack. That method either fills the list or shows a
 * one-row tip with an error toast. Tapping a row re-sends the request only after a failed reply.
 * The detail control opens UreaFuelRatioDetailActivity for that row's time.
 */
package net.zalnemex.iemssupport.ureafuelratio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseFragment;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter2;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.ureafuelratio.control.UreaFuelRatioControlFactory;
import net.zalnemex.iemssupport.ureafuelratio.module.UresFuelRatioPredayListAdapter;
import net.zalnemex.iemssupport.utils.IOUtils;
import net.zalnemex.iemssupport.utils.ShowWebView;
import net.zalnemex.iemssupport.utils.ToastUtils;

import org.apache.commons.collections.MapUtils;

public class UresFuelRatioPreDayFragment extends BaseFragment implements OnClickListener,
		OnItemClickListener {
	/**
	 * Used as the analytics page name in both onPageStart and onPageEnd, so the start and end of
	 * this page match up.
	 */
	private final String mPageName = "尿素燃油比--每天";
	public WebView webview;
	/**
	 * Copied from the parent activity in getUresFuelRatiodayData and read by loadwebview, so it
	 * stays null until the request has been built.
	 */
	String dtime;
	private TextView tvDetail;
	String day_time;
	public ListView listView;
	String accountId;
	/**
	 * Starts empty so the callback's size check works even when the first reply's resultCode is
	 * not 1. It is replaced only when a reply carries code 1.
	 */
	List<Map<String, Object>> dataArray = new ArrayList<Map<String, Object>>();
	/**
	 * Inner resultCode of the last reply, 0 until one arrives; onItemClick uses it to decide
	 * whether to retry.
	 */
	int code ;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void initGetDataFromParent(Bundle saveInstanceState) {

	}

	@Override
	public int initSetContentView() {
		return R.layout.fragment_uresfuelratiopreday;
	}

	@Override
	public void initBindWidget(Bundle saveInstanceState) {
		listView = (ListView) rootView
				.findViewById(R.id.uresfuelratiopreday_list_yy);
		webview = (WebView) rootView.findViewById(R.id.uresfuelratiopreday_webview);
	}

	@Override
	public void initSetListener() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initSetData() {
		// The order matters: the request sets dtime and accountId, which the chart URL reads.
		// Swapped, the URL would hold the text "null" for both.
		getUresFuelRatiodayData();
		loadwebview();
	}

	private void loadwebview() {
		DisplayMetrics dm = new DisplayMetrics();
		int dm_width;
		int dm_height;
		getActivity().getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		dm_width = dm.widthPixels;// 根据像素不同，图表大小自适应
		// Widths over 1000 px get a 1000x650 chart and all others get 700x450. For example, a 1080
		// px screen gives 1000x650 and a 720 px screen gives 700x450.
		if (dm_width > 1000) {
			dm_width = 1000;
			dm_height = 650;
		} else {
			dm_width = 700;
			dm_height = 450;
		}
		// 请求地址
		String url = UrlFactory.getInstance(getActivity()).getServicesURL().tuBiaoUrl()
				+ getResources().getString(R.string.ureaOilRateDayChart)
				+ "dtime='"+dtime+"'&permission=2&cusCode='"
				+ ModeConstants.scCode + "'&accountId=" + accountId + "&AppspLan="
				+ CommonUtils.isEn(getActivity()) + "&proVersion='2.0'&chartswidth="
				+ dm_width + "&chartsheight=" + dm_height;
		// 加载网络图表
		ShowWebView.loadwebview(webview);
		// The settings are applied before setWebpageView starts the load.
		ShowWebView.setWebpageView(url, webview);
	}

	//请求报表数据
	private void getUresFuelRatiodayData() {
		Map<String, Object> jsonmap = new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String, Object>();
		String account_info =SystemConfigFactory.getInstance(getActivity()).getSystemConfig().getUserMessage();
		Map<String, Object> userMessageMap=new HashMap<String, Object>();
		// The parse is case-insensitive, so "userId" matches whatever case the stored JSON uses.
		userMessageMap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		accountId = MapUtils.getString(userMessageMap, "userId");
		// The cast requires the host activity to be UreaFuelRatioFragmentActivity, and its dtime
		// must be non-null for the split below.
		UreaFuelRatioFragmentActivity act=(UreaFuelRatioFragmentActivity)getActivity();
		map.put("dtime",act.dtime);
		dtime=act.dtime;
		// Keeps the text before the first dot and adds a dot, so "12.34" gives "12.". A value with
		// no dot gives the whole string plus ".".
		day_time=dtime.split("\\.")[0]+".";
		// cusType is "2" when scCode is empty and "1" otherwise, and scCode itself is sent as
		// cusCode either way.
		if (ModeConstants.scCode.equals("")) {
			map.put("cusType", "2");
		} else {
			map.put("cusType", "1");
		}
		map.put("cusCode", ModeConstants.scCode);
		jsonmap.put("proVersion", getResources().getString(R.string.oilday_ver));
		jsonmap.put("accountId", accountId);
		jsonmap.put("data", map);
		Log.e("danche qingqiu ", JsonUtils.toJson(jsonmap));
		// The string names the public callback method below, so keep the two names in step.
		UreaFuelRatioControlFactory.getControl().getUreaFuelRatioday(
				"getUresFuelRatiodayDataCallBack",
				UresFuelRatioPreDayFragment.this, JsonUtils.toJson(jsonmap));
	}

	public void getUresFuelRatiodayDataCallBack(String resultData) {
		// unwrapToMap returns null when the outer resultCode is not 0, after showing its own
		// network toast, so that case ends here.
		Map<String, Object> contentJsonObject = IOUtils.unwrapToMap(getActivity(),resultData);
		if (contentJsonObject != null) {
			code = MapUtils.getIntValue(contentJsonObject, "resultCode");
			if (code == 1) {
				dataArray = (List<Map<String, Object>>) MapUtils.getObject(contentJsonObject, "data");
				if (dataArray.size() > 0) {
					listView.setAdapter(new UresFuelRatioPredayListAdapter(
							UresFuelRatioPreDayFragment.this, dataArray));
				}
			}
			// Only code 1 with at least one row returns early. Any other code, or code 1 with an
			// empty list, shows the load-failed tip. The tip is built on whatever dataArray holds,
			// which may be the list from an earlier reply. Code 1 with no rows reaches
			// showDataError(1), which shows "Unknown Data Error. Code: 1".
			if (!(dataArray.size() < 1) && code == 1) {
				return;
			} else {
				CommonTipAdapter2 emptyAdapter = new CommonTipAdapter2(
						getActivity(), getResources().getString(R.string.jiazaishibai),
						dataArray,code);
				// Drops the divider so the single tip row is drawn without a line.
				listView.setDividerHeight(0);
				listView.setAdapter(emptyAdapter);
				ToastUtils.showDataError(getActivity(), code);
			}
		}
	}

	@Override
	public void initRefreshWidget() {

	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.ureafuelratiopreday_item_detail) {
			// Expects the clicked view's tag to hold the row position as an Integer.
			int position = (Integer) arg0.getTag();
			Intent intent = new Intent();
			intent.setClass(getActivity(), UreaFuelRatioDetailActivity.class);
			Bundle bundle = new Bundle();
			// Sends a range with the same start and end, "t~t", built from the row's msgDateTime.
			// A missing value gives "~".
			String dtime = MapUtils.getString(dataArray.get(position), "msgDateTime","");
			bundle.putString("dtime", dtime + "~" + dtime);
			bundle.putString("type", "1");
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	}

	/** 显示父Activity的等待框 */
	public void showWaiting() {
		UreaFuelRatioFragmentActivity activity = (UreaFuelRatioFragmentActivity) getActivity();
		activity.showWaiting();
	}

	/** 关闭父Activity的等待框 */
	public void closeWaiting() {
		UreaFuelRatioFragmentActivity activity = (UreaFuelRatioFragmentActivity) getActivity();
		activity.closeWaiting();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Taps retry only while the last reply was not code 1, for example on the tip row after a
		// failure; a good list ignores taps.
		if(code!=1){
		getUresFuelRatiodayData();
		}
	}

}
