/*
 * Lists today's attendance and posts check-ins for students with no in-time, either all of them, a
 * ticked subset, or ids sent by the adapter's own callback. The adapter and GetAttendanceListTask
 * are handed the same list field, and the adapter also shares cBoxList, which holds tick states by
 * row. Check-ins go through PostAttendanceCheckinTask; its completion in onTaskCompleted shows a
 * toast, empties the list and fetches it again.
 */
package com.example.chinalittleyellowhat.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.AttendanceAdapter;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.Attendance;
import com.example.chinalittleyellowhat.tasks.GetAttendanceListTask;
import com.example.chinalittleyellowhat.tasks.PostAttendanceCheckinTask;
import com.example.chinalittleyellowhat.utils.UtilsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 点名列表
 *
 */
public class AttendancListActivity extends BaseActivity implements
		OnTaskCompletedListener, AttendanceAdapter.OnPostAttendanceListExcuteListener {
	private ListView attendanceList;
	private MyApp myApp;
	private JSONObject jsonObject;
	private List<Attendance> list = new ArrayList<Attendance>();
	private String schoolid;
	private String userid;
	private AttendanceAdapter adapter;
	private TextView editTv;
	private boolean isMutiEdit = false;
	private HashMap<Integer, Boolean> cBoxList = new HashMap<Integer, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance_list);
		myApp = (MyApp) getApplication();
		jsonObject = myApp.getJsonTeacher();
		// If either key is missing, the exception is only printed and the field stays null, which
		// then goes into the list URL.
		try {
			schoolid = jsonObject.getString("schoolid");
			userid = jsonObject.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.title_content)).setText("今日考勤汇总");
		editTv = (TextView) findViewById(R.id.rightBtn);
		editTv.setText("多选");
		attendanceList = (ListView) findViewById(R.id.attendance_list);
		adapter = new AttendanceAdapter(this,
				R.layout.list_item_attendance_list, list, cBoxList, myApp
						.getUserId_2(), this);
		attendanceList.setAdapter(adapter);

		String url = APIs.getAttendanceList(schoolid, userid,
				myApp.getIsTeacher());
		new GetAttendanceListTask(this, this, list).execute(url);
	}

	public void onGoBackClick(View view) {
		finish();
	}

	/**
	 * The title-bar button toggles multi-select: the first press shows checkboxes, the second
	 * collects ticked rows and asks for confirmation. If no student lacks an in-time, a toast is
	 * shown and the mode does not change.
	 */
	public void onOkClick(View view) {
		final List<String> stuIdList = checkAllStudentCheckIn();
		if (stuIdList.size() > 0) {
			if (isMutiEdit) {
				if (cBoxList.size() > 0) {
					final List<String> selectedIdList = new ArrayList<String>();
					String message = "给 ";
					// Keys are read as list positions 0 to size-1, so the adapter must record a
					// tick state for each row from 0 up. Example: ticks {0:true, 1:false, 2:true}
					// over A, B, C give the ids of A and C and the message "给 A,C 签到吗？".
					for (int i = 0; i < cBoxList.size(); i++) {
						if (cBoxList.get(i)) {
							message += list.get(i).getName() + ",";
							selectedIdList.add(list.get(i).getId());
						}

					}
					// With nothing ticked, multi-select stays on and nothing is posted.
					if (selectedIdList.isEmpty()) {
						UtilsToast.showShortToast(AttendancListActivity.this, "请选择学生");
						return;
					}
					// Drops the trailing comma, e.g. "给 A,B," becomes "给 A,B".
					message = message.substring(0, message.length() - 1);
					message += " 签到吗？";
					new AlertDialog.Builder(AttendancListActivity.this)
							.setMessage(message)
							.setNegativeButton("签到",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											new PostAttendanceCheckinTask(
													AttendancListActivity.this,
													myApp.getUserId_2(),
													selectedIdList,
													AttendancListActivity.this)
													.execute();
										}
									})
							.setNeutralButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
					// show() returns at once, so the mode is reset and ticks cleared before the
					// user answers, even on cancel; selectedIdList is a separate list, so clearing
					// cBoxList does not change what is posted.
					isMutiEdit = false;
					editTv.setText("多选");
					adapter.setCheckBoxVisible(false);
					adapter.notifyDataSetChanged();
					cBoxList.clear();
				}
			} else {
				isMutiEdit = true;
				editTv.setText("完成");
				adapter.setCheckBoxVisible(true);
				adapter.notifyDataSetChanged();
			}
		} else {
			UtilsToast.showShortToast(AttendancListActivity.this, "全部学生已签到");
		}
	}

	/**
	 * Confirms and posts every student whose in-time is empty, ignoring ticks.
	 */
	public void onSelectAllClick(View view) {
		final List<String> stuIdList = checkAllStudentCheckIn();
		if (stuIdList.size() > 0) {
			new AlertDialog.Builder(AttendancListActivity.this)
					.setMessage("给所有未签到的学生签到吗？")
					.setNegativeButton("签到",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									new PostAttendanceCheckinTask(
											AttendancListActivity.this,
											myApp.getUserId_2(), stuIdList,
											AttendancListActivity.this)
											.execute();
								}
							})
					.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		} else {
			UtilsToast.showShortToast(AttendancListActivity.this, "全部学生已签到");
		}
	}

	/**
	 * Collects ids of students whose in-time is null or empty; an empty result means everyone has
	 * checked in.
	 */
	private List<String> checkAllStudentCheckIn() {
		List<String> stuIdList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			Attendance attendance = list.get(i);
			if (TextUtils.isEmpty(attendance.getInTime())) {
				stuIdList.add(attendance.getId());
			}
		}
		return stuIdList;
	}

	@Override
	public void onTaskCompleted(int which, String result) {
		// Case 28 only refreshes the adapter over list; case 29 reads a non-empty result as a
		// partial check-in, then clears list and starts a new fetch into it. Other codes are
		// ignored.
		switch (which) {
		case 28:
			adapter.notifyDataSetChanged();
			break;
		case 29:
			if (!TextUtils.isEmpty(result)) {
				UtilsToast.showShortToast(AttendancListActivity.this,
						"部分已签到");
			} else {
				UtilsToast.showShortToast(AttendancListActivity.this, "已签到");
			}
			// Clearing and notifying first removes stale rows while the new fetch runs.
			list.clear();
			adapter.notifyDataSetChanged();
			String url = APIs.getAttendanceList(schoolid, userid,
					myApp.getIsTeacher());
			new GetAttendanceListTask(this, this, list).execute(url);
			break;
		}
	}

	@Override
	public void onExcute(List<String> list) {
		new PostAttendanceCheckinTask(this, myApp.getUserId_2(), list, this)
				.execute();

	}
}
