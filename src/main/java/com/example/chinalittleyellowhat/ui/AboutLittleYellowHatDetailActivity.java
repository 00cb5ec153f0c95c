/*
 * Shows a scrolling list of images, one row per drawable resource id in the integer list extra
 * "pic". A back button closes the screen.
 */
package com.example.chinalittleyellowhat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.CommonAdapter;
import com.example.chinalittleyellowhat.adapter.ViewHolder;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 小黄帽知识科普详情：一列图片
 */
public class AboutLittleYellowHatDetailActivity extends BaseActivity {
	@ViewInject(R.id.about_detail_listview)
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutlittleyellowhat_detail);
		// Injection has to come after setContentView, because it looks up mListView and binds the
		// back click in the layout just set.
		ViewUtils.inject(this);
		mListView.setAdapter(new CommonAdapter<Integer>(this, getIntent().getIntegerArrayListExtra("pic"),
				R.layout.about_detail_item) {
			@Override
			public void convert(ViewHolder helper, Integer item) {
				// Each item is used directly as the row's image resource.
				helper.setImageResource(R.id.about_detail_item_img, item);
			}
		});
	}

	@OnClick(R.id.about_detail_back)
	public void onBackClick(View v) {
		finish();
	}
}
