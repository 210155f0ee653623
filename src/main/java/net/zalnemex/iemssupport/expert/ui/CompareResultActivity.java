/*
 * Shows a side-by-side comparison of driving figures for one or two vehicles over chosen time
 * spans. initSetData reads the logged-in user id and the vehicle list passed in the intent extra
 * "comparelistmap". loadCompareResult then turns that list into a JSON request, sends it through
 * ExpertControlFactory and names loadCompareResultCallback to receive the reply. The callback
 * unwraps two levels of result codes and, on success, fills one or two columns of text views from
 * the returned list, adding units and turning rows red where two values differ by more than 20%.
 * Click handlers reuse compareList or the returned listData to open screens for changing a
 * vehicle, a detail view and two chart views.
 */
package net.zalnemex.iemssupport.expert.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.expert.control.ExpertControlFactory;
import net.zalnemex.iemssupport.expert.module.CompareActivityRegister;
import net.zalnemex.iemssupport.utils.DateStringUtils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * The widget fields come in pairs ending in 1 and 2, one for each compared vehicle. The callback
 * lists them in the same order as its key array, so adding a figure means extending the field
 * list, both view arrays, the key array and both unit chains together.
 */
public class CompareResultActivity extends BaseActivity implements View.OnClickListener{

	private TextView vehicle_id1,vehicle_id2,vehicle_date1,vehicle_date2;
	private TextView youhao1,licheng1,BLyouhao1,NSxiaohao1,NSranyoubi1,jspeedcount1,qyoumencount1,yshachecount1,zshachecount1,jingjiarea1,bsjingjiarea1,dgaosu1,
	gdisu1,chaosu1,daisu1,dkongdang1,gkongdang1,pingjunchesu1,kongzai1,zhuangzai1,manzai1,tmanzai1,heji1;
	private TextView youhao2,licheng2,BLyouhao2,NSxiaohao2,NSranyoubi2,jspeedcount2,qyoumencount2,yshachecount2,zshachecount2,jingjiarea2,bsjingjiarea2,dgaosu2,
	gdisu2,chaosu2,daisu2,dkongdang2,gkongdang2,pingjunchesu2,kongzai2,zhuangzai2,manzai2,tmanzai2,heji2;
	private TextView daidanghuaxing1,daisuyouhao1,gongzuoxiaoshi1;
	private TextView daidanghuaxing2,daisuyouhao2,gongzuoxiaoshi2;
	private TextView tv_Detail,empty,haibatu,youmentu;
	private ImageView carlist_img,answer;
	private LinearLayout llCar1,llCar2,lldata,daidang_ll;
	
	/**
	 * Starts empty rather than null so the vehicle-2 click handler can check its size before any
	 * server reply arrives. The callback replaces it with the server's "data" list.
	 */
	private List<Map<String,Object>> listData = new ArrayList<Map<String,Object>>();

	private String accountId;
	/**
	 * Set once in initSetData from the intent extra. It feeds the request and every click handler
	 * that passes vehicles on to another screen except youmentu's.
	 */
	List<Map> compareList;//车辆列表
	private View view_hx;

    /**
     * The same string goes to MobclickAgent in onResume and onPause so the page start and end
     * events pair up.
     */
    private final String mPageName = "对比分析结果界面";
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
	@SuppressWarnings("deprecation")
	@Override
	public void initSetContentView() {
		// requestWindowFeature has to run before setContentView; Android rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_compareresult);
	}

