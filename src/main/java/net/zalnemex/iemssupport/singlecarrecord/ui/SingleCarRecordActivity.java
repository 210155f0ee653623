/*
 * Shows one vehicle's record screen. When data is set up it sends two requests: one for the
 * vehicle's details and one to the fault-list control, whose reply is used here only for the
 * organization name. It also loads a chart page into a WebView sized to the screen. Each request
 * names its callback method as a string. callBackCarMessage fills the detail views and
 * getDataForListCallBack sets the title, and both write the title, so whichever reply lands last
 * decides what it shows. Clicks open the address, work-log, fault and ECM screens with the
 * vehicle's id and number, dial the contact, or toggle the follow state through changeCarstate and
 * afterCarstateChange.
 */
package net.zalnemex.iemssupport.singlecarrecord.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iemssupport.singlecarrecord.control.SingleCarRecordControlFactory;
import net.zalnemex.iems.utils.MyApplication;
import net.zalnemex.iems.worklog.ShowWebView;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.ecm.ui.EcmInfoActivity;
import net.zalnemex.iemssupport.singlecaraddress.ui.SingleCarAddressActivity;
import net.zalnemex.iemssupport.singlecardefect.control.CurrentDefectControlFactory;
import net.zalnemex.iemssupport.singlecardefect.ui.SingleCarDefectActivity;
import net.zalnemex.iemssupport.utils.IOUtils;
import net.zalnemex.iemssupport.utils.ToastUtils;
import net.zalnemex.iemssupport.worklog.ui.WorkLogActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * 单车档案界面
 */
