/*
 * Lists a school's notices. onCreate builds a one-slide banner, reads the "schoolid" extra and
 * starts GetMainPageInfoTask on the URL from APIs.getSchoolNotice. When the task reports back,
 * onTaskCompleted parses the JSON array for code 100 into SchoolNoticeData rows in mData. Only
 * after that does it attach a CommonAdapter over them. Tapping a row packs its fields into a
 * Bundle and opens SchoolNoticeDetailActivity, which reads the same keys.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.CommonAdapter;
import com.example.chinalittleyellowhat.adapter.ViewHolder;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.SchoolNoticeData;
import com.example.chinalittleyellowhat.tasks.GetMainPageInfoTask;
import com.example.chinalittleyellowhat.utils.TimeUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolNoticeActivity extends BaseActivity implements
		OnTaskCompletedListener {
	@ViewInject(R.id.schoolnotice_listview)
	private ListView mListView;
	/**
	 * onTaskCompleted fills this list, and the adapter is then built over this same list object.
	 */
	private List<SchoolNoticeData> mData = new ArrayList<SchoolNoticeData>();
	private CommonAdapter<SchoolNoticeData> commonAdapter;
	private InfiniteIndicatorLayout mDefaultIndicator_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schoolnotice);
		ViewUtils.inject(this);

		initCircleIndicator();
		Intent intent = getIntent();
		String schoolid = intent.getStringExtra("schoolid");
		getNetData(schoolid);
	}

	private void setAdapter() {
		// Called once, after every row has been added; convert binds each row's image, title, text
		// and date to the item's views.
		mListView.setAdapter(commonAdapter = new CommonAdapter<SchoolNoticeData>(
				this, mData, R.layout.schoolnotice_item) {

			@Override
			public void convert(ViewHolder helper, final SchoolNoticeData item) {
				helper.setImageResource(R.id.schoolnotice_item_img,
						item.getBitmap());

				helper.setText(R.id.schoolnotice_item_title, item.getTitle());
				helper.setText(R.id.schoolnotice_item_text, item.getText());
				helper.setText(R.id.schoolnotice_item_time, item.getDate());
				// 点击一项，进入具体活动界面
				helper.getConvertView().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("title", item.getTitle());
								bundle.putString("author", item.getAuthor());
								bundle.putString("date", item.getDate());
								// The image goes as an int resource id; the detail screen reads it
								// with getIntExtra and falls back to the same mipmap if it is
								// absent.
								bundle.putInt("image", item.getBitmap());
								bundle.putString("text", item.getText());
								gotoActivity(SchoolNoticeDetailActivity.class,
										bundle);
							}
						});
			}

		});
	}

	private void getNetData(String schoolid) {
		String url = APIs.getSchoolNotice(schoolid);
		// The activity implements OnTaskCompletedListener, so it can be handed in as the object
		// whose onTaskCompleted receives the answer.
		GetMainPageInfoTask getMainPageInfoTask = new GetMainPageInfoTask(this,
				this);
		getMainPageInfoTask.execute(url);
	}

	private void setmData(List<SchoolNoticeData> mData, int bitmap,
			String title, String text, String date, String author) {
		// The server's "sendtime" value is turned into a yyyy-MM-dd string here, so mData and the
		// detail screen hold only the formatted date.
		SchoolNoticeData schoolNoticeData = new SchoolNoticeData(bitmap, title,
				text, TimeUtils.TimeStamp2Date(date, "yyyy-MM-dd"), author);
		mData.add(schoolNoticeData);
	}

	@OnClick(R.id.schoolnotice_back)
	public void onSchoolNoticeBackClick(View view) {
		finish();
	}

	// 图片滚动底部圆点指示
	private void initCircleIndicator() {

		// 轮播图
		mDefaultIndicator_main = (InfiniteIndicatorLayout) findViewById(R.id.schoolnotice_banner);

		HashMap<String, Integer> url_maps = new HashMap<String, Integer>();
		// One fixed local image, so the banner holds a single slide; the key is only used to look
		// the image up in the loop.
		url_maps.put("Page A", R.mipmap.safeedu_test1);
		for (String name : url_maps.keySet()) {
			DefaultSliderView textSliderView = new DefaultSliderView(this);
			textSliderView.image(url_maps.get(name)).setScaleType(
					BaseSliderView.ScaleType.Fit);
			mDefaultIndicator_main.addSlider(textSliderView);
		}
		mDefaultIndicator_main
				.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
	}

	@Override
	public void onTaskCompleted(int which, String result) {
		switch (which) {
		// Only code 100 is parsed; any other value falls to default and does nothing.
		case 100:
			try {
				JSONArray jsonArray = new JSONArray(result);
				int length = jsonArray.length();
				// The JSON "content" becomes the text and "senduid" the author. A missing key
				// throws and ends the loop: rows added so far stay in mData, but setAdapter is
				// skipped, so nothing is shown but an error toast.
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// Every row gets the same local mipmap as its picture; no image field is read
					// from the JSON.
					setmData(mData, R.mipmap.safeedu_test1,
							jsonObject.getString("title"),
							jsonObject.getString("content"),
							jsonObject.getString("sendtime"),
							jsonObject.getString("senduid"));
				}
				setAdapter();
			} catch (JSONException e) {
				e.printStackTrace();
				toast("analysis server data error");
			}
			break;

		default:
			break;
		}
	}
}
