/*
 * Loads one vehicle's list of work-log days from the server, lets the user pick up to two days to
 * compare, and opens a summary dialog with further actions when a day is tapped. initSetData reads
 * vclId and vclNum from the intent, reads accountId from the stored user message, binds an empty
 * adapter and calls getWorkLogMore. Each request hands a control the name of a callback method of
 * this activity, and that callback receives the JSON reply. The compare buttons toggle
 * selectstatue flags in listData and entries in compareList, which show or hide sbStart. Tapping
 * sbStart sends compareList to CompareResultActivity.
 */
package net.zalnemex.iemssupport.worklog.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.bases.ui.adapter.CommonTipAdapter2;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.ko.map.base.ToastUtil;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.expert.control.ExpertControlFactory;
import net.zalnemex.iemssupport.expert.ui.CompareResultActivity;
import net.zalnemex.iemssupport.report.control.ReportControlFactory;
import net.zalnemex.iemssupport.singlecarrecord.ui.SingleCarRecordActivity;
import net.zalnemex.iemssupport.utils.DateStringUtils;
import net.zalnemex.iemssupport.utils.IOUtils;
import net.zalnemex.iemssupport.utils.SlideButton;
import net.zalnemex.iemssupport.utils.ToastUtils;
import net.zalnemex.iemssupport.worklog.control.WorkLogControlFactory;
import net.zalnemex.iemssupport.worklog.module.WorkLogListAdapter;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

@SuppressLint("InflateParams")
public class WorkLogMoreActivity extends BaseActivity implements OnClickListener,OnItemClickListener {

