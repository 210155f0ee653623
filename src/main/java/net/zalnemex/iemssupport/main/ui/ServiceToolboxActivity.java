/*
 * Shows the service toolbox. It requests a window with no title, sets a first layout and binds its
 * back image, then replaces the content with the slide-menu layout and puts a
 * ServiceToolboxFragment into its content_frame. A receiver registered in onResume and removed in
 * onDestroy finishes the activity when the SHOU_ACTIVITY_FINISH action is broadcast.
 */
package net.zalnemex.iemssupport.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iemssupport.R;

public class ServiceToolboxActivity extends SlidingFragmentBaseActivity implements View.OnClickListener{
	private ImageView iv_leftMenu ;
	public static String SHOU_ACTIVITY_FINISH = "NET.ZALNEMEX.ZHINENGWEI.ServiceToolboxActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_toolbox);
		initView();
		initListener();
		initSetData();
	}
	private void initView(){
		iv_leftMenu =(ImageView) findViewById(R.id.shouye_back_img);
	}
	private void initListener(){
		iv_leftMenu.setOnClickListener(this);
	}
	private void initSetData(){
		// Replaces the toolbox layout, so content_frame must be in this second layout before the
		// fragment transaction runs.
		setContentView(R.layout.activityfragment_main_slidemenu_layout);
		initData();
		initSlideMenu();
	}
	private void initSlideMenu() {
		getFragmentManager().beginTransaction().replace(R.id.content_frame, new ServiceToolboxFragment()).commit();
			
	}
	private void initData() {
	}
	protected void onResume() {
		super.onResume();
		JournalRecordutils.setdata(ServiceToolboxActivity.this, "服务工具箱");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SHOU_ACTIVITY_FINISH);
		registerReceiver(broadcastReceiver, intentFilter);
	}
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes the screen on any matching broadcast, whatever the intent carries.
			finish();
		}
	};
	
	@Override
	public void onClick(View v) {
		if (v== iv_leftMenu) {
			finish();
		}
		
	}

	public void VisitLogRecordback(String msg) {
		Log.i("JournalRecordBroadcast", msg);
	}
}
