/*
 * Lets a teacher write and post a comment, with the teacher's existing comments listed below the
 * form. onCreate reads the school and teacher ids from the app's teacher JSON and starts
 * GetCommentListTask into commentList, which the adapter also shows. The class, student and
 * template pickers are started for result, and onActivityResult fills the form according to the
 * result code: 1 for a class, 2 for a template and RESULT_OK for students. Submitting builds the
 * post parameters and runs CommentPostTask; when it completes (task 19), the list is cleared and
 * loaded again.
 */
package com.example.chinalittleyellowhat.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.CommentListAdapter;
import com.example.chinalittleyellowhat.base.BaseActivity;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.custom.MeasuredListView;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.Comment;
import com.example.chinalittleyellowhat.model.Student;
import com.example.chinalittleyellowhat.tasks.CommentPostTask;
import com.example.chinalittleyellowhat.tasks.GetCommentListTask;
import com.example.chinalittleyellowhat.utils.UtilsToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布点评界面
 * 
 * 
 */
public class CommentPostActivity extends BaseActivity implements OnTaskCompletedListener,AdapterView.OnItemClickListener {

	private EditText content;
	private String schoolid;
	private String teacherid;
	/**
	 * Set only by the class picker; picking students is refused until it is non-empty.
	 */
	private String classId;
	private TextView selectClass;
	private TextView selectStudent;
	private MyApp myApp;
	/**
	 * The same object is given to the adapter and to each GetCommentListTask, so it is cleared in
	 * place before a reload.
	 */
	private ArrayList<Comment> commentList = new ArrayList<Comment>();
	/**
	 * Numeric ids of the picked students, sent in their toString form; for example, ids 5 and 7
	 * give "[5, 7]".
	 */
	private ArrayList<Integer> studentListId = new ArrayList<Integer>();
	private ScrollView sv;
	private CommentListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_post);

		myApp = (MyApp) getApplication();
		selectStudent = (TextView) findViewById(R.id.select_student);
		selectClass = (TextView) findViewById(R.id.select_class);
		content = (EditText) findViewById(R.id.content);

		TextView titleView = (TextView) findViewById(R.id.title_content);
		titleView.setText("发布点评");

		sv = (ScrollView) findViewById(R.id.scroll_view);
		// Scrolls the form to the top.
		sv.smoothScrollTo(0, 0);

		JSONObject jsonTeacher = myApp.getJsonTeacher();
		try {
			schoolid = jsonTeacher.getString("schoolid");
			teacherid = jsonTeacher.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
			UtilsToast.showShortToast(this, "get weijiaxiaoapp variable error");
			// On a JSON error it returns before the list view, the adapter and the first load are
			// set up.
			return;
		}

		MeasuredListView listView = (MeasuredListView) findViewById(R.id.comment_post_lv);
		adapter = new CommentListAdapter(this, R.layout.list_item_comment_list, commentList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		String url = APIs.getCommentList(schoolid, teacherid, myApp.getIsTeacher());
		new GetCommentListTask(this, commentList, this).execute(url);

	}

	public void onSelectTemplateClick(View view) {
		Intent it = new Intent(getApplicationContext(), TemplateListActivity.class);
		startActivityForResult(it, 2);
	}

	public void onSelectClassClick(View view) {
		Intent it = new Intent(this, ClassSelectActivity.class);
		it.putExtra("activityname", CommentPostActivity.class.getName());
		startActivityForResult(it, 1);
	}

	public void onSubmitCommentClick(View view) {

		String mContent = content.getText().toString();

		// The checks run in order: empty text first, then an empty student label, which
		// onActivityResult fills.
		if (mContent.isEmpty()) {
			UtilsToast.showLongToast(this, "内容不能为空");
		} else if (selectStudent.getText().toString().isEmpty()) {
			UtilsToast.showLongToast(this, "请选择点评学生");
		} else {
			// The student ids go as the list's string form; the final "1" is passed as given.
			HashMap<String, String> hs = APIs.postComment(mContent, schoolid, classId, teacherid,
					studentListId.toString(), "1");
			new CommentPostTask(this, this, hs).execute();
		}
	}

	public void onSelectStudentClick(View view) {
		if (TextUtils.isEmpty(classId)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("提示");
			builder.setMessage("请选择班级！");

			builder.setPositiveButton("确定", null);

			builder.show();
		} else {
			Intent it = new Intent(this, StudentSelectActivity.class);
			it.putExtra("classid", classId);
			startActivityForResult(it, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode: the class and student pickers both use request
		// 1, so only the result code tells them apart. For example, students named A and B with
		// ids "5" and "7" set the label to "A;B;" and the ids to [5, 7]; each id must parse as an
		// int.
		if (resultCode == RESULT_OK) {
			ArrayList<Student> list = data.getParcelableArrayListExtra("studentlist");
			String temp = "";
			// Replaces the earlier selection rather than adding to it.
			studentListId.clear();
			for (int i = 0; i < list.size(); i++) {
				temp += list.get(i).getName() + ";";
				studentListId.add(Integer.parseInt(list.get(i).getId()));
			}
			selectStudent.setText(temp);
		} else if (resultCode == 1) {
			if (data != null) {
				classId = data.getStringExtra("classid");
				String classname = data.getStringExtra("classname");
				selectClass.setText(classname);
			}
		} else if (resultCode == 2) {
			if (data != null) {
				String template = data.getStringExtra("template");
				content.setText(template);
			}
		}
	}

	public void onGoBackClick(View view) {
		finish();
	}

	@Override
	public void onTaskCompleted(int taskNum, String result) {
		switch (taskNum) {
		// comment posted: reload the list
		case 19:
			String url = APIs.getCommentList(schoolid, teacherid, myApp.getIsTeacher());
			// Clears in place and notifies the adapter so the old rows disappear before the new
			// load fills the same list.
			commentList.clear();
			adapter.notifyDataSetChanged();
			new GetCommentListTask(this, commentList, this).execute(url);
			break;

		// comment list loaded
		case 18:
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this,CommentDetailActivity.class);
		// Opens the detail screen with the tapped Comment; position matches commentList because
		// the adapter shows that list.
		it.putExtra("comment", commentList.get(position));
		startActivity(it);
	}
}
