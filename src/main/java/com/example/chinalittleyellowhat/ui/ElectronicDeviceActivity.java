/*
 * Shows a static layout; ViewUtils.inject binds the @OnClick handler below, so the back button
 * closes the screen.
 */
package com.example.chinalittleyellowhat.ui;

import android.os.Bundle;
import android.view.View;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ElectronicDeviceActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electronicdevice);
		ViewUtils.inject(this);
	}
	
	/**
	 * Called through the injection when the eletronicback view is clicked.
	 */
	@OnClick(R.id.eletronicback)
	private void onElectronicBack(View v){
		finish();
	}
}
