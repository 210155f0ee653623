/*
 * Shows fuel use per 100 km for each day: it asks the server for one day's rows and fills the
 * ListView, and it loads a chart for the same day into the WebView. The date comes from the host
 * OilConsumeActivity's dtime, and the account id comes from the userId in the stored system
 * config. initSetData must run getOilDayData before loadWebview, because the chart URL reads the
 * dtime field that getOilDayData sets. The reply arrives in getOilDayDataCallback, whose name is
 * passed as a string, so the method must stay public and keep that name. After a failed or empty
 * reply, a tap on a list row, the image or the text sends the request again.
 */
package net.zalnemex.iemssupport.oil.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import net.zalnemex.iemssupport.oil.control.OildayControlFactory;
import net.zalnemex.iemssupport.oil.module.OilPerDayListAdapter;
import net.zalnemex.iemssupport.utils.IOUtils;
import net.zalnemex.iemssupport.utils.ShowWebView;
import net.zalnemex.iemssupport.utils.ToastUtils;

import org.apache.commons.collections.MapUtils;

@SuppressLint("InflateParams")
public class OilPerDayFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    // 必要参数
    String dtime;
    String vclId;
    /**
     * Filled from the case-insensitive "userId" key of the system config; used both to wrap the
     * request and in the chart URL.
     */
    String accountId;
    public ListView listView;
    RelativeLayout waiwei;
    // 折线图
    ImageView yangshi;
    public WebView webview;
    TextView textView;
    LinearLayout neibu;
    private static final String mPageName = "百公里油耗每天";
    /**
     * Prefix handed to the row adapter: the part of dtime before its first '.' plus "-".
     */
    String day_time;

    /**
     * Replaced only by a successful reply; a failed reply leaves the previous rows here.
     */
    List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

    /**
     * resultCode of the last reply; 1 means success, and anything else turns list taps into
     * retries. It starts at 0.
     */
    int code;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initGetDataFromParent(Bundle savedInstanceState) {
    }

    @Override
    public int initSetContentView() {

        return R.layout.fragment_oilday;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        listView = (ListView) rootView.findViewById(R.id.oilday_list_yy);
        waiwei = (RelativeLayout) rootView.findViewById(R.id.waiwei);
        textView = (TextView) rootView.findViewById(R.id.jiazaiziti);
        neibu = (LinearLayout) rootView.findViewById(R.id.neibu);
        yangshi = (ImageView) rootView.findViewById(R.id.yangshi);
        webview = (WebView) rootView.findViewById(R.id.oilday_webview);
        // The image and the text both retry the request, so either can act as a reload button.
        yangshi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getOilDayData();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getOilDayData();

            }
        });

    }

    @Override
    public void initSetListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initSetData() {
        String sysConfigStr = SystemConfigFactory.getInstance(getActivity())
                .getSystemConfig().getUserMessage();
        Map<String, Object> sysConfigMap = JsonUtils
                .fromJsonToCaseInsensitiveMap(sysConfigStr);
        accountId = MapUtils.getString(sysConfigMap, "userId");
        getOilDayData();
        // Must follow getOilDayData, which is what assigns dtime for the URL.
        loadWebview();
    }

    private void loadWebview() {
        int dm_width;
        int dm_height;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // The chart size is picked from the screen width: 1080 px gives 1000x650, and 720 px gives
        // 700x450.
        if (dm.widthPixels > 1000) {
            dm_width = 1000;
            dm_height = 650;
        } else {
            dm_width = 700;
            dm_height = 450;
        }
        // dtime, proVersion and cusCode are wrapped in single quotes inside the query, and
        // AppspLan carries the result of CommonUtils.isEn.
        String url = UrlFactory.getInstance(getActivity()).getServicesURL().tuBiaoUrl()
                + getResources().getString(R.string.oildaytubiao) + "dtime='"
                + dtime + "'&permission=2&accountid=" + accountId + "&AppspLan="
                + CommonUtils.isEn(getActivity())
                + "&proVersion='2.0'&cusCode='"+ModeConstants.scCode
                +"'&chartswidth="+dm_width+"&chartsheight="+dm_height;
        Log.i(mPageName, "图表url==" + url);
        // Prepares the WebView before the URL is set on it.
        ShowWebView.loadwebview(webview);
        ShowWebView.setWebpageView(url, webview);

    }

    private void getOilDayData() {
        Map<String, Object> message = new HashMap<String, Object>();
        // The host must be an OilConsumeActivity, or this cast throws; showWaiting and
        // closeWaiting rely on the same host.
        OilConsumeActivity act = (OilConsumeActivity) getActivity();
        message.put("dtime", act.dtime);
        message.put("cusCode", ModeConstants.scCode);
        // Refreshed on every request, so the list and any later chart use the same date.
        dtime = act.dtime;
        // For example, a dtime of "12.34" gives "12-"; with no '.', the whole string plus "-" is
        // used.
        day_time = dtime.split("\\.")[0] + "-";
        String jsonParams = IOUtils.wrapToJson(accountId, getResources()
                .getString(R.string.oilday_ver), message);
        Log.i(mPageName, "getOilDayData" + jsonParams);
        // Asynchronous; the result is delivered to the method named here, on this fragment.
        OildayControlFactory.getControl().getOilday("getOilDayDataCallback",
                OilPerDayFragment.this, jsonParams);
    }

    public void getOilDayDataCallback(String jsonResult) {
        Log.i(mPageName, "getOilDayDataCallback" + jsonResult);
        Map<String, Object> content = IOUtils.unwrapToMap(getActivity(),
                jsonResult);
        // A reply that cannot be unwrapped changes nothing, and the list keeps its current
        // adapter.
        if (content != null) {
            code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {
                listData = (List<Map<String, Object>>) MapUtils.getObject(
                        content, "data");
                // Only a non-empty list gets the data adapter; an empty one falls through to the
                // tip below.
                if (listData.size() > 0) {
                    OilPerDayListAdapter fkAdapter = new OilPerDayListAdapter(
                            this, day_time, listData);
                    listView.setAdapter(fkAdapter);
                }
            }
            // This covers both a failure code and an empty success. The dividers are hidden so the
            // single tip row looks plain, and the code is passed to the toast.
            if (code != 1 || listData.size() < 1) {
                CommonTipAdapter2 emptyAdapter = new CommonTipAdapter2(
                        getActivity(), getResources().getString(
                        R.string.jiazaishibai), listData, code);
                listView.setDividerHeight(0);
                listView.setAdapter(emptyAdapter);
                ToastUtils.showDataError(getActivity(), code);
            }
        }
    }

    @Override
    public void initRefreshWidget() {

    }

    /**
     * Forwards to the host activity's waiting indicator.
     */
    public void showWaiting() {
        OilConsumeActivity activity = (OilConsumeActivity) getActivity();
        activity.showWaiting();
    }

    public void closeWaiting() {
        OilConsumeActivity activity = (OilConsumeActivity) getActivity();
        activity.closeWaiting();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Row taps do nothing after a success; after a failure, the only row is the tip, and a tap
        // on it retries.
        if (code != 1) {
            getOilDayData();
        }
    }

}
