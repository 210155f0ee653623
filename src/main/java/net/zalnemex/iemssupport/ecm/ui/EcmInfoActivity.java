/*
 * Shows engine-control details for one vehicle. During setup it reads the vehicle id handed to the
 * screen, loads localized messages and sends a JSON request through EcmInfoFactory.
 * getEcmInfo(String) parses a JSON reply in two levels: an outer resultCode, then an inner
 * resultCode inside resultContent. On inner code 1 it builds three value lists in the order
 * EcmExpandlistAdapter's title rows expect and installs that adapter. Other codes show a toast,
 * and any non-zero outer code also swaps in a load-failure tip.
 */
package net.zalnemex.iemssupport.ecm.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipExAdapter;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.ecm.control.EcmInfoFactory;
import net.zalnemex.iemssupport.ecm.module.EcmExpandlistAdapter;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class EcmInfoActivity extends BaseActivity implements View.OnClickListener 
{
	private ExpandableListView expandableListView;
	/* The following line is a configuration of appMain basic information interface*/
	private ISystemConfig systemconfig;
	/*nonetWork*/
	private String nonetworkstr,requestLinkfail;
	/**
	 * Set from the launching intent's extras in initSetData and sent as data.vclId.
	 */
	public int vclId;
	private ImageView back_img;
	/**
	 * Hidden once an inner success reply arrives.
	 */
	private ListView listView;
	/**
	 * Grows by three lists on each successful reply; the adapter reads only indexes 0 to 2.
	 */
	private java.util.List<java.util.List<String>> contentlist = new java.util.ArrayList<java.util.List<String>>();
	/*app error code*/
	private String app_resultCode_107;
	private String app_resultCode_108 ;
	private String app_resultCode_110 ;
	private String app_resultCode_111 ;
	private String app_resultCode_112 ;
	private String app_resultCode_113 ;
	private String app_resultCode_114 ;
	private String app_resultCode_116 ;
	private String app_resultCode_200 ;
	private String app_resultCode_210 ; 
	private String app_resultCode_220 ;
	private String app_resultCode_230 ;

	/**
	 * Outer code of the reply; 0 leads into parsing resultContent.
	 */
	int resultCode;
	/**
	 * Inner code from resultContent; 1 leads to the data being shown.
	 */
	int result_code;
	/**
	 * request ecm information
	 */
	@SuppressWarnings("unchecked")
	private void requestEcmInfo() {
 
		// Needs systemconfig, which initSetData sets before calling this.
		String userMessage = getSystemconfig().getUserMessage();
		// Stays empty when no user message is stored, and the request is still sent.
		String userId       = "";
		if(StringUtils.isNotBlank(userMessage)){
			org.apache.commons.collections.map.CaseInsensitiveMap userMessageMap = JsonUtils.fromJsonToCaseInsensitiveMap(userMessage);
			// Lookup in the case-insensitive map matches userId in any letter case; a missing key
			// gives null.
			userId = MapUtils.getString(userMessageMap, "userId");
		 
		}
		//DATAS
		Map<String,Object> datas = new HashMap<String, Object>();
		// The request has the shape {proVersion, accountId, data: {vclId, AppspLan}}.
		Map<String,Object> data = new HashMap<String,Object>();
		datas.put("proVersion", "1.0");
		datas.put("accountId", userId);
		data.put("vclId", vclId);
		data.put("AppspLan", CommonUtils.isEn(this));
		datas.put("data", data);
		/*json formatted*/
		String jsonData = JsonUtils.toJson(datas);		
		Log.e("datas = ", ""+ datas);
		Log.e("ECM 信息 请求 jsonData = ", ""+ jsonData);
		// Hands off the request with this activity passed along; nothing is returned here.
		EcmInfoFactory.getEcmInfo().getEcmInfo("getEcmInfo",this,jsonData);
	}
	

	@SuppressWarnings("unchecked")
	public void getEcmInfo(String result) 
	{
		Log.e("ECM 信息 返回 jsonData = ", ""+ result+"");
		 String result_content = "";
		// A null reply is ignored entirely: there is no toast and no adapter change.
		if (result != null) {
			Map<String, Object> resultMap = new HashMap<String, Object>();
			/* 请求参数 格式转换 */
			resultMap = JsonUtils.fromJsonToHashMap(result);
				/* 返回 值 */
			resultCode = MapUtils.getIntValue(resultMap, "resultCode");
			switch (resultCode) {
			/* 成功 */
			case 0:
				// Defaults to empty, so a missing resultContent skips parsing and leaves the
				// screen unchanged.
				result_content = MapUtils.getString(resultMap,
						"resultContent", "");
				if (!result_content.equals("")) {
					/* 字段 一致小写 */
					org.apache.commons.collections.map.CaseInsensitiveMap resultContent = new org.apache.commons.collections.map.CaseInsensitiveMap(
							JsonUtils.fromJsonToHashMap(result_content));
					
					// The same missing-key rule applies here: no inner resultCode gives 0, which
					// falls to the default toast.
					result_code = MapUtils.getIntValue(resultContent, "resultCode");
					switch (result_code)
					{
					case 1:
						listView.setVisibility(View.GONE);
						Map<String,Object> ecminfo = new HashMap<String, Object>();
						// A missing data key gives null, and every getString below then returns
						// null for its field.
						ecminfo = (Map<String, Object>) MapUtils.getObject(resultContent, "data");
						/*软硬件信息*/
						java.util.List<String> lisths = new java.util.ArrayList<String>();
						java.util.List<String> listif = new java.util.ArrayList<String>();
						java.util.List<String> listct = new java.util.ArrayList<String>();
						//标定时间日期
						String calTime = MapUtils.getString(ecminfo, "calTime");
						//标定代码
						String calCode = MapUtils.getString(ecminfo, "calCode");
						//名称
						String ecmName = MapUtils.getString(ecminfo, "ecmName");
						//零件号
						String ecmptNum = MapUtils.getString(ecminfo, "ecmptNum");
						//生产序号
						String ecmSrNum = MapUtils.getString(ecminfo, "ecmSrNum");
						//软件版本
						String nominalSoft = MapUtils.getString(ecminfo, "nominalSoft");
						//软件生产ID
						String softBuildId = MapUtils.getString(ecminfo, "softBuildId");
						
						// Order must match the adapter's first title row, because values are
						// paired with labels only by index.
						lisths.add(calTime);
						lisths.add(calCode);
						lisths.add(ecmName);
						lisths.add(ecmptNum);
						lisths.add(ecmSrNum);
						lisths.add(nominalSoft);
						lisths.add(softBuildId);
						
						/*发动机信息*/
						//发动机型号
						String egModel = MapUtils.getString(ecminfo, "egModel");
						//发动机生产序号
						String egSrNum = MapUtils.getString(ecminfo, "egSrNum");
						//oem厂家/货设备型号
						String oemVeMd = MapUtils.getString(ecminfo, "oemVeMd");
						//VIN货设备序列
						String vclVinCode = MapUtils.getString(ecminfo, "vclVinCode");
						
						// Paired by index with the adapter's second title row of four labels.
						listif.add(egModel);
						listif.add(egSrNum);
						listif.add(oemVeMd);
						listif.add(vclVinCode);
						
						/*发动机特性功能*/
						//防盗报护型态状态
						String thredStatus = MapUtils.getString(ecminfo, "thredStatus");
						//巡航控制开启/关闭
						String curiseOnOrOff = MapUtils.getString(ecminfo, "curiseOnOrOff");
						//EBP开关使能状态
						String ebpStatus = MapUtils.getString(ecminfo, "ebpStatus");
						//EBP选择最大车速
						String ebpMaxSp = MapUtils.getString(ecminfo, "ebpMaxSp");
						//车量加速管理
						String vclSp = MapUtils.getString(ecminfo, "vclSp");
						//放低挡保护
						String vclLoPt = MapUtils.getString(ecminfo, "vclLoPt");
						//基约符合的装速控制
						String vclSpCon = MapUtils.getString(ecminfo, "vclSpCon");
						//常是急带速停机功能
						String vclIdle = MapUtils.getString(ecminfo, "vclIdle");
						
						// Paired by index with the third title row; eight values for eight labels.
						listct.add(thredStatus);
						listct.add(curiseOnOrOff);
						listct.add(ebpStatus);
						listct.add(ebpMaxSp);
						listct.add(vclSp);
						listct.add(vclLoPt);
						listct.add(vclSpCon);
						listct.add(vclIdle);
						// Added in group order 0, 1, 2, matching groupnames and logos in the
						// adapter.
						contentlist.add(lisths);
						contentlist.add(listif);
						contentlist.add(listct);
						
						// A new adapter is built on every success and replaces whatever the list
						// showed before.
						EcmExpandlistAdapter adapter = new EcmExpandlistAdapter(contentlist,EcmInfoActivity.this);
						expandableListView.setAdapter(adapter);
						break;
					// Inner failure codes only show a toast; the list keeps its previous adapter,
					// since the fallback below checks only the outer code.
					case 107:
						Toast.makeText(this, app_resultCode_107, Toast.LENGTH_SHORT).show();
						break;
					case 110:
						Toast.makeText(this, app_resultCode_110, Toast.LENGTH_SHORT).show();
						break;
					case 111:
						Toast.makeText(this, app_resultCode_111, Toast.LENGTH_SHORT).show();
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
					case 230:
						Toast.makeText(this, app_resultCode_230, Toast.LENGTH_SHORT).show();
						break;
					// Any other inner code, including a missing one, shows the generic
					// link-failure message.
					default:
						Toast.makeText(this, requestLinkfail, Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			// Outer codes 1 and 2 share the link-failure message, while 3 shows the no-network
			// message.
			case 1:
				Toast.makeText(this, requestLinkfail,Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(this, requestLinkfail,Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(this, nonetworkstr,Toast.LENGTH_SHORT).show();
				break;
			default: 
				Toast.makeText(this, requestLinkfail, Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs after the toast, so the user sees both the message and the failure tip. An
			// inner failure under outer code 0 never reaches this point.
			if(resultCode != 0)
			{
				CommonTipExAdapter commadapter = new CommonTipExAdapter(this,getResources().getString(R.string.jiazaishibai));
				expandableListView.setAdapter(commadapter);
			}
		}
	}

	
	
	@Override
	public void onClick(View v) 
	{
		// Only the back image is wired to this listener; tapping it closes the screen.
		if(v == back_img)
		{
			finish();
		}
	}

	
	/**
	 * Thin wrapper over the base class's loading indicator, paired with closeWaiting.
	 */
	public void showWaiting() {
		showLoading();

	}

	public void closeWaiting() {
		hideLoading();
	}

	/**
	 * Empty; this screen sets up no refresh widget.
	 */
	@Override
	public void initRefreshWidget() {

	}

	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {

	}

	@Override
	public void initSetContentView() {
		// requestWindowFeature must run before setContentView, otherwise Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ecminfolist);
	}

	@Override
	public void initBindWidget() {
		// These views are used by getEcmInfo, so they must be bound before any reply is handled.
		expandableListView = (ExpandableListView)findViewById(R.id.ecm_expand_list);
		back_img = (ImageView)findViewById(R.id.ecm_img_back);
		listView = (ListView)findViewById(R.id.listView);
		
		
	}

	@Override
	public void initSetListener() {
		back_img.setOnClickListener(this);
	}

	@Override
	public void initSetData() {
		// Expects the launching intent to carry extras; a missing vclId key reads as 0.
		vclId = getIntent().getExtras().getInt("vclId");
		/* The following line is a configuration of appMain basic information interface */
		setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
		nonetworkstr = getResources().getString(R.string.nonetwork);
		requestLinkfail = getResources().getString(R.string.requestLinkfail);
		 app_resultCode_107 = getResources().getString(R.string.app_resultCode_107);
		 app_resultCode_108 =getResources().getString(R.string.app_resultCode_108) ;
		 app_resultCode_110 = getResources().getString(R.string.app_resultCode_110);
		 app_resultCode_111 = getResources().getString(R.string.app_resultCode_111);
		 app_resultCode_200 = getResources().getString(R.string.app_resultCode_200);
		 app_resultCode_210 =getResources().getString(R.string.app_resultCode_210);
		 app_resultCode_220 = getResources().getString(R.string.app_resultCode_220);
		 app_resultCode_230 = getResources().getString(R.string.app_resultCode_230);
		 app_resultCode_112 =getResources().getString(R.string.app_resultCode_112) ;
		 app_resultCode_113 = getResources().getString(R.string.app_resultCode_113);
		 app_resultCode_114 =getResources().getString(R.string.app_resultCode_114) ;
		 app_resultCode_116 = getResources().getString(R.string.app_resultCode_116);
		
		// Runs last so vclId, config and all message strings are ready for the request and its
		// reply.
		requestEcmInfo();//请求ECM信息
	}


	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}


	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}

}
