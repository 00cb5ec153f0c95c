/*
 * The same navigation and toast helpers as BaseActivity, on FragmentActivity so that subclasses
 * can host support fragments such as ViewPager pages.
 */
package com.example.chinalittleyellowhat.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Activity 基类：页面跳转与提示
 */
public class BaseFragmentActivity extends FragmentActivity {

	public void gotoActivity(Class<?> cls) {
		gotoActivity(cls, null);
	}

	public void gotoActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
