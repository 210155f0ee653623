/*
 * Takes a typed code as the scan result. start opens it for a result, so handleDecode sees a
 * calling activity and returns the code through setResult; launched without a result request, it
 * opens ActAfterSaoMa with the code instead. Either way the screen finishes once a non-blank code
 * is confirmed.
 */
package net.zalnemex.iemssupport.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.loginSaoma.ui.ActAfterSaoMa;

import org.apache.commons.lang.StringUtils;

/**
 * 扫一扫。此处没有相机：扫到的内容输入到文本框，确定后作为扫码结果。
 * 以 startActivityForResult 打开时把结果（extra "result"）返回；否则是扫码登录，打开 ActAfterSaoMa。
 */
public class CaptureActivity extends Activity {
	private EditText et_result;

	public static void start(Activity activity, String title, int requestCode) {
		Intent intent = new Intent(activity, CaptureActivity.class);
		intent.putExtra("title", title);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
		((TextView) findViewById(R.id.capture_title_tv)).setText(getIntent().getStringExtra("title"));
		et_result = (EditText) findViewById(R.id.capture_result_et);
		findViewById(R.id.capture_back_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.capture_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leading and trailing whitespace is trimmed, so a field of only spaces counts as
				// blank.
				handleDecode(et_result.getText().toString().trim());
			}
		});
	}

	/** 扫码结果 */
	private void handleDecode(String result) {
		// A blank entry is ignored and the screen stays open for another try.
		if (StringUtils.isBlank(result)) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("result", result);
		// getCallingActivity is non-null only for launches through startActivityForResult, such as
		// start above.
		if (getCallingActivity() != null) {
			setResult(RESULT_OK, intent);
		} else {
			intent.setClass(this, ActAfterSaoMa.class);
			startActivity(intent);
		}
		finish();
	}
}
