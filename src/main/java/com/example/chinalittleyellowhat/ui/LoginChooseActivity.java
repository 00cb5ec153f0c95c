/*
 * Collects a phone number and password, lets the user pick the parent or teacher role, and logs in
 * against the server. Text watchers on both fields keep canLogin current, so the login button only
 * acts once the account has 11 characters and the password is non-empty. loginAct then rechecks
 * the network and the input before showing a loading dialog and running LoginTask. The task
 * reports back through onTaskCompleted with request code 7, where the response is checked for
 * error codes and the role and account are saved to the "userRole" preferences. initLoginData then
 * copies the response into MyApp and SharedPreferences and opens MainActivity.
 */
package com.example.chinalittleyellowhat.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.core.Globals;
import com.example.chinalittleyellowhat.custom.ChooseRolePopupWindow;
import com.example.chinalittleyellowhat.custom.FLoatWindow;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.tasks.GetClassAndCourseTask;
import com.example.chinalittleyellowhat.tasks.LoginTask;
import com.example.chinalittleyellowhat.utils.DialogUtils;
import com.example.chinalittleyellowhat.utils.StringUtils;
import com.example.chinalittleyellowhat.utils.UtilStatic;
import com.example.chinalittleyellowhat.utils.UtilsJson;
import com.example.chinalittleyellowhat.utils.UtilsSP;
import com.example.chinalittleyellowhat.utils.UtilsToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择登陆用户类型类
 */
public class LoginChooseActivity extends BaseActivity implements OnTaskCompletedListener {

	/**
	 * Static and assigned in onCreate; loginAct and initCommonData read it, so they depend on
	 * onCreate having run.
	 */
	public static Context mContext;
	@ViewInject(R.id.login_loginbtn)
	private ImageView login_loginbtn;
	@ViewInject(R.id.account_edt)
	private EditText accountEdt;
	@ViewInject(R.id.password_edt)
	private EditText passwordEdt;
	@ViewInject(R.id.loginchoose_head_img)
	private ImageView loginchoose_head_img;
	@ViewInject(R.id.user_name)
	private TextView user_name;

