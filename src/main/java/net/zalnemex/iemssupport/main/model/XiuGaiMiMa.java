/*
 * Collects the old and new password, checks them locally, then sends the change for the logged-in
 * user and reacts to the reply. The user id is read from the stored user message, and the request
 * goes through SaveVclCacheControl. The reply returns to getchanPasswordCallBack by name and
 * closes the screen on success.
 */
package net.zalnemex.iemssupport.main.model;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iems.main.control.SaveVclCacheControlFactory;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.utils.IOUtils;
import net.zalnemex.iemssupport.utils.ToastUtils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 修改密码：原密码、新密码、确认新密码
 */
public class XiuGaiMiMa extends BaseActivity implements View.OnClickListener {
	private EditText et_old, et_new, et_confirm;
	private Button btn_ok;
	private ImageView fanhui_iv;

	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, because window features must be requested before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initSetContentView() {
		setContentView(R.layout.xiugaimima_activity);
	}

	@Override
	public void initBindWidget() {
		et_old = (EditText) findViewById(R.id.xiugaimima_old_et);
		et_new = (EditText) findViewById(R.id.xiugaimima_new_et);
		et_confirm = (EditText) findViewById(R.id.xiugaimima_confirm_et);
		btn_ok = (Button) findViewById(R.id.xiugaimima_ok_btn);
		fanhui_iv = (ImageView) findViewById(R.id.xiugaimima_back_img);
	}

	@Override
	public void MapinitBindWidget(Bundle savedInstanceState) {
	}

	@Override
	public void initSetListener() {
		btn_ok.setOnClickListener(this);
		fanhui_iv.setOnClickListener(this);
	}

	@Override
	public void initSetData() {
	}

	@Override
	public void initRefreshWidget() {
	}

	@Override
	public void onClick(View v) {
		if (v == fanhui_iv) {
			finish();
		}
		if (v == btn_ok) {
			// All three fields are trimmed. If the old or new value is blank, mima_kong is shown.
			// Otherwise new must equal confirm: new 'ab ' and confirm 'ab' pass, while a blank
			// confirm gives mima_buyizhi.
			String oldPwd = et_old.getText().toString().trim();
			String newPwd = et_new.getText().toString().trim();
			if (StringUtils.isBlank(oldPwd) || StringUtils.isBlank(newPwd)) {
				ToastUtils.show(this, R.string.mima_kong);
			} else if (!newPwd.equals(et_confirm.getText().toString().trim())) {
				ToastUtils.show(this, R.string.mima_buyizhi);
			} else {
				chanPassword(oldPwd, newPwd);
			}
		}
	}

	private void chanPassword(String oldPwd, String newPwd) {
		String umJson = SystemConfigFactory.getInstance(this).getSystemConfig().getUserMessage();
		// The case-insensitive map lets userId match the key in any letter case.
		String accountId = MapUtils.getString(JsonUtils.fromJsonToCaseInsensitiveMap(umJson), "userId");
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("oldPassword", oldPwd);
		message.put("newPassword", newPwd);
		String jsonParams = IOUtils.wrapToJson(accountId, getResources().getString(R.string.chanPassword_ver), message);
		// The callback name must match the public method below.
		SaveVclCacheControlFactory.getControl().getchanPassword("getchanPasswordCallBack", this, jsonParams);
	}

	public void getchanPasswordCallBack(String jsonResult) {
		Map content = IOUtils.unwrapToMap(this, jsonResult);
		if (content != null) {
			// getIntValue gives 0 when resultCode is absent. Only 1 counts as success, and any
			// other code goes to showDataError. When content is null, nothing more is shown here.
			int code = MapUtils.getIntValue(content, "resultCode");
			if (code == 1) {
				ToastUtils.show(this, R.string.xiugaichenggong);
				finish();
			} else {
				ToastUtils.showDataError(this, code);
			}
		}
	}
}
