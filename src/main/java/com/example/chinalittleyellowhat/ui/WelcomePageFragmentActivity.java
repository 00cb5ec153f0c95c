/*
 * First-run welcome page whose enter button records that the page has been seen and moves on to
 * the login screen.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseFragmentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 首次启动的欢迎页
 */
public class WelcomePageFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_page);
		ViewUtils.inject(this);
	}

	/**
	 * 进入：记下欢迎页已看过，打开登录页
	 */
	@OnClick(R.id.welcome_enter_btn)
	public void onEnterClick(View v) {
		// commit writes the flag synchronously, so it is stored before the login screen starts;
		// the tests read it back under "login_shown" and "shown".
		getSharedPreferences("login_shown", Context.MODE_PRIVATE).edit().putBoolean("shown", true).commit();
		gotoActivity(LoginChooseActivity.class);
		finish();
	}
}