	/**
	 * Holds at most two picks, in the order they were made, so index 0 is always the oldest pick.
	 * Each pick has vclId as a string, beTime and endTime both set to the row's workDate, and
	 * Position as its index in listData.
	 */
	private List<Map> compareList=new ArrayList<Map>();
	/**
	 * Holds the rows from the server's data array, each given a Boolean "selectstatue" that
	 * onClick flips when the row's compare button is pressed.
	 */
	private List<Map<String, Object>> listData=new ArrayList<Map<String,Object>>();
	private AlertDialog.Builder builder;
	private final String mPageName="工作日志--更多";
	private ImageView  imgBack;
	private ListView lvMain;
	private TextView tvTitle,tvEmpty;
	private WorkLogListAdapter adapter;
	private SlideButton sbStart;
	private String vclNum,accountId;
	private int vclId;
	private String workitemdate;
	/**
	 * Holds the resultCode of the last list load, and onItemClick uses it to choose between
	 * reloading and showing details. It starts at 0, so a tap before any reply triggers a reload.
	 */
	int code;
	// 车辆概要信息弹窗控件
	private Dialog pwDetail;// 概要信息弹窗
	private TextView  pwDetail_tvTitle,pwDetail_tvCancle,pwDetail_tvFacName,pwDetail_tvDriveType,pwDetail_tvESNNum,pwDetail_tvESNType;
	private Button pwDetail_btnAtn,pwDetail_btnAdd,pwDetail_btnToRecord;
	/**
	 * Wraps vclId with accountId and the list version string into the request JSON; the reply
	 * arrives in getWorkLogMoreCallback.
	 */
	private void getWorkLogMore(){
		Map message =new CaseInsensitiveMap();
		message.put("vclId", vclId);
		String jsonParams=IOUtils.wrapToJson(accountId, getResources().getString(R.string.vclLogbook_ver), message);
		Log.i(mPageName, "getWorkLogMore"+jsonParams);
		WorkLogControlFactory.getControl().getWorkLogMoreMessage("getWorkLogMoreCallback", this, jsonParams);
	}
	public void getWorkLogMoreCallback(String jsonResult) {
		Log.i(mPageName, "getWorkLogMoreCallback"+jsonResult);
		Map content=IOUtils.unwrapToMap(this, jsonResult);
		// When unwrapping yields null, nothing on screen changes.
		if(content!=null){
			code = MapUtils.getIntValue(content, "resultCode");
			if(code==1){
				listData.clear();
				// Each successful load replaces the rows completely rather than appending to them.
				listData.addAll((List) MapUtils.getObject(content, "data"));
				
				// Every newly loaded row starts out unselected.
				for(int i=0;i<listData.size();i++){
					listData.get(i).put("selectstatue", false);
				}

				// The list adapter is bound again here because an earlier failed load may have
				// replaced it with the tip adapter.
				if(listData.size()!=0){
					tvEmpty.setVisibility(View.GONE);
					lvMain.setEmptyView(tvEmpty);
					lvMain.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
			// On a failed or empty load, a tip adapter replaces the list adapter. While code is
			// not 1 or the list is empty, a tap on its row goes to onItemClick, which reloads the list.
			if((listData.size()<1)||(code!=1)){
			// The tip adapter gets the failure text, the current rows and the result code, and it
			// fills the list in place of the day rows.
			CommonTipAdapter2 tipAdapter=new CommonTipAdapter2(this,getResources().getString(R.string.jiazaishibai) ,listData ,code);
			lvMain.setDividerHeight(0);
			lvMain.setAdapter(tipAdapter);
			ToastUtils.showDataError(this, code);
			}
		}
		
		
	}
	public void showWaiting() {
		showLoading();
	}
	public void closeWaiting() {
		hideLoading();
		
	}
	//页面统计，配合友盟使用示例
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View view) {
		// There is no return after finish, so the view is still checked against the other cases
		// below, which a back-button view does not match.
		if(view==imgBack){
			this.finish();
		}
		if (view.getId()==R.id.worklog_item_img_pk) {
			// The button's tag carries a map with the row's workDate and its list position, which
			// indexes listData.
			Map map=(Map) view.getTag();
			String workDate=(String) map.get("workDate");
			int position=(Integer) map.get("position");
			// The case-insensitive copy lets the "workdate" lookups below find a key sent as
			// "workDate".
			Map<String,Object> mapData=new CaseInsensitiveMap(listData.get(position));
			// With fewer than two picks, a tap simply toggles the row. An unselected row is added
			// to compareList, and a selected row is removed by matching its date.
			if(compareList.size()<2){
				if(!(Boolean) listData.get(position).get("selectstatue")){
					listData.get(position).put("selectstatue", true);
					Map comparemap=new CaseInsensitiveMap();
					comparemap.put("vclId",vclId+"");
					comparemap.put("beTime",workDate);
					comparemap.put("endTime",workDate);
					comparemap.put("Position",position);
					compareList.add(comparemap);
				}else {
					if((Boolean) listData.get(position).get("selectstatue")){
						listData.get(position).put("selectstatue", false);
						for (int i = 0; i < compareList.size(); i++) {
							// Entries are matched by date, comparing both beTime and endTime with
							// the row's workdate and ignoring case, not by their stored Position.
							if(StringUtils.equalsIgnoreCase(compareList.get(i).get("beTime").toString(), MapUtils.getString(mapData, "workdate"))&&(StringUtils.equalsIgnoreCase(compareList.get(i).get("endTime").toString(), MapUtils.getString(mapData, "workdate")))){
								compareList.remove(i);
							}
						}
					}
				}
			}else{
				// With two picks already made, choosing a third row evicts the oldest pick. For
				// example, with rows 0 and 3 picked, tapping row 5 clears row 0's flag, drops it
				// from compareList, and leaves the picks as rows 3 and 5.
				if(!(Boolean) listData.get(position).get("selectstatue")){
					listData.get((Integer)compareList.get(0).get("Position")).put("selectstatue", false);
					compareList.remove(0);
					listData.get(position).put("selectstatue", true);
					Map comparemap=new CaseInsensitiveMap();
					comparemap.put("vclId",vclId+"");
					comparemap.put("beTime",workDate);
					comparemap.put("endTime",workDate);
					comparemap.put("Position",position);
					compareList.add(comparemap);
				}else {
					if((Boolean) listData.get(position).get("selectstatue")){
						listData.get(position).put("selectstatue", false);
						for (int i = 0; i < compareList.size(); i++) {
							if(StringUtils.equalsIgnoreCase(compareList.get(i).get("beTime").toString(), MapUtils.getString(mapData, "workdate"))&&(StringUtils.equalsIgnoreCase(compareList.get(i).get("endTime").toString(), MapUtils.getString(mapData, "workdate")))){
								compareList.remove(i);
							}
						}
					}
				}
			}
			
			// Redraws the rows so their selection state matches the flags that were just changed.
			adapter.notifyDataSetChanged();
			// sbStart slides out when nothing is picked and slides in once one or two picks exist.
			if(compareList.size()<1){
				sbStart.slideOut();
			}else {
				if(compareList.size()==1){
					boolean hasAuthority=false;
					if(hasAuthority){
						sbStart.setText(R.string.duibimubiao);
					}else {
						sbStart.setText(R.string.expert_comparation);
					}
					sbStart.slideIn();
				}else {
					sbStart.setText(R.string.expert_comparation);
					sbStart.slideIn();
				}
			}
		}
		if(view==sbStart){
			// A tap with no picks only shows a toast. Otherwise compareList is serialised as
			// {"comparelist": [...]} into the "comparelistmap" extra.
			if (compareList.size()<1) {
				Toast.makeText(this, R.string.qingxuanzeduibicheliang, Toast.LENGTH_SHORT).show();
			}else {
				Map comparelistmap=new CaseInsensitiveMap();
				comparelistmap.put("comparelist", compareList);
				Bundle b=new Bundle();
				b.putString("comparelistmap", JsonUtils.toJson(comparelistmap));
				Intent intent=new Intent(this,CompareResultActivity.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		}
		
	
	}
	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {
		
	}
	@Override
	public void initSetContentView() {
		// 关闭系统默认标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features that are requested after the content is set.
		setContentView(R.layout.activity_worklogmore);
		
	}

	@Override
	public void initBindWidget() {
		tvTitle=(TextView) this.findViewById(R.id.worklogmore_tv_title);
		lvMain=(ListView) this.findViewById(R.id.worklogmore_lv_main);
		tvEmpty=(TextView) this.findViewById(R.id.worklogmore_tv_empty);
		imgBack=(ImageView) this.findViewById(R.id.worklogmore_img_back);
		sbStart = (SlideButton) this.findViewById(R.id.worklogmore_sb_startcompare);
		
	}

	@Override
	public void initRefreshWidget() {

	}

	@Override
	public void initSetListener() {
		imgBack.setOnClickListener(this);
		sbStart.setOnClickListener(this);
		lvMain.setOnItemClickListener(this);
		tvEmpty.setOnClickListener(this);
		
	}

	@Override
	public void initSetData() {
		builder = new AlertDialog.Builder(this);
		Bundle b=this.getIntent().getExtras();
		// The starting intent has to carry the vclId and vclNum extras, because both are read from
		// them without a fallback.
		vclId=b.getInt("vclId");
		vclNum=b.getString("vclNum");
		
		tvTitle.setText(getResources().getString(R.string.gongzuorizhi)+"（"+vclNum+"）");
		String umJson = SystemConfigFactory.getInstance(this).getSystemConfig()
				.getUserMessage();
		Map umMap = JsonUtils.fromJsonToCaseInsensitiveMap(umJson);
		// accountId is the "userId" from the stored user message and goes into the header of every
		// request this screen sends.
		accountId = MapUtils.getString(umMap, "userId");
		// The adapter is bound before the first load, so the list shows as empty until
		// getWorkLogMoreCallback fills listData.
		adapter=new WorkLogListAdapter(listData,this);
		lvMain.setAdapter(adapter);
		
		getWorkLogMore();
		
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		if(code!=1||listData.isEmpty()){
			// 加载失败时点击提示项重新加载
			getWorkLogMore();
			
		}else{
			// The row's date is kept in workitemdate so the dialog's add button can use it later;
			// the detail request itself sends only vclId.
			workitemdate=MapUtils.getString(new CaseInsensitiveMap(listData.get(position)), "workdate");
			getDetailInfo(vclId);
		}
	}
	
	private void getDetailInfo(int vclId) {
		Map message =new CaseInsensitiveMap();
		message.put("vclId", vclId);
		// AppspLan carries the result of CommonUtils.isEn for this context.
		message.put("AppspLan", CommonUtils.isEn(this));
		String jsonParams=IOUtils.wrapToJson(accountId, getResources().getString(R.string.vclfiles_ver), message);
		Log.i(mPageName, "getDetailInfo"+jsonParams);
		WorkLogControlFactory.getControl().getvcdata("getDetailInfoCallback", this, jsonParams);
	}
	public void getDetailInfoCallback(String jsonResult) {
		Log.i(mPageName, "getDetailInfo"+jsonResult);
		Map content=IOUtils.unwrapToMap(this, jsonResult);
		if(content!=null){
			int code = MapUtils.getIntValue(content, "resultCode");
			if(code==1){
				//弹窗
				RelativeLayout  vcinfowindows=(RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_cardetail_beta, null);
				initwindowsBindWidget(vcinfowindows);
				Map mapdata=new CaseInsensitiveMap();
				// The new map is replaced at once by the reply's data map; any field missing from
				// it is shown as "--".
				mapdata=(Map) content.get("data");
				pwDetail_tvTitle.setText(MapUtils.getString(mapdata, "vclnum","--"));
				pwDetail_tvFacName.setText(MapUtils.getString(mapdata, "facname","--"));
				pwDetail_tvDriveType.setText(MapUtils.getString(mapdata, "drivetype","--"));
				pwDetail_tvESNNum.setText(MapUtils.getString(mapdata, "vcltype","--"));
				pwDetail_tvESNType.setText(MapUtils.getString(mapdata, "esntype","--"));
			
				builder.setView(vcinfowindows);
				// The builder made in initSetData is reused here, and show() returns the dialog,
				// which is kept in pwDetail so the click handlers and later callbacks can close
				// it.
				pwDetail=builder.show();
				pwDetail_tvCancle.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						pwDetail.cancel();
					}
				});
				pwDetail_btnAtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The dialog closes right away, and the outcome of the follow request
						// appears later as a toast from checkAtnStateCallback or setAtnCallback.
						checkAtnState(vclId);
						
						pwDetail.cancel();
					}
				});
				pwDetail_btnAdd.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The comparison range sent is a single day, with both the begin and end
						// taken from the tapped row's date.
						addItemToExpertList(vclId,DateStringUtils.replaceDotToMinus(workitemdate), DateStringUtils.replaceDotToMinus(workitemdate));
						pwDetail.cancel();
					}
				});
				pwDetail_btnToRecord.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 Intent intent = new Intent(WorkLogMoreActivity.this, SingleCarRecordActivity.class);
						 Bundle b = new Bundle();
						 b.putInt("vclId", vclId);
						 intent.putExtras(b);
						 startActivity(intent);
						 // Closing both the dialog and this activity means that going back from
						 // the record screen does not return here.
						 pwDetail.dismiss();
						 finish();
					}
				});
			}else {
				ToastUtils.showDataError(this, code);
			}
		}
		
	}

	
	private void initwindowsBindWidget(RelativeLayout vcinfowindows) {
		pwDetail_btnAtn=(Button) vcinfowindows.findViewById(R.id.cardetail_beta_btn_attent);
		pwDetail_btnAdd=(Button) vcinfowindows.findViewById(R.id.cardetail_beta_btn_addcompare);
		pwDetail_btnToRecord=(Button) vcinfowindows.findViewById(R.id.cardetail_beta_btn_record);
		pwDetail_tvTitle=(TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_title);
		pwDetail_tvCancle=(TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_cancle);
		pwDetail_tvFacName=(TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_facName);
		pwDetail_tvDriveType=(TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_driveType);
		pwDetail_tvESNNum=(TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_esnNum);
		pwDetail_tvESNType=(TextView) vcinfowindows.findViewById(R.id.cardetail_beta_tv_esnType);
	}
	
	/**
	 * Sends a query with type "1" for the vehicle; checkAtnStateCallback decides from the reply
	 * whether to call setAtn.
	 */
	private void checkAtnState(int vclid){
		Map message =new CaseInsensitiveMap();
		message.put("vclId", vclid);
		message.put("type", "1");
		String jsonParams=IOUtils.wrapToJson(accountId, getResources().getString(R.string.vclfiles_ver), message);
		Log.i(mPageName, "checkAtnState"+jsonParams);
		ReportControlFactory.getControl().isAnt("checkAtnStateCallback", this, jsonParams);
	}
	public void checkAtnStateCallback(String jsonResult) {
		Log.i(mPageName, "checkAtnStateCallback"+jsonResult);
		Map content=IOUtils.unwrapToMap(WorkLogMoreActivity.this, jsonResult);
		if(content!=null){
			int code = MapUtils.getIntValue(content, "resultCode");
			if(code==1){
				Map mapData=MapUtils.getMap(content, "data");
				Map map=new CaseInsensitiveMap(mapData);
				String atnState=MapUtils.getString(map, "isAtn");
				// An isAtn of "0" shows a toast and stores recordchangeState as false, and any
				// other value goes on to setAtn(1, vclId).
				if(atnState.equals("0")){
					ToastUtil.show(WorkLogMoreActivity.this, R.string.gaicheyibeiguanzhu);
					Boolean recordchangeState=false;
					SystemConfigFactory.getInstance(WorkLogMoreActivity.this).getSystemConfig().setrecordchangeState(recordchangeState);
				}else{
					// This passes the activity's vclId field, which is the same value the dialog
					// passed to checkAtnState.
					setAtn(1, vclId);
				}
			}else {
				ToastUtils.showDataError(WorkLogMoreActivity.this, code);
			} 
		}
		
	}	
	/**
	 * 关注或取消关注
	 * @param Atn
	 * @param vclId
	 */
	public void setAtn(int Atn,int vclId){

		// The request names the vehicle by its number (cusName) and its id (cusCode), with
		// cusvclType fixed at "2" and type set to the Atn argument.
		Map<String, Object> message= new CaseInsensitiveMap();
		message.put("cusvclType", "2");
		message.put("cusName", vclNum);
		message.put("cusCode", vclId);
		message.put("type", Atn);
		String jsonParams=IOUtils.wrapToJson(accountId, getResources().getString(R.string.atnFtn_ver), message);
		Log.i(mPageName, "setAtn"+jsonParams);
		WorkLogControlFactory.getControl().getAtnFtn("setAtnCallback", this, jsonParams);
	}
	public void setAtnCallback(String jsonResult) {
		Log.i(mPageName, "setAtnCallback"+jsonResult);
		Map content=IOUtils.unwrapToMap(WorkLogMoreActivity.this, jsonResult);
		if(content!=null){
			int code = MapUtils.getIntValue(content, "resultCode");
			if(code==1){
				ToastUtil.show(WorkLogMoreActivity.this, R.string.guanzhuchenggong);
				Boolean recordchangeState=true;
				// After a successful follow, recordchangeState is stored as true in the system
				// config.
				SystemConfigFactory.getInstance(WorkLogMoreActivity.this).getSystemConfig().setrecordchangeState(recordchangeState);
				pwDetail.cancel();
			}else {
				ToastUtils.showDataError(WorkLogMoreActivity.this, code);
			} 
		}
		
		
	}
	/**
	 * 加入对比列表
	 * @param vclId
	 * @param begintime
	 * @param endtime
	 */
	public void addItemToExpertList(int vclId,String begintime,String endtime){
		// Sends type 2 with the vehicle and its date range; the reply arrives in
		// addItemToExpertListCallback.
		Map message =new CaseInsensitiveMap();
		message.put("type", 2);
		message.put("vclId", vclId);
		message.put("beTime", begintime);
		message.put("endTime", endtime);
		String jsonParams=IOUtils.wrapToJson(accountId, getResources().getString(R.string.anayList_ver), message);
		Log.i(mPageName, "addItemToExpertList"+jsonParams);
		ExpertControlFactory.getControl().addCompareListItem("addItemToExpertListCallback", this, jsonParams);
	}
	public void addItemToExpertListCallback(String jsonResult) {
		Log.i(mPageName, "addItemToExpertListCallback"+jsonResult);
		Map content=IOUtils.unwrapToMap(WorkLogMoreActivity.this, jsonResult);
		if(content!=null){
			int code = MapUtils.getIntValue(content, "resultCode");
			if(code==1){
				ToastUtil.show(WorkLogMoreActivity.this, R.string.tianjiachenggong);
				// The dialog was already cancelled by the add button, so this cancel runs on a
				// dialog that has already been closed.
				pwDetail.cancel();
			}else {
				ToastUtils.showDataError(WorkLogMoreActivity.this, code);
			} 
		}
		
		
	}
}