	@Override
	public void initBindWidget() {
		
		// Binds every view the callback later writes to, so a reply can only be shown after this
		// has run.
		view_hx = this.findViewById(R.id.view_hx);		
		daidang_ll = (LinearLayout)findViewById(R.id.daidanghuaxing_ll);		
		empty = (TextView) this.findViewById(R.id.empty);
		lldata = (LinearLayout)findViewById(R.id.lldata);
		vehicle_id1 = (TextView)findViewById(R.id.vehicle_id1);
		vehicle_id2 = (TextView)findViewById(R.id.vehicle_id2);
		vehicle_date1 = (TextView)findViewById(R.id.vehicle_date1);
		vehicle_date2 = (TextView)findViewById(R.id.vehicle_date2);
		
		licheng1 = (TextView)findViewById(R.id.licheng1);
		licheng2 = (TextView)findViewById(R.id.licheng2);	
		youhao1 = (TextView)findViewById(R.id.youhao1);
		youhao2 = (TextView)findViewById(R.id.youhao2);
		BLyouhao1 = (TextView)findViewById(R.id.BLyouhao1);
		BLyouhao2 = (TextView)findViewById(R.id.BLyouhao2);
		NSxiaohao1 = (TextView)findViewById(R.id.NSxiaohao1);
		NSxiaohao2 = (TextView)findViewById(R.id.NSxiaohao2);
		NSranyoubi1 = (TextView)findViewById(R.id.NSranyoubi1);
		NSranyoubi2 = (TextView)findViewById(R.id.NSranyoubi2);
		
		jspeedcount1 = (TextView)findViewById(R.id.jspeedcount1);
		jspeedcount2 = (TextView)findViewById(R.id.jspeedcount2);
		qyoumencount1 = (TextView)findViewById(R.id.qyoumencount1);
		qyoumencount2 = (TextView)findViewById(R.id.qyoumencount2);
		yshachecount1 = (TextView)findViewById(R.id.yshachecount1);
		yshachecount2 = (TextView)findViewById(R.id.yshachecount2);
		zshachecount1 = (TextView)findViewById(R.id.zshachecount1);
		zshachecount2 = (TextView)findViewById(R.id.zshachecount2);
		bsjingjiarea1 = (TextView)findViewById(R.id.bsjingjiarea1);
		bsjingjiarea2 = (TextView)findViewById(R.id.bsjingjiarea2);
		jingjiarea1 = (TextView)findViewById(R.id.jingjiarea1);
		jingjiarea2 = (TextView)findViewById(R.id.jingjiarea2);
		dgaosu1 = (TextView)findViewById(R.id.dgaosu1);
		dgaosu2 = (TextView)findViewById(R.id.dgaosu2);
		gdisu1 = (TextView)findViewById(R.id.gdisu1);
		gdisu2 = (TextView)findViewById(R.id.gdisu2);
		chaosu1 = (TextView)findViewById(R.id.chaosu1);
		chaosu2 = (TextView)findViewById(R.id.chaosu2);
		daisu1 = (TextView)findViewById(R.id.daisu1);
		daisu2 = (TextView)findViewById(R.id.daisu2);
		dkongdang1 = (TextView)findViewById(R.id.dkongdang1);
		dkongdang2 = (TextView)findViewById(R.id.dkongdang2);
		gkongdang1 = (TextView)findViewById(R.id.gkongdang1);
		gkongdang2 = (TextView)findViewById(R.id.gkongdang2);
		
		kongzai1 = (TextView)findViewById(R.id.kongzai1);
		kongzai2 = (TextView)findViewById(R.id.kongzai2);
		zhuangzai1 = (TextView)findViewById(R.id.zhuangzai1);
		zhuangzai2 = (TextView)findViewById(R.id.zhuangzai2);
		manzai1 = (TextView)findViewById(R.id.manzai1);
		manzai2 = (TextView)findViewById(R.id.manzai2);
		tmanzai1 = (TextView)findViewById(R.id.tmanzai1);
		tmanzai2 = (TextView)findViewById(R.id.tmanzai2);
		heji1 = (TextView)findViewById(R.id.heji1);
		heji2 = (TextView)findViewById(R.id.heji2);
		carlist_img = (ImageView)findViewById(R.id.carlist_img);
		llCar1 = (LinearLayout)findViewById(R.id.compare_ll_car1);
		llCar2 = (LinearLayout)findViewById(R.id.compare_ll_car2);
		answer = (ImageView)findViewById(R.id.compare_answer);
		tv_Detail = (TextView)findViewById(R.id.compareresult_tv_detail);

		daidanghuaxing1 = (TextView)findViewById(R.id.daidanghuaxing1);
		daidanghuaxing2 = (TextView)findViewById(R.id.daidanghuaxing2);
		daisuyouhao1 = (TextView)findViewById(R.id.daisuyouhao1);
		daisuyouhao2 = (TextView)findViewById(R.id.daisuyouhao2);
		gongzuoxiaoshi1 = (TextView)findViewById(R.id.gongzuoxiaoshi1);
		gongzuoxiaoshi2 = (TextView)findViewById(R.id.gongzuoxiaoshi2);
		pingjunchesu1 = (TextView)findViewById(R.id.pingjunchesu1);
		pingjunchesu2 = (TextView)findViewById(R.id.pingjunchesu2);
		haibatu = (TextView)findViewById(R.id.compareresult_tv_haiba);
		youmentu = (TextView)findViewById(R.id.compareresult_tv_youmen);

	}


	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {}

