/*
 * Binds a device to a child. It shows the device number and type passed in by the caller, takes
 * the device's phone number, and posts the student id, device number and phone. As in
 * ChildInfoSettingActivity, a "success" reply (code 101) reloads the children (code 100) and
 * stores them through initStudentList before the screen closes.
 */
package com.example.chinalittleyellowhat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.tasks.GetMainPageInfoTask;
import com.example.chinalittleyellowhat.tasks.PublicPostTask;
import com.example.chinalittleyellowhat.utils.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定设备：显示 ImeiActivity 校验过的设备，填写设备手机号后保存
 */
public class DeviceSettingActivity extends BaseActivity implements OnTaskCompletedListener {
	private MyApp myApp;
	private String imei;
	private String studentId;
	private EditText telEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_setting);
		myApp = (MyApp) getApplication();
		Intent it = getIntent();
		imei = it.getStringExtra("imei");
		studentId = it.getStringExtra("studentid");
		// The type line always shows the integer phonetype, or 0 when absent. The package and URL
		// lines are added only when phonetypeurl is non-empty, so phonetype 2 with no URL shows
		// just "2".
		String typeUrl = it.getStringExtra("phonetypeurl");
		((TextView) findViewById(R.id.device_imei)).setText("设备号：" + imei);
		((TextView) findViewById(R.id.device_type)).setText("设备类型：" + it.getIntExtra("phonetype", 0)
				+ (TextUtils.isEmpty(typeUrl) ? "" : "\n专用应用：" + it.getStringExtra("phonetypepackage") + "\n" + typeUrl));
		telEt = (EditText) findViewById(R.id.device_tel);
		// Pre-fills the phone from the child whose id matches. Every entry needs an "id" value,
		// and the last match wins.
		for (Map<String, String> stu : myApp.getStudentList()) {
			if (stu.get("id").equals(studentId)) {
				telEt.setText(stu.get("devicetel"));
			}
		}
	}

	public void onSaveClick(View view) {
		String tel = telEt.getText().toString().trim();
		// The trimmed input is checked. On failure, the login screen's account-error message is
		// shown.
		if (!StringUtils.isCorrectPhoneNumber(tel)) {
			toast(getString(R.string.login_account_error));
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("studentid", studentId);
			jsonObject.put("imei", imei);
			jsonObject.put("devicetel", tel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new PublicPostTask(jsonObject, this, this).execute(APIs.getBindDevice());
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
			ChildInfoSettingActivity.initStudentList(myApp, result);
			toast("绑定成功");
			finish();
			break;
		}
	}
}
