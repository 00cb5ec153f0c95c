/*
 * Drives the teacher screens of the school tab with Robolectric and then checks what a parent
 * sees. Helpers find views by their exact visible text, wait for list rows, and run a screen
 * opened for a result before handing its result back to the caller. A content provider, a fake
 * camera and an album pick let pictures be added to a notice. Each post test taps 发布 with fields
 * missing one at a time, checks the toast for each, and posts once all are filled. It then often
 * logs in as a parent to find the new item.
 */
package com.example.chinalittleyellowhat.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.chinalittleyellowhat.AppTestBase;
import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.model.CommentModel;
import com.example.chinalittleyellowhat.model.HomeWorkModel;
import com.example.chinalittleyellowhat.model.Student;
import com.example.chinalittleyellowhat.tasks.PostAttendanceCheckinTask;
import com.example.chinalittleyellowhat.ui.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The school tab as a teacher uses it: homework, notices with pictures, syllabus, attendance,
 * comments; and the rules they rest on.
 */
public class TeacherSchoolTest extends AppTestBase {

	/** A fresh process: no lists cached by earlier tests. */
	@Before
	public void freshProcess() {
		// These maps are static and outlast a test, so an entry cached by one test could hide
		// another test's post.
		HomeWorkModel.homeworkMap.clear();
		CommentModel.commentMap.clear();
	}

	/** Stands for the phone's media provider: a scan keeps the file's Uri; a query finds the picked file. */
	public static class Media extends ContentProvider {
		/**
		 * Path the next query hands back as the album file; the test sets it before picking.
		 */
		static String picked;
		/**
		 * Ignores the method name and returns the given path as a file Uri under EXTRA_STREAM.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return b;
		}
		/**
		 * Ignores every argument and returns one row whose DATA column holds the picked path.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { picked });
			return c;
		}
		public boolean onCreate() { return true; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Logs in, opens the school tab and taps the tile. */
	static MainActivity school(String mobile, boolean parent, int tile) {
		MainActivity main = login(mobile, parent);
		// The tab and tile are tapped back to back, with no looper drain in between.
		main.findViewById(R.id.wjx_layout).performClick();
		main.findViewById(tile).performClick();
		return main;
	}

