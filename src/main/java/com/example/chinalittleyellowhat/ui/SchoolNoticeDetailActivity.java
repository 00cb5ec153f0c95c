/*
 * Shows one school notice as sent by SchoolNoticeActivity. After the layout is set and xUtils
 * injects the annotated views, getData reads the "title", "author", "date" and "text" string
 * extras and the "image" int. initData then puts them into the TextViews and the ImageView. The
 * back view only finishes the activity.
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

public class SchoolNoticeDetailActivity extends BaseActivity {
	@ViewInject(R.id.schoolnotice_detail_title)
	private TextView titleTv;
	@ViewInject(R.id.schoolnotice_detail_author)
	private TextView authorTv;
	@ViewInject(R.id.schoolnotice_detail_date)
	private TextView dateTv;
	@ViewInject(R.id.schoolnotice_detail_img)
	private ImageView imageIv;
	@ViewInject(R.id.schoolnotice_detail_text)
	private TextView textTv;

	private int image;
	private String title, author, date, text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schoolnotice_detail);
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
		// The default mipmap is used when the "image" extra is absent; SchoolNoticeActivity sends
		// it from each row's getBitmap.
		image = intent.getIntExtra("image", R.mipmap.safeedu_test1);
	}

	/**
	 * 数据赋值
	 */
	private void initData() {
		titleTv.setText(title);
		authorTv.setText(author);
		dateTv.setText(date);
		textTv.setText(text);
		imageIv.setImageResource(image);
	}

	@OnClick(R.id.schoolnotice_detail_back)
	public void onBackClick(View view) {
		finish();
	}
}
