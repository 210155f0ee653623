/*
 * Shows the fault screen for one vehicle. initSetData reads the vehicle id, plate, names and tab
 * index from the launching intent's extras. It fills the header and builds the tab fragments:
 * current and all faults, plus the duty-cycle tab when the user's "isHav" permission is "1".
 * FragmentTabAdapter swaps those fragments into the content area, and this activity, registered as
 * its listener, moves the tab indicator. A request built from the vehicle id comes back through
 * getDataForListCallBack, which writes the organisation name into the header when the "bool" extra
 * was true. initSetData uses the widgets found in initBindWidget, so it must run after it.
 */
package net.zalnemex.iemssupport.singlecardefect.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.utils.FragmentTabAdapter;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.singlecardefect.control.CurrentDefectControlFactory;
import net.zalnemex.iemssupport.singlecardefect.module.Utils;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/***
 * 单车故障界面
 */
@SuppressWarnings("deprecation")
public class SingleCarDefectActivity extends BaseActivity implements FragmentTabAdapter.OnRgsExtraCheckedChangedListener  ,OnClickListener {
    /**
     * Tab group handed to FragmentTabAdapter, which switches fragments when a button in it is
     * checked.
     */
    private RadioGroup mainRg;//选项卡
    private ImageView carlist_img,carlist_img1;
    private TextView vehicl_num_tv;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    FragmentTabAdapter fragmentAdapter;
    private String account_info;
	private String permission_info;
    //页面统计名称
	private String pagename="单车故障界面";
	/**
	 * vclId as text, sent in the request; it is "0" when the extra is absent because Bundle.getInt
	 * defaults to 0.
	 */
	String vclIdd;
	int vclId=0;
    /**
     * Set from the "bool" extra; when true the header is left for getDataForListCallBack to fill
     * with the organisation name instead of being set in initSetData.
     */
    boolean faul=false;
    /**
     * Plate from the "vclNo" extra, used in the header whenever "vclName" is absent or faul is
     * true.
     */
    String fltvclno="";
	String orgname;
	@Override
	public void initSetContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weixiuhelp_activity);
	}
	@Override
	public void initBindWidget() {
		mainRg = (RadioGroup) findViewById(R.id.weixiuhelp_tabs_top_rg);
		carlist_img=(ImageView) findViewById(R.id.carlist_img);
		vehicl_num_tv=(TextView) findViewById(R.id.vehicl_num_tv);
		carlist_img1=(ImageView) findViewById(R.id.compare_img1_car);

	}

	@Override
	public void MapinitBindWidget(Bundle paramBundle) {

	}

	@Override
	public void initSetListener() {
        carlist_img.setOnClickListener(this);
        carlist_img1.setOnClickListener(this);
	}

	@Override
	public void initSetData() {
        // The launching intent must carry extras, since b is used without a null check.
        final Bundle b = getIntent().getExtras();
		vclIdd=b.getInt("vclId")+"";//车辆id

		Map<String,String> map;
		if(b.containsKey("vclId")){
			vclId=b.getInt("vclId");//车辆id
		}
		String vclNo=null;
		if(b.containsKey("vclName")){
			vclNo=b.getString("vclName");//车牌号
		}
		int tab_num=0;
		if (b.containsKey("tab_num")){
			tab_num=b.getInt("tab_num");
		}
        String Name="";
        if (b.containsKey("scName")){
            Name = b.getString("scName");//车型名称
        }
        String sName=" ";
        if (b.containsKey("sName")){
            sName = b.getString("sName");//组织名称
        }

		if (b.containsKey("bool")){
			faul=b.getBoolean("bool");
		}
        if (b.containsKey("vclNo")){
            fltvclno = b.getString("vclNo");//车牌号
        }

		// Example: vclName "A1" and scName "Bus" give "A1(Bus)"; with no vclName, vclNo "B2" and
		// no sName give "B2( )" because sName defaults to a single space.
		if (!faul) {
			if (vclNo != null) {
				vehicl_num_tv.setText(vclNo + "(" + Name + ")");//车牌号（车辆类型）
			} else {
				vehicl_num_tv.setText(fltvclno + "(" + sName + ")");//车牌号（组织名称）
			}
		}
		// Publishes the id through a static field of Utils so it can be read outside this
		// activity.
		Utils.weixiu_Vclid=String.valueOf(vclId);
		//权限判定
		permission_info = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
		map = new HashMap<String, String>();
		// The case-insensitive map lets "isHav" match whatever letter case the stored JSON uses; a
		// missing key yields null, which fails the check below and hides the third tab.
		map = JsonUtils.fromJsonToCaseInsensitiveMap(permission_info);
		String isHav = MapUtils.getString(map, "isHav");

		final RadioButton tab_a = (RadioButton) findViewById(R.id.weixiuhelp_tab_rb_top_a);
		final RadioButton tab_b = (RadioButton) findViewById(R.id.weixiuhelp_tab_rb_top_b);
		final RadioButton tab_c = (RadioButton) findViewById(R.id.weixiuhelp_tab_rb_top_c);

		// 创建 每个 radioButton点击后 对应的 fragment
		fragmentList.add(new CurrentDefectFragment());  // 当前故障
		fragmentList.add(new AllDefectFragment());// 全部故障

		// Only a value of exactly "1" adds the third fragment and shows its tab and indicator;
		// otherwise both keep the visibility set in the layout.
		if (StringUtils.equals(isHav, "1")){
			fragmentList.add(new DutyCycleFragment());  //工况循环

			tab_c.setVisibility(View.VISIBLE);
			findViewById(R.id.weixiu_view3).setVisibility(View.VISIBLE);
		}

		FragmentManager fragmentManager = getFragmentManager();
		// fragmentAdapter 对 radioButton 里的点击事件 进行设置
		fragmentAdapter = new FragmentTabAdapter(fragmentManager,
				fragmentList, R.id.show_top_content, mainRg,tab_num);// 设置选中的Tab

		// Each branch checks the chosen radio button and shows only its indicator view, so the
		// header matches the tab the adapter opened.
		if (tab_num==0) {
			mainRg.check(tab_num);
			tab_a.setChecked(true);
			tab_b.setChecked(false);
			tab_c.setChecked(false);
			findViewById(R.id.weixiu_view1).setAlpha(100);
			findViewById(R.id.weixiu_view2).setAlpha(0);
			findViewById(R.id.weixiu_view3).setAlpha(0);

			tab_num=0;
		}
		if (tab_num==1) {
			mainRg.check(tab_num);
			tab_a.setChecked(false);
			tab_b.setChecked(true);
			tab_c.setChecked(false);
			findViewById(R.id.weixiu_view1).setAlpha(0);
			findViewById(R.id.weixiu_view2).setAlpha(100);
			findViewById(R.id.weixiu_view3).setAlpha(0);
			tab_num=0;
		}
		if (tab_num==2) {
			mainRg.check(tab_num);
			tab_a.setChecked(false);
			tab_b.setChecked(false);
			tab_c.setChecked(true);
			findViewById(R.id.weixiu_view1).setAlpha(0);
			findViewById(R.id.weixiu_view2).setAlpha(0);
			findViewById(R.id.weixiu_view3).setAlpha(100);
		}

        getDataForList(vclIdd);
		// Registering this activity routes later tab changes to OnRgsExtraCheckedChanged.
		fragmentAdapter.setOnRgsExtraCheckedChangedListener(this);

	    getDataForList(vclIdd);

	}

	@Override
	public void initRefreshWidget() {

	}
	@Override
	public void onClick(View view) {
        // The back image closes the screen; compare_img1_car opens the vehicle record screen with
        // the same int id (0 if none was passed).
        switch (view.getId()) {
            case R.id.carlist_img:
                this.finish();
                break;
            case R.id.compare_img1_car:
                Intent in=new Intent(this,SingleCarRecordActivity.class);
                Bundle b=new Bundle();
                b.putInt("vclId",vclId);
                in.putExtras(b);
                startActivity(in);
                break;

        }
	}
	/**
	 * 使光标透明度与RadioGroup跟随
	 */
	@Override
	public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
		// index is the position in fragmentList; an index outside 0–2 leaves all three indicators
		// as they were.
		if (index == 0) {
			findViewById(R.id.weixiu_view1).setAlpha(100);
			findViewById(R.id.weixiu_view2).setAlpha(0);
			findViewById(R.id.weixiu_view3).setAlpha(0);
		} else if (index == 1) {
			findViewById(R.id.weixiu_view1).setAlpha(0);
			findViewById(R.id.weixiu_view2).setAlpha(100);
			findViewById(R.id.weixiu_view3).setAlpha(0);
		} else if (index == 2) {
			findViewById(R.id.weixiu_view1).setAlpha(0);
			findViewById(R.id.weixiu_view2).setAlpha(0);
			findViewById(R.id.weixiu_view3).setAlpha(100);
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same page name, and
		// onResume/onPause track time on screen.
		MobclickAgent.onPageStart(pagename); //统计页面
		MobclickAgent.onResume(this);  //统计时长
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pagename); //统计页面
		MobclickAgent.onPause(this);
	}

	/**
	 * Public wrappers over BaseActivity's loading indicator.
	 */
	public void showwaiting() {
		this.showLoading();
	}

	public void closewaiting() {
		this.hideLoading();
	}
    /**
     * 请求车辆信息，回调中取出组织名称
     */
    private void getDataForList(String vclid){
        // Builds {"proVersion": resource string, "accountId": UserId from the stored user message,
        // "data": {"vclId", "AppspLan"}} as JSON; the callback name passed on must match the
        // public method below.
        Map<String,String> message=new HashMap<String, String>();
        message.put("vclId",vclid);
        message.put("AppspLan", CommonUtils.isEn(this));
        Map<String,Object> packet=new HashMap<String, Object>();
        packet.put("proVersion",this.getResources().getString(R.string.fltCurList_ver));
        account_info = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
        String accountId= MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(account_info),"UserId");
        packet.put("accountId",accountId);
        packet.put("data",message);
        String jsonParams= JsonUtils.toJson(packet);
        CurrentDefectControlFactory.getControl().requestData("getDataForListCallBack", this, jsonParams);
    }
    /**
     * The reply is two envelopes: an outer resultCode of 0 marks the call as done, and
     * resultContent is itself a JSON string whose own resultCode must be 1. getIntValue gives 0
     * for a missing outer code, so that case also passes the first check. On any other code,
     * orgname stays unset and the header is untouched.
     */
    public void getDataForListCallBack(String resultData){
        Map resultmap= JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
        int resultcode= MapUtils.getIntValue(resultmap,"resultCode");
        if (resultcode==0) {
            String resultContent= MapUtils.getString(resultmap,"resultContent","");
            Map Contentmap= JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
            if(MapUtils.getIntValue(Contentmap,"resultCode")==1){
                Map<String, String> map=new HashMap<String, String>();
                map=(Map<String, String>) Contentmap.get("data");
                orgname= MapUtils.getString(map,"orgname");
                if (faul) {
                    vehicl_num_tv.setText(fltvclno + "(" + orgname + ")");//车牌号（组织名称）
                }
            }
        }
    }
}
