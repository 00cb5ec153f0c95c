/*
 * Walks the user through four lists in turn, each opened in SelectListActivity, and each pick's id
 * builds the URL for the next level. The request code is the level, which also indexes TYPES, and
 * each picked name is appended to the path text. Backing out at any level closes this screen with
 * no result.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.core.APIs;

/**
 * 依次选择省、市、区、学校（每级一个 SelectListActivity），以结果码 1 返回 schoolid/schoolname
 */
public class SelectSchoolActivity extends BaseActivity {
	/** 各级列表的 SelectListActivity 类型，请求码即下标 */
	private static final String[] TYPES = { "p", "c", "s", "sc" };
	private TextView pathTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_school);
		pathTv = (TextView) findViewById(R.id.select_school_path);
		// The first list opens at once, so this screen is seen only between picks.
		selectList(0, APIs.getProvince());
	}

	private void selectList(int level, String url) {
		Intent it = new Intent(this, SelectListActivity.class);
		it.putExtra("url", url);
		it.putExtra("type", TYPES[level]);
		startActivityForResult(it, level);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 任一级未选择即放弃
		if (resultCode != 1) {
			finish();
			return;
		}
		String id = data.getStringExtra("id");
		String name = data.getStringExtra("name");
		pathTv.append(name + " ");
		switch (requestCode) {
		case 0:
			selectList(1, APIs.getCity(id));
			break;
		case 1:
			selectList(2, APIs.getArea(id));
			break;
		case 2:
			selectList(3, APIs.getSchool(id));
			break;
		// For example, a pick returned for request 2 opens the school list as level 3, and the
		// pick from level 3 is the school itself.
		case 3:
			Intent it = new Intent();
			it.putExtra("schoolid", id);
			it.putExtra("schoolname", name);
			setResult(1, it);
			finish();
			break;
		}
	}

	public void onGoBackClick(View view) {
		finish();
	}
}
