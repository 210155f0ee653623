/*
 * Shows the user's notification switches loaded from a server and saves their edited states back.
 * initSetData loads the message strings, attaches the adapter and calls requestGetSwitch, which
 * sends the account id through NotificationSetFactory. getSwitch(String) turns the reply into
 * adapter children and a list of lv1/lv2/stat rows. onCheckedChanged rewrites the stat of matching
 * rows in the adapter's state data. The save button sends that state data through
 * requestUpdateSwitch, and updateSwitch(String) reports the outcome.
 */
package net.zalnemex.iemssupport.notificationset.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.notificationset.control.NotificationSetFactory;
import net.zalnemex.iemssupport.notificationset.model.NotificationSetChildItem;
import net.zalnemex.iemssupport.notificationset.model.NotificationSetExpandableListAdapter;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 *  通知开关设置Activity
 */
public class NotificationSetActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	private ExpandableListView expandableListView;

	public static int switchId;
	/**
	 * Rows of string-valued lv1, lv2 and stat built by getSwitch and handed to the adapter;
	 * cleared on each successful load so rows are not duplicated.
	 */
	public List<Map<String, Object>> list_data = new ArrayList<Map<String, Object>>();
	/**
	 * Inner result code of the last getSwitch reply; updateSwitch uses its own local of the same
	 * name, so this field is not touched by saving.
	 */
	int result_code;
	NotificationSetExpandableListAdapter adapter;
	TextView show_txt;
	private Button save_btn;
	private ImageView back_btn;
	/**
	 * Message shown when the outer reply code is 3.
	 */
	private String noNetworkStr;
	private String requestFail;
	private String requestLinkFail;
	String TAG = NotificationSetActivity.class.getSimpleName();
	/**
	 * Per-code messages for inner reply codes, all loaded once in initSetData before any request
	 * is sent.
	 */
	private String app_resultCode_104;
	private String app_resultCode_106;
	private String app_resultCode_107;
	private String app_resultCode_110;
	private String app_resultCode_111;
	private String app_resultCode_200;
	private String app_resultCode_210;
	private String app_resultCode_220;
	private String app_resultCode_230;
	private String app_resultCode_112;
	private String app_resultCode_113;
	private String app_resultCode_114;
	private String app_resultCode_116;
	/**
	 * Page name passed to both onPageStart and onPageEnd, so the two calls must use the same value
	 * to pair up.
	 */
	private final String mPageName = "通知开关设置";

	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		// Returning false leaves the click unconsumed, so the list's default child handling still
		// runs.
		return false;
	}

	@Override
	public void initSetContentView() {
		// requestWindowFeature must come before setContentView; Android rejects window features
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notification_layout);

	}

	@Override
	public void initBindWidget() {
		show_txt = (TextView)findViewById(R.id.notification_show_txt);
		expandableListView = (ExpandableListView)findViewById(R.id.notification_expandableListView);
		// Removes the default expand/collapse indicator on group rows.
		expandableListView.setGroupIndicator(null);
		show_txt.setText(R.string.no_data_notification);
		save_btn = (Button)findViewById(R.id.notification_save_btn);
		// Hidden until getSwitch receives at least one row, so there is nothing to save before
		// data arrives.
		save_btn.setVisibility(View.GONE);
		back_btn =(ImageView)findViewById(R.id.notification_back_img);
	}

	@Override
	public void initSetListener() {
		expandableListView.setOnChildClickListener(this);
		save_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);
	}

	@Override
	public void initSetData() {
		// The config must be set before requestGetSwitch, which reads the user message from it.
		setSystemconfig(SystemConfigFactory.getInstance(this).getSystemConfig());
		noNetworkStr = getResources().getString(R.string.nonetwork);
		requestLinkFail = getResources().getString(R.string.requestLinkfail);
		app_resultCode_104 = getResources().getString(R.string.app_resultCode_104);
		app_resultCode_106 = getResources().getString(R.string.app_resultCode_106);
		app_resultCode_107 = getResources().getString(R.string.app_resultCode_107);
		app_resultCode_110 = getResources().getString(R.string.app_resultCode_110);
		app_resultCode_111 = getResources().getString(R.string.app_resultCode_111);
		app_resultCode_200 = getResources().getString(R.string.app_resultCode_200);
		app_resultCode_210 = getResources().getString(R.string.app_resultCode_210);
		app_resultCode_220 = getResources().getString(R.string.app_resultCode_220);
		app_resultCode_230 = getResources().getString(R.string.app_resultCode_230);
		app_resultCode_112 = getResources().getString(R.string.app_resultCode_112);
		app_resultCode_113 = getResources().getString(R.string.app_resultCode_113);
		app_resultCode_114 = getResources().getString(R.string.app_resultCode_114);
		app_resultCode_116 = getResources().getString(R.string.app_resultCode_116);
		// The adapter is attached before the request so the reply handler has a list to fill.
		adapter = new NotificationSetExpandableListAdapter(this);
		expandableListView.setAdapter(adapter);

		requestGetSwitch();
	}

	private void requestGetSwitch() {
		// 获取用户id
		String userMessage = getSystemconfig().getUserMessage();
		// Stays empty when there is no stored user message; the userId key is looked up
		// case-insensitively in that JSON.
		String userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			userId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage), "userId");
		}
		Map<String,Object> datas = new HashMap<String, Object>();
		Map<String,Object> data = new HashMap<String, Object>();
		datas.put("proVersion", "1.0");
		datas.put("accountId",userId);
		// The load request carries an empty data field, e.g.
		// {"proVersion":"1.0","accountId":"<id>","data":""}.
		datas.put("data", "");
		String jsonData = JsonUtils.toJson(datas);
		Log.e("datas = ",""+datas);
		Log.e("jsonData = ",""+jsonData);
		// The action name and this activity are passed along; the reply is handled in
		// getSwitch(String).
		NotificationSetFactory.getNotification().getSwitch("getSwitch", this,jsonData);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts page tracking; onPause ends it with the same page name.
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取通知开关状态回调
	 * @param result
	 */
	public void getSwitch(String result) {
		Log.e(TAG + " = result = ",""+result);
		// A null reply is ignored with no message. MapUtils.getIntValue yields 0 when resultCode
		// is missing or not a number, so such a reply takes the case 0 path.
		if (null != result) {
			Map<String, Object> result_data = new HashMap<String,Object>();
			result_data = JsonUtils.fromJsonToHashMap(result);
			int resultCode = MapUtils.getIntValue(result_data, "resultCode");
			switch (resultCode) {
			case 0:
				// An empty resultContent shows nothing and leaves the list unchanged.
				String result_content = MapUtils.getString(result_data, "resultContent", "");
				if (!result_content.equals("")) {
					Map<String, Object> resultContent = new HashMap<String, Object>();
					resultContent = JsonUtils.fromJsonToHashMap(result_content);
					Log.e(TAG + " = resultContent = ",""+resultContent);
					result_code = MapUtils.getIntValue(resultContent, "resultCode");
					switch (result_code) {
					case 1:
						List<Map<String, Object>> resList = new ArrayList<Map<String, Object>>();
						Log.e(TAG + " = resList = ",""+MapUtils.getObject(resultContent, "data"));
						// data is expected to be a JSON array of objects; each object becomes one
						// map.
						resList = (List<Map<String, Object>>) MapUtils.getObject(resultContent, "data");
						// Both the adapter and list_data are cleared so a repeated load replaces
						// the rows instead of appending to them.
						adapter.clearAdapter();
						list_data.clear();
						if (resList.size()<1) {
							// With no rows the placeholder text becomes the empty view, and the
							// save button stays hidden.
							expandableListView.setEmptyView(show_txt);
						}
						if (resList.size()>0) {
							save_btn.setVisibility(View.VISIBLE);
							for (int i = 0; i < resList.size(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map = resList.get(i);
								// lv1, lv2 and stat must be integer strings; a missing key gives
								// "" and Integer.valueOf throws NumberFormatException.
								int lv1 = Integer.valueOf(MapUtils.getString(map, "lv1",""));
								// Only rows with lv1 equal to 2 are shown and kept; any other row
								// is left out of list_data and so is not sent on save.
								if(lv1==2){
									int lv2 = Integer.valueOf(MapUtils.getString(map, "lv2",""));
									int stat = Integer.valueOf(MapUtils.getString(map, "stat",""));
									Map<String,Object> saveMap = new HashMap<String,Object>();

									// lv2 values 5 to 8 select the child title and the numbers 11
									// to 14; any other lv2 is skipped. For example,
									// {"lv1":"2","lv2":"6","stat":"0"} adds child 12 unchecked and
									// stores {lv1:"2",stat:"0",lv2:"6"}. A child is checked only
									// when stat is 1.
									switch (lv2) {
									case 5:
										saveMap.put("lv1", String.valueOf(lv1));
										saveMap.put("stat", String.valueOf(stat));
										saveMap.put("lv2", String.valueOf(lv2));
										list_data.add(saveMap);
										if (stat==1) {
											adapter.addItem(getResources().getString(R.string.notification_g_warn),getResources().getString(R.string.yanzhongguzhangbaohan), true, 11,lv1,lv2,stat);
										} else {
											adapter.addItem(getResources().getString(R.string.notification_g_warn),getResources().getString(R.string.yanzhongguzhangbaohan), false, 11,lv1,lv2,stat);
										}
										break;
									case 6:
										saveMap.put("lv1", String.valueOf(lv1));
										saveMap.put("stat", String.valueOf(stat));
										saveMap.put("lv2", String.valueOf(lv2));
										list_data.add(saveMap);
										if (stat==1) {
											adapter.addItem(getResources().getString(R.string.notification_g_warn),getResources().getString(R.string.notification_g_warn_yellow_yes), true, 12,lv1,lv2,stat);
										} else {
											adapter.addItem(getResources().getString(R.string.notification_g_warn),getResources().getString(R.string.notification_g_warn_yellow_yes), false, 12,lv1,lv2,stat);
										}
										break;
									case 7:
										saveMap.put("lv1", String.valueOf(lv1));
										saveMap.put("stat", String.valueOf(stat));
										saveMap.put("lv2", String.valueOf(lv2));
										list_data.add(saveMap);
										if (stat==1) {
											adapter.addItem(getResources().getString(R.string.notification_g_warn),getResources().getString(R.string.notification_g_warn_yellow_no), true, 13,lv1,lv2,stat);
										} else {
											adapter.addItem(getResources().getString(R.string.notification_g_warn),getResources().getString(R.string.notification_g_warn_yellow_no), false, 13,lv1,lv2,stat);
										}
										break;
									case 8:
										saveMap.put("lv1", String.valueOf(lv1));
										saveMap.put("stat", String.valueOf(stat));
										saveMap.put("lv2", String.valueOf(lv2));
										list_data.add(saveMap);
										if (stat==1) {
											adapter.addItem(getResources().getString(R.string.notification_g_warn),getResources().getString(R.string.notification_g_warn_other), true, 14,lv1,lv2,stat);
										} else {
											adapter.addItem(getResources().getString(R.string.notification_g_warn),getResources().getString(R.string.notification_g_warn_other), false, 14,lv1,lv2,stat);
										}
										break;

									default:
										break;
									}
								}
							}
							// Hands the rows to the adapter; its getStateData is what
							// onCheckedChanged edits and requestUpdateSwitch sends.
							adapter.setStateData(list_data);
							adapter.notifyDataSetChanged();
							// Opens the first group so the switches are visible without a tap.
							expandableListView.expandGroup(0);
						}
						break;

					// The inner codes listed here map to their own messages; any other inner code
					// falls to the generic link-failure message.
					case 106:
						Toast.makeText(this, app_resultCode_106, Toast.LENGTH_SHORT).show();
						break;

					case 107:
						Toast.makeText(this, app_resultCode_107, Toast.LENGTH_SHORT).show();
						break;

					case 110:
						Toast.makeText(this, app_resultCode_110, Toast.LENGTH_SHORT).show();
						break;

					case 111:
						Toast.makeText(this, app_resultCode_111, Toast.LENGTH_SHORT).show();
						break;

					case 230:
						Toast.makeText(this, app_resultCode_230, Toast.LENGTH_SHORT).show();
						break;

					default:
						Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;

			// Outer codes 1, 2 and unknown values all show the link-failure message; only 3 shows
			// the no-network message.
			case 1:
				Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(this, noNetworkStr, Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * Public wrappers so code holding this activity can show and hide the BaseActivity loading
	 * indicator.
	 */
	public void showWaiting() {
		showLoading();
	}

	public void closeWaiting() {
		hideLoading();
	}

	@Override
	public void initRefreshWidget() {

	}

	@Override
	public void onClick(View v) {
		// Save issues the update request; updateSwitch reports the outcome and closes the
		// screen on success.
		if (v==save_btn) {
			requestUpdateSwitch();
		}else if (v==back_btn) {
			finish();
		}
	}

	/**
	 * 修改通知开关状态 
	 */
	private void requestUpdateSwitch() {
		// 获取用户id
		String userMessage = getSystemconfig().getUserMessage();
		// The account id is resolved the same way as in requestGetSwitch.
		String userId = "";
		if (StringUtils.isNotBlank(userMessage)) {
			userId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(userMessage), "userId");
		}
		Map<String,Object> datas = new HashMap<String, Object>();
		Map<String,Object> data = new HashMap<String, Object>();
		datas.put("proVersion", "1.0");
		datas.put("accountId",userId);
		Log.e("保存list_data = ",""+list_data);
		// Sends the adapter's current state rows, e.g. "data":[{"lv1":"2","lv2":"5","stat":"1"}],
		// including any stat values changed by onCheckedChanged.
		datas.put("data", adapter.getStateData());
		String jsonData = JsonUtils.toJson(datas);
		NotificationSetFactory.getNotification().updateSwitch("updateSwitch", this,jsonData);
	}

	public void updateSwitch(String result) {
		Log.e(TAG + "result = ",""+result);
		// Uses the same outer-code handling as getSwitch, with a null reply ignored silently.
		if (null != result) {
			Map<String, Object> result_data = new HashMap<String,Object>();
			result_data = JsonUtils.fromJsonToHashMap(result);
			int resultCode = MapUtils.getIntValue(result_data, "resultCode");
			switch (resultCode) {
			case 0:
				String result_content = MapUtils.getString(result_data, "resultContent", "");
				if (!result_content.equals("")) {
					Map<String, Object> resultContent = new HashMap<String, Object>();
					resultContent = JsonUtils.fromJsonToHashMap(result_content);
					Log.e(TAG + " = resultContent = ",""+resultContent);
					int result_code = MapUtils.getIntValue(resultContent, "resultCode");
					switch (result_code) {
					case 1:
						// Inner code 1 is the only case that closes the screen; on every other
						// code the user stays and can retry.
						Toast.makeText(this, getResources().getString(R.string.baocunchenggong), Toast.LENGTH_SHORT).show();
						finish();
						break;
					case 104:
						Toast.makeText(this,app_resultCode_104,Toast.LENGTH_SHORT).show();
						break;
					case 107:  
						Toast.makeText(this,app_resultCode_107,Toast.LENGTH_SHORT).show();
						break;
					case 110:
						Toast.makeText(this,app_resultCode_110,Toast.LENGTH_SHORT).show();
						break;
					case 111:
						Toast.makeText(this,app_resultCode_111,Toast.LENGTH_SHORT).show();
						break;
					// Any inner code not listed shows the save-failed message.
					default:
						Toast.makeText(this,getResources().getString(R.string.baocunshibai),Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			case 1:
				Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(this, noNetworkStr, Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(this, requestLinkFail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * switch按钮状态变更
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// Only Switch views are handled; other CompoundButtons are ignored.
		if (view instanceof Switch) {
			Switch msg = (Switch) view;
			NotificationSetChildItem map_item = new NotificationSetChildItem();
			// The rows edited here come from the adapter, so edits reach the data sent on save.
			List<Map<String, Object>> stateData = adapter.getStateData();
			// The view's tag must be a NotificationSetChildItem, or this cast fails.
			map_item = (NotificationSetChildItem) view.getTag();
			// Every row whose lv2 equals the child's lv2 is updated, so duplicate lv2 rows change
			// together. stat is written as the string "1" or "0", matching the format getSwitch
			// stores.
			if (isChecked) {
				for (int i = 0; i < stateData.size(); i++) {
					// lv2 is stored as a string, so it is converted back to int for the
					// comparison.
					int lv2 = Integer.valueOf(stateData.get(i).get("lv2").toString());
					if(lv2==Integer.valueOf(map_item.getLv2())){
						Map<String, Object> map = new HashMap<String, Object>();
						map = stateData.get(i);
						if (null!=map) {
							Log.e(" = onCheckedChangedmap = ",""+map);
							map.put("stat", "1");
							Log.e(" = onCheckedChanged = list_data= ",""+stateData);
						}
					}

				}
			}else {
				for (int i = 0; i < stateData.size(); i++) {
					int lv2 = Integer.valueOf(stateData.get(i).get("lv2").toString());
					if(lv2==Integer.valueOf(map_item.getLv2())){
						Map<String, Object> map = new HashMap<String, Object>();
						map = stateData.get(i);

						if (null!=map) {
							Log.e(TAG + " = onCheckedChangedmap = ",""+map);
							map.put("stat", "0");
							Log.e(" = onCheckedChanged = list_data= ",""+stateData);
						}
					}

				}
			}
			// Writes the edited rows back to the adapter.
			adapter.setStateData(stateData);
		}
	}

	/**
	 * Holds the config set in initSetData; it is null until then.
	 */
	public ISystemConfig getSystemconfig() {
		return systemconfig;
	}

	public void setSystemconfig(ISystemConfig systemconfig) {
		this.systemconfig = systemconfig;
	}

	private ISystemConfig systemconfig;

	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {
		
	}

}
