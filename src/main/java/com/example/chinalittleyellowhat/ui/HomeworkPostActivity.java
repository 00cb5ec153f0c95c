/*
 * Collects what a teacher needs to post homework: a class from ClassSelectActivity, a course from
 * CourseSelectActivity, a finish time from a time-picker dialog, and typed content. classid,
 * courseid and finishtime start empty so validation can tell what is missing. The post adds the
 * school and teacher ids saved in the "teacherinfo" preferences, and a "success" reply closes the
 * screen.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.custom.TimePickerAlertDialog;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.tasks.PublicPostTask;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 布置作业：班级、课程、内容、完成时间
 */
public class HomeworkPostActivity extends BaseActivity implements OnTaskCompletedListener {
	private String classid = "";
	private String courseid = "";
	private String finishtime = "";
	private TextView classView;
	private TextView courseView;
	private TextView timeView;
	private EditText contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_post);
		((TextView) findViewById(R.id.title_content)).setText("布置作业");
		classView = (TextView) findViewById(R.id.homework_post_class);
		courseView = (TextView) findViewById(R.id.homework_post_course);
		timeView = (TextView) findViewById(R.id.homework_post_finishtime);
		contentView = (EditText) findViewById(R.id.homework_post_content);
	}

	public void onSelectClassClick(View view) {
		Intent it = new Intent(this, ClassSelectActivity.class);
		// No activityname extra is set, so ClassSelectActivity returns the picked class instead of
		// opening a timetable.
		startActivityForResult(it, 1);
	}

	public void onSelectCourseClick(View view) {
		startActivityForResult(new Intent(this, CourseSelectActivity.class), 2);
	}

	public void onSelectTimeClick(View view) {
		// Declared final so the button handler can read the picked time from it.
		final TimePickerAlertDialog dialog = new TimePickerAlertDialog(this);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface d, int which) {
				// Only the confirm button stores a time; dismissing the dialog keeps the previous
				// one.
				finishtime = dialog.getOutTime();
				timeView.setText(finishtime);
			}
		});
		dialog.show();
	}

	/** 结果码 1 为班级，2 为课程 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker closed without a choice returns no data, so nothing changes.
		if (data == null) {
			return;
		}
		if (resultCode == 1) {
			classid = data.getStringExtra("classid");
			classView.setText(data.getStringExtra("classname"));
		} else if (resultCode == 2) {
			courseid = data.getStringExtra("courseid");
			courseView.setText(data.getStringExtra("coursename"));
		}
	}

	public void onSubmitHomeworkClick(View view) {
		String content = contentView.getText().toString();
		// Checks run in order, and only the first missing field is reported. Content is not
		// trimmed, so spaces alone pass.
		if (TextUtils.isEmpty(classid)) {
			toast("请选择班级");
		} else if (TextUtils.isEmpty(courseid)) {
			toast("请选择课程");
		} else if (TextUtils.isEmpty(content)) {
			toast("请输入作业内容");
		} else if (TextUtils.isEmpty(finishtime)) {
			toast("请选择完成时间");
		} else {
			SharedPreferences sp = getSharedPreferences("teacherinfo", MODE_PRIVATE);
			HashMap<String, String> hs = new HashMap<String, String>();
			// Missing preference values are sent as empty strings.
			hs.put("schoolid", sp.getString("schoolid", ""));
			hs.put("teacherid", sp.getString("teacherid", ""));
			hs.put("classid", classid);
			hs.put("courseid", courseid);
			hs.put("content", content);
			hs.put("finishtime", finishtime);
			new PublicPostTask(new JSONObject(hs), this, this).execute(APIs.getAddHomework());
		}
	}

	@Override
	public void onTaskCompleted(int which, String result) {
		if ("success".equals(result)) {
			toast("发布成功");
			finish();
		}
	}

	public void onGoBackClick(View view) {
		finish();
	}
}
