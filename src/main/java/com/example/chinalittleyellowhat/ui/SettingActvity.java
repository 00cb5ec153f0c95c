/*
 * A settings hub whose entries depend on the role: parents see child-info and device-binding
 * entries, teachers see course editing, and everyone can log out. Parent entries open the student
 * list with an "activityname" extra naming the screen to continue to. Teacher course edits come
 * back from SelectCourseActivity and are posted to the server. They are written to MyApp only
 * after a "success" reply, after which class and course data are reloaded.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.TCourseAClass;
import com.example.chinalittleyellowhat.service.NewNotifyService;
import com.example.chinalittleyellowhat.tasks.GetClassAndCourseTask;
import com.example.chinalittleyellowhat.tasks.PublicPostTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置：家长（孩子信息、绑定设备），教师（我的课程），退出登录
 */
public class SettingActvity extends BaseActivity implements OnTaskCompletedListener {
	private MyApp myApp;
	/** 等待保存的课程班级 */
	private ArrayList<TCourseAClass> courses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		myApp = (MyApp) getApplication();
		// getIsTeacher returns 1 for teachers; any other value is treated as a parent.
		boolean isTeacher = myApp.getIsTeacher() == 1;
		findViewById(R.id.setting_childinfo).setVisibility(isTeacher ? View.GONE : View.VISIBLE);
		findViewById(R.id.setting_binddevice).setVisibility(isTeacher ? View.GONE : View.VISIBLE);
		findViewById(R.id.setting_mycourse).setVisibility(isTeacher ? View.VISIBLE : View.GONE);
	}

	public void onChildInfoClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("activityname", ChildInfoSettingActivity.class.getName());
		gotoActivity(StudentListActivity.class, bundle);
	}

	public void onBindDeviceClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("activityname", ImeiActivity.class.getName());
		gotoActivity(StudentListActivity.class, bundle);
	}

	public void onMyCourseClick(View view) {
		Intent it = new Intent(this, SelectCourseActivity.class);
		it.putParcelableArrayListExtra("courses", myApp.getCourseClassList());
		startActivityForResult(it, 1);
	}

	public void onLogoutClick(View view) {
		stopService(new Intent(this, NewNotifyService.class));
		Intent it = new Intent(this, LoginChooseActivity.class);
		// CLEAR_TASK together with NEW_TASK removes every screen in the current task, so pressing
		// back on the login chooser cannot return to logged-in screens.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(it);
		finish();
	}

	public void onGoBackClick(View view) {
		finish();
	}

	/** SelectCourseActivity 返回时结果码为 0，编辑后的列表在 "courses" 中 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Kept in the field so onTaskCompleted can store it once the server accepts it.
		courses = data == null ? null : data.<TCourseAClass>getParcelableArrayListExtra("courses");
		if (requestCode != 1 || courses == null) {
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray list = new JSONArray();
			for (TCourseAClass c : courses) {
				// Each course becomes {courseid, grade, class}, the three values read from
				// TCourseAClass.
				list.put(new JSONObject().put("courseid", c.getCourseId())
						.put("grade", c.getClassGrade()).put("class", c.getClazz()));
			}
			jsonObject.put("teacherid", myApp.getUserId_2());
			jsonObject.put("list", list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new PublicPostTask(jsonObject, this, this).execute(APIs.getSetCourseClass());
	}

	@Override
	public void onTaskCompleted(int which, String result) {
		// The reply code is not checked. Any reply other than "success" leaves MyApp's course list
		// unchanged.
		if ("success".equals(result)) {
			myApp.setCourseClassList(courses);
			toast("保存成功");
			new GetClassAndCourseTask(myApp).execute(APIs.getClassAndCourseInfo(myApp.getUserId_2(), 0));
		}
	}
}