	/** Opens the screen asked for a result, lets {@code act} use it, and hands its result back. */
	static <T extends Activity> void pick(Activity from, Class<T> cls, Consumer<T> act) {
		// Waits for the caller to start an activity, then checks that it is the expected class.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Built from the very intent that was started, so the child sees the caller's extras.
		T child = Robolectric.buildActivity(cls, intent).setup().get();
		act.accept(child);
		// act must lead the child to finish before its result can be read.
		waitFor(child::isFinishing);
		// Hands the child's result code and data to the caller, as onActivityResult would receive
		// them.
		shadowOf(from).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The visible view under root showing exactly the text, or null. */
	static View find(View root, String text) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (root == null || root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Matches the exact whole text, not a part of it.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// Depth-first in child order, so the first match found wins.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	static void tap(Activity a, String text) {
		// Waits until the text is on screen, then searches again to click it.
		waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
		find(a.getWindow().getDecorView(), text).performClick();
	}

	/** The row of the list showing the text, once there is one. */
	static View row(Activity a, int listId, String text) {
		ViewGroup list = (ViewGroup) a.findViewById(listId);
		View[] at = { null };
		waitFor(() -> {
			// Walks the children from last to first and overwrites at[0] on each match, so the
			// lowest-index row wins. A poll that finds nothing keeps the previous value.
			for (int i = list.getChildCount() - 1; i >= 0; i--) {
				at[0] = find(list.getChildAt(i), text) != null ? list.getChildAt(i) : at[0];
			}
			return at[0] != null;
		});
		return at[0];
	}

	static void tapRow(Activity a, int listId, String text) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		View row = row(a, listId, text);
		// The position is taken from the row view, because only rows on screen are children and a
		// child index need not equal an adapter position.
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	static void jpeg(String path) throws Exception {
		// A 40 by 30 black RGB image, written as JPEG so the app can decode it.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(path));
	}

	static NoticePostActivity noticePost() {
		// Mounted storage and the provider under the media authority are set before the screen
		// opens, since the picture steps need both.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		return next(school("13900000001", false, R.id.wjxpage_notice), NoticePostActivity.class);
	}

	/** Taps the grid's last cell (the add icon) and the popup's button; returns the picker's intent. */
	static Intent addPicture(NoticePostActivity post, String button) {
		GridView grid = (GridView) post.findViewById(R.id.add_pic);
		// The add icon is the adapter's last item: item 0 with no pictures, item 2 with two.
		int last = grid.getAdapter().getCount() - 1;
		waitFor(() -> grid.getChildAt(last) != null);
		grid.performItemClick(grid.getChildAt(last), last, 0);
		// The popup's button is found by its text in the latest popup window.
		find(shadowOf(app()).getLatestPopupWindow().getContentView(), button).performClick();
		// Consumes the started intent, so a later check sees only newer starts.
		return shadowOf(post).getNextStartedActivity();
	}

	/** Takes a picture: the camera writes the file it was given and answers OK. */
	static String camera(NoticePostActivity post) throws Exception {
		Intent camera = addPicture(post, "拍照");
		// Writes a JPEG at the path the camera intent asked for, then answers RESULT_OK with no
		// data.
		String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		jpeg(path);
		shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
		return path;
	}

	/** Taps the grid cell and returns the path ImageViewDetail is asked to show. */
	static String preview(NoticePostActivity post, int cell) {
		GridView grid = (GridView) post.findViewById(R.id.add_pic);
		waitFor(() -> grid.getChildAt(cell) != null);
		grid.performItemClick(grid.getChildAt(cell), cell, 0);
		// Peeks without consuming, so pick can still take the same intent.
		return shadowOf(post).peekNextStartedActivity().getStringExtra("image_path");
	}

	/** Teacher 1 is offered only the own courses; teacher 2 (all courses open) any. */
	@Test
	public void postHomework() {
		HomeworkPostActivity post = next(school("13900000001", false, R.id.wjxpage_homework), HomeworkPostActivity.class);
		// Missing fields are reported in order: class first, then course, then content.
		assertEquals("请选择班级", toastAfter(() -> tap(post, "发布")));
		post.findViewById(R.id.homework_post_class).performClick();
		pick(post, ClassSelectActivity.class, c -> tapRow(c, R.id.select_course, "三年级1班"));
		assertEquals("请选择课程", toastAfter(() -> tap(post, "发布")));
		post.findViewById(R.id.homework_post_course).performClick();
		pick(post, CourseSelectActivity.class, c -> {
			assertEquals(null, find(c.getWindow().getDecorView(), "英语"));
			tapRow(c, R.id.select_course, "语文");
		});
		assertEquals("请输入作业内容", toastAfter(() -> tap(post, "发布")));
		type(post, R.id.homework_post_content, "朗读课文三遍");
		post.findViewById(R.id.homework_post_finishtime).performClick();
		// The date picker's month is zero-based: 2030, 0, 15 at 18:30 becomes 2030-01-15 18:30 in
		// the parent's list.
		AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) time.findViewById(R.id.time_dialog_date)).updateDate(2030, 0, 15);
		((TimePicker) time.findViewById(R.id.time_dialog_time)).setHour(18);
		((TimePicker) time.findViewById(R.id.time_dialog_time)).setMinute(30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("发布成功", toastAfter(() -> tap(post, "发布")));
		assertTrue(post.isFinishing());

		// The parent side must show the new homework with its finish time and course.
		StudentListActivity children = next(school("13800000001", true, R.id.wjxpage_homework), StudentListActivity.class);
		tapRow(children, R.id.student_list, "李明");
		HomeworkListActivity list = next(children, HomeworkListActivity.class);
		View first = row(list, R.id.notice_list, "朗读课文三遍");
		assertTrue(find(first, "完成时间：2030-01-15 18:30") != null && find(first, "语文") != null);

		// Teacher 2 picks a course straight away, with no class chosen first.
		HomeworkPostActivity other = next(school("13900000002", false, R.id.wjxpage_homework), HomeworkPostActivity.class);
		other.findViewById(R.id.homework_post_course).performClick();
		pick(other, CourseSelectActivity.class, c -> tapRow(c, R.id.select_course, "数学"));
		assertEquals("数学", ((TextView) other.findViewById(R.id.homework_post_course)).getText().toString());
	}

