/*
 * Lists the classes held in MyApp and handles a tap in one of two ways, chosen by the
 * "activityname" extra. If the extra names SyllabusActivity, the tapped class id and the passed
 * schoolid open that class's timetable, and this list stays open underneath. Otherwise the tapped
 * class's id and name go back to the caller with result code 1 and the list closes.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.utils.UtilsJson;

import java.util.HashMap;
import java.util.List;

/**
 * 选择班级：为课程表打开所选班级的课表，否则以结果码 1 返回 classid、classname
 */
public class ClassSelectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_select);
		((TextView) findViewById(R.id.title_content)).setText("选择班级");
		final String activityName = getIntent().getStringExtra("activityname");
		final String schoolid = getIntent().getStringExtra("schoolid");
		// Converted once. The adapter and the click handler share this list, so a click position
		// indexes both.
		final List<HashMap<String, String>> classes = UtilsJson
				.convertJsonArray2List(((MyApp) getApplication()).getClassList());

		ListView lv = (ListView) findViewById(R.id.select_course);
		lv.setAdapter(new SimpleAdapter(this, classes, R.layout.list_class_select,
				new String[] { "name" }, new int[] { R.id.class_name }));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A missing extra compares unequal, so callers that pass none, such as
				// HomeworkPostActivity, take the result path.
				if (SyllabusActivity.class.getName().equals(activityName)) {
					Bundle bundle = new Bundle();
					bundle.putString("classid", classes.get(position).get("id"));
					bundle.putString("schoolid", schoolid);
					gotoActivity(SyllabusActivity.class, bundle);
				} else {
					Intent it = new Intent();
					it.putExtra("classid", classes.get(position).get("id"));
					it.putExtra("classname", classes.get(position).get("name"));
					setResult(1, it);
					finish();
				}
			}
		});
	}

	public void onGoBackClick(View view) {
		finish();
	}
}
