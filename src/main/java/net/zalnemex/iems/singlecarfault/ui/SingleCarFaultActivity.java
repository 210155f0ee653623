/*
 * Shows one vehicle's current faults. At start it posts the vehicle id and name with the user id
 * to the fault-list service, and the reply comes back to callBackCarMessage, which is passed by
 * name. The callback fills the plate, help-line labels, position and fault list. It enables each
 * call row only when that row's phone number is present. Pull-to-refresh and the refresh button
 * both resend the same request, and the button is throttled by a counter that a one-second timer
 * raises. The station button opens the station screen only for one brand name, passing along the
 * fault coordinates.
 */
package net.zalnemex.iems.singlecarfault.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sam.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.base.XListView;
import net.zalnemex.iems.servestation.ui.SerStationActivity;
import net.zalnemex.iems.singlecarfault.control.SingleCarFaultControlFactory;
import net.zalnemex.iems.utils.RegeocodeView;
import net.zalnemex.iems.utils.ToastUtil;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class SingleCarFaultActivity extends BaseActivity implements
		XListView.IXListViewListener,View.OnClickListener {
	/**
	 * Page name reported to the analytics agent in onResume and onPause.
	 */
	private final String mPageName = "SingleCarFaultActivity";
	/**
	 * Read from the intent extras and then overwritten by the vclid in each successful reply. It
	 * is sent with every request and passed on to the station screen.
	 */
	private int vclId;

	private TextView txtTel_FTDML, txtTel_KMS, txtChePaiHao,
			txtPosition;

	private String facName;
	/**
	 * Kept as the raw reply strings so they can be handed on unchanged to the station screen. A
	 * missing value stays null.
	 */
	private String flt_lat;
	private String flt_lng;
	
	private TextView emptytextview;
	private ImageView imgTel_DRIVER, imgTel_FTDML, imgTel_KMS, imgRefresh,
	imgServer,imgBack;
	private LinearLayout llSingleCarFaultFT, llSingleCarFaultKMS;
	/**
	 * Phone numbers from the last successful reply. A blank number disables its call row.
	 */
	private String hosTelStr;
	private String cumTelStr;

	private XListView mListView;
	private SiingleCarFaultAdapter mAdapter;
	private ArrayList<String> items = new ArrayList<String>();
	private int start = 0;
	private String scName;
	// 当前车辆的故障数据集合
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	private ISystemConfig systemconfig;

	// 异常提示
	private String noNetworkStr;
	private String requestLinkFail;

	// 异常及错误代码对应提示
	private String app_resultCode_107;
	private String app_resultCode_110;
	private String app_resultCode_111;
	private String app_resultCode_200;
	private String app_resultCode_210;
	private String app_resultCode_220;
	private String app_resultCode_230;

	private String requestFail;
	int count;
	int page = 1;
	int pagesize = 2;

	private static int refreshCnt = 0;
	/**
	 * Timer ticks, about one per second, counted on the handler. It is set to 1 at each refresh
	 * the button allows.
	 */
	int mTime = 0;
	
	
	
	/**
	 * Created on the first refresh-button press and cancelled in onDestroy. A non-null timer and
	 * task mean the throttle is active.
	 */
	Timer timer =null;
	private MyTimerTask mTimerTask = null;
	/**
	 * Set to 1 before each request. showWaiting uses the list's pull header when it is 1 and the
	 * generic loading view otherwise.
	 */
	private int loadState = 1;

	@Override
	public void initSetContentView() {
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(net.zalnemex.iemssupport.R.layout.activity_singlecarfault_list);
	}

	@Override
	public void initBindWidget() {
		imgTel_DRIVER = (ImageView) findViewById(net.zalnemex.iemssupport.R.id.carlist_driver_img);
		imgTel_FTDML = (ImageView) findViewById(net.zalnemex.iemssupport.R.id.carlist_ftdml_img);
		imgTel_KMS = (ImageView) findViewById(net.zalnemex.iemssupport.R.id.carlist_kms_img);
		mListView = (XListView) findViewById(net.zalnemex.iemssupport.R.id.xListView);
		txtChePaiHao = (TextView) findViewById(net.zalnemex.iemssupport.R.id.singlecarfault_chepaihao_txt);
		txtTel_FTDML = (TextView) findViewById(net.zalnemex.iemssupport.R.id.carlist_ftdml_txt);
		txtTel_KMS = (TextView) findViewById(net.zalnemex.iemssupport.R.id.carlist_kms_txt);
		emptytextview = (TextView) findViewById(net.zalnemex.iemssupport.R.id.empty);
		imgBack = (ImageView) findViewById(net.zalnemex.iemssupport.R.id.singlecarfault_back_img);
		txtPosition = (TextView) findViewById(net.zalnemex.iemssupport.R.id.carlist_txt_position);
		imgRefresh = (ImageView) findViewById(net.zalnemex.iemssupport.R.id.singlecarfault_refresh_img);
		imgServer = (ImageView) findViewById(net.zalnemex.iemssupport.R.id.singlecarfault_server_img);
		llSingleCarFaultFT =  (LinearLayout) findViewById(net.zalnemex.iemssupport.R.id.singlecarfault_ft);
		llSingleCarFaultKMS =  (LinearLayout) findViewById(net.zalnemex.iemssupport.R.id.singlecarfault_kms);
	}

	@Override
	public void initSetListener() {
		imgTel_DRIVER.setOnClickListener(this);
		imgTel_FTDML.setOnClickListener(this);
		imgTel_KMS.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgRefresh.setOnClickListener(this);
		llSingleCarFaultFT.setOnClickListener(this);
		llSingleCarFaultKMS.setOnClickListener(this);
		imgServer.setOnClickListener(this);
		mListView.setXListViewListener(this);
		// 设置加载更多是否有效
		mListView.setPullLoadEnable(false);
		// 设置刷新是否有效
		mListView.setPullRefreshEnable(true);
	}

	@Override
	public void initSetData() {
		this.setSystemconfig(SystemConfigFactory.getInstance(this)
				.getSystemConfig());
		// getExtras is null when the intent has no extras, so this screen must be started with
		// extras. A missing vclId reads as 0.
		Bundle bundle = this.getIntent().getExtras();
		vclId = bundle.getInt("vclId");
		scName = bundle.getString("scName");
		noNetworkStr = getResources().getString(R.string.nonetwork);
		requestFail = getResources().getString(R.string.requestLinkfail);
		requestLinkFail = getResources().getString(R.string.requestLinkfail);

		app_resultCode_107 = getResources().getString(
				R.string.app_resultCode_107);
		app_resultCode_110 = getResources().getString(
				R.string.app_resultCode_110);
		app_resultCode_111 = getResources().getString(
				R.string.app_resultCode_111);
		app_resultCode_200 = getResources().getString(
				R.string.app_resultCode_200);
		app_resultCode_210 = getResources().getString(
				R.string.app_resultCode_210);
		app_resultCode_220 = getResources().getString(
				R.string.app_resultCode_220);
		app_resultCode_230 = getResources().getString(
				R.string.app_resultCode_230);

	}

	@Override
	public void initRefreshWidget() {
		emptytextview.setText(getResources().getString(net.zalnemex.iemssupport.R.string.no_fault));
		getCarListMessage();
	}

	/**
	 * Sends a body of proVersion, accountId and data{vclid, scName}. The callback is named by a
	 * string, so that string must match callBackCarMessage exactly.
	 */
	private void getCarListMessage() {
		// 获取当前用户的账号
		String userMessage = this.getSystemconfig().getUserMessage();
		String userId = "";
		// With no stored user message, accountId is sent as an empty string.
		if (StringUtils.isNotBlank(userMessage)) {
			Map userContentMap = JsonUtils
					.fromJsonToCaseInsensitiveMap(userMessage);
			userId = MapUtils.getString(userContentMap, "userId");
		}

		// Commons CaseInsensitiveMap stores keys lower-cased, so the serialized names come out in
		// lower case, for example scname and proversion.
		Map data = new CaseInsensitiveMap();
		data.put("vclid", vclId);
		data.put("scName", scName);

		Map requestcontent = new CaseInsensitiveMap();
		requestcontent.put("proVersion",
				getResources().getString(R.string.fltCurList_ver));
		requestcontent.put("accountId", userId);
		requestcontent.put("data", data);
		String jsonParams = JsonUtils.toJson(requestcontent);
		loadState = 1;
		SingleCarFaultControlFactory.getControl().getCarsMessage(
				"callBackCarMessage", this, jsonParams);
	}

	/**
	 * Reads the reply in two levels. The outer resultCode 0 means content arrived, and 3 and -1
	 * get their own messages. On 0, resultContent holds a second JSON whose resultCode 1 carries
	 * data, while other codes show prepared messages. The tail then binds either the fault adapter
	 * or a tip adapter and always stops the pull animation.
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	public void callBackCarMessage(String jsonResult) {

		// 解析页面返回值，获取结果编码
		Map mapResult = JsonUtils
				.fromJsonToCaseInsensitiveMap(jsonResult);
		// A missing or unparsable resultCode reads as 0, so such a reply goes down the success
		// path.
		int resultcode = MapUtils.getIntValue(mapResult, "resultCode");
		if (0 == resultcode) {
			String resultContent = MapUtils.getString(mapResult,
					"resultContent");
			Map datMap = JsonUtils
					.fromJsonToCaseInsensitiveMap(resultContent);
			int resultCode = MapUtils.getIntValue(datMap, "resultCode");
			// Clearing here also empties the list the current adapter shares. Any inner error code
			// therefore ends with no rows and the tip adapter.
			listData.clear();
			switch (resultCode) {
			case 1:
				CaseInsensitiveMap dataMap = new CaseInsensitiveMap(MapUtils
						.getMap(datMap, "data"));
				vclId = MapUtils.getIntValue(dataMap, "vclid");
				String chepaihaoStr = MapUtils.getString(dataMap, "vclnum");
				// The coordinates are read twice: as floats for geocoding, where a missing value
				// becomes 0, and as strings for the station screen.
				float lng = MapUtils.getFloatValue(dataMap, "lng");
				float lat = MapUtils.getFloatValue(dataMap, "lat");
				hosTelStr = MapUtils.getString(dataMap, "hostel");
				String hosNameStr = MapUtils.getString(dataMap, "hosName");
				flt_lat = MapUtils.getString(dataMap, "lat");
				flt_lng = MapUtils.getString(dataMap, "lng");
				facName =hosNameStr; 
				String hosCodeStr = MapUtils.getString(dataMap, "hosCode");
				cumTelStr = MapUtils.getString(dataMap, "cumtel");

				this.txtChePaiHao.setText(chepaihaoStr);
				// Without a hospital name, the label keeps its layout text.
				if (StringUtils.isNotBlank(hosNameStr)) {
					this.txtTel_FTDML.setText(hosNameStr+getString(net.zalnemex.iemssupport.R.string.singlecarfault_help));
				}
				if (StringUtils.isNotBlank(hosTelStr)) {
					llSingleCarFaultFT.setEnabled(true);
				} else {
					// A blank number grays the row and disables it. A disabled view delivers no
					// clicks, so onClick never dials an empty number from this row.
					txtTel_FTDML.setTextColor(Color.GRAY);
					imgTel_FTDML
							.setImageResource(net.zalnemex.iemssupport.R.drawable.diainhua_gary);
					llSingleCarFaultFT.setEnabled(false);
				}
				if (StringUtils.isNotBlank(cumTelStr)) {
					llSingleCarFaultKMS.setEnabled(true);
				} else {
					txtTel_KMS.setTextColor(Color.GRAY);
					imgTel_KMS
							.setImageResource(net.zalnemex.iemssupport.R.drawable.diainhua_gary);
					llSingleCarFaultKMS.setEnabled(false);
				}
                RegeocodeView regeocode = new RegeocodeView(this,txtPosition);
                regeocode.regeocode(lat,lng);
                

				// A missing fltlist falls back to a new empty list. listData now refers to the
				// reply's own list, which the new adapter shares.
				listData = (List<Map<String, Object>>) MapUtils
						.getObject(dataMap, "fltlist", new ArrayList<Map<String, Object>>());
				mAdapter = new SiingleCarFaultAdapter(this, listData);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			// Each error code shows its prepared message and binds an adapter to the cleared,
			// empty list. The tail below then replaces that adapter with the tip adapter.
			case 107:
				Toast.makeText(this, app_resultCode_107, Toast.LENGTH_LONG)
						.show();
				mAdapter = new SiingleCarFaultAdapter(
						this, listData);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			case 110:
				Toast.makeText(this, app_resultCode_110, Toast.LENGTH_LONG)
						.show();
				mAdapter = new SiingleCarFaultAdapter(
						this, listData);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			case 111:
				Toast.makeText(this, app_resultCode_111, Toast.LENGTH_LONG)
						.show();
				mAdapter = new SiingleCarFaultAdapter(
						this, listData);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			case 200:
				Toast.makeText(this, app_resultCode_200, Toast.LENGTH_LONG)
						.show();
				mAdapter = new SiingleCarFaultAdapter(
						this, listData);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			case 210:
				Toast.makeText(this, app_resultCode_210, Toast.LENGTH_LONG)
						.show();
				mAdapter = new SiingleCarFaultAdapter(
						this, listData);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			case 220:
				Toast.makeText(this, app_resultCode_220, Toast.LENGTH_LONG)
						.show();
				mAdapter = new SiingleCarFaultAdapter(
						this, listData);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			case 230:
				Toast.makeText(this, app_resultCode_230, Toast.LENGTH_LONG)
						.show();
				mAdapter = new SiingleCarFaultAdapter(
						this, listData);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;

			// Any other inner code, including 0 from a missing one, shows the generic link-failure
			// message.
			default:

				Toast.makeText(this, requestLinkFail, Toast.LENGTH_LONG).show();
				mAdapter = new SiingleCarFaultAdapter(this, listData);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;
			}

		} else if (3 == resultcode) {
			// Outer codes other than 0 skip the clear, so previously loaded faults stay in
			// listData and the tail shows them again.
			Toast.makeText(this, noNetworkStr, Toast.LENGTH_LONG).show();
		} else if (-1 == resultcode) {
			Toast.makeText(this, requestFail, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, requestLinkFail, Toast.LENGTH_LONG).show();
		}
		// When data is present, the fault adapter is either notified or rebuilt; an empty list
		// switches to CommonTipAdapter. For example, inner code 1 with an empty fltlist ends on
		// the tip adapter.
		if (mListView.getAdapter() instanceof SiingleCarFaultAdapter
				&& listData.size() > 0) {
			mAdapter.notifyDataSetChanged();
		} else if (listData.size() > 0) {
			mAdapter = new SiingleCarFaultAdapter(this, listData);
			mListView.setAdapter(mAdapter);
		} else {
			CommonTipAdapter emptyAdapter = new CommonTipAdapter(this);
			mListView.setAdapter(emptyAdapter);
		}
		onLoad();
	}

	/**
	 * Stops both the pull header and footer animations, whatever the outcome.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		// 停止加载
		mListView.stopLoadMore();
		
		// Uses a fixed label meaning "just now" instead of a clock time.
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		page = 1;
		getCarListMessage();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// 统计时长
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	

	/**
	 * Pull-load is disabled in initSetListener, so this runs only if that changes. The request is
	 * asynchronous, so the notify and onLoad calls here run before the reply arrives.
	 */
	@Override
	public void onLoadMore() {
		Log.d("onLoadMore", "onLoadMore");
		page++;
		getCarListMessage();
		mAdapter.notifyDataSetChanged();
		onLoad();
		// count keeps its default of 0, so with pagesize 2 even page 1 gives 2 > 0 and stop is
		// called.
		if (pagesize * page > count) {
			mListView.stop();

		}
	}

	@Override
	public void onClick(View v) {
		// The driver icon dials the station number only when it is non-blank. The FT row instead
		// relies on being disabled when its number is blank.
		if (v == imgTel_DRIVER && StringUtils.isNotBlank(hosTelStr)) {
			dialTelephone(hosTelStr);
		}
		if (v == llSingleCarFaultFT) {
			dialTelephone(hosTelStr);
		}

		// The KMS row dials the customer number from the reply.
		if (v == llSingleCarFaultKMS) {
			dialTelephone(cumTelStr);
		}

		if (v == imgBack) {
			//返回上一页
			finish();
		}
		if (v == imgRefresh) {
			//故障刷新
			TimerRefresh();
		}
		
		// facName comes from the reply's hosName. Only an exact match with the fixed brand name
		// opens the station screen, and a blank name or any other brand shows the no-station
		// toast.
		if (v == imgServer) {
			if(!StringUtils.isEmpty(facName)){
				if(facName.equals("福田戴姆勒")){
					//跳转到服务站定位.
					Intent intent = new Intent(SingleCarFaultActivity.this,SerStationActivity.class);
					Bundle bundle =  new Bundle();
					bundle.putInt("vclId", vclId);
					bundle.putString("facName", facName);
					bundle.putString("flt_lng", flt_lng);
					bundle.putString("flt_lat", flt_lat);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					ToastUtil.show(this, "暂无该品牌服务站信息");
				}
				
			} else {
				ToastUtil.show(this, "暂无该品牌服务站信息");
			}
		}
	}

	/**
	 * The first press starts the timer and loads at once. Later presses reload only when mTime
	 * exceeds the vehicle_top_menu_refresh value and otherwise show a wait toast. For example,
	 * with a value of 10, a press at mTime 11 reloads and resets mTime to 1. Integer.valueOf
	 * throws if that resource is not a whole number.
	 */
	private void TimerRefresh() {
		
		if(timer!=null && mTimerTask !=null)
		{
			int i = Integer.valueOf(getResources().getString(net.zalnemex.iemssupport.R.string.vehicle_top_menu_refresh));
			if(mTime>i)
			{
                mTime = 1;
                getCarListMessage();
			}
			else
			{
				Toast to = Toast.makeText(this,getResources().getString(R.string.waitrefresh) , Toast.LENGTH_SHORT);
				to.show();
				
				
			}
		}
		else
		{
			timer = new Timer();
            mTimerTask =new MyTimerTask();
            // Fires every second after a one-second delay, on the Timer's own thread.
            timer.schedule(mTimerTask, 1000, 1000);
            mTime = 1;
            getCarListMessage();
            
		}
		
		
	}

	private void dialTelephone(String tel) {
		// ACTION_DIAL only opens the dialer with the number filled in and places no call. A null
		// number becomes "tel:null".
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		startActivity(intent);
	}
	
	
	/**
	 * Runs on the Timer thread and only posts what=1, so mTime is changed on the handler's thread,
	 * not the Timer's.
	 */
	class MyTimerTask extends TimerTask {
	
		@Override
		public void run() {
		
			Message message = new Message();
			
			message.what = 1;
			
		    handler.sendMessage(message);
			
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
         // Cancelling stops the ticks that would otherwise keep posting to the handler after the
         // screen is gone.
         if(timer!=null)
         {
        	 timer.cancel();
        	 if(mTimerTask!=null)
        	 {
        		 mTimerTask.cancel();
        		 
        	 }
         }
	}

	
	
	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {
		
	}

	public void showWaiting() {
        // getCarListMessage sets loadState to 1 before every request, so during these loads the
        // list's pull header is used.
        if(loadState ==1){
            mListView.handleFresh();
        }else{
            showLoading();
        }
    }

	public void closeWaiting() {
		hideLoading();
	}


	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}
	
	
	//计时器
		private Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				// The handler is built in a field initializer when the activity is constructed, so
				// ticks raise mTime on that thread. Values of what other than 1 are ignored.
				switch (msg.what) {
				case 1:
					mTime++;
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
}
