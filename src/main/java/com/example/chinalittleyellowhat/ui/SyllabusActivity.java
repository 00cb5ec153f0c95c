/*
 * Shows the weekly course timetable for a class or a child. Teachers (flag 1) pass the class id as
 * the user id and others pass the student id; it goes into the syllabus URL with the school id.
 * GetSyllabusTask is handed the shared hs map. Completion code 10 builds the adapter from hs and
 * the task's maximum week.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.NewSyllabusAdapter;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.custom.MeasuredListView;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.tasks.GetSyllabusTask;

import java.util.HashMap;
import java.util.List;

public class SyllabusActivity extends BaseActivity implements OnTaskCompletedListener {
	private MyApp myApp;
	private GetSyllabusTask syllabusTask;
	/**
	 * Public and passed to the task, so results land in the same map the adapter later reads.
	 */
	public HashMap<Integer, List<String>> hs = new HashMap<Integer, List<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjx_syllabus);
		myApp = (MyApp) getApplication();
		Intent it = getIntent();
		String userId;
		if (myApp.getIsTeacher() == 1) {
			userId = it.getStringExtra("classid");
		} else {
			userId = it.getStringExtra("studentid");
		}
		final String schoolId = it.getStringExtra("schoolid");
		TextView title_content = (TextView) findViewById(R.id.title_content);
		title_content.setText("班级课程");

		String url = APIs.getSyllabus(schoolId, userId, myApp.getIsTeacher());
		syllabusTask = new GetSyllabusTask(hs, this, this);
		syllabusTask.execute(url);
	}
	public void onGoBackClick(View view) {
		this.finish();
	}

	@Override
	public void onTaskCompleted(int which, String result) {
		switch(which) {
		case 10:
			MeasuredListView lView = (MeasuredListView) findViewById(R.id.syllabus_lv);
			// Built only after the task reports code 10, so hs and getMaxWeek are read once
			// loading has finished.
			NewSyllabusAdapter adapter = new NewSyllabusAdapter(this,hs,syllabusTask.getMaxWeek());
			
			lView.setAdapter(adapter);
			break;
		}
	}
}