	private String phone_num, phone_pwd;
	private MyApp myApp;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private Dialog dialog;
	private String selectedHost;
	/**
	 * True for parent, false for teacher; sent as role code 0 or 1 to the login request and to the
	 * forget-password screen.
	 */
	private boolean isParent = true;
	/** 判断电话是否正确 */
	private boolean legalAccount = false;
	/**
	 * Filled in initLoginData with one string map per object in the response's "student" array.
	 */
	private List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
	/** 判断密码是否正确 */
	private boolean legalPassword = false;
	/**
	 * Written only by checkLegal; onLoginBtnClick ignores taps while it is false.
	 */
	private boolean canLogin = false;
	/**
	 * Created anew on each tap of the role image; the parent, teacher and cancel handlers dismiss
	 * it, so they only work after onSwitchRoleClick has shown it.
	 */
	private ChooseRolePopupWindow chooseRolePopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginchoose_activity);
		ViewUtils.inject(this);
		mContext = this;
		myApp = (MyApp) getApplication();
		// The watchers are attached before the saved account is put back into accountEdt, so
		// restoring an 11-character account already marks it legal.
		permitLoginListener();
		sharedPreferences = getSharedPreferences("userRole", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Defaults to true, so the parent role is shown until a login has saved a different role.
		isParent = sharedPreferences.getBoolean("Role", true);
		user_name.setText(isParent ? "家长用户" : "教师用户");
		phone_num = sharedPreferences.getString("Account", "");
		accountEdt.setText(phone_num);
	}

	@OnClick(R.id.login_loginbtn)
	public void onLoginBtnClick(View view) {
		if (canLogin) {
			phone_num = accountEdt.getText().toString();
			phone_pwd = passwordEdt.getText().toString();
			loginAct(phone_num, phone_pwd);
		}
	}

	@OnClick(R.id.login_longlongnev_tv)
	public void onHelpClick(View view) {
		Bundle bundle = new Bundle();
		// 0 means parent and 1 means teacher, matching the role code sent at login.
		bundle.putInt("isteacher", isParent ? 0 : 1);
		gotoActivity(ForgetPwdFirstActivity.class, bundle);
	}

	/**
	 * Changes the role only in memory; the choice is written to preferences after a successful
	 * login in onTaskCompleted.
	 */
	public void onParentClick(View view) {
		isParent = true;
		user_name.setText("家长用户");
		chooseRolePopupWindow.dismiss();

	}

	public void onTeacherClick(View view) {
		isParent = false;
		user_name.setText("教师用户");
		chooseRolePopupWindow.dismiss();
	}

	public void onCancelClick(View view) {
		chooseRolePopupWindow.dismiss();
	}

	@OnClick(R.id.login_choose_img)
	public void onSwitchRoleClick(View view) {
		chooseRolePopupWindow = new ChooseRolePopupWindow(LoginChooseActivity.this);
		chooseRolePopupWindow.showAtLocation(this.findViewById(R.id.login_chooseLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 初始化控件后引用
	private void permitLoginListener() {

		accountEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the length is checked here, so 10 digits keep the button disabled; the full
				// number format is checked later by loginAct.
				if (accountEdt.getText().length() == 11) {
					legalAccount = true;
				} else {
					legalAccount = false;
				}
				checkLegal();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Repeats the onTextChanged check so the state matches the final text after each
				// edit.
				if (accountEdt.getText().length() == 11) {
					legalAccount = true;
				} else {
					legalAccount = false;
				}
				checkLegal();
			}
		});
		/** 密码文本框，监听到改变 */
		passwordEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (passwordEdt.getText().length() > 0) {
					legalPassword = true;
				} else {
					legalPassword = false;
				}
				checkLegal();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (passwordEdt.getText().length() > 0) {
					legalPassword = true;
				} else {
					legalPassword = false;
				}
				checkLegal();
			}
		});
	}

	/**
	 * 检查合法
	 */
	private void checkLegal() {
		// The button image and canLogin always change together, so the picture shows whether a tap
		// will be acted on.
		if (legalAccount && legalPassword) {
			login_loginbtn.setImageResource(R.mipmap.loginchoose_login_avaliable);
			canLogin = true;
		} else {
			login_loginbtn.setImageResource(R.mipmap.loginchoose_login_unavailable);
			canLogin = false;
		}
	}

	/**
	 * 登陆验证
	 * 
	 * @param phoneNum
	 * @param phonePwd
	 */
	private void loginAct(String phoneNum, String phonePwd) {
		// Checks run in order: network first, then number format, then empty password; only the
		// first failure is shown and focus moves to the field at fault.
		if (!UtilStatic.isConnect(mContext)) {
			toast(getString(R.string.login_net_error));
		} else if (!StringUtils.isCorrectPhoneNumber(phoneNum)) {
			toast(getString(R.string.login_account_error));
			accountEdt.requestFocus();
		} else if (StringUtils.isNullOrEmpty(phonePwd)) {
			toast(getString(R.string.login_password_empty));
			passwordEdt.requestFocus();
		} else {
			// This dialog is dismissed in onTaskCompleted when request 7 returns.
			dialog = DialogUtils.showLoadingDialog(mContext);
			login("app.server.example");
		}
	}

	/**
	 * 登陆
	 * 
	 * @param host
	 *            服务器主机名
	 */
	private void login(String host) {
		myApp.setPassword(phone_pwd);
		Globals.DOMAIN = "https://" + host + "/";
		// The role is passed as 0 for parent and 1 for teacher.
		JSONObject params = new JSONObject(APIs.postLogin(phone_num, phone_pwd, (isParent ? 0 : 1), 0, ""));
		// Request code 7 is the case handled in onTaskCompleted.
		new LoginTask(this, 7, this, params).execute(APIs.getLogin());
	}

	@Override
	public void onTaskCompleted(int which, String result) {
		switch (which) {
		case 7: {
			// The dialog closes before the result is inspected, so it also closes on failure; an
			// empty result leaves the screen as it is.
			dialog.dismiss();
			if (!"".equals(result)) {
				Boolean isPass = checkLoginOk(result);
				if (isPass) {
					// Role and account are saved only after checkLoginOk passes, so a failed login
					// keeps the previously stored values.
					editor.putBoolean("Role", isParent);
					editor.putString("Account", phone_num);
					editor.commit();
					initLoginData(result, this, myApp);
				}
			}

			break;
		}

		}
	}

	/**
	 * 检查服务器返回的登录结果，密码错误或账号不存在时提示并返回false
	 */
	private boolean checkLoginOk(String result) {
		// Returns false for error "password" or "noexist" (clearing and focusing the matching
		// field) and for unparsable JSON; any other "error" value, or none, counts as success.
		boolean isLoginOk = false;
		try {
			JSONObject jObject = new JSONObject(result);
			if (jObject.has("error")) {
				if (jObject.getString("error").equals("password")) {
					toast(getString(R.string.login_passworderror));
					passwordEdt.setText("");
					passwordEdt.requestFocus();
					return isLoginOk;
				} else if (jObject.getString("error").equals("noexist")) {
					toast(getString(R.string.login_accounterror));
					accountEdt.setText("");
					accountEdt.requestFocus();
					return isLoginOk;
				}
			}
			isLoginOk = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isLoginOk;
	}

	/**
	 * 启动登录成功的数据解析跳转
	 */
	public boolean initLoginData(String result, Context mContext, MyApp myapp) {
		// Returns false only when a JSONException occurs; onTaskCompleted does not use the result.
		boolean checkisok = true;
		try {
			JSONObject jObject = new JSONObject(result);
			initCommonData(myapp, jObject);
			// getIsTeacher reads the value initCommonData has just set, so that call must come
			// first; the class and course request starts in the background without being awaited.
			if (myapp.getIsTeacher() == 1) {
				// 教师选班课程加载
				getClassListAndCourseList();
			}

			// "interface", "isopen" and "ishave_partner" are required; a missing key throws, which
			// skips navigation and shows the parse-error toast, while the talk and share keys are
			// optional.
			myapp.setInterfaceType(jObject.getInt("interface"));
			// 教师：isopen -> 权限是否开放
			myapp.setIsFuncOpen(jObject.getInt("isopen"));
			// 是否有合作商返回
			myapp.setIsHavePartner(jObject.getInt("ishave_partner"));

			if (jObject.has("talktitle")) {
				myapp.setTalkTitle(jObject.getString("talktitle"));
			}
			if (jObject.has("talkcount")) {
				myapp.setTalkcount(jObject.getString("talkcount"));
			}
			if (jObject.has("talkurl")) {
				myapp.setTalkUrl(jObject.getString("talkurl"));
			}
			if (jObject.has("shareurl")) {
				myapp.setShareUrl(jObject.getString("shareurl"));
			}

			// For parents, each student object becomes a map; an empty array only shows a toast
			// and still opens the main screen.
			if (myapp.getIsTeacher() == 0) {
				JSONArray JsonStudent = new JSONArray(jObject.getString("student"));
				if (JsonStudent.length() <= 0) {
					UtilsToast.showLongToast(mContext, getString(R.string.login_childempty));
				}
				for (int i = 0; i < JsonStudent.length(); i++) {
					JSONObject objStudent = JsonStudent.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					// Every value is read with getString, so a number such as {"classid":3} is
					// stored as the string "3".
					Iterator<String> it = objStudent.keys();
					while (it.hasNext()) {
						String key = it.next();
						String value = objStudent.getString(key);
						map.put(key, value);
					}
					listMap.add(map);
				}
				initStudentInfo(myapp, listMap);
				startWeiJiaXiaoActivity();
			} else {
				startWeiJiaXiaoActivity();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			UtilsToast.showLongToast(mContext, "analysis server data error");
			checkisok = false;
			return checkisok;
		}
		return checkisok;
	}

	/**
	 * 初始化公共数据
	 * 
	 * @param myapp
	 * @param jObject
	 * @throws JSONException
	 */
	private void initCommonData(MyApp myapp, JSONObject jObject) throws JSONException {
		// Saves the base address chosen in login so it is available outside this screen.
		UtilsSP.put(mContext, "domain", Globals.DOMAIN);
		// 滚动Banner信息加载
		JSONArray jsonArray = jObject.getJSONArray("logoarr");
		List<HashMap<String, String>> list = UtilsJson.convertJsonArray2List(jsonArray);
		myapp.setBannerList(list);
		myapp.setBannerUrl(jObject.getString("logourl"));

		// 基本信息加载
		// 0：家长 1：教师
		if (jObject.getInt("isteacher") == 0) {
			JSONObject jsonParents = new JSONObject(jObject.getString("parents"));
			String mobile = jsonParents.getString("mobile");
			String userId = jsonParents.getString("id");
			String userName = jsonParents.getString("name");
			String status = jsonParents.getString("status");
			int isTeacher = jObject.getInt("isteacher");
			UtilsSP.put(mContext, "mobile", mobile);
			UtilsSP.put(mContext, "parentid", userId);
			UtilsSP.put(mContext, "parentname", userName);
			UtilsSP.put(mContext, "status", status);
			UtilsSP.put(mContext, "isteacher", isTeacher);
			myapp.setUserId(userId);
			myapp.setUserName(userName);
			myapp.setMobile(mobile);
			myapp.setStatus(status);
			myapp.setIsTeacher(isTeacher);
		} else if (jObject.getInt("isteacher") == 1) {
			myapp.setUserId(jObject.getString("id"));
			myapp.setUserName(jObject.getString("name"));
			myapp.setMobile(jObject.getString("mobile"));
			myapp.setIsTeacher(jObject.getInt("isteacher"));
			myapp.setJsonTeacher(jObject);
		}
	}

	private void getClassListAndCourseList() {
		// Uses getUserId_2 with 0 as the second argument to build the request URL.
		String url = APIs.getClassAndCourseInfo(myApp.getUserId_2(), 0);
		new GetClassAndCourseTask(myApp).execute(url);
	}

	/**
	 * 当前用户下学生信息
	 * 
	 * @param myApp
	 * @param globalStudentList
	 */
	private static void initStudentInfo(MyApp myApp, List<Map<String, String>> globalStudentList) throws JSONException {
		// Builds one {id, name} class entry per student from "classid" and "classname", without
		// removing duplicates, so two children in the same class give two entries.
		myApp.setStudentList(globalStudentList);
		myApp.setStudent(UtilStatic.convertHashListToJsonStudenInfoList(globalStudentList));
		// 班级的list
		List<Map<String, String>> stuList = myApp.getStudentList();
		JSONArray clasJsonArray = new JSONArray();

		for (Map<String, String> map : stuList) {
			String classid = map.get("classid");
			String classname = map.get("classname");
			JSONObject clasJsonObject = new JSONObject();
			clasJsonObject.put("id", classid);
			clasJsonObject.put("name", classname);
			clasJsonArray.put(clasJsonObject);
		}
		myApp.setRenk_classList(clasJsonArray);

		// Converts the list again and stores it under "studentsinfo".
		UtilsSP.put(myApp.getApplicationContext(), "studentsinfo", UtilStatic.convertHashListToJsonStudenInfoList(globalStudentList));
	}

	/**
	 * 启动微校页面
	 */
	private void startWeiJiaXiaoActivity() {
		// The FLoatWindow is built on the application context and kept in MyApp, so it can outlive
		// this activity, which finish removes from the back stack.
		FLoatWindow fLoatWindow = new FLoatWindow(getApplicationContext(), myApp);
		myApp.setfLoatWindow(fLoatWindow);
		gotoActivity(MainActivity.class);
		finish();
	}

}
