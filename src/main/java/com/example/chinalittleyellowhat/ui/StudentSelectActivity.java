/*
 * Lets the user tick students of one class and returns the ticked ones to the caller.
 * GetStudentListTask is given the same list the adapter shows, and completion code 16 refreshes
 * the adapter. Tick state lives in hs, keyed by list position and shared with StudentListAdapter.
 * A row tap flips it, and the OK handler turns the true entries into Student objects returned as
 * the "studentlist" result.
 */
package com.example.chinalittleyellowhat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.StudentListAdapter;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.Student;
import com.example.chinalittleyellowhat.tasks.GetStudentListTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StudentSelectActivity extends BaseActivity implements OnTaskCompletedListener,AdapterView.OnItemClickListener {
	
	private String classId;
	private StudentListAdapter adapter;
	private ArrayList<Student> list;
	private HashMap<Integer,Boolean> hs;
	private ArrayList<Student> selectedList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.student_select);
		super.onCreate(savedInstanceState);
		classId = getIntent().getStringExtra("classid");
		String url = APIs.getStudentList(classId);
		selectedList = new ArrayList<Student>();
		list = new ArrayList<Student>();
		hs = new HashMap<Integer,Boolean>();
		adapter = new StudentListAdapter(this,R.layout.list_item_student_list,list,hs);
		ListView lv = (ListView)findViewById(R.id.student_list_lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		new GetStudentListTask(this, list, this).execute(url);
	}
	
	public void onSelectStudentOrOkCLick(View view) {
		// selectedList follows HashMap iteration order, which is not tied to the students' order
		// in list.
		Iterator<Map.Entry<Integer, Boolean>> it = hs.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Boolean> entry = it.next();
			int key = entry.getKey();

			boolean val = entry.getValue();
			if (val) {
				selectedList.add(list.get(key));
			}
		}
		// With nothing ticked, the screen stays open and no result is set.
		if(selectedList.size() > 0){
			// The class in this intent starts nothing. setResult only delivers the extras back to
			// whoever started this screen for a result.
			Intent intent = new Intent(this,CommentPostActivity.class);
			intent.putParcelableArrayListExtra("studentlist", selectedList);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onTaskCompleted(int which, String result) {
		switch(which) {
		case 16:
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox checkBox = (CheckBox)(parent.findViewById(R.id.student_list_checkbox));
		// Requires an entry in hs for the tapped position, since the stored Boolean is unboxed
		// here.
		final boolean isSelected = hs.get(position).booleanValue();
		checkBox.setChecked(!isSelected);
		hs.put(position, !isSelected);
		adapter.notifyDataSetChanged();
	}

}