	@Test
	public void postNotice() throws Exception {
		NoticePostActivity post = noticePost();
		// Waits for the notices already posted before adding pictures.
		row(post, R.id.notice_post_lv, "春游通知");
		camera(post);
		File album = File.createTempFile("album", ".jpg");
		jpeg(album.getPath());
		Media.picked = album.getPath();
		Intent pick = addPicture(post, "从相册选择");
		// The album pick must use request code 123; the content Uri it returns is resolved to the
		// album file through the provider's query.
		assertEquals(123, shadowOf(post).getNextStartedActivityForResult().requestCode);
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// Two pictures plus the add icon give 3 items.
		waitFor(() -> ((GridView) post.findViewById(R.id.add_pic)).getAdapter().getCount() == 3);
		// Cell 1 holds the album picture; deleting it in the viewer leaves one picture plus the
		// add icon.
		preview(post, 1);
		pick(post, ImageViewDetail.class, d -> tap(d, "删除"));
		waitFor(() -> ((GridView) post.findViewById(R.id.add_pic)).getAdapter().getCount() == 2);

		assertEquals("请选择班级", toastAfter(() -> tap(post, "发布")));
		post.findViewById(R.id.notice_post_class).performClick();
		pick(post, ClassSelectActivity.class, c -> tapRow(c, R.id.select_course, "三年级1班"));
		assertEquals("请输入标题", toastAfter(() -> tap(post, "发布")));
		type(post, R.id.notice_post_title, "运动会");
		assertEquals("请输入内容", toastAfter(() -> tap(post, "发布")));
		type(post, R.id.notice_post_content, "周五开运动会");
		tap(post, "发布");
		ListView list = (ListView) post.findViewById(R.id.notice_post_lv);
		// The new notice goes to position 0.
		assertEquals(0, list.getPositionForView(row(post, R.id.notice_post_lv, "运动会")));
		// Calling back with code 15 again must leave the list view's count equal to the adapter's.
		post.onTaskCompleted(15, "success");
		assertEquals(list.getAdapter().getCount(), list.getCount());
		row(post, R.id.notice_post_lv, "运动会");
		tapRow(post, R.id.notice_post_lv, "运动会");
		NoticeDetailActivity detail = next(post, NoticeDetailActivity.class);
		Gallery gallery = (Gallery) detail.findViewById(R.id.detail_notice_gallery);
		// Only the camera picture remains, served from the server under /upload/1.jpg.
		assertEquals(1, gallery.getAdapter().getCount());
		assertTrue(((String) gallery.getAdapter().getItem(0)).endsWith("/upload/1.jpg"));
		waitFor(() -> gallery.getChildAt(0) != null && ((ImageView) gallery.getChildAt(0)).getDrawable() != null);
	}

	/** Each picture in the grid is the path at the same index; deleting removes both, the add icon stays last. */
	@Test
	public void picturesAndGridStayInStep() throws Exception {
		NoticePostActivity post = noticePost();
		String first = camera(post), second = camera(post), third = camera(post);
		assertEquals(second, preview(post, 1));
		pick(post, ImageViewDetail.class, d -> tap(d, "删除"));
		// Deleting also removes the file from disk.
		assertFalse(new File(second).exists());
		assertEquals(first, preview(post, 0));
		assertEquals(third, preview(post, 1));
		// The add icon is still last, so tapping the last cell opens the camera again.
		assertTrue(addPicture(post, "拍照").hasExtra(MediaStore.EXTRA_OUTPUT));
	}

	@Test
	public void syllabusByClass() {
		// Teacher 1 picks a class first; teacher 2 goes straight to the week.
		ClassSelectActivity classes = next(school("13900000001", false, R.id.wjxpage_classcourse), ClassSelectActivity.class);
		tapRow(classes, R.id.select_course, "五年级2班");
		SyllabusActivity week = next(classes, SyllabusActivity.class);
		assertTrue(find(row(week, R.id.syllabus_lv, "星期一"), "数学  语文  英语  美术") != null);
		SyllabusActivity only = next(school("13900000002", false, R.id.wjxpage_classcourse), SyllabusActivity.class);
		assertTrue(find(row(only, R.id.syllabus_lv, "星期一"), "语文  数学  英语  体育") != null);
	}

