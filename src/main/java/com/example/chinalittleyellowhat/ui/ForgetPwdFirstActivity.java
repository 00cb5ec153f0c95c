/*
 * Sends a mobile number and the teacher-or-parent flag to the forgotten-password endpoint, and
 * closes once the server replies "success".
 */
package com.example.chinalittleyellowhat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.tasks.PublicPostTask;
import com.example.chinalittleyellowhat.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码：输入手机号，提交找回
 */
public class ForgetPwdFirstActivity extends BaseActivity implements OnTaskCompletedListener {
	@ViewInject(R.id.forgetpwd_mobile_edt)
	private EditText mobileEdt;
	private int isteacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpwd_first);
		ViewUtils.inject(this);
		// Passed unchanged into the request; it is 0 when the caller sets no extra.
		isteacher = getIntent().getIntExtra("isteacher", 0);
	}

	@OnClick(R.id.forgetpwd_submit_btn)
	public void onSubmitClick(View v) {
		// Not trimmed, so any surrounding spaces reach the phone-number check.
		String mobile = mobileEdt.getText().toString();
		if (!StringUtils.isCorrectPhoneNumber(mobile)) {
			toast(getString(R.string.login_account_error));
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", mobile);
			jsonObject.put("isteacher", isteacher);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new PublicPostTask(jsonObject, this, this).execute(APIs.getForgetPwd());
	}

	@OnClick(R.id.forgetpwd_back)
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onTaskCompleted(int which, String result) {
		// Every reply is handled the same way whatever its code. Anything other than "success"
		// keeps the screen open so the user can try again.
		if ("success".equals(result)) {
			toast("新密码已发送到您的手机，请查收");
			finish();
		}
	}
}
