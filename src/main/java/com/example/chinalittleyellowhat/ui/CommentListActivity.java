/*
 * Shows one student's comments. onCreate clears the comment notification and its unread mark, then
 * finds the student named by the "studentid" extra, either in the app's student list or in one
 * rebuilt from the saved "studentsinfo" preference. It builds the comment-list URL from that
 * student's school and id, then either reuses the list cached in CommentModel.commentMap or starts
 * GetCommentListTask. The adapter, the cache and the task all hold the same commentList object, so
 * a load or a refresh changes what each of them sees. onTaskCompleted stops the spinner and
 * updates the cache, and pull-to-refresh clears the list and reloads it from the same URL.
 */
package com.example.chinalittleyellowhat.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.CommentListAdapter;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.Comment;
import com.example.chinalittleyellowhat.model.CommentModel;
import com.example.chinalittleyellowhat.tasks.GetCommentListTask;
import com.example.chinalittleyellowhat.utils.UtilStatic;
import com.example.chinalittleyellowhat.utils.UtilsSP;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 学生点评列表界面
 * 
 *
 */
public class CommentListActivity extends BaseActivity implements OnTaskCompletedListener, AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Shared with the adapter and, after a successful load, stored as the cache entry for
	 * studentid; it is cleared in place rather than replaced so both keep seeing the same object.
	 */
	public ArrayList<Comment> commentList;
	private CommentListAdapter adapter;
	private String url;
	private MyApp myApp;
	/**
	 * Student entries as string maps; only the "id" and "schoolid" keys are read here.
	 */
	private List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
	private String studentid;
	/**
	 * Entry whose "id" equals studentid; it stays null when no entry matches, which ends the
	 * activity.
	 */
	private Map<String, String> map = null;

	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_comment);
		myApp = (MyApp) getApplication();
		
		Intent it = getIntent();
		
		NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted with id 0; clearMark then resets the unread counter.
        notiManager.cancel(0);
       
        clearMark();
		
		studentid = null;
		if (it.hasExtra("studentid")) {
			studentid = it.getStringExtra("studentid");
		}

		// Prefers the app's in-memory list; otherwise it parses the saved "studentsinfo" string
		// and stores the result back in the app so later screens skip the parse. If the saved
		// string is empty, maps stays empty.
		if (!myApp.isStudentListEmpty()) {
			maps = myApp.getStudentList();
		} else {
			String studentsInfo = UtilsSP.get(getApplicationContext(),"studentsinfo", "").toString();
			if (!studentsInfo.equals("")) {
				maps = UtilStatic.convertStudenInfoListToHashList(studentsInfo);
				myApp.setStudentList(maps);
			}
		}

		// Linear scan with no break, so with duplicate ids the last match wins; a null studentid
		// matches nothing.
		for (Map<String, String> temp : maps) {
			if (temp.get("id").equals(studentid)) {
				map = temp;
			}
		}
		
		TextView titleView = (TextView) findViewById(R.id.title_content);
		titleView.setText("学生点评");

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_blue,R.color.swipe_refresh_green, R.color.swipe_refresh_orange, R.color.swipe_refresh_red);
		
		ListView listView = (ListView) findViewById(R.id.comment_lv);

		// A missing extra or an unknown id shows a toast and closes the screen before url or the
		// adapter is set.
		if (map == null) {
			toast("获取孩子信息错误。");
			finish();
			return;
		}
		url = APIs.getCommentList(map.get("schoolid"), map.get("id"), myApp.getIsTeacher());

		// The cache is used only when the global updated flag is set and it holds an entry for
		// this student; otherwise the empty list is handed to the task and shown as it fills.
		if (CommentModel.getIsCommentUpdated() && CommentModel.commentMap.containsKey(studentid)) {
			commentList = CommentModel.commentMap.get(studentid);
		} else {
			commentList = new ArrayList<Comment>();
			new GetCommentListTask(this, commentList,this).execute(url);
		}

		adapter = new CommentListAdapter(this, R.layout.list_item_comment_list, commentList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}
	
	/**
	 * Resets the "comment_notif_mark" counter in the private "message_mark" preferences to 0;
	 * commit writes synchronously.
	 */
	private void clearMark(){
		SharedPreferences sharedPreferences = getSharedPreferences("message_mark", Context.MODE_PRIVATE);

    	SharedPreferences.Editor e = sharedPreferences.edit();
    	e.putInt("comment_notif_mark", 0);
    	e.commit();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Stores the new intent so getIntent returns it; studentid, url and the list set in
		// onCreate stay unchanged.
		setIntent(intent);
		clearMark();
		super.onNewIntent(intent);
	}

	public void onGoBackClick(View view) {
		finish();
	}

	@Override
	public void onTaskCompleted(int taskNum, String result) {
		switch (taskNum) {

		// comment list loaded
		case 18:
			adapter.notifyDataSetChanged();
			swipeRefreshLayout.setRefreshing(false);
			// Caches the filled list under this student and raises the shared flag that lets the
			// next onCreate reuse it.
			CommentModel.commentMap.put(studentid, commentList);
			CommentModel.setIsCommentUpdated(true);
			break;
			
		// Stops the refresh spinner; the cached entry, emptied by a refresh, is dropped so the next
		// opening loads again.
		case 32:
			swipeRefreshLayout.setRefreshing(false);
			CommentModel.commentMap.remove(studentid);
			break;
		}

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this,CommentDetailActivity.class);
		// Passes the tapped Comment itself as the "comment" extra; position indexes commentList
		// because the adapter shows that list.
		it.putExtra("comment", commentList.get(position));
		startActivity(it);
	}

	@Override
	public void onRefresh() {
		// url is empty only if onCreate ended early.
		if (!TextUtils.isEmpty(url)) {
			// Because the cache holds this same list, clearing it also empties the cached entry
			// until the reload completes (or drops it, when the reload fails).
			commentList.clear();
			adapter.notifyDataSetChanged();
			new GetCommentListTask(this,commentList, this).execute(url);
		}
	}
}
