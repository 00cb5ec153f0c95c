/*
 * Splash screen that branches on the boolean "shown" in the private "login_shown" preferences.
 * When it is true it waits delayMillis (2000 ms) and opens LoginChooseActivity; otherwise it opens
 * WelcomePageFragmentActivity at once. Each path finishes this activity.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;

/**
 * 
 * 启动页
 * 
 */
public class AppStartupActivity extends BaseActivity {
	/**
	 * 延迟时间（ms）
	 */
	private final long delayMillis = 2000;
	SharedPreferences sharedPreferences;
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			gotoActivity(LoginChooseActivity.class);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_startup_activity);
		sharedPreferences = getSharedPreferences("login_shown",
				Context.MODE_PRIVATE);
		// A missing key reads as false, so a device without the flag goes to the welcome pages.
		boolean isShowed = sharedPreferences.getBoolean("shown", false);
		if (isShowed) {
			handler.postDelayed(runnable, delayMillis);
		} else {
			gotoActivity(WelcomePageFragmentActivity.class);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// leaving the splash (back) cancels the pending move to the login screen
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
