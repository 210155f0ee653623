/*
 * Shows the circuit detail page of one component in a WebView, started by
 * OperateJavaScriptInterface with four string extras. initSetData copies those extras into fields
 * and uses the component name as the title. It registers the same JavaScript bridge, then loads a
 * detail URL that carries the user id and the other three extras. Because the bridge is registered
 * here too, the detail page can open another detail screen on top of this one.
 */
package net.zalnemex.iemssupport.electric.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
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
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;

/**
 * <p>Description:电路详细 </p>
 */
@SuppressLint("SetJavaScriptEnabled")
public class ElectricDetailsActivity extends BaseActivity implements View.OnClickListener {


    private TextView mTextTitle;
    private ImageView mImgBack;
    private WebView mWebView;
    private String accountId;
    /**
     * Filled once from the launching Intent; the keys read for them must match the ones
     * OperateJavaScriptInterface puts in its Bundle.
     */
    private String componentImgUrl,componentId,componentType,componentName;


    @Override
    public void initGetDataFromParent() {

    }

    @Override
    public void initSetContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_electric_details);
    }

    @Override
    public void initBindWidget() {
        mTextTitle=(TextView)findViewById(R.id.electric_detail_title_topbar);
        mImgBack=(ImageView)findViewById(R.id.electric_detail_back_img);
        mWebView= (WebView) findViewById(R.id.electric_detail_webview);
    }

    @Override
    public void initSetListener() {
        mImgBack.setOnClickListener(this);
    }


    @Override
    public void initSetData() {
        // The screen must be started with extras; without them getExtras returns null and the next
        // line throws NullPointerException.
        Bundle bundle = getIntent().getExtras();
        componentImgUrl=bundle.getString("componentImgUrl");
        componentId=bundle.getString("componentId");
        componentType=bundle.getString("componentType");
        componentName=bundle.getString("componentName");
        mTextTitle.setText(componentName);

        //"AndroidComponentDetail"是JS调用安卓方法时使用的对象名
        mWebView.addJavascriptInterface(new OperateJavaScriptInterface(this), "AndroidComponentDetail");
        //获得WebSettings对象
        android.webkit.WebSettings setTings = mWebView.getSettings();
        //设置WebView支持JavaScript脚本，否则无法实现交互效果
        setTings.setJavaScriptEnabled(true);

        String account_info = SystemConfigFactory.getInstance(ElectricDetailsActivity.this).getSystemConfig().getUserMessage();
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> infoMap;
        infoMap = JsonUtils.fromJsonToCaseInsensitiveMap(account_info);

        accountId = MapUtils.getString(infoMap,"userId");

        // Example: image url "a.png", type "2" and id "7" append
        // "&componentImgUrl=a.png&componentType=2&componentId=7" after the same account fields the
        // list page uses; a missing extra shows up as "null".
        String URI_COMPONENT_DETAIL = getString(R.string.componentDetail)+ "?" + "proversion=" + 1.0 + "&" +"accountId="+ accountId + '&' + "sessionid=" + "" + '&'+"isAndroid=" + 1+ '&'+"componentImgUrl="+componentImgUrl+ '&'+"componentType="+componentType+ '&'+"componentId="+componentId;


        // Loaded after the bridge is registered, so the page can reach it.
        mWebView.loadUrl(URI_COMPONENT_DETAIL);
    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void onClick(View v) {
        if (v==mImgBack){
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

}
