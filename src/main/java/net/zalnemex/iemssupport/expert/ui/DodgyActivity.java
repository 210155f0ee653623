/*
 * Shows a chart page in a WebView for either one entry or a pair of entries passed in by the
 * caller. initSetData reads the user id from the stored user message, parses the "comparelistmap"
 * intent extra into listData, and copies each entry's betime, vclId, endtime and toruntime into
 * fields. It then calls loadwebview, which builds the chart URL from those fields and the screen
 * width. initSetData therefore relies on initBindWidget having already bound the WebView. onResume
 * and onPause report page start and end to Umeng under mPageName, and tapping the back image
 * closes the activity.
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
import net.zalnemex.iems.worklog.ShowWebView;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;

/**
 * 油门统计明细界面
 */
public class DodgyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the entries found under "comparelist". Exactly two entries select the comparison
     * branch in both initSetData and loadwebview; any other count uses only the first entry.
     */
    List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    private String mPageName = "油门统计明细界面";
    private WebView webview;
    private String bgntime;
    private String endtime;
    private String vclid;
    private String toruntime;
    private String accountId;
    private ImageView img_Back;
    /**
     * Values for the second entry, set only when listData has two entries and read only by the
     * two-entry URL.
     */
    private String bgntime1;
    private String endtime1;
    private String vclid1;
    private String toruntime1;
    @Override
    public void initSetContentView() {
        // Android requires window features to be requested before content is added, so this call
        // has to come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dodgy);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause under the same mPageName.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);// 友盟
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
    @Override
    public void initBindWidget() {
        webview = (WebView) findViewById(R.id.dodgy_webview);
        img_Back = (ImageView) findViewById(R.id.img_fanhui1);
    }
    @Override
    public void MapinitBindWidget(final Bundle savedInstanceState) {
    }
    @Override
    public void initSetListener() {
        img_Back.setOnClickListener(this);
    }
    @Override
    public void initSetData() {
        // 获取用户信息
        String accountInfo = SystemConfigFactory
                .getInstance(DodgyActivity.this).getSystemConfig()
                .getUserMessage();
        Map<String, Object> mapData = new HashMap<String, Object>();
        mapData = JsonUtils.fromJsonToCaseInsensitiveMap(accountInfo);
        accountId = MapUtils.getString(mapData, "userId");
        // Without this extra, listData keeps its empty initial list.
        if (getIntent().getExtras().getString("comparelistmap") != null) {
            // 得到消息的字符串
            String comparemap = getIntent().getExtras().getString(
                    "comparelistmap");
            Map comparemap1 = JsonUtils.fromJsonToCaseInsensitiveMap(comparemap);
            listData = (List<Map<String, Object>>) MapUtils.getObject(
                    comparemap1, "comparelist");
        }
        // 两车对比
        if (listData.size() == 2) {
            // The empty-string defaults put '' into the URL for a missing key, instead of the text
            // null.
            bgntime = MapUtils.getString(listData.get(0), "betime", "");
            vclid = MapUtils.getString(listData.get(0), "vclId", "");
            endtime = MapUtils.getString(listData.get(0), "endtime", "");
            toruntime = MapUtils.getString(listData.get(0), "toruntime", "");
            bgntime1 = MapUtils.getString(listData.get(1), "betime", "");
            vclid1 = MapUtils.getString(listData.get(1), "vclId", "");
            endtime1 = MapUtils.getString(listData.get(1), "endtime", "");
            toruntime1 = MapUtils.getString(listData.get(1), "toruntime", "");
        }
        // 单车分析
        else {
            bgntime = MapUtils.getString(listData.get(0), "betime", "");
            vclid = MapUtils.getString(listData.get(0), "vclId", "");
            endtime = MapUtils.getString(listData.get(0), "endtime", "");
            toruntime = MapUtils.getString(listData.get(0), "toruntime", "");
        }
        loadwebview();
    }
    private void loadwebview() {
        // The display width in pixels only decides between the two fixed chart widths below.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);// 获得屏幕宽度，像素值
        int runGridWidth = dm.widthPixels;
        // For example, a 1080-pixel-wide screen gives a chart width of 1000, while 720 or 480 both
        // give 700; the height stays 650 in every case.
        int runGridHeight = 650;
        if (runGridWidth > 1000) {
            runGridWidth = 1000;
        } else {
            runGridWidth = 700;
        }
        String url = null;
        // The first entry fills the ...1 parameters and the second fills the ...2 parameters; each
        // value is placed between single quotes exactly as read, without encoding.
        if (listData.size() == 2) {
            url = UrlFactory.getInstance(this).getServicesURL().tuBiaoUrl()
                    + getResources().getString(R.string.dodgy1) + "proVersion='"
                    + "2.0" + "'&AppspLan='" + CommonUtils.isEn(this)
                    + "'&vclid1='" + vclid + "'&bgntime1='" + bgntime
                    + "'&endtime1='" + endtime + "'&toruntime1='" + toruntime
                    + "'&vclid2='" + vclid1 + "'&bgntime2='" + bgntime1
                    + "'&endtime2='" + endtime1 + "'&toruntime2='" + toruntime1
                    + "'&chartswidth=" + runGridWidth + "&chartsheight="
                    + runGridHeight;
        }
        // 单车分析
        else {
            // The ...2 parameters are still sent, each as '', so the query has the same keys as in
            // the two-entry case.
            url = UrlFactory.getInstance(this).getServicesURL().tuBiaoUrl()
                    + getResources().getString(R.string.dodgy1) + "proVersion='"
                    + "2.0" + "'&AppspLan='" + CommonUtils.isEn(this)
                    + "'&vclid1='" + vclid + "'&bgntime1='" + bgntime
                    + "'&endtime1='" + endtime + "'&toruntime1='" + toruntime
                    + "'" + "&vclid2=''"
                    + "&bgntime2=''"
                    + "&endtime2=''"
                    + "&toruntime2=''&chartswidth=" + runGridWidth
                    + "&chartsheight=" + runGridHeight;
        }
        Log.d("url===", url);
        webview.setClickable(false);
        // The WebView is prepared through ShowWebView before the page URL is set on it.
        ShowWebView.loadwebview(webview);
        ShowWebView.setWebpageView(url, webview);
    }
    @Override
    public void initRefreshWidget() {
    }
    @Override
    public void onClick(View v) {
        if (v == img_Back) {
            finish();
        }
    }
}
