/*
 * Lists one child's attendance rows (date, arrival time, leaving time) and refreshes them by
 * pull-down. The rows live in a per-student cache in StudentAttendanceModel. When that cache is
 * marked updated and holds this student, the cached list is shown without a request. Otherwise an
 * empty list is shown and a fetch starts at once. Each successful answer replaces the list in
 * place and stores it back in the cache.
 */
package com.example.chinalittleyellowhat.ui;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.StudentAttendanceModel;
import com.example.chinalittleyellowhat.tasks.GetMainPageInfoTask;
import com.example.chinalittleyellowhat.utils.UtilsJson;
import com.example.chinalittleyellowhat.utils.UtilsToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 孩子的考勤记录：extra studentid，每行日期、到校、离校时间，下拉刷新
 */
public class StudentAttendanceActivity extends BaseActivity implements OnTaskCompletedListener,
		SwipeRefreshLayout.OnRefreshListener {
	private SwipeRefreshLayout swipeRefreshLayout;
	private List<Map<String, String>> list;
	private SimpleAdapter adapter;
	private String url, studentid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(0);
		// Opening this screen resets the attendance notification counter kept in the
		// "message_mark" preferences to 0.
		getSharedPreferences("message_mark", MODE_PRIVATE).edit().putInt("attence_notif_mark", 0).commit();

		studentid = getIntent().getStringExtra("studentid");
		((TextView) findViewById(R.id.title_content)).setText("考勤记录");
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setOnRefreshListener(this);
		url = APIs.getStudentAttendance(studentid);

		// Both conditions are needed, because the flag alone does not say that this student's rows
		// are cached.
		if (StudentAttendanceModel.getIsAttendanceUpdated()
				&& StudentAttendanceModel.studentAttendanceMap.containsKey(studentid)) {
			list = StudentAttendanceModel.studentAttendanceMap.get(studentid);
		} else {
			list = new ArrayList<Map<String, String>>();
			// The fetch can start before the adapter exists because the adapter is built below on
			// this same list object, which the callback fills in place.
			onRefresh();
		}
		adapter = new SimpleAdapter(this, list, R.layout.student_attendance_item,
				new String[] { "date", "intime", "outtime" }, new int[] { R.id.attendance_item_date,
						R.id.attendance_item_intime, R.id.attendance_item_outtime });
		((ListView) findViewById(R.id.notice_list)).setAdapter(adapter);
	}

	public void onGoBackClick(View view) {
		finish();
	}

	@Override
	public void onTaskCompleted(int which, String result) {
		swipeRefreshLayout.setRefreshing(false);
		// Every completion stops the spinner first; only result code 100 is parsed, and any other
		// code leaves the rows unchanged.
		if (which != 100) {
			return;
		}
		try {
			JSONArray array = new JSONArray(result);
			list.clear();
			list.addAll(UtilsJson.convertJsonArray2List(array));
			adapter.notifyDataSetChanged();
			// The cache keeps this very list object, so the adapter and the cache share it and
			// later refreshes update both.
			StudentAttendanceModel.studentAttendanceMap.put(studentid, list);
			StudentAttendanceModel.setIsAttendanceUpdated(true);
		} catch (JSONException e) {
			UtilsToast.showShortToast(this, "analysis server data error");
		}
	}

	@Override
	public void onRefresh() {
		new GetMainPageInfoTask(this, this).execute(url);
	}
}
