/*
 * Shows one Notice passed in the intent under "noticeitem": its title, content and creation time,
 * plus a gallery of thumbnails parsed from the notice's JSON thumb array. Tapping a thumbnail
 * opens ViewPagerSampleActivity with the full-size image list from getOrgimg and the tapped
 * position. Without the extra it shows a toast and leaves the layout unfilled.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.NoticeListDetailGralleryAdapter;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.model.Notice;
import com.example.chinalittleyellowhat.utils.UtilsToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 通知公告详情
 */
public class NoticeDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private Notice notice;
	/**
	 * Assigned only when the notice extra is present.
	 */
	private Gallery gallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		TextView title = (TextView) findViewById(R.id.title_content);
		title.setText("通知公告");
		Intent intent = getIntent();
		if (intent.getParcelableExtra("noticeitem") != null) {
			gallery = (Gallery) findViewById(R.id.detail_notice_gallery);
			TextView titleView = (TextView) findViewById(R.id.detail_notice_title);
			TextView contentView = (TextView) findViewById(R.id.detail_notice_content);
			TextView createtimeView = (TextView) findViewById(R.id.detail_notice_create_time_tv);

			notice = intent.getParcelableExtra("noticeitem");
			titleView.setText(notice.getTitle());
			contentView.setText(notice.getContent());
			createtimeView.setText(notice.getCreate());

			// 判断是否有图片
			chkShowImage(notice);
		} else {
			UtilsToast.showLongToast(this, "get intent data error");

		}

	}

	/**
	 * 判断是否显示图片
	 * @param notice
	 */
	private void chkShowImage(Notice notice) {
		// 判断是否有图片
		JSONArray thumbArray;
		try {
			// thumb holds a JSON array string; if it cannot be parsed a toast is shown and the
			// gallery container stays visible.
			thumbArray = new JSONArray(notice.getThumb());
			if (thumbArray.length() > 0) {
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < thumbArray.length(); i++) {
					list.add(thumbArray.get(i).toString());
				}
				gallery.setAdapter(new NoticeListDetailGralleryAdapter(list, this));
				// The click listener is only attached when there are thumbnails, so onItemClick
				// always has a notice.
				gallery.setOnItemClickListener(this);
			} else {
				// 没有图片去除Gallery详情
				findViewById(R.id.detail_notice_gallery_container).setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			UtilsToast.showShortToast(this, "analysis server data error");
		}

	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void onGoBackClick(View view) {
		finish();
	}

	/**
	 * 图片点击进入到ViewPagerSampleActivity，显示大图
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped thumbnail position is passed unchanged, so it relies on orgimg listing images
		// in the same order as thumb; if orgimg cannot be parsed an empty list is still sent.
		String orgimgs = notice.getOrgimg();
		List<String> list = new ArrayList<String>();
		try {
			JSONArray temp = new JSONArray(orgimgs);
			for (int i = 0; i < temp.length(); i++) {
				list.add(temp.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent it = new Intent(this, ViewPagerSampleActivity.class);
		// The cast holds because the list was created as an ArrayList.
		it.putStringArrayListExtra("orgimg", (ArrayList<String>) list);
		it.putExtra("position", position);
		startActivity(it);
	}
}
