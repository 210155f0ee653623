/*
 * Welcome screen whose start button marks first load as done in the system config, then replaces
 * itself with LoginActivity.
 */
package com.sam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sam.R;

import net.zalnemex.bulb.androidstandard.shared.login.ui.LoginActivity;
import net.zalnemex.bulb.system.SystemConfigFactory;

/**
 * 首次启动的欢迎页，点击按钮进入登录页面
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {

	private Button btnStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which fixes the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		btnStart = (Button) findViewById(R.id.welcome_btn_start);
		btnStart.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the start button is handled; clicks on other views do nothing.
		if (v == btnStart) {
			// 欢迎页只在第一次加载时显示
			SystemConfigFactory.getInstance(this).getSystemConfig()
					.setisFirstLoad(false);
			startActivity(new Intent(this, LoginActivity.class));
			// Finishing removes the welcome screen, so pressing back from the login page does not
			// return to it.
			finish();
		}
	}
}
