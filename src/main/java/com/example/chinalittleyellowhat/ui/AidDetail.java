/*
 * Shows one hospital's details passed in the launching intent and a grid of its extra images, each
 * opening a full-image screen when tapped. onCreate injects the views, init fills the text fields,
 * the icon and the image URL list from the extras, and initImgData copies the usable URLs into the
 * adapter's data. Only then is the adapter attached.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.CommonAdapter;
import com.example.chinalittleyellowhat.adapter.ViewHolder;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院具体详细描述界面
 */
public class AidDetail extends BaseActivity {
	private ArrayList<String> idImgList;
	private List<String> mData = new ArrayList<String>();
	@ViewInject(R.id.aid_detail_gridview)
	private GridView mGridView;
	@ViewInject(R.id.aid_detail_name)
	private TextView hospitalName;
	@ViewInject(R.id.aid_detail_level)
	private TextView level;
	@ViewInject(R.id.aid_detail_address)
	private TextView address;
	@ViewInject(R.id.aid_detail_tel)
	private TextView tel;
	@ViewInject(R.id.aid_detail_synopsis)
	private TextView synopsis;
	@ViewInject(R.id.aid_detail_icon)
	private ImageView icon;
	private String imageIcon;
	private CommonAdapter<String> commonAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aid_detail);
		ViewUtils.inject(this);
		// init must run first because it sets idImgList, which initImgData reads.
		init();
		initImgData();
		mGridView.setFocusable(false);
		mGridView.setAdapter(commonAdapter = new CommonAdapter<String>(this,
				mData, R.layout.aid_detail_gridview_item) {

			@Override
			public void convert(ViewHolder helper, final String item) {
				// A failed image load for one URL is logged, so the rest of the grid still binds
				// and the tile stays clickable.
				try {
					helper.setImageByUrl(R.id.aid_detail_gridview_item_img,
							item);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				helper.getConvertView().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								// The tapped tile's URL is the only data the full-image screen
								// receives.
								bundle.putString("url", item);
								gotoActivity(ShowImageActivity.class, bundle);
							}
						});
			}
		});
	}

	/**
	 * 从上一个界面获取数据
	 */
	private void init() {
		Intent intent = getIntent();
		// The extras use the keys written by the hospital list's click handler: name, level,
		// location, tel, icon, synopsis and detailimage.
		hospitalName.setText(intent.getStringExtra("name"));
		level.setText(intent.getStringExtra("level"));
		address.setText(intent.getStringExtra("location"));
		tel.setText(intent.getStringExtra("tel"));
		imageIcon = intent.getStringExtra("icon");
		synopsis.setText(intent.getStringExtra("synopsis"));
		// No icon, empty text and the literal text "null" fall back to the bundled image, as in the
		// hospital list.
		if (imageIcon != null && !imageIcon.equals("")
				&& !imageIcon.equals("null")) {
			try {
				ImageLoader.getInstance().displayImage(imageIcon, icon);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else {
			icon.setImageResource(R.mipmap.aid_test);
		}
		idImgList = intent.getStringArrayListExtra("detailimage");
	}
	/**
	 * 介绍具体医院后的图片展示列表
	 */
	private void initImgData() {
		for (String url : idImgList) {
			// Drops null, empty and literal "null" entries, so e.g. ["a", "", "null"] yields a
			// grid of one image.
			if (url != null && !url.equals("") && !url.equals("null")) {
				mData.add(url);
			}
		}
	}

	@OnClick(R.id.aid_detail_back)
	public void onAidDetailBackClick(View v) {
		finish();
	}
}
