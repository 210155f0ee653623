/*
 * Shows a web page that lists circuit-diagram components for one machine model, chosen by the
 * "TAG" intent extra. initSetData reads the tag and sets the title and a matching componentType.
 * It then registers OperateJavaScriptInterface under the name the page script uses, enables
 * JavaScript, and loads the list URL built from that type and the logged-in user id. It uses the
 * views bound in initBindWidget, so it must run after it. The page can call the bridge to open
 * ElectricDetailsActivity, and onResume records a journal entry when the tag is one of the three
 * known models.
 */
package net.zalnemex.iemssupport.electric.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.base.ui.BaseActivity;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * Description: 电路图
 * </p>
 */
@SuppressLint("SetJavaScriptEnabled")
public class ElectricActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextTitle;
    private ImageView mImgBack;
    private WebView mWebView;
    /**
     * Kept as a field because onResume reads it again; a null or blank tag leaves the layout's
     * default title and records nothing.
     */
    String tag;
    /**
     * Sent as the componentType query value: 1, 2 or 3 for ISG12, ISF28 and ISF38, while any other
     * tag keeps 0.
     */
    int componentType = 0;
    private String accountId;

    @Override
    public void initGetDataFromParent() {

    }

    @Override
    public void initSetContentView() {
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_electric);
    }

    @Override
    public void initBindWidget() {
        mTextTitle = (TextView) findViewById(R.id.electric_title_topbar);
        mImgBack = (ImageView) findViewById(R.id.electric_back_img);
        mWebView = (WebView) findViewById(R.id.electric_webview);
    }

    @Override
    public void initSetListener() {
        mImgBack.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        tag = getIntent().getStringExtra("TAG");
        // The blank check keeps the equals calls from running on null; matching is exact and
        // case-sensitive, and because the three values differ, at most one branch runs.
        if (StringUtils.isNotBlank(tag)) {
            if (tag.equals("ISG12")) {
                mTextTitle.setText(R.string.isg12_electric);
                componentType = 1;
            }

            if (tag.equals("ISF28")) {
                mTextTitle.setText(R.string.isf28_electric);
                componentType = 2;
            }

            if (tag.equals("ISF38")) {
                mTextTitle.setText(R.string.isf38_electric);
                componentType = 3;
            }
        }
        //"AndroidComponentDetail"是JS调用安卓方法时使用的对象名
        mWebView.addJavascriptInterface(new OperateJavaScriptInterface(this),"AndroidComponentDetail");
        //获得WebSettings对象
        android.webkit.WebSettings webSettings = mWebView.getSettings();
        //设置WebView支持JavaScript脚本，否则无法实现交互效果
        webSettings.setJavaScriptEnabled(true);

        String account_info = SystemConfigFactory.getInstance(ElectricActivity.this).getSystemConfig().getUserMessage();
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> infoMap;
        // The stored user JSON is parsed into a case-insensitive map so "userId" matches any key
        // casing; if the key is absent, accountId stays null and the URL carries the text "null".
        infoMap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);

        accountId= MapUtils.getString(infoMap,"userId");

        // Example: tag ISF28 and user id 42 append
        // "?proversion=1.0&accountId=42&sessionid=&isAndroid=1&componentType=2" to the base URL;
        // the double 1.0 prints as "1.0" and sessionid is always empty.
        String URI_COMPONENT_LIST = getString(R.string.componentList)+ "?" + "proversion=" + 1.0 + "&"+"accountId="+ accountId + '&' + "sessionid="+ "" + '&'+"isAndroid="+ 1+ '&' +"componentType=" + componentType;
        // Loaded only after the bridge is registered, because a WebView exposes an injected object
        // only to pages loaded after addJavascriptInterface.
        mWebView.loadUrl(URI_COMPONENT_LIST);
    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void onClick(View v) {
        if (v == mImgBack) {
            finish();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so each visit adds one journal record; the label
        // writes the model with a dot, so tag ISF28 records "ISF2.8电路图".
        if (StringUtils.isNotBlank(tag)) {
            if (tag.equals("ISG12")) {
                JournalRecordutils.setdata(this, "ISG12电路图");//记录
            }

            if (tag.equals("ISF28")) {
                JournalRecordutils.setdata(this, "ISF2.8电路图");//记录
            }

            if (tag.equals("ISF38")) {
                JournalRecordutils.setdata(this, "ISF3.8电路图");//记录
            }
        }

    }
}