	@Override
	public void initSetListener() {
		// All clickable views share this activity as their listener, and onClick tells them apart
		// by object identity.
		carlist_img.setOnClickListener(this);
		llCar1.setOnClickListener(this);
		llCar2.setOnClickListener(this);
		answer.setOnClickListener(this);
		tv_Detail.setOnClickListener(this);
		haibatu.setOnClickListener(this);
		youmentu.setOnClickListener(this);
	}

	@Override
	public void initSetData() {
		//获取用户信息
		String umJson = SystemConfigFactory.getInstance(CompareResultActivity.this).getSystemConfig().getUserMessage();
		//赋值用来当做登录帐号
		accountId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(umJson), "userId");
		
		// Defaults to an empty list when the intent carries no "comparelistmap" string, so
		// loadCompareResult still runs and sends an empty data array.
		List<Map> comparelist = new ArrayList<Map>();
		// getExtras() is used directly, so this screen expects to be started with an extras
		// bundle.
		if(this.getIntent().getExtras().getString("comparelistmap")!=null){
			comparelist = (List<Map>)MapUtils.getObject(JsonUtils.fromJsonToCaseInsensitiveMap(this.getIntent().getExtras().getString("comparelistmap")), "comparelist");
		}
		compareList = comparelist;
		
		loadCompareResult();
	}
	
	public void showWaiting() {
		showLoading();
	}

	public void closeWaiting() {
		hideLoading();
	}
	
	
	/**
	 * 与服务器交互获得对比分析结果
	 */
	private void loadCompareResult() {
		List<Map> comparedate = new ArrayList<Map>();
		
		for(int i = 0; i < compareList.size(); i ++){
			// Each selected vehicle becomes one request entry holding its id, begin and end times,
			// with toRunTime copied through. Wrapping the entry in CaseInsensitiveMap lets "vclid"
			// match whatever case the stored keys use.
			Map map = new CaseInsensitiveMap(compareList.get(i));
			Map data = new CaseInsensitiveMap();
			data.put("vclId",MapUtils.getString(map, "vclid", ""));
			// Every dot in the times becomes a hyphen for the request; the callback turns hyphens
			// back into dots with DateStringUtils.replaceMinusToDot before display.
			data.put("beTime",MapUtils.getString(map, "beTime").replace(".", "-"));
			data.put("endTime",MapUtils.getString(map, "endTime").replace(".", "-"));
			data.put("toRunTime",map.get("toRunTime"));
			comparedate.add(data);
		}
		Map params = new CaseInsensitiveMap();
		// The request carries a protocol version from string resources, the account id read in
		// initSetData and the per-vehicle entries.
		params.put("proVersion", getResources().getString(R.string.getcompairdata_ver));
		params.put("accountId",accountId);
		params.put("data",comparedate);
		String jsonParams = JsonUtils.toJson(params);
		
		Log.i("对比分析结果界面", "loadCompareResult" + jsonParams);

		// The reply method is named by a string and passed with this activity, so that string has
		// to keep matching loadCompareResultCallback's name.
		ExpertControlFactory.getControl().getCompareResult("loadCompareResultCallback", CompareResultActivity.this, jsonParams);
	}
	/**
	 * 查询对比单车信息
	 * @param resultData
	 */
	public void loadCompareResultCallback(String resultData){
		
		Log.i("对比分析结果界面", "loadCompareResultCallback" + resultData);
	
		Log.i("对比分析结果界面", "loadCompareResultCallBack"+ resultData);

		// The reply has two layers: an outer resultCode and a resultContent string that holds a
		// second JSON object with its own resultCode and data list.
		Map resultmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultData);
		// A missing outer code defaults to 0 and is handled like a successful request.
		int resultcode = MapUtils.getIntValue(resultmap, "resultCode", 0);
		if (resultcode == 0) {//网络连接正常,请求成功
			String resultContent = MapUtils.getString(resultmap, "resultContent", "");
			Map contentmap = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
			// No default is given here, so a missing inner code reads as 0. That matches none of
			// the branches below and leaves the screen unchanged.
			int resultCode = MapUtils.getIntValue(contentmap, "resultCode");
			if(resultCode==1){//网络连接正常,查询成功
				// Only lists of size 1 or 2 are drawn; any other size leaves the widgets as laid
				// out.
				listData = (List<Map<String,Object>>) MapUtils.getObject(contentmap, "data");
				
				//将数据填充到控件中
				//如果listData大小为1,只要填写car1内容
				if(listData.size()==1){
				
					//隐藏第二辆车信息
					ImageView temp=(ImageView)findViewById(R.id.vehicle_id2_change);
					// With one vehicle the second column's change icon is hidden and only the
					// column-1 views are filled.
					temp.setVisibility(View.GONE);
					Map<String,Object> mapData1 = new CaseInsensitiveMap(listData.get(0));
					String issetdh = MapUtils.getString(mapData1, "issetdh");
					// The row group daidang_ll and its divider view_hx follow the vehicle's
					// "issetdh" flag: "0" hides them and any other value shows them.
					if(issetdh.equals("0")){
						 daidang_ll.setVisibility(View.GONE);
						 view_hx.setVisibility(View.GONE);
					}else{
						daidang_ll.setVisibility(View.VISIBLE);
						 view_hx.setVisibility(View.VISIBLE);
					}
					vehicle_id1.setText(MapUtils.getString(mapData1, "vclNum", "--"));
					// If begin and end are equal, the date shows once; otherwise both are joined
					// with the R.string.dao text between them.
					if(StringUtils.equalsIgnoreCase(
							MapUtils.getString(mapData1, "beTime"), 
							MapUtils.getString(mapData1, "endTime")))
						vehicle_date1.setText(DateStringUtils.replaceMinusToDot(
								MapUtils.getString(mapData1, "beTime")));
					else
						vehicle_date1.setText(
								DateStringUtils.replaceMinusToDot(
										MapUtils.getString(mapData1, "beTime")) 
								+ getResources().getString(R.string.dao) 
								+ DateStringUtils.replaceMinusToDot(
										MapUtils.getString(mapData1, "endTime")));
					// Views, keys and units line up by index: position i of this array shows key
					// arrayKeys[i], and the unit chain below is keyed on the same i.
					TextView[] arrayTV1 = {
							youhao1,licheng1,BLyouhao1,NSxiaohao1,NSranyoubi1,jspeedcount1,qyoumencount1,yshachecount1,zshachecount1,
							jingjiarea1,bsjingjiarea1,dgaosu1,gdisu1,chaosu1,daisu1,dkongdang1,gkongdang1,kongzai1,zhuangzai1,
							manzai1,tmanzai1,heji1,daidanghuaxing1,daisuyouhao1,gongzuoxiaoshi1,pingjunchesu1};
					
					String[] arrayKeys = {
						"runOil","runKm","perKmOil","toUrea","ureaOilRate","overKmTi","fullKmTi",
						"gestKmTi","mastKmTi","ecoArea","bestEcoArea","loHiArea","hiLoArea",
						"overSpArea","idleArea","loNuArea","hiNuArea","nullLoad","actLoad",
						"fullLoad","overLoad","tolLoad","isGreadArea","idleoil","worktime","avgspeed"};
					for(int i=0;i<arrayTV1.length;i++){
						// Empty strings and missing keys both show "--", and "--" never gets a
						// unit. For example, runKm "35.5" at index 1 becomes "35.5km", while an
						// absent ecoArea at index 9 shows only "--".
						String ts1 = MapUtils.getString(mapData1, arrayKeys[i],"--");
						if(ts1.equals("")) ts1 = "--";
						String einheit = "";
						// Units by index: 0 and 3 in litres, 1 in km, 2 in L/100km, 4 to 8 with no
						// unit, 9 to 22 in percent, 23 in litres, 24 in hours and 25 in km/h.
						if(i==0) einheit = "L";
						else if(i==1) einheit = "km";
						else if(i==2) einheit = "L/100km";
						else if(i==3) einheit = "L";
						else if(i==4) einheit = "";
						else if(i<9) einheit = ""; // 1个位数
						else if(i==23) einheit = "L";
						else if(i==24) einheit = "h";
						else if(i==25) einheit = "km/h";
						else einheit = "%";
						if(!ts1.equals("--")) ts1+=einheit;
						arrayTV1[i].setText(ts1);
					}
				}
					
					
				//如果listData大小为2 ,那么把字体颜色设置成红色
				if(listData.size()==2){
					
					// Both entries are wrapped case-insensitively, so "workTime" and "avgSpeed"
					// here match the same fields as the lower-case keys in the single-vehicle
					// branch.
					Map<String,Object> mapData1 = new CaseInsensitiveMap(listData.get(0));
					Map<String,Object> mapData2 = new CaseInsensitiveMap(listData.get(1));
					
					//设置颜色，必须需要getResources().getColor(color.yourcolor)
					int RED = getResources().getColor(R.color.red);
					
					String ts1 = MapUtils.getString(mapData1, "vclNum", "--");
					String ts2 = MapUtils.getString(mapData2, "vclNum", "--");
					//第二辆车相同id绑定
					vehicle_id1.setText(ts1);
					vehicle_id2.setText(ts2);
					if(StringUtils.equalsIgnoreCase(
							MapUtils.getString(mapData1, "beTime"), 
							MapUtils.getString(mapData1, "endTime")))
						vehicle_date1.setText(DateStringUtils.replaceMinusToDot(
								MapUtils.getString(mapData1, "beTime")));
					else
						vehicle_date1.setText(
								DateStringUtils.replaceMinusToDot(
										MapUtils.getString(mapData1, "beTime")) 
								+ getResources().getString(R.string.dao) 
								+ DateStringUtils.replaceMinusToDot(
										MapUtils.getString(mapData1, "endTime")));
					if(StringUtils.equalsIgnoreCase(
							MapUtils.getString(mapData2, "beTime"), 
							MapUtils.getString(mapData2, "endTime")))
						vehicle_date2.setText(DateStringUtils.replaceMinusToDot(
								MapUtils.getString(mapData2, "beTime")));
					else
						vehicle_date2.setText(
								DateStringUtils.replaceMinusToDot(
										MapUtils.getString(mapData2, "beTime")) 
								+ getResources().getString(R.string.dao) 
								+ DateStringUtils.replaceMinusToDot(
										MapUtils.getString(mapData2, "endTime")));
					
					TextView[] arrayTV1 = {
							youhao1,licheng1,BLyouhao1,NSxiaohao1,NSranyoubi1,jspeedcount1,qyoumencount1,yshachecount1,zshachecount1,
							jingjiarea1,bsjingjiarea1,dgaosu1,gdisu1,chaosu1,daisu1,dkongdang1,gkongdang1,kongzai1,zhuangzai1,
							manzai1,tmanzai1,heji1,daidanghuaxing1,daisuyouhao1,gongzuoxiaoshi1,pingjunchesu1};
						TextView[] arrayTV2 = {
						youhao2,licheng2,BLyouhao2,NSxiaohao2,NSranyoubi2,jspeedcount2,qyoumencount2,yshachecount2,zshachecount2,
						jingjiarea2,bsjingjiarea2,dgaosu2,gdisu2,chaosu2,daisu2,dkongdang2,gkongdang2,kongzai2,zhuangzai2,
						manzai2,tmanzai2,heji2,daidanghuaxing2,daisuyouhao2,gongzuoxiaoshi2,pingjunchesu2};
					String[] arrayKeys = {
							"runOil","runKm","perKmOil","toUrea","ureaOilRate","overKmTi","fullKmTi",
							"gestKmTi","mastKmTi","ecoArea","bestEcoArea","loHiArea","hiLoArea",
							"overSpArea","idleArea","loNuArea","hiNuArea","nullLoad","actLoad",
							"fullLoad","overLoad","tolLoad","isGreadArea","idleoil","workTime","avgSpeed"};
					String issetdh1 = MapUtils.getString(mapData1,"issetdh");
					String issetdh2 = MapUtils.getString(mapData2,"issetdh");
					// With two vehicles the group is hidden only when both flags are "0"; if
					// either flag is set, the rows show in both columns.
					if(issetdh1.equals("0")&&issetdh2.equals("0")){
						 daidang_ll.setVisibility(View.GONE);
						 view_hx.setVisibility(View.GONE);
					}else{
						daidang_ll.setVisibility(View.VISIBLE);
						 view_hx.setVisibility(View.VISIBLE);
					}
					for(int i=0;i<arrayTV1.length;i++){
						// Index 22 is the isGreadArea row. When only one vehicle has the flag "1",
						// the other side is read under the empty key instead of arrayKeys[22], so
						// that side falls back to "--" and the row is not compared.
						if(i==22&&issetdh1.equals("1")&&issetdh2.equals("0")){
							ts1 = MapUtils.getString(mapData1, arrayKeys[i], "--");
							ts2 = MapUtils.getString(mapData2, "", "--");
						}else if(i==22&&issetdh1.equals("0")&&issetdh2.equals("1")){
							ts1 = MapUtils.getString(mapData1, "", "--");
							ts2 = MapUtils.getString(mapData2, arrayKeys[i], "--");
						}else{
							ts1 = MapUtils.getString(mapData1, arrayKeys[i], "--");
							ts2 = MapUtils.getString(mapData2, arrayKeys[i], "--");
						}
						if(ts1.equals("")) ts1 = "--";
						if(ts2.equals("")) ts2 = "--";
						
						// The comparison runs only when both sides hold a value; the empty
						// statement skips it otherwise.
						if(ts1.equals("--")||ts2.equals("--"));
						else{
							double td1,td2;
							// A percent sign is removed before parsing, so "12.5%" parses as 12.5.
							// Any other non-numeric text makes Double.valueOf throw
							// NumberFormatException.
							if(ts1.contains("%")) td1 = Double.valueOf(ts1.replace("%", ""));
							else td1 = Double.valueOf(ts1);
							if(ts2.contains("%")) td2 = Double.valueOf(ts2.replace("%", ""));
							else td2 = Double.valueOf(ts2);
							
							//如果相差值的绝对值与较大者的比例大于20%,则变红
							if(Math.abs(td1-td2) / Math.max(td1, td2) > 0.2) {
								arrayTV1[i].setTextColor(RED);
								arrayTV2[i].setTextColor(RED);
							}
						}
						String einheit = "";
						// This is the same unit chain as the single-vehicle branch, and both must
						// stay in step with arrayKeys.
						if(i==0) einheit = "L";
						else if(i==1) einheit = "km";
						else if(i==2) einheit = "L/100km";
						else if(i==3) einheit = "L";
						else if(i==4) einheit = "";
						else if(i<9) einheit = ""; // 1个位数
						else if(i==23) einheit = "L";
						else if(i==24) einheit = "h";
						else if(i==25) einheit = "km/h";
						else einheit = "%";
						if(!ts1.equals("--")) ts1+=einheit;
						if(!ts2.equals("--")) ts2+=einheit;
						arrayTV1[i].setText(ts1);
						arrayTV2[i].setText(ts2);
					}
				}
				
			}else if (resultCode == 110) {	
				// Each of these inner codes shows the empty-state view, hides the data layout and
				// toasts the text stored under the matching app_resultCode string.
				empty.setVisibility(View.VISIBLE);
				lldata.setVisibility(View.GONE);
				Toast.makeText(
						CompareResultActivity.this, 
						getResources().getString(R.string.app_resultCode_110), 
						Toast.LENGTH_SHORT).show();
			} else if (resultCode == 111) {
				empty.setVisibility(View.VISIBLE);
				lldata.setVisibility(View.GONE);
				Toast.makeText(
						CompareResultActivity.this, 
						getResources().getString(R.string.app_resultCode_111), 
						Toast.LENGTH_SHORT).show();
			} else if (resultCode == 107) {
				empty.setVisibility(View.VISIBLE);
				lldata.setVisibility(View.GONE);
				Toast.makeText(
						CompareResultActivity.this, 
						getResources().getString(R.string.app_resultCode_107), 
						Toast.LENGTH_SHORT).show();
			} else if (resultCode == 230) {
				empty.setVisibility(View.VISIBLE);
				lldata.setVisibility(View.GONE);
				Toast.makeText(
						CompareResultActivity.this, 
						getResources().getString(R.string.app_resultCode_230), 
						Toast.LENGTH_SHORT).show();
			}
		} else if (resultcode == -1) {//未知错误
			// An outer code of -1 gets the unknown-error message; every other non-zero outer code
			// falls to the no-network message below.
			empty.setVisibility(View.VISIBLE);
			lldata.setVisibility(View.GONE);
			Toast.makeText(CompareResultActivity.this, getResources().getString(R.string.unkownerror), Toast.LENGTH_SHORT).show();
		} else {//网络连接异常
			empty.setVisibility(View.VISIBLE);
			lldata.setVisibility(View.GONE);
			Toast.makeText(
					CompareResultActivity.this, 
					getResources().getString(R.string.nonetwork), 
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void initRefreshWidget() {
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onClick(View view) {
		Intent intent = null; 
		if(view == carlist_img){
			// The checks below are separate ifs rather than else-ifs, but each compares against a
			// different view, so at most one branch runs per click.
			CompareResultActivity.this.finish();
		}
		//切换车辆，弹出车辆选择界面
		if(view == llCar1){
			// Passes the whole current list plus whichcar 0 to CompareChangeActivity, in the same
			// "comparelistmap" JSON shape that initSetData reads.
			Map compareListMap = new CaseInsensitiveMap();
			compareListMap.put("comparelist", compareList);
				 intent = new Intent(this,CompareChangeActivity.class);
				Bundle b = new Bundle(); 
				b.putString("comparelistmap", JsonUtils.toJson(compareListMap));
				b.putInt("whichcar", 0);
				intent.putExtras(b);
				startActivity(intent);
				// After launching, this instance is registered as the current compare screen with
				// CompareActivityRegister.
				CompareActivityRegister.setCompareActCurrent(CompareResultActivity.this);//改变当前对比分析activity指向
		}
		//切换车辆，弹出车辆选择界面
		if(view == llCar2){
			// Changing vehicle 2 works only once a two-vehicle result has loaded; before a reply,
			// or with a single vehicle, the tap is ignored.
			if(listData.size()==2){
				Map compareListMap = new CaseInsensitiveMap();
				compareListMap.put("comparelist", compareList);
					 intent = new Intent(this,CompareChangeActivity.class);
					Bundle b = new Bundle(); 
					b.putString("comparelistmap", JsonUtils.toJson(compareListMap));
					b.putInt("whichcar", 1);
					intent.putExtras(b);
					startActivity(intent);
					CompareActivityRegister.setCompareActCurrent(CompareResultActivity.this);//改变当前对比分析activity指向
			}
		}
		if(view == answer){
			intent = new Intent();
			intent.setClass(CompareResultActivity.this, AnswerActivity.class);
			startActivity(intent);
		}
		if(view == tv_Detail){
			List<Map<String,Object>> carspeedList = new ArrayList<Map<String,Object>>();
			// Builds one entry per vehicle with its id and a "dtime" string that joins begin and
			// end with "~". The times come from compareList as stored, without the hyphen
			// conversion that loadCompareResult applies.
			for(int i=0;i<compareList.size();i ++){
				
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("vclId",MapUtils.getString( compareList.get(i), "vclid","" ));
				map.put("dtime", MapUtils.getString(compareList.get(i), "betime", "")+"~"+MapUtils.getString(compareList.get(i), "endtime", ""));
				carspeedList.add(map);
			}
			Map<String,Object> carSpeedMap = new HashMap<String,Object>();
			carSpeedMap.put("comparelist", carspeedList);
			intent = new Intent();
			intent.setClass(CompareResultActivity.this, CarSpeedActivity.class);
			Bundle b = new Bundle(); 
			b.putString("comparelistmap", JsonUtils.toJson(carSpeedMap));
			intent.putExtras(b);
			startActivity(intent);
		}
		if(view == haibatu){
			List<Map<String,Object>> carspeedList = new ArrayList<Map<String,Object>>();
			// Uses the same vehicle list as the detail view, but keeps begin and end as separate
			// betime and endtime entries for AltitudechartActivity.
			for(int i=0;i<compareList.size();i ++){
				
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("vclId",MapUtils.getString( compareList.get(i), "vclid","" ));
				map.put("betime", MapUtils.getString(compareList.get(i), "betime", ""));
				map.put("endtime", MapUtils.getString(compareList.get(i), "endtime", ""));
				carspeedList.add(map);
			}
			Map<String,Object> carSpeedMap = new HashMap<String,Object>();
			carSpeedMap.put("comparelist", carspeedList);
			intent = new Intent();
			intent.setClass(CompareResultActivity.this, AltitudechartActivity.class);
			Bundle b = new Bundle(); 
			b.putString("comparelistmap", JsonUtils.toJson(carSpeedMap));
			intent.putExtras(b);
			startActivity(intent);
		}
		if(view == youmentu){
			List<Map<String,Object>> carspeedList = new ArrayList<Map<String,Object>>();
			// Unlike the other two chart launches, this one reads listData, the server reply, and
			// adds toruntime; with no reply yet, the list sent is empty.
			for(int i=0;i<listData.size();i ++){
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("vclId",MapUtils.getString( listData.get(i), "vclid","" ));
				map.put("betime", MapUtils.getString(listData.get(i), "betime", ""));
				map.put("endtime", MapUtils.getString(listData.get(i), "endtime", ""));
				map.put("toruntime", MapUtils.getString(listData.get(i), "toruntime", ""));
				carspeedList.add(map);
			}
			Map<String,Object> carSpeedMap = new HashMap<String,Object>();
			carSpeedMap.put("comparelist", carspeedList);
			intent = new Intent();
			intent.setClass(CompareResultActivity.this, DodgyActivity.class);
			Bundle b = new Bundle(); 
			b.putString("comparelistmap", JsonUtils.toJson(carSpeedMap));
			intent.putExtras(b);
			startActivity(intent);
		}
	}



}
