/*
 * Shows an altitude chart for one or two vehicle time ranges in a WebView. initSetData reads the
 * JSON extra "comparelistmap" from the launching intent and copies each entry's vehicle id and
 * begin and end times into fields. It then calls loadwebview1, which builds a chart URL from the
 * services base URL and the altitudechart1 resource and hands it to ShowWebView. Tapping the back
 * image finishes the activity. onResume and onPause report page start and end to Umeng analytics
 * under mPageName.
 */
package net.zalnemex.iemssupport.expert.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import net.zalnemex.iemssupport.utils.ShowWebView;

import org.apache.commons.collections.MapUtils;

public class AltitudechartActivity extends BaseActivity implements OnClickListener {

	private WebView webview;
	private String vclid,bgntime,endtime;
	private String vclid1,bgntime1,endtime1;
	private ImageView img_Back;
	List<Map> comparelist= new ArrayList<Map>();
	private String accountId;
	/**
	 * The same label is passed to onPageStart and onPageEnd, so both calls refer to one page in
	 * the analytics.
	 */
	private String mPageName ="海拔明细界面";

	@Override
	public void initSetContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_altitdechart);
	}

	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); 
		MobclickAgent.onPause(this);
	}

	@Override
	public void initBindWidget() {
		webview = (WebView)findViewById(R.id.altitudechart_webview);
		img_Back = (ImageView)findViewById(R.id.img_fanhui);
	}
	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {
	}
	@Override
	public void initSetListener() {
		img_Back.setOnClickListener(this);
	}
	@Override
	public void initSetData() {
		 
		String account_info = SystemConfigFactory.getInstance(this)
				.getSystemConfig().getUserMessage();
		Map<String, String> message=new HashMap<String, String>();
		Map<String, Object> maps = JsonUtils
				.fromJsonToCaseInsensitiveMap(account_info);
		accountId = MapUtils.getString(maps, "userId");
		// The extra is a JSON object whose "comparelist" key holds a list of maps. Without the
		// extra, comparelist keeps the empty list from its field initializer.
		if(getIntent().getExtras().getString("comparelistmap")!=null){
			Map<String, Object> map = JsonUtils
					.fromJsonToCaseInsensitiveMap(getIntent().getExtras().getString("comparelistmap"));
			comparelist=(List) MapUtils.getObject(map,"comparelist");
		}
		// With two entries, the plain fields hold the first vehicle and the fields ending in 1
		// hold the second. Missing keys fall back to "" through MapUtils' default argument. Dots
		// in the times become dashes, so a value like 1.2.3 is sent as 1-2-3.
		if(comparelist.size()==2){
			bgntime=MapUtils.getString(comparelist.get(0),"betime","");
			vclid=MapUtils.getString(comparelist.get(0),"vclId","");
			endtime=MapUtils.getString(comparelist.get(0),"endtime","");
			bgntime1=MapUtils.getString(comparelist.get(1),"betime","");
			vclid1=MapUtils.getString(comparelist.get(1),"vclId","");
			endtime1=MapUtils.getString(comparelist.get(1),"endtime","");
			bgntime=bgntime.toString().replace(".","-");
			endtime=endtime.toString().replace(".","-");
			bgntime1=bgntime1.toString().replace(".","-");
			endtime1=endtime1.toString().replace(".","-");
			
		}else{
			// Any size other than two reads only entry 0 and leaves the second set of fields null.
			bgntime=MapUtils.getString(comparelist.get(0),"betime","");
			vclid=MapUtils.getString(comparelist.get(0),"vclId","");
			endtime=MapUtils.getString(comparelist.get(0),"endtime","");
			bgntime=bgntime.toString().replace(".","-");
			endtime=endtime.toString().replace(".","-");
		}
		loadwebview1();
	}

	private void loadwebview1() {
		//得到屏幕尺寸
		int dm_width,dm_height;
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		dm_width=dm.widthPixels;
		// Picks a fixed chart size from the screen width. For example, a 1080-pixel-wide screen
		// gets 1000x550 and a 720-pixel screen gets 700x550.
		if(dm_width>1000){
			dm_width = 1000;
			dm_height = 550;
		}else{
			dm_width = 700;
			dm_height = 550;
			}
		String url="";
		// Fields ending in 1 (the second vehicle) are sent as vclid2, bgntime2 and endtime2. Each
		// value is wrapped in single quotes. Only this two-vehicle URL carries chartswidth and
		// chartsheight; the single-vehicle URL below leaves them off.
		if(comparelist.size()==2){
			url = UrlFactory.getInstance(this).getServicesURL().tuBiaoUrl() +
				getResources().getString(R.string.altitudechart1)
				+"proVersion='2.0'"
				+"&AppspLan="+CommonUtils.isEn(this)
				+"&vclid1="+"'"+vclid+"'"+
				"&bgntime1="+"'"+bgntime+"'"+
				"&endtime1="+"'"+endtime+"'"+
				"&vclid2="+"'"+vclid1+"'"+
				"&bgntime2="+"'"+bgntime1+"'"+
				"&endtime2="+"'"+endtime1+"'"+
				"&chartswidth="+dm_width+
				"&chartsheight="+dm_height;
				
		}else{
			url = UrlFactory.getInstance(this).getServicesURL().tuBiaoUrl() +
					getResources().getString(R.string.altitudechart1)
					+"proVersion='2.0'"
					+"&AppspLan="+CommonUtils.isEn(this)
					+"&vclid1="+"'"+vclid+"'"+
					"&bgntime1="+"'"+bgntime+"'"+
					"&endtime1="+"'"+endtime+"'"
					;
		}
		Log.d("url===",url);
		webview.setClickable(false);
		// 加载服务器url
		ShowWebView.loadwebview(webview);
		// 设置加载图表地址
		ShowWebView.setWebpageView(url,webview);
	}

	@Override
	public void initRefreshWidget() {
	}

	@Override
	public void onClick(View v) {
		// Compares by reference against the bound back image, so only that view closes the screen.
		if(v==img_Back){
			this.finish();
		}
	}
}
