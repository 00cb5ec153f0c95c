/*
 * Shows one safety-education article. onCreate sets the layout and lets xUtils inject the
 * annotated views. getData then copies the "title", "author", "date" and "text" string extras into
 * fields, and initData writes them into the matching TextViews. initData needs both the injected
 * views and the fields getData fills, so the calls must stay in this order. The back view only
 * finishes the activity.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SafeEduDetailActivity extends BaseActivity {
	@ViewInject(R.id.safeedu_detail_title)
	private TextView titleTv;
	@ViewInject(R.id.safeedu_detail_author)
	private TextView authorTv;
	@ViewInject(R.id.safeedu_detail_date)
	private TextView dateTv;
	@ViewInject(R.id.safeedu_detail_img)
	private ImageView imageIv;
	@ViewInject(R.id.safeedu_detail_text)
	private TextView textTv;
	
	private int image;
	private String title, author, date, text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safeedu_detail);
		// Runs after setContentView because the annotated ids are looked up in the layout inflated
		// just above.
		ViewUtils.inject(this);
		
		getData();
		initData();
	}
	private void getData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		author = intent.getStringExtra("author");
		date = intent.getStringExtra("date");
		text = intent.getStringExtra("text");
	}
	/**
	 * 数据赋值
	 */
	private void initData() {
		titleTv.setText(title);
		authorTv.setText(author);
		dateTv.setText(date);
		textTv.setText(text);
	}
	@OnClick(R.id.safeedu_detail_back)
	public void onBackClick(View view) {
		finish();
	}
	
}