public class SingleCarRecordActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Tag used only for logging the chart URL built in initSetData.
     */
    private static String LOGTAG = SingleCarRecordActivity.class.getSimpleName();
    /**
     * Raw user-message JSON, read again on each getDataForList call.
     */
    String account_info;
    /**
     * Set only by getDataForListCallBack; passed on as "jigou" and "sName", so it is null if a
     * screen is opened before that reply arrives.
     */
    String orgname;
    /**
     * The same name must go to both onPageStart and onPageEnd so analytics pairs the page's start
     * and end.
     */
    private final String mPageName = "单车档案界面";
    /** 网络提示 */
    private String noNetworkStr, requestFail, brandDongFengStr, brandFuTianStr,
            brandShanQiStr, brandJiangHuaiStr, brandTongYunZhongGongStr,
            brandLiaoNingShuGuangStr, requestLinkfail, app_resultCode_110,
            app_resultCode_111, app_resultCode_107;
    /**
     * Base chart address; initSetData appends the query pairs to it directly.
     */
    private String url = "", //统计表开窗url
            accountId = "";
    /**
     * Chart view, configured by ShowWebView before the page is loaded.
     */
    private WebView webview;
    private TextView title_num;
    private ImageView imgBack;
    private ImageView imgdianhua;
    private TextView txtContact, txtFacName, txtDriveType, txtEsnNum,
            txtEsnType, txtTransmission, txtRearAxle, txtSizeTire,
            txtMileage, txtECM,txtOil, txtPingJunYouHao,
            leijilichengzhi, leijiyouhaozhi, leijigongzuoxiaoshizhi,txtGuanzhu;
    /**
     * Tappable rows; each opens another screen for this vehicle.
     */
    private LinearLayout llNewPosition, llWorkLog, llFault;
    /** 品牌图标 */
    private ImageView imgTuBiao;
    /**
     * Starts as the "vclId" extra (0 if absent), then is replaced by "vclid" from the detail
     * reply, so clicks after that reply use the server's value.
     */
    private int vclId;
    /**
     * Null until the detail reply arrives; forwarded to the address, work-log and fault screens.
     */
    private String vclNum;
    /**
     * isAtn holds "1" when the vehicle is followed and "0" when not; while it is null,
     * changeCarstate does nothing.
     */
    private String userPhone, facName, driveType, isAtn; // 车主联系人
    /**
     * The "scName" extra, echoed back in the detail request.
     */
    private String Name;
    /**
     * True from sending a follow change until its reply comes back.
     */
    private boolean ischangestate = false;
    /**
     * Shown in brackets after the plate number when the detail reply arrives.
     */
    private String facname;//重点车辆的品牌
    /**
     * Read from the "jigou" extra.
     */
    private String jigou;//组织的名称

    /**
     * Starts analytics for this page and writes a journal entry on every resume, not only on first
     * creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); // 统计页面
        MobclickAgent.onResume(this);

        JournalRecordutils.setdata(SingleCarRecordActivity.this, "单车档案");

    }
    /**
     * Ends the analytics page, then writes the shared close entry at most once per set of the
     * flag.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
        // MyApplication.flg is shared app state; clearing it stops later pauses from logging the
        // close entry again.
        if(MyApplication.flg){
            JournalRecordutils.setdata(this, "关闭");
            MyApplication.flg=false;
        }
    }

    /**
     * Builds the window without a title bar.
     */
    @Override
    public void initSetContentView() {
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.activity_singlecarrecord);

    }

    /**
     * Looks up every view once; the handlers below rely on these fields being non-null.
     */
    @Override
    public void initBindWidget() {
        title_num = (TextView) findViewById(R.id.singlecarrecord_title_num);
        imgBack = (ImageView) findViewById(R.id.singlecarrecord_img_back);
        imgdianhua = (ImageView) findViewById(R.id.singlecarrecord_img_contact);
        txtContact = (TextView) findViewById(R.id.singlecarrecord_txt_contact);
        txtFacName = (TextView) findViewById(R.id.singlecarrecord_facName_txt);
        txtDriveType = (TextView) findViewById(R.id.singlecarrecord_driveType_txt);
        txtMileage = (TextView) findViewById(R.id.singlecarrecord_txt_mileage);
        txtECM = (TextView) findViewById(R.id.singglecarrecord_tv_ECM);
        txtOil = (TextView) findViewById(R.id.singlecarrecord_txt_oil);
        txtPingJunYouHao = (TextView) findViewById(R.id.singlecarrecord_txt_pingjunyouhao);
        llNewPosition = (LinearLayout) findViewById(R.id.singlecarrecord_ll_newposition);
        llWorkLog = (LinearLayout) findViewById(R.id.singlecarrecord_ll_worklog);
        llFault = (LinearLayout) findViewById(R.id.singlecarrecord_ll_fault);
        txtEsnNum = (TextView) findViewById(R.id.singlecarrecord_esnNum_txt);
        txtEsnType = (TextView) findViewById(R.id.singlecarrecord_esnType_txt);
        txtTransmission = (TextView) findViewById(R.id.singlecarrecord_transmission_txt);
        txtRearAxle = (TextView) findViewById(R.id.singlecarrecord_rearaxle_txt);
        txtSizeTire = (TextView) findViewById(R.id.singlecarrecord_tires_txt);
        webview = (WebView) findViewById(R.id.singlecarrecord_webview);
        imgTuBiao = (ImageView) findViewById(R.id.singlecarrecord_tubiao_img);
        //累计里程、油耗、工作小时
        leijilichengzhi = (TextView) findViewById(R.id.activity_singlecarrecord_totalkm);
        leijiyouhaozhi = (TextView) findViewById(R.id.activity_singlecarrecord_totalOil);
        leijigongzuoxiaoshizhi = (TextView) findViewById(R.id.activity_singlecarrecord_totalWork);
        txtGuanzhu = (TextView) findViewById(R.id.singglecarrecord_tv_guanzhu);

    }

    @Override
    public void initRefreshWidget() {

    }

    /**
     * All eight views share onClick, which picks the action by comparing view identity.
     */
    @Override
    public void initSetListener() {
        imgBack.setOnClickListener(this);
        imgdianhua.setOnClickListener(this);
        llNewPosition.setOnClickListener(this);
        llWorkLog.setOnClickListener(this);
        llFault.setOnClickListener(this);
        txtECM.setOnClickListener(this);
        txtGuanzhu.setOnClickListener(this);
        txtContact.setOnClickListener(this);
    }

    /**
     * Loads message strings, sends the detail and organization requests, and loads the chart page.
     */
    @Override
    public void initSetData() {
        // noNetworkStr is shown for outer code 3; requestFail and requestLinkfail read the same
        // resource and cover -1 and any other code.
        noNetworkStr = this.getResources().getString(R.string.nonetwork);
        requestFail = this.getResources().getString(R.string.requestLinkfail);

        // Brand names compared against the make in callBackCarMessage to choose the icon.
        brandDongFengStr = this.getResources().getString(
                R.string.singlecarrecord_dongfeng);
        brandFuTianStr = this.getResources().getString(
                R.string.singlecarrecord_futian);
        brandShanQiStr = this.getResources().getString(
                R.string.singlecarrecord_shanqi);
        brandJiangHuaiStr = this.getResources().getString(
                R.string.singlecarrecord_jianghuai);
        brandTongYunZhongGongStr = this.getResources().getString(
                R.string.singlecarrecord_tongyunzhonggong);
        brandLiaoNingShuGuangStr = this.getResources().getString(
                R.string.singlecarrecord_liaoningshuguang);
        // Messages for inner result codes 110, 111 and 107 of the detail reply.
        app_resultCode_110 =  this.getResources().getString(R.string.app_resultCode_110);
        app_resultCode_111 = this.getResources().getString(R.string.app_resultCode_111);
        app_resultCode_107 =  this.getResources().getString(R.string.app_resultCode_107);
        requestLinkfail = this.getResources().getString(
                R.string.requestLinkfail);

       //webview
        url = UrlFactory.getInstance(this).getServicesURL().tuBiaoUrl()
                + this.getString(R.string.tubiao);
        // Case-insensitive request body holding vclId, scName and the language flag. The chart URL
        // above is the service base plus the tubiao resource string.
        Map data = new CaseInsensitiveMap();
        Bundle bundle = getIntent().getExtras();
        // A missing extra leaves the field at its default: vclId 0, Name and jigou null.
        if(bundle.containsKey("vclId")){
            vclId = bundle.getInt("vclId");
        }
        if(bundle.containsKey("scName")){
            Name=  bundle.getString("scName");
        }
        if(bundle.containsKey("jigou")){
            jigou=  bundle.getString("jigou");
        }
        data.put("vclId", vclId);
        data.put("scName",Name);
        data.put("AppspLan",CommonUtils.isEn(this));
        // The outer request carries the protocol version, the account and the data body.
        Map params = new CaseInsensitiveMap();
        params.put("proVersion",this.getResources().getString(R.string.vclfiles_ver));

        // accountId comes from the stored user JSON's "userId" and stays "" when no user message
        // is stored.
        ISystemConfig isc = SystemConfigFactory.getInstance(this)
                .getSystemConfig();
        String userMessage = isc.getUserMessage();
        if (StringUtils.isNotBlank(userMessage) ) {
            accountId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage),
                    "userId");
        }
        params.put("accountId",accountId);
        params.put("data", data);

        // Logs the full request at error level.
        Log.e("单车档案，请求数据", JsonUtils.toJson(params));
        // The first argument names the public method below that receives the reply.
        SingleCarRecordControlFactory.getControl().getCarMessage(
                "callBackCarMessage", this, JsonUtils.toJson(params));
        // Second request, for the organization name, using the intent's vclId because the detail
        // reply may not have arrived yet.
        getDataForList("" + vclId);
        // Chart size depends on screen width alone: a width over 1000 px gives 1000x650 (for
        // example 1080 px), otherwise 700x400 (for example 720 px).
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dm_width ;
        int dm_height;
        if(dm.widthPixels>1000){
            dm_width = 1000;
            dm_height = 650;
        }else{
            dm_width= 700;
            dm_height= 400;
        }
        // proVersion here is the literal '2.0', quotes included, not the resource version.
        // Example: vclId 5 gives url + "vclid=5&accountid=...&chartswidth=1000&chartsheight=650".
        String urlStr = url + "vclid=" + vclId + "&accountid=" + accountId + "&AppspLan=" + CommonUtils.isEn(this)+ "&proVersion=" + "'2.0'"+ "&chartswidth=" +dm_width+"&chartsheight="+dm_height;
        Log.i(LOGTAG, "urlStr: " + urlStr);
        // Sets up the WebView first, then loads the page into it.
        ShowWebView.loadwebview(webview);
        ShowWebView.setWebpageView(urlStr, webview);

    }

    /**
     * The reply has two layers. The outer resultcode 0 means a reply came back; then resultContent
     * is parsed and its own resultcode chooses between filling the views (1), a specific message
     * (110, 111, 107) and the link-failure message. Outer codes 3, -1 and any other value each
     * show their own message.
     */
    public void callBackCarMessage(String jsonResult) {
        Log.e("singglecarrecord fanhui ", jsonResult);
        // The map is case-insensitive, so "resultcode" also matches "resultCode".
        Map mapResult = JsonUtils.fromJsonToCaseInsensitiveMap(jsonResult);
        int resultcode = MapUtils.getIntValue(mapResult, "resultcode");
        if (resultcode == 0) {
            String resultContent = MapUtils.getString(mapResult,
                    "resultContent");
            Map datMap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
            int resultCode = MapUtils.getIntValue(datMap, "resultcode");
            switch (resultCode) {
                case 1:
                    // The copy is a plain HashMap, so the lookups below must match the keys
                    // exactly as stored in it.
                    Map data = new HashMap(MapUtils.getMap(datMap, "data"));
                    leijilichengzhi.setText(MapUtils.getString(data, "totalkm"));
                    leijigongzuoxiaoshizhi.setText(MapUtils.getString(data,"totalwork"));
                    leijiyouhaozhi.setText(MapUtils.getString(data, "totaloil"));
                    // Overwrites the intent's vclId; a missing key gives 0.
                    vclId = MapUtils.getIntValue(data, "vclid");
                    vclNum = MapUtils.getString(data, "vclnum");
                    facname = MapUtils.getString(data,"facname");
                    // Title reads "plate(make)" until getDataForListCallBack replaces it with the
                    // organization.
                    title_num.setText(vclNum+"("+facname+")");
                    // Contact and phone default to "" so the equality checks below work when the
                    // keys are missing.
                    String vclUsers = MapUtils.getString(data, "vclusers", "");
                    userPhone = MapUtils.getString(data, "userphone", "");
                    String tolKm = MapUtils.getString(data, "tolkm");
                    String tolOil = MapUtils.getString(data, "toloil");
                    String tolPerKmOil = MapUtils.getString(data, "tolperkmoil");
                    facName = MapUtils.getString(data, "facname");
                    driveType = MapUtils.getString(data, "drivetype");
                    String esnNum = MapUtils.getString(data, "esnnum");
                    String esnType = MapUtils.getString(data, "esntype");
                    String transmission = MapUtils
                            .getString(data, "transmission");
                    String rearAxle = MapUtils.getString(data, "rearaxle");
                    String sizeTires = MapUtils.getString(data, "tires");
                    // "1" shows the followed label; any other value shows the not-followed label.
                    isAtn = MapUtils.getString(data, "vclatn");
                    if(isAtn.equals("1")){
                        txtGuanzhu.setText(getResources().getString(R.string.yiguanzhu));
                    }else{
                        txtGuanzhu.setText(getResources().getString(R.string.parent_fragment_menu_vehicle_top11));
                    }

                    // DongFeng and FuTian match when the make merely contains their name, while
                    // the other brands must match exactly. ShanQi, unknown makes and a blank make
                    // all get the default icon.
                    if (StringUtils.isNotBlank(facName)) {
                        if (StringUtils.contains(facName, brandDongFengStr)) {
                            imgTuBiao
                                    .setImageResource(R.drawable.record_dongfeng);
                        } else if (StringUtils.contains(facName, brandFuTianStr)) {
                            imgTuBiao.setImageResource(R.drawable.record_foton);
                        } else if (StringUtils.equals(brandShanQiStr, facName)) {
                            imgTuBiao
                                    .setImageResource(R.drawable.record_default);
                        } else if (StringUtils.equals(brandJiangHuaiStr,facName)) {
                            imgTuBiao
                                    .setImageResource(R.drawable.record_jianghuai);
                        } else if (StringUtils.equals(brandLiaoNingShuGuangStr,
                                facName)) {
                            imgTuBiao
                                    .setImageResource(R.drawable.record_liaoningshuguang);
                        } else if (StringUtils.equals(
                                brandTongYunZhongGongStr, facName)) {
                            imgTuBiao
                                    .setImageResource(R.drawable.record_tongyunzhonggong);
                        } else {
                            imgTuBiao
                                    .setImageResource(R.drawable.record_default);
                        }
                        txtFacName.setText(facName);
                    } else {
                        imgTuBiao.setImageResource(R.drawable.record_default);
                        txtFacName.setText("--");
                    }
                    // Each spec field shows "--" when blank, so missing values never leave an
                    // empty label.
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
                    if (StringUtils.isNotBlank(transmission)) {
                        txtTransmission.setText(transmission);
                    } else {
                        txtTransmission.setText("--");
                    }
                    if (StringUtils.isNotBlank(rearAxle)) {
                        txtRearAxle.setText(rearAxle);
                    } else {
                        txtRearAxle.setText("--");
                    }
                    if (StringUtils.isNotBlank(sizeTires)) {
                        txtSizeTire.setText(sizeTires);
                    } else {
                        txtSizeTire.setText("--");
                    }
                    // "" becomes "--", and "--" then marks "no phone": the grey icon here, and
                    // onClick refuses to dial it.
                    if (vclUsers.equals("")) {
                        vclUsers = "--";
                    }
                    if (userPhone.equals("")) {
                        userPhone = "--";
                    }
                    txtContact.setText(vclUsers);
                    if (userPhone.equals("--")) {
                        imgdianhua.setImageDrawable(getResources().getDrawable(
                                R.drawable.tel_grey));
                    } else {
                        imgdianhua.setImageDrawable(getResources().getDrawable(
                                R.drawable.tel_blue));
                    }
                    // Values are shown as received with a unit added, for example "1234" becomes
                    // "1234km" and "12.5" becomes "12.5L/100km".
                    txtMileage.setText(tolKm + "km");
                    txtOil.setText(tolOil + "L");
                    txtPingJunYouHao.setText(tolPerKmOil + "L/100km");
                    break;
                case 110:
                    Toast.makeText(this, app_resultCode_110, Toast.LENGTH_LONG).show();
                    break;
                case 111:
                    Toast.makeText(this, app_resultCode_111, Toast.LENGTH_LONG).show();
                    break;
                case 107:
                    Toast.makeText(this, app_resultCode_107, Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(this, requestLinkfail, Toast.LENGTH_LONG).show();
            }
        } else if (3 == resultcode) {
            Toast.makeText(this, noNetworkStr, Toast.LENGTH_LONG).show();
        } else if (-1 == resultcode) {
            Toast.makeText(this, requestFail, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, requestLinkfail, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Left empty; this screen has no map widgets.
     */
    @Override
    public void MapinitBindWidget(Bundle savedInstanceState) {

    }

    /**
     * The checks are independent, but only the one matching the tapped view fires.
     */
    @Override
    public void onClick(View v) {
        if (v == imgBack) {
            finish();
        }
        // The local Name hides the field, so the address screen gets ModeConstants.scName, not the
        // intent's scName.
        if (v == llNewPosition) {
            JournalRecordutils.setdata(SingleCarRecordActivity.this, "最新位置");
            String Name = ModeConstants.scName;
            Intent intent = new Intent(SingleCarRecordActivity.this,
                    SingleCarAddressActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("vclId", vclId);
            bundle.putString("vclNum", vclNum);
            bundle.putString("facName", facName);
            bundle.putString("scName",Name);
            // orgname is null here if the organization reply has not arrived yet.
            bundle.putString("jigou",orgname);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // The work-log screen gets only the id and plate.
        if(v==llWorkLog){
            JournalRecordutils.setdata(SingleCarRecordActivity.this, "工作日志");
            Intent intent = new Intent(SingleCarRecordActivity.this,
                    WorkLogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("vclId", vclId);
            bundle.putString("vclNum", vclNum);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Opens the fault screen on its first tab (tab_num 0), passing the organization as
        // "sName".
        if (v == llFault) {
            JournalRecordutils.setdata(SingleCarRecordActivity.this, "单车现行故障");
            String facname=this.facname;
            Intent intent=new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("vclNo", vclNum);
            bundle.putInt("vclId", vclId);
            bundle.putInt("tab_num",0);
            bundle.putString("sName", orgname);
            intent.setClass(SingleCarRecordActivity.this, SingleCarDefectActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // The ECM screen needs only the vehicle id.
        if (v == txtECM) {
            Intent intent = new Intent(SingleCarRecordActivity.this,
                    EcmInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("vclId", vclId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        if (v == imgdianhua) {
            if (userPhone != null && !userPhone.equals("--")) {
                JournalRecordutils.setdata(SingleCarRecordActivity.this, "单车档案-呼叫联系人");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + userPhone));
                startActivity(intent);
            }
        }

        //联系人

        if(v==txtContact){
            // Tapping the contact name also dials; here the journal entry is written after the
            // dialer starts.
            if (userPhone != null && !userPhone.equals("--")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + userPhone));

                startActivity(intent);
                JournalRecordutils.setdata(SingleCarRecordActivity.this, "单车档案-呼叫联系人");
            }
        }
        // Toggles the follow state through a server request.
        if(v==txtGuanzhu){
            changeCarstate();
        }
    }
    //添加或取消关注
    private void changeCarstate() {
        // Nothing to toggle until the detail reply has set isAtn.
        if (isAtn == null) {
            return;
        }
        // Cleared in afterCarstateChange.
        ischangestate =true;
        Map<String, Object> datas = new HashMap<String, Object>();
        Map<String,Object> data = new HashMap<String,Object>();

        // isAtn is flipped before sending so the request carries the new state. Any value other
        // than "1" or "0" stays as it is and is still sent.
        if (isAtn.equals("1")){
            isAtn = "0";
            JournalRecordutils.setdata(this,"取消关注");
        }else if(isAtn.equals("0")){
            isAtn = "1";
            JournalRecordutils.setdata(this,"添加关注");
        }

        // Both branches put "2", so cusvclType is "2" whatever scCode holds.
        if(ModeConstants.scCode.equals("")){
            data.put("cusvclType", "2");
        }else{
            data.put("cusvclType", "2");
        }
        // The plate and id identify the vehicle; Type is the new state, "1" to follow and "0" to
        // stop.
        data.put("cusName", vclNum);
        data.put("cusCode", vclId);
        data.put("Type", isAtn);
        Map searchShowHides = new CaseInsensitiveMap();
        // Uses the follow service's own protocol version resource.
        datas.put("proVersion",this.getResources().getString(R.string.atnFtn_ver));
        datas.put("accountId",accountId);
        datas.put("data",data);
        // The reply arrives in afterCarstateChange.
        SingleCarRecordControlFactory.getControl().changeCarstate(
                "afterCarstateChange", this, JsonUtils.toJson(datas));
    }

    /**
     * IOUtils.unwrapToMap gives the reply content or null. On code 1 the label is set to match the
     * flipped isAtn and the shared record-changed flag is raised so record lists refresh. On any
     * other code, or null content, revertAtn undoes the flip; the label was never changed, so the
     * two stay in step.
     */
    public void afterCarstateChange(String jsonResult){
        ischangestate =false;
        Log.i("单车档案界面", "afterCarstateChange"+jsonResult);
        Map content = IOUtils.unwrapToMap(this, jsonResult);
        if (content != null) {
            int code = MapUtils.getIntValue(content, "resultCode");
            if (code == 1) {
                // Runs only on success, so the label shows the new state.
                if(isAtn=="0"){
                    txtGuanzhu.setText(getResources().getString(R.string.parent_fragment_menu_vehicle_top11));
                }
                if(isAtn=="1"){
                    txtGuanzhu.setText(getResources().getString(R.string.yiguanzhu));
                }
                 //添加或者取消关注后是车档案界面刷新
                SystemConfigFactory.getInstance(this.getApplication()).getSystemConfig().setrecordchangeState(true);
            } else {
                // Restores the state the label still shows, then reports the code.
                revertAtn();
                ToastUtils.showDataError(this, code);
            }
        } else {
            // Null content only reverts; this method shows no message.
            revertAtn();
        }

    }

    /**
     * Undoes the flip in changeCarstate, for example "0" back to "1". Null or other values are
     * left unchanged.
     */
    private void revertAtn() {
        if ("1".equals(isAtn)) {
            isAtn = "0";
        } else if ("0".equals(isAtn)) {
            isAtn = "1";
        }
    }
    /**
     * Shows the base class's loading indicator.
     */
    public void showWaiting() {
        this.showLoading();
    }

    /**
     * Hides the base class's loading indicator.
     */
    public void closeWaiting() {
        this.hideLoading();
    }



    /** 访问日志记录回调 */
    public void VisitLogRecordback(String result) {
        // Only logs the journal service's reply.
        Log.i("JournalRecordBroadcast", result);
    }

    /**
     * 取得车辆所属组织名称，显示在标题中
     */
    private void getDataForList(String vclid) {
        // The organization name comes from the fault-list service, keyed by vclId as a string.
        HashMap<String, String> message = new HashMap<String, String>();
        message.put("vclId", vclid);
        message.put("AppspLan",CommonUtils.isEn(this));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("proVersion",this.getResources().getString(R.string.fltCurList_ver));
        // Reads the user message fresh and looks up "UserId" into a local that hides the accountId
        // field.
        account_info = SystemConfigFactory.getInstance(this).getSystemConfig()
                .getUserMessage();
        String accountId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(account_info),
                "UserId");
        params.put("accountId",accountId);
        params.put("data", message);

        String jsonParams = JsonUtils.toJson(params);
        // The reply arrives in getDataForListCallBack.
        CurrentDefectControlFactory.getControl().requestData("getDataForListCallBack", this,
                jsonParams);
    }

    /**
     * Only the success path is handled: outer code 0 and inner code 1. Every other code is ignored
     * with no message.
     */
    public void getDataForListCallBack(String resultData) {
        Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
        int resultcode = MapUtils.getIntValue(resultmap, "resultCode");
        if (resultcode == 0) {
            String resultContent = MapUtils.getString(resultmap, "resultContent",
                    "");
            Map Contentmap = JsonUtils
                    .fromJsonToCaseInsensitiveMap(resultContent);
            int resultCode = MapUtils.getIntValue(Contentmap, "resultCode");
            switch (resultCode) {
                case 1:
                    Map vclMap = new HashMap();
                    // The inner "data" object is expected to be a map holding orgname and vclnum.
                    Map mapData = (Map) Contentmap.get("data");
                    orgname = MapUtils.getString(mapData,"orgname");
                   String num = MapUtils.getString(mapData,"vclnum");
                    // Title becomes "plate(organization)", replacing "plate(make)" if the detail
                    // reply came first.
                    title_num.setText(num+"("+orgname+")");

                    break;


            }
        }
    }



}
