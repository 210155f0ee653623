/*
 * Shows the activity_answer layout with no title bar and handles only its back image, which
 * finishes the activity. The data and refresh hooks from BaseActivity are left empty. onResume and
 * onPause report page start and end to Umeng under mPageName, alongside the session-duration
 * calls.
 */
package net.zalnemex.iemssupport.expert.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.iemssupport.R;

/**
 * 答疑界面
 */
public class AnswerActivity extends BaseActivity implements OnClickListener {

	private final String mPageName = "答疑界面";
	private ImageView img_back;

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
	public void initSetContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_answer);
	}
	@Override
	public void initBindWidget() {
		img_back = (ImageView) findViewById(R.id.answer_img_back);
	}
	
	
	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {
		
	}
	
	@Override
	public void initSetListener() {
		img_back.setOnClickListener(this);
	}
	
	@Override
	public void initSetData() {
		
	}
	
	@Override
	public void initRefreshWidget() {
		
	}

	@Override
	public void onClick(View v) {
		// The click listener is registered only on img_back, so this reference check is the only
		// path that closes the screen.
		if(img_back == v){
			finish();
		}
	}
}
