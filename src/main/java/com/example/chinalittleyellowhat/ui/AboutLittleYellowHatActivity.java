/*
 * Shows a list of seven topic rows, each a caption and a thumbnail, and opens a detail screen with
 * that row's pictures when its thumbnail is tapped. onCreate injects the views, builds the rows in
 * initDatas and binds them with an adapter whose convert fills each row and attaches the click
 * handler. The back button finishes the activity.
 */
package com.example.chinalittleyellowhat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.CommonAdapter;
import com.example.chinalittleyellowhat.adapter.ViewHolder;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.model.AboutData;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 *小黄帽知识科普界面 
 */
public class AboutLittleYellowHatActivity extends BaseActivity {
	private List<AboutData> mDatas = new ArrayList<AboutData>();
	private CommonAdapter<AboutData> commonAdapter;
	@ViewInject(R.id.about_listview)
	private ListView mListView;
	/**
	 * Scratch list that initDatas refills for each topic; no entry holds it directly because
	 * setDatas copies it.
	 */
	private ArrayList<Integer> picList = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutlittleyellowhat);
		// Fills the @ViewInject fields, so it must follow setContentView, which creates the views,
		// and come before any use of mListView.
		ViewUtils.inject(this);
		initDatas();
		mListView.setAdapter(commonAdapter = new CommonAdapter<AboutData>(this,
				mDatas, R.layout.about_item) {
			@Override
			public void convert(ViewHolder helper, final AboutData item) {
				helper.setText(R.id.about_text, item.getTextMessage());
				helper.setImageResource(R.id.about_img, item.getImgId());
				helper.getView(R.id.about_img).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// Passes this row's own picture IDs, e.g. three images for the first topic
						// and one for the last.
						bundle.putIntegerArrayList("pic", item.getPicList());
						gotoActivity(AboutLittleYellowHatDetailActivity.class, bundle);
					}
				});

			}
		});

	}

	private void initDatas() {
		// Each block clears the shared list, adds one topic's picture IDs and hands them to
		// setDatas, giving seven entries in mDatas: the first four with three pictures, the last
		// three with one.
		picList.clear();
		picList.add(R.mipmap.about_detail_img_lyh1);
		picList.add(R.mipmap.about_detail_img_lyh2);
		picList.add(R.mipmap.about_detail_img_lyh3);
		setDatas(mDatas, "关于小黄帽", R.mipmap.about_img_lyh, picList);

		picList.clear();
		picList.add(R.mipmap.about_detail_img_safe1);
		picList.add(R.mipmap.about_detail_img_safe2);
		picList.add(R.mipmap.about_detail_img_safe3);
		setDatas(mDatas, "关于安全教育", R.mipmap.about_img_safeedu, picList);

		picList.clear();
		picList.add(R.mipmap.about_detail_img_aid1);
		picList.add(R.mipmap.about_detail_img_aid2);
		picList.add(R.mipmap.about_detail_img_aid3);
		setDatas(mDatas, "关于安全救助", R.mipmap.about_img_aid, picList);

		picList.clear();
		picList.add(R.mipmap.about_detail_img_schoolnotice1);
		picList.add(R.mipmap.about_detail_img_schoolnotice2);
		picList.add(R.mipmap.about_detail_img_schoolnotice3);
		setDatas(mDatas, "关于安全公告", R.mipmap.about_img_schoolnotice, picList);

		picList.clear();
		picList.add(R.mipmap.about_detail_img_location);
		setDatas(mDatas, "关于宝贝在哪", R.mipmap.about_img_location, picList);

		picList.clear();
		picList.add(R.mipmap.about_detail_img_infocard);
		setDatas(mDatas, "关于信息卡", R.mipmap.about_img_infocard, picList);

		picList.clear();
		picList.add(R.mipmap.about_detail_img_video);
		setDatas(mDatas, "关于宣传视频", R.mipmap.about_img_video, picList);

	}

	private void setDatas(List<AboutData> mDatas, String message, int id,
			ArrayList<Integer> picList) {
		// The copy is needed because picList is cleared and refilled for the next topic; storing
		// it directly would leave every entry with the last topic's single image.
		ArrayList<Integer> picListNew = new ArrayList<Integer>();
		picListNew.addAll(picList);
		AboutData aboutData = new AboutData(message, id, picListNew);
		mDatas.add(aboutData);
	}
	@OnClick(R.id.about_back)
	public void onAboutBackClick(View v) {
		finish();
	}
}
