/*
 * Reads a fault code, SPN and FMI from the intent and loads an analysis page for them into a
 * WebView, with the code in the title. Only the back image has behaviour; the other BaseActivity
 * hooks are empty.
 */
package net.zalnemex.iemssupport.faultcode.ui;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import net.zalnemex.bulb.base.ui.BaseActivity;
import net.zalnemex.iemssupport.R;

/**
 * 故障分析：按故障码、SPN、FMI 显示故障分析页面
 */
public class FaultCodeDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTextTitle;
	private ImageView mImgBack;
	private WebView mWebView;

	@Override
	public void initGetDataFromParent() {

	}

	@Override
	public void initSetContentView() {
		// This must run before setContentView, because requesting a window feature afterwards
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_faultcode_details);
	}

	@Override
	public void initBindWidget() {
		mTextTitle = (TextView) findViewById(R.id.faultcode_details_title);
		mImgBack = (ImageView) findViewById(R.id.faultcode_details_back_img);
		mWebView = (WebView) findViewById(R.id.faultcode_details_webview);
	}

	@Override
	public void initSetListener() {
		// mImgBack is assigned in initBindWidget, so that hook has to run before this one.
		mImgBack.setOnClickListener(this);
	}

	@Override
	public void initSetData() {
		String fltCode = getIntent().getStringExtra("fltCode");
		String fltSpn = getIntent().getStringExtra("fltSpn");
		String fltFmi = getIntent().getStringExtra("fltFmi");
		mTextTitle.setText(getString(R.string.guzhangfenxi) + " " + fltCode);
		// The base address and path come from two string resources. A null SPN or FMI becomes
		// empty, while a null code would print as null. Example: code X, SPN null and FMI 3 give
		// ...?fltCode=X&spn=&fmi=3.
		mWebView.loadUrl(getString(R.string.public_a) + getString(R.string.fltAnalysis) + "?fltCode=" + fltCode
				+ "&spn=" + (fltSpn == null ? "" : fltSpn) + "&fmi=" + (fltFmi == null ? "" : fltFmi));
	}

	@Override
	public void initRefreshWidget() {

	}

	@Override
	public void onClick(View v) {
		// This is a reference comparison, so only the bound back image closes the screen.
		if (v == mImgBack) {
			finish();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

	}
}