	@Test
	public void attendance() {
		AttendancListActivity att = next(school("13900000001", false, R.id.wjxpage_attendance), AttendancListActivity.class);
		// A single check-in from the row's own button.
		assertEquals("已签到", toastAfter(() -> row(att, R.id.attendance_list, "张伟").findViewById(R.id.attendance_checkin_btn).performClick()));
		waitFor(() -> find(row(att, R.id.attendance_list, "张伟"), "未签到") == null);
		tap(att, "多选");
		row(att, R.id.attendance_list, "李明").findViewById(R.id.attendance_checkbox).performClick();
		row(att, R.id.attendance_list, "赵敏").findViewById(R.id.attendance_checkbox).performClick();
		tap(att, "完成");
		// The confirm dialog lists the ticked names joined by a comma; its negative button carries
		// out the check-in.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("给 李明,赵敏 签到吗？", shadowOf(confirm).getMessage());
		assertEquals("部分已签到", toastAfter(() -> confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()));
		waitFor(() -> find(row(att, R.id.attendance_list, "赵敏"), "未签到") == null);
		tap(att, "全部签到");
		assertEquals("已签到", toastAfter(() -> ((AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()));
		waitFor(() -> find(att.getWindow().getDecorView(), "未签到") == null);
		// Once everyone is in, a further check-all only toasts.
		assertEquals("全部学生已签到", toastAfter(() -> tap(att, "全部签到")));

		// Teacher 2 is refused this tile with a toast.
		school("13900000002", false, R.id.wjxpage_attendance);
		assertEquals("该功能仅对班主任开放", latestToast());
	}

	/** 29 with "" when every child was checked in, else the ids that were not (already in, or unknown). */
	@Test
	public void checkinResults() throws Exception {
		login("13900000001", false);
		String[] got = new String[2];
		new PostAttendanceCheckinTask(app(), "1", Arrays.asList("4"), (w, r) -> got[0] = w + ":" + r).execute().get();
		new PostAttendanceCheckinTask(app(), "1", Arrays.asList("5", "1", "99"), (w, r) -> got[1] = w + ":" + r).execute().get();
		waitFor(() -> got[1] != null);
		assertEquals("29:", got[0]);
		// Id 5 went through, so only 1 and 99 come back, joined by a comma in input order.
		assertEquals("29:1,99", got[1]);
	}

	@Test
	public void postComment() {
		CommentPostActivity post = next(school("13900000001", false, R.id.wjxpage_comment), CommentPostActivity.class);
		row(post, R.id.comment_post_lv, "李华本周数学进步很大。");
		post.findViewById(R.id.select_student).performClick();
		// Choosing students before a class shows a dialog message, not a toast.
		assertEquals("请选择班级！", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		post.findViewById(R.id.select_class).performClick();
		pick(post, ClassSelectActivity.class, c -> tapRow(c, R.id.select_course, "三年级1班"));
		tap(post, "点评模版");
		// The chosen template fills the comment text.
		pick(post, TemplateListActivity.class, c -> tapRow(c, R.id.template_list, "最近有进步，希望继续努力。"));
		assertEquals("请选择点评学生", toastAfter(() -> tap(post, "发布")));
		post.findViewById(R.id.select_student).performClick();
		pick(post, StudentSelectActivity.class, c -> {
			tapRow(c, R.id.student_list_lv, "李明");
			tapRow(c, R.id.student_list_lv, "孙丽");
			tap(c, "确定");
		});
		tap(post, "发布");
		// The template text must appear three times once both new comments are listed.
		waitFor(() -> texts(post).stream().filter("最近有进步，希望继续努力。"::equals).count() == 3);
		assertTrue(find(row(post, R.id.comment_post_lv, "孙丽"), "最近有进步，希望继续努力。") != null);

		StudentListActivity children = next(school("13800000001", true, R.id.wjxpage_comment), StudentListActivity.class);
		tapRow(children, R.id.student_list, "李明");
		CommentListActivity list = next(children, CommentListActivity.class);
		waitForText(list, "最近有进步，希望继续努力。");
	}

	/** Every row has an entry (unticked at first); a tap flips it; OK returns the ticked ones, none keeps the screen. */
	@Test
	public void studentPickerMap() {
		login("13900000001", false);
		StudentSelectActivity select = Robolectric.buildActivity(StudentSelectActivity.class,
				new Intent(app(), StudentSelectActivity.class).putExtra("classid", "1")).setup().get();
		// Two taps on the same row untick it, so the confirm below has nothing ticked and the
		// screen stays open.
		tapRow(select, R.id.student_list_lv, "张伟");
		tapRow(select, R.id.student_list_lv, "张伟");
		tap(select, "确定");
		assertFalse(select.isFinishing());
		tapRow(select, R.id.student_list_lv, "赵敏");
		tap(select, "确定");
		// Only the one ticked student comes back, with id 5.
		ArrayList<Student> picked = shadowOf(select).getResultIntent().getParcelableArrayListExtra("studentlist");
		assertEquals(1, picked.size());
		assertEquals("5", picked.get(0).getId());
	}

	@Test
	public void scoresUnsupportedAndNoClass() {
		MainActivity main = school("13900000001", false, R.id.wjxpage_mark);
		assertEquals("该功能暂不支持", latestToast());
		// With the class list null, the homework tile toasts instead of opening a screen.
		app().setClassList(null);
		assertEquals("您还没有班级", toastAfter(() -> main.findViewById(R.id.wjxpage_homework).performClick()));
	}
}
