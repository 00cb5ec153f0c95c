/*
 * Edits a child's name, gender, school and class, saves them, and refreshes the cached child list.
 * The school comes from SelectSchoolActivity (request 1) and the class from SelectListActivity
 * (request 2); both are kept as ids in schoolId and classId. Saving posts through PublicPostTask.
 * A "success" reply (code 101) triggers a reload of the parent's children (code 100), and that
 * result is written into MyApp and preferences before the screen closes.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.tasks.GetMainPageInfoTask;
import com.example.chinalittleyellowhat.tasks.PublicPostTask;
import com.example.chinalittleyellowhat.utils.UtilStatic;
import com.example.chinalittleyellowhat.utils.UtilsJson;
import com.example.chinalittleyellowhat.utils.UtilsSP;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加（无 studentid）或修改孩子信息：姓名、性别、学校、班级
 */
public class ChildInfoSettingActivity extends BaseActivity implements OnTaskCompletedListener {
	private MyApp myApp;
	private String studentId;
	/**
	 * Stays empty until a school is picked. onClassClick refuses to open the class list while it
	 * is empty.
	 */
	private String schoolId = "";
	private String classId = "";
	private EditText nameEt;
	private RadioGroup genderRg;
	private TextView schoolTv;
	private TextView classTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_info_setting);
		myApp = (MyApp) getApplication();
		nameEt = (EditText) findViewById(R.id.child_name);
		genderRg = (RadioGroup) findViewById(R.id.child_gender);
		schoolTv = (TextView) findViewById(R.id.child_school);
		classTv = (TextView) findViewById(R.id.child_class);
		studentId = getIntent().getStringExtra("studentid");
		// When a studentid is passed, the form is filled from the matching entry in MyApp's
		// student list. If no entry matches, the fields stay blank.
		if (studentId != null) {
			for (Map<String, String> stu : myApp.getStudentList()) {
				if (studentId.equals(stu.get("id"))) {
					nameEt.setText(stu.get("name"));
					// Gender "0" selects male; any other value selects female.
					genderRg.check("0".equals(stu.get("gender")) ? R.id.child_gender_male : R.id.child_gender_female);
					schoolId = stu.get("schoolid");
					classId = stu.get("classid");
					classTv.setText(stu.get("classname"));
				}
			}
		}
	}

	public void onSchoolClick(View view) {
		startActivityForResult(new Intent(this, SelectSchoolActivity.class), 1);
	}

	public void onClassClick(View view) {
		if (TextUtils.isEmpty(schoolId)) {
			toast("请先选择学校");
			return;
		}
		Intent it = new Intent(this, SelectListActivity.class);
		it.putExtra("url", APIs.getClassList(schoolId));
		it.putExtra("type", "sc");
		startActivityForResult(it, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both pickers report a choice with result code 1. Any other code, such as backing out,
		// leaves the current values unchanged.
		if (resultCode != 1) {
			return;
		}
		if (requestCode == 1) {
			schoolId = data.getStringExtra("schoolid");
			schoolTv.setText(data.getStringExtra("schoolname"));
			// 换了学校，原班级作废
			classId = "";
			classTv.setText("");
		} else if (requestCode == 2) {
			classId = data.getStringExtra("id");
			classTv.setText(data.getStringExtra("name"));
		}
	}

	public void onSaveClick(View view) {
		String name = nameEt.getText().toString().trim();
		// Checking classId also covers the school: a class can only be picked after a school, and
		// changing the school clears the class.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(classId)) {
			toast("请填写姓名并选择学校和班级");
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("parentid", myApp.getUserId_2());
			// When studentId is null, JSONObject.put removes the key, so an add request carries no
			// "id".
			jsonObject.put("id", studentId);
			jsonObject.put("name", name);
			// The male button sends "0" and anything else sends "1", matching how onCreate reads
			// gender.
			jsonObject.put("gender", genderRg.getCheckedRadioButtonId() == R.id.child_gender_male ? "0" : "1");
			jsonObject.put("schoolid", schoolId);
			jsonObject.put("classid", classId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new PublicPostTask(jsonObject, this, this).execute(APIs.getSetStudent());
	}

	public void onGoBackClick(View view) {
		finish();
	}

	@Override
	public void onTaskCompleted(int which, String result) {
		switch (which) {
		case 101:
			if ("success".equals(result)) {
				new GetMainPageInfoTask(this, this).execute(APIs.getChildren(myApp.getUserId_2()));
			}
			break;
		case 100:
			initStudentList(myApp, result);
			toast("保存成功");
			finish();
			break;
		}
	}

	/**
	 * 用 children 接口的结果刷新 MyApp 中的孩子列表与本地保存的 studentsinfo
	 */
	public static void initStudentList(MyApp myApp, String result) {
		// The whole array is parsed before anything changes, so a JSONException leaves MyApp and
		// the saved "studentsinfo" untouched. Otherwise the list, its JSON string form and the
		// saved preference are all replaced together. DeviceSettingActivity also calls this.
		try {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>(
					UtilsJson.convertJsonArray2List(new JSONArray(result)));
			myApp.setStudentList(list);
			String student = UtilStatic.convertHashListToJsonStudenInfoList(list);
			myApp.setStudent(student);
			UtilsSP.put(myApp.getApplicationContext(), "studentsinfo", student);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
