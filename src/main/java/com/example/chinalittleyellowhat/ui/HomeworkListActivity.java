/*
 * Lists one child's homework, with pull-to-refresh. Opening the screen clears notification 0 and
 * resets the "homework_notif_mark" count. It then shows the child's homework from the static
 * HomeWorkModel cache if present, or fetches it otherwise. homeworkList is a single list shared by
 * the adapter and the cache, so each refresh clears and refills it in place, and the adapter shows
 * the change after notifyDataSetChanged.
 */
package com.example.chinalittleyellowhat.ui;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.CommonAdapter;
import com.example.chinalittleyellowhat.adapter.ViewHolder;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.HomeWorkModel;
import com.example.chinalittleyellowhat.model.Homework;
import com.example.chinalittleyellowhat.tasks.GetMainPageInfoTask;
import com.example.chinalittleyellowhat.utils.UtilsToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家庭作业列表：extra studentid 指定孩子，下拉刷新
 */
public class HomeworkListActivity extends BaseActivity implements OnTaskCompletedListener,
		SwipeRefreshLayout.OnRefreshListener {
	private SwipeRefreshLayout swipeRefreshLayout;
	private ArrayList<Homework> homeworkList;
	private CommonAdapter<Homework> adapter;
	private String url, studentid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(0);
		getSharedPreferences("message_mark", MODE_PRIVATE).edit().putInt("homework_notif_mark", 0).commit();

		MyApp myApp = (MyApp) getApplication();
		studentid = getIntent().getStringExtra("studentid");
		Map<String, String> map = null;
		// studentid must match an entry in MyApp's student list, because that entry's schoolid is
		// needed to build the request URL below.
		for (Map<String, String> temp : myApp.getStudentList()) {
			if (temp.get("id").equals(studentid)) {
				map = temp;
			}
		}
		((TextView) findViewById(R.id.title_content)).setText("家庭作业");
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setOnRefreshListener(this);
		url = APIs.getHomeworkList(map.get("schoolid"), studentid, myApp.getIsTeacher());

		// 已缓存该孩子的作业则直接显示，否则从网络获取
		if (HomeWorkModel.getIsHomeWorkUpDated() && HomeWorkModel.homeworkMap.containsKey(studentid)) {
			// Reuses the cached list object itself, so later refreshes also update the cache.
			homeworkList = HomeWorkModel.homeworkMap.get(studentid);
		} else {
			homeworkList = new ArrayList<Homework>();
			// The fetch starts before the adapter exists. Its result is handled in
			// onTaskCompleted, which relies on the adapter.
			onRefresh();
		}
		adapter = new CommonAdapter<Homework>(this, homeworkList, R.layout.homework_item) {

			@Override
			public void convert(ViewHolder helper, Homework item) {
				helper.setText(R.id.homework_item_course, item.getCoursename());
				helper.setText(R.id.homework_item_content, item.getContent());
				helper.setText(R.id.homework_item_create, "布置时间：" + item.getCreate());
				helper.setText(R.id.homework_item_finishtime, "完成时间：" + item.getFinishtime());
			}
		};
		((ListView) findViewById(R.id.notice_list)).setAdapter(adapter);
	}

	public void onGoBackClick(View view) {
		finish();
	}

	@Override
	public void onTaskCompleted(int which, String result) {
		// Stops the spinner for any reply, but only code 100 replies are parsed.
		swipeRefreshLayout.setRefreshing(false);
		if (which != 100) {
			return;
		}
		try {
			JSONArray array = new JSONArray(result);
			// Each element needs id, coursename, content, create and finishtime strings. A missing
			// one ends parsing with a toast, before the adapter is notified and before anything is
			// cached.
			homeworkList.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				homeworkList.add(new Homework(o.getString("id"), o.getString("coursename"),
						o.getString("content"), o.getString("create"), o.getString("finishtime")));
			}
			adapter.notifyDataSetChanged();
			// Caches the same list object the adapter shows, keyed by student id, and marks the
			// cache as filled.
			HomeWorkModel.homeworkMap.put(studentid, homeworkList);
			HomeWorkModel.setIsHomeWorkUpDated(true);
		} catch (JSONException e) {
			UtilsToast.showShortToast(this, "analysis server data error");
		}
	}

	@Override
	public void onRefresh() {
		new GetMainPageInfoTask(this, this).execute(url);
	}
}
