/*
 * Lists courses for the user to pick and returns the choice. onCreate uses the user's own course
 * list when getOpenAllCourse() is 0 and the full list otherwise, copies each JSON entry's "id" and
 * "name" into a map, and shows the names. A tap sends both values back with result code 2 and
 * closes the screen.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择课程界面，结果返回给发布作业界面
 * 
 *
 */
public class CourseSelectActivity extends BaseActivity  {
	
	ArrayList<HashMap<String, String>> arrayList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.course_select);
		super.onCreate(savedInstanceState);
		TextView titleView = (TextView) findViewById(R.id.title_content);
		titleView.setText("选择课程");
		
		
		MyApp myApp = (MyApp) getApplication();
		
		arrayList = new ArrayList<HashMap<String, String>>();
		JSONArray jsonArray;
		// If the chosen list is null, onCreate returns before the list view gets an adapter, so
		// the list stays empty.
		if (myApp.getOpenAllCourse() == 0) {
			if (myApp.getMyCourseList()==null) {
				return;
			}
			jsonArray = myApp.getMyCourseList();
		}else {
			if (myApp.getCourseList() == null) {
				return;
			}
			jsonArray = myApp.getCourseList();
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			HashMap<String, String> hs = new HashMap<String, String>();
			// An entry missing "id" or "name" is skipped, because the map is added only after both
			// reads succeed.
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				hs.put("id", jsonObject.getString("id"));
				hs.put("name", jsonObject.getString("name"));
				arrayList.add(hs);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ListView lv = (ListView) findViewById(R.id.select_course);
		
		// Binds each map's "name" value to the row's class_name text view.
		SimpleAdapter adapter = new SimpleAdapter(this, arrayList, R.layout.list_class_select, new String[] { "name" },
				new int[] { R.id.class_name });
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// setResult ignores the intent's target component; the caller receives result code
				// 2 with "courseid" and "coursename".
				Intent intent = new Intent(CourseSelectActivity.this,HomeworkPostActivity.class);
				intent.putExtra("courseid", arrayList.get(position).get("id"));
				intent.putExtra("coursename", arrayList.get(position).get("name"));
				CourseSelectActivity.this.setResult(2, intent);
				CourseSelectActivity.this.finish();
			}
		});
	}

	public void onGoBackClick(View view) {
		finish();
	}
}
