/*
 * Shows a gear-and-speed detail chart for one or two comparison entries in a WebView. The class
 * extends Activity directly, so onCreate runs its own setup chain. initSetData reads the JSON
 * extra "comparelistmap", takes dtime and vclId from the first entry, and calls loadwebview.
 * loadwebview builds the chart URL from the services base URL and the compareList resource. The
 * Next and Last images switch between the two entries by reloading the chart; Back finishes the
 * activity.
 */
package net.zalnemex.iemssupport.expert.ui;

import android.app.Activity;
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
import net.zalnemex.bulb.bases.ui.SwipeBackLayout;
import net.zalnemex.bulb.bases.url.UrlFactory;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.utils.ShowWebView;
import net.zalnemex.iemssupport.utils.ToastUtils;

import org.apache.commons.collections.MapUtils;

@SuppressWarnings("rawtypes")
public class CarSpeedActivity extends Activity
                                implements OnClickListener{
	//档位和车速明细
	private WebView webview;
	private String vclId,dtime;
	private ImageView img_Back;
	private ImageView img_Last,img_Next;
	private SwipeBackLayout swipeBackLayout;
	List<Map> comparelist= new ArrayList<Map>();
	private String accountId;
	private final String mPageName = "档位和车速明细";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSetContentView();
		initBindWidget();
		initSetListener();
		initSetData();
	}
	public void initSetContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_carspeeddetail);
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); // onPageEnd在onPause之前调用
		MobclickAgent.onPause(this);
	}

	public void initBindWidget() {
		webview = (WebView)findViewById(R.id.carspeeddetail_webview);
		img_Last = (ImageView)findViewById(R.id.carspeeddetail_last_img);
		img_Next = (ImageView)findViewById(R.id.carspeeddetail_next_img);
		img_Back = (ImageView)findViewById(R.id.img_back);
		
	}

	public void initSetListener() {
		img_Last.setOnClickListener(this);
		img_Next.setOnClickListener(this);
		img_Back.setOnClickListener(this);
	}
	@SuppressWarnings("unchecked")
	public void initSetData() {
		String account_info = SystemConfigFactory.getInstance(this)
				.getSystemConfig().getUserMessage();
		Map<String, String> message=new HashMap<String, String>();
		Map<String, Object> maps = JsonUtils
				.fromJsonToCaseInsensitiveMap(account_info);
		accountId = MapUtils.getString(maps, "userId");
		if(getIntent().getExtras().getString("comparelistmap")!=null){
			Map<String, Object> map = JsonUtils
					.fromJsonToCaseInsensitiveMap(getIntent().getExtras().getString("comparelistmap"));
			comparelist=(List) MapUtils.getObject(map,"comparelist");
		}
		// The chart first shows entry 0. Missing keys become "" through the MapUtils default.
		dtime=MapUtils.getString(comparelist.get(0),"dtime","");
		vclId=MapUtils.getString(comparelist.get(0),"vclId","");
		loadwebview();
	}
	private void loadwebview() {
		
		//得到屏幕尺寸
		int dm_width,dm_height;
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		dm_width=dm.widthPixels;
		// A width above 1000 pixels gives a 1000x650 chart; anything else, for example 720, gives
		// 700x650.
		if(dm_width>1000){
			dm_width = 1000;
			dm_height = 650;
		}else{
			dm_width = 700;
			dm_height = 650;
			}
		// dtime, cusCode and proVersion go in single quotes, while vclId and accountId are sent
		// bare. permission is fixed at 2.
		String url = UrlFactory.getInstance(this).getServicesURL().tuBiaoUrl() +
				getResources().getString(R.string.compareList)+
				"dtime="+"'"+dtime+"'"
				+"&vclId="+vclId
				+"&permission=2"
				+"&cusCode="+"'"+ModeConstants.scCode+"'"
				+"&accountId="+accountId
				+"&AppspLan="+CommonUtils.isEn(this)
				+"&proVersion="+"'2.0'"
				+"&chartswidth="+dm_width+
				"&chartsheight="+dm_height;
		Log.d("url===",url);
		webview.setClickable(false);
		// 加载服务器url
		ShowWebView.loadwebview(webview);
		// 设置加载图表地址
		ShowWebView.setWebpageView(url,webview);
	}
	@Override
	public void onClick(View v) {
		// No position is tracked. With two entries, Next always loads entry 1, so pressing it
		// again just reloads the same chart. A single entry shows the yishizuihouyizhang toast
		// instead.
		if(v==img_Next){
			if(comparelist.size()==2){
				dtime=MapUtils.getString(comparelist.get(1),"dtime","");
				vclId=MapUtils.getString(comparelist.get(1),"vclId","");
				loadwebview();	
			}else if(comparelist.size()==1){
				ToastUtils.show(this, R.string.yishizuihouyizhang);
			}
		}
		if(v==img_Last){
			// Last moves back to entry 0 when there are two entries; a single entry shows a toast.
			if(comparelist.size()==2){
				dtime=MapUtils.getString(comparelist.get(0),"dtime","");
				vclId=MapUtils.getString(comparelist.get(0),"vclId","");
				loadwebview();
				}else if(comparelist.size()==1){
					ToastUtils.show(this, R.string.yishidiyizhang);
				}
			}
		// Checked separately from the two image branches, but a click matches only one of them
		// since each compares a different view.
		if(v==img_Back){
			this.finish();
		}
	}
}
