/*
 * Shows a chart page for one of the vehicle entries passed in the starting Intent as JSON under
 * "comparelistmap". initSetData reads the account id and that list, takes entry 0's dtime and
 * vclId, and loadwebview builds a chart URL from them and loads it into the WebView. The arrow
 * buttons switch between entries 0 and 1 and reload, or show a toast when the list has a single
 * entry. initBindWidget has to run before initSetData, because loading uses the bound webview.
 */
package net.zalnemex.iemssupport.expert.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.utils.ShowWebView;
import net.zalnemex.iemssupport.utils.ToastUtils;

import org.apache.commons.collections.MapUtils;

public class CarSpeedDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Entries from the caller's "comparelist"; only indexes 0 and 1 are ever read, and each is
	 * expected to carry dtime and vclId.
	 */
	List<Map> comparelist = new ArrayList<Map>();
	private ImageView img_Next, img_Last, img_Back;
	private WebView webview;
	private String vclId, dtime;
	private String accountId;

	// -----------友盟-----------------
	private final String mPageName = "档位和车速明细";

	@Override
	public void initSetContentView() {
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_carspeeddetail);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics visit for mPageName; onPause ends the same page name.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	public void initBindWidget() {
		webview = (WebView) findViewById(R.id.carspeeddetail_webview);
		img_Last = (ImageView) findViewById(R.id.carspeeddetail_last_img);
		img_Next = (ImageView) findViewById(R.id.carspeeddetail_next_img);
		img_Back = (ImageView) findViewById(R.id.img_back);
	}

	@Override
	public void MapinitBindWidget(Bundle bundle) {

	}

	@Override
	public void initSetListener() {
		img_Last.setOnClickListener(this);
		img_Next.setOnClickListener(this);
		img_Back.setOnClickListener(this);
	}

	@Override
	public void initSetData() {
		String account_info = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
		Map<String, Object> account_infoMap = new HashMap<String, Object>();
		account_infoMap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);
		accountId = MapUtils.getString(account_infoMap, "userId");
		// The lines below read entry 0, so the caller is expected to pass this extra with a
		// non-empty list.
		if (getIntent().getExtras().getString("comparelistmap") != null) {
			Map<String, Object> comparelistmap = JsonUtils.fromJsonToCaseInsensitiveMap(getIntent().getExtras()
					.getString("comparelistmap"));
			comparelist = (List<Map>) MapUtils.getObject(comparelistmap, "comparelist");
		}

		// Opens on the first entry; a missing key becomes an empty string in the URL.
		dtime = MapUtils.getString(comparelist.get(0), "dtime", "");
		vclId = MapUtils.getString(comparelist.get(0), "vclId", "");
		loadwebview();
	}

	private void loadwebview() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dm_width = dm.widthPixels;
		int dm_height;
		// Only two chart sizes exist. A 1080-pixel-wide screen gets 1000 by 650, while a 720-pixel
		// screen, or one exactly 1000 wide, gets 700 by 650.
		if (dm_width > 1000) {
			dm_width = 1000;
			dm_height = 650;
		} else {
			dm_width = 700;
			dm_height = 650;
		}
		// dtime and cusCode are wrapped in single quotes in the query and vclId is not; permission
		// is fixed at 2, and chartswidth and chartsheight pass the size chosen above.
		String url = UrlFactory.getInstance(this).getServicesURL().tuBiaoUrl()
				+ getResources().getString(R.string.compareList)
				+ "dtime='" + dtime + "'" + "&vclId=" + vclId + "&permission=" + 2 + "&cusCode='"
				+ ModeConstants.scCode + "'" + "&accountId=" + accountId + "&AppspLan=" + CommonUtils.isEn(this)
				+ "&proVersion='2.0'&chartswidth=" + dm_width
				+ "&chartsheight=" + dm_height;
		Log.d("url===", url);
		webview.setClickable(false);
		ShowWebView.loadwebview(webview);
		ShowWebView.setWebpageView(url, webview);
	}

	@Override
	public void initRefreshWidget() {

	}

	@Override
	public void onClick(View view) {
		if (view == img_Next) {

			// Next acts only on a two-entry list, showing entry 1 and reloading; a longer list
			// falls through with no effect.
			if (comparelist.size() == 2) {
				dtime = MapUtils.getString(comparelist.get(1), "dtime", "");
				vclId = MapUtils.getString(comparelist.get(1), "vclId", "");
				loadwebview();
			} else if (comparelist.size() == 1) {
				ToastUtils.show(this, R.string.yishizuihouyizhang);
			}
		}
		if (view == img_Last) {
			// Mirrors Next: a two-entry list goes back to entry 0.
			if (comparelist.size() == 2) {
				dtime = MapUtils.getString(comparelist.get(0), "dtime", "");
				vclId = MapUtils.getString(comparelist.get(0), "vclId", "");
				loadwebview();
			} else if (comparelist.size() == 1) {
				ToastUtils.show(this, R.string.yishidiyizhang);
			}
		}
		if (view == img_Back) {
			finish();
		}
	}
}
