/*
 * Drives the parent side of the school tab through Robolectric and checks the rules beneath it.
 * Each screen test logs in as a parent, opens the school tab and taps a tile. When the account has
 * several children, it picks the first child from the child list before the target screen opens.
 * Screens are checked through all their visible texts joined by commas, after waiting for data
 * that loads in the background. The later tests cover list and syllabus tasks that report to a
 * listener recording task codes, score table formatting, badge counts kept in the message_mark
 * preferences, and a notify service that asks the server once a minute.
 */
package com.example.chinalittleyellowhat.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chinalittleyellowhat.AppTestBase;
import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.adapter.NewSyllabusAdapter;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.interfaces.OnTaskCompletedListener;
import com.example.chinalittleyellowhat.model.*;
import com.example.chinalittleyellowhat.service.NewNotifyService;
import com.example.chinalittleyellowhat.tasks.*;
import com.example.chinalittleyellowhat.ui.*;
import com.example.chinalittleyellowhat.utils.HttpRequestUtil;

import java.time.Duration;
import java.time.LocalDate;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The parent's school tab, from the login screen, and the rules under it. */
public class ParentSchoolTest extends AppTestBase {
	/**
	 * Parent account with two children. It is used for logins and also as the stored mobile that
	 * the badges are matched against.
	 */
	static final String P1 = "13800000001";
	/**
	 * Codes handed to the listener, in arrival order. JUnit 4 builds a new instance for each test,
	 * so every test starts with an empty list.
	 */
	List<Integer> codes = new ArrayList<Integer>();
	/**
	 * Keeps only the first argument, the code of the finished task; the result is dropped.
	 */
	OnTaskCompletedListener listener = (which, result) -> codes.add(which);

	/**
	 * The update flags are static on the model classes and last across tests in one JVM, so each
	 * test starts with all four cleared.
	 */
	@Before
	public void fresh() {
		HomeWorkModel.setIsHomeWorkUpDated(false);
		NoticeModel.setIsNoticeUpdated(false);
		StudentAttendanceModel.setIsAttendanceUpdated(false);
		CommentModel.setIsCommentUpdated(false);
	}

	/** Taps the school tab, then the tile; expects the screen of cls. */
	static <T extends Activity> T tile(MainActivity main, int tile, Class<T> cls) {
		// The tiles sit on the school page, so the tab is tapped first and the main looper drained
		// so its pending work runs before the tile is tapped.
		main.findViewById(R.id.wjx_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(tile).performClick();
		return next(main, cls);
	}

	/** Parent 13800000001 taps the tile and picks 李明 in the child list. */
	static <T extends Activity> T liMing(int tile, Class<T> cls) {
		// This parent has more than one child, so the tile opens the child list first, and both
		// children must be listed.
		StudentListActivity list = tile(login(P1, true), tile, StudentListActivity.class);
		assertTrue(texts(list).containsAll(List.of("李明", "李华")));
		click(list, R.id.student_list, 0);
		return next(list, cls);
	}

	/**
	 * Fires an item click with a null view and passes pos as both position and id.
	 */
	static void click(Activity a, int id, int pos) {
		((AdapterView<?>) a.findViewById(id)).performItemClick(null, pos, pos);
	}

	/**
	 * Joins every text on screen with commas, so tests can check order with a regex or endsWith.
	 */
	static String shown(Activity a) {
		return String.join(",", texts(a));
	}

	/**
	 * Pairs alternating arguments into one JSON body, key then value; an odd count throws when
	 * reading kv[i + 1] for the last key.
	 */
	static String post(String url, String... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put(kv[i], kv[i + 1]);
		}
		return HttpRequestUtil.postRequest(url, o);
	}

	/**
	 * Adds homework straight through the server API for school 1, class 1, course 2 and teacher 1,
	 * so a list already on screen can be refreshed against it.
	 */
	static String homework(String content) throws Exception {
		return post(APIs.getAddHomework(), "schoolid", "1", "classid", "1", "courseid", "2", "teacherid", "1", "content", content,
				"finishtime", "2030-01-01 08:00");
	}

	/**
	 * Preferences file shared by the home screen badges and the notify service.
	 */
	static SharedPreferences marks() {
		return app().getSharedPreferences("message_mark", 0);
	}

	/** The stored homework, notice, attendance and comment counts. */
	static String counts() {
		// Reads the four counts in the fixed order homework, notice, attence, comment, separated
		// by spaces; a missing key reads as -1, so empty preferences give "-1 -1 -1 -1".
		String out = "";
		for (String k : new String[] { "homework", "notice", "attence", "comment" }) {
			out += " " + marks().getInt(k + "_notif_mark", -1);
		}
		return out.trim();
	}

	static TextView badge(Activity main, int id) {
		return main.findViewById(id);
	}

	@Test
	public void homeworkNewestFirstRefreshAndCache() throws Exception {
		HomeworkListActivity hw = liMing(R.id.wjxpage_homework, HomeworkListActivity.class);
		waitForText(hw, "听读第三单元录音三遍");
		// Newest first: the regex requires the 语文 homework before the 英语 one, and the 练习册 entry
		// must not be in this child's list.
		assertTrue(shown(hw).matches(".*语文,背诵课文.*英语,听读第三单元.*"));
		assertFalse(shown(hw).contains("练习册"));
		// Homework added after the first load shows only after onRefresh, and it lands above the
		// older items.
		homework("口算十题");
		hw.onRefresh();
		waitForText(hw, "口算十题");
		assertTrue(shown(hw).matches(".*口算十题.*背诵课文.*听读.*"));
		// The second homework is added without a refresh, so a new screen built from the same
		// intent must show the list as it was, with the first addition and without the second.
		homework("画一幅画");
		HomeworkListActivity again = Robolectric.buildActivity(HomeworkListActivity.class, hw.getIntent()).setup().get();
		assertTrue(shown(again).contains("口算十题"));
		assertFalse(shown(again).contains("画一幅画"));
	}

	@Test
	public void noticeDetailAndPicturePager() {
		NoticeListActivity list = liMing(R.id.wjxpage_notice, NoticeListActivity.class);
		waitForText(list, "春游通知");
		assertFalse(shown(list).contains("家长会"));
		AdapterView<?> rows = list.findViewById(R.id.notice_list);
		// Right after onRefresh, the view's item count must equal the adapter's, so the adapter's
		// data never changes without the list being told.
		list.onRefresh();
		assertEquals(rows.getAdapter().getCount(), rows.getCount());
		waitForText(list, "春游通知");
		click(list, R.id.notice_list, 0);
		NoticeDetailActivity detail = next(list, NoticeDetailActivity.class);
		assertTrue(shown(detail).contains("春游通知,"));
		ViewGroup gallery = detail.findViewById(R.id.detail_notice_gallery);
		// Waits for both gallery pictures, with the second one decoded, before tapping the first.
		waitFor(() -> gallery.getChildCount() == 2 && ((ImageView) gallery.getChildAt(1)).getDrawable() != null);
		click(detail, R.id.detail_notice_gallery, 0);
		// Counts the loader threads before the viewer opens, so after it is destroyed the count
		// can be checked against this number instead of zero.
		long loaders = loaderThreads();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		// The detail screen only asks for the viewer through an intent; the test builds the viewer
		// from that intent.
		ActivityController<ViewPagerSampleActivity> viewer = Robolectric.buildActivity(ViewPagerSampleActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup();
		ViewPagerSampleActivity pager = viewer.get();
		TextView count = pager.findViewById(R.id.pager_count);
		// The counter shows position plus one over the total: the tapped picture 0 gives 1/2, and
		// moving to page 1 gives 2/2.
		assertEquals("1/2", count.getText().toString());
		ViewPager vp = pager.findViewById(R.id.zoomViewPager);
		waitFor(() -> vp.getChildCount() > 0 && ((ImageView) vp.getChildAt(0)).getDrawable() != null);
		vp.setCurrentItem(1);
		assertEquals("2/2", count.getText().toString());
		// Tearing down the viewer must end the threads it started, bringing the count back to its
		// earlier value.
		viewer.pause().stop().destroy();
		waitFor(() -> loaderThreads() == loaders);
	}

	/** The picture viewer's loading threads still running. */
	static long loaderThreads() {
		// Matches threads by the exact name backgroundThread anywhere in the JVM.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("backgroundThread")).count();
	}

	/** With no child stored, or no or an unknown child id, the lists say so and close. */
	@Test
	public void listsWithoutAKnownChildClose() {
		// Case 0 has an id but no login, so no child is stored; case 1 logs in but passes no id;
		// case 2 passes id 99, which this parent does not have.
		Intent[] intents = { new Intent().putExtra("studentid", "1"), new Intent(), new Intent().putExtra("studentid", "99") };
		for (int i = 0; i < 3; i++) {
			// The login before case 1 is still in effect for case 2.
			if (i == 1) {
				login(P1, true);
			}
			for (Class<? extends Activity> cls : List.of(NoticeListActivity.class, CommentListActivity.class)) {
				// Reset so the toast checked is the one from this screen.
				ShadowToast.reset();
				Activity a = Robolectric.buildActivity(cls, intents[i]).setup().get();
				assertEquals("获取孩子信息错误。", ShadowToast.getTextOfLatestToast());
				assertTrue(a.isFinishing());
			}
		}
	}

	@Test
	public void syllabusWeek() {
		SyllabusActivity s = liMing(R.id.wjxpage_classcourse, SyllabusActivity.class);
		waitForText(s, "星期五");
		// Monday to Friday in order, each followed by that day's courses joined by two spaces.
		assertTrue(shown(s).endsWith("星期一,语文  数学  英语  体育,星期二,数学  语文  音乐  英语,星期三,语文  英语  数学  美术,"
				+ "星期四,数学  语文  科学  英语,星期五,语文  数学  班会  体育"));
	}

	@Test
	public void scoreTables() {
		StudentMarkActivity s = liMing(R.id.wjxpage_mark, StudentMarkActivity.class);
		waitForText(s, "第一次月考");
		// Each exam shows its title, school and class joined by two spaces, the column titles,
		// then course, score, average with two decimals and top score per row; the later exam
		// follows.
		assertTrue(shown(s).contains("期中考试,海淀实验小学  三年级1班,科目,分数,平均分,最高分,"
				+ "语文,92,86.00,92,数学,88,85.00,94,英语,95,87.50,95,第一次月考"));
		assertTrue(shown(s).endsWith("语文,90,84.00,90,数学,91,88.33,95"));
	}

	@Test
	public void attendanceNewestFirst() {
		StudentAttendanceActivity s = liMing(R.id.wjxpage_attendance, StudentAttendanceActivity.class);
		LocalDate d = LocalDate.now();
		waitForText(s, "16:32");
		// Dates are counted back from today, newest first; today has no leave time yet, so nothing
		// follows 离校 on that day.
		assertTrue(shown(s).endsWith(d + ",到校 ,07:52,离校 ," + d.minusDays(1) + ",到校 ,07:50,离校 ,16:35,"
				+ d.minusDays(2) + ",到校 ,07:55,离校 ,16:32"));
	}

	@Test
	public void commentsAndDetail() {
		CommentListActivity s = liMing(R.id.wjxpage_comment, CommentListActivity.class);
		waitForText(s, "李明上课认真听讲");
		// Comments on a different child are not listed.
		assertFalse(shown(s).contains("张伟"));
		click(s, R.id.comment_lv, 0);
		CommentDetailActivity d = next(s, CommentDetailActivity.class);
		assertTrue(shown(d).contains("点评老师：张老师,"));
		assertTrue(shown(d).endsWith("李明上课认真听讲，作业书写工整，继续保持！"));
	}

	@Test
	public void badgesAndNotification() throws Exception {
		MainActivity main = login(P1, true);
		// Opening the tab starts the notify service; the test creates it from that intent and runs
		// its start command itself.
		main.findViewById(R.id.wjx_layout).performClick();
		ServiceController<NewNotifyService> service = Robolectric
				.buildService(NewNotifyService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
		// The service stores since on its first pass, so the notice posted next is newer than it.
		waitFor(() -> marks().contains("since"));
		TextView notice = badge(main, R.id.wjx_notice_mark);
		assertEquals(View.GONE, notice.getVisibility());
		// Posts a notice to class 1 through the API; the reply must contain 200.
		assertTrue(post(APIs.getAddNotice(), "title", "运动会", "content", "下周一运动会", "schoolid", "1", "classid", "1",
				"teacherid", "1", "hasimg", "0").contains("200"));
		// One minute later the service asks again and finds the new notice.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		waitFor(() -> notice.getVisibility() == View.VISIBLE);
		// One new notice shows as +1, and notification 0 is posted.
		assertEquals("+1", notice.getText().toString());
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(0));
		// The tab is already open. Going into the notice list resets the notice count to 0 and
		// cancels notification 0.
		main.findViewById(R.id.wjxpage_notice).performClick();
		StudentListActivity children = next(main, StudentListActivity.class);
		click(children, R.id.student_list, 0);
		next(children, NoticeListActivity.class);
		assertEquals(0, marks().getInt("notice_notif_mark", -1));
		assertNull(shadowOf(nm).getNotification(0));
		service.destroy();
		// A count stored under one parent is dropped when a different parent logs in: the badge
		// stays hidden and the key is gone, so it reads -1.
		marks().edit().putInt("homework_notif_mark", 3).commit();
		MainActivity other = login("13800000002", true);
		assertEquals(View.GONE, badge(other, R.id.wjx_homework_mark).getVisibility());
		assertEquals(-1, marks().getInt("homework_notif_mark", -1));
	}

	@Test
	public void schoolPages() {
		MainActivity main = login(P1, true);
		// Each web tile opens a screen showing its title, and fetching the URL its web view loaded
		// must return a page with that title in an h2.
		int[] tiles = { R.id.wjxpage_happyschool, R.id.wjxpage_parents_committee, R.id.wjxpage_bookstore };
		List<Class<? extends Activity>> screens = List.of(HappySchoolActivity.class, ParentsCommitteeActivity.class,
				BookstoreActivity.class);
		String[] titles = { "快乐校园", "家委会", "书店" };
		for (int i = 0; i < 3; i++) {
			Activity a = tile(main, tiles[i], screens.get(i));
			assertTrue(texts(a).contains(titles[i]));
			String url = shadowOf((WebView) a.findViewById(R.id.school_webview)).getLastLoadedUrl();
			assertTrue(HttpRequestUtil.getRequest(url).contains("<h2>" + titles[i] + "</h2>"));
		}
	}

	@Test
	public void oneChildGoesStraightToEachScreen() {
		// This parent has a single child, so every tile goes straight to its screen without the
		// child list.
		MainActivity main = login("13800000002", true);
		Object[][] screens = { { R.id.wjxpage_homework, HomeworkListActivity.class, "抄写单词表第5页" },
				{ R.id.wjxpage_notice, NoticeListActivity.class, "英语角活动" },
				{ R.id.wjxpage_classcourse, SyllabusActivity.class, "英语  语文  数学  体育" },
				{ R.id.wjxpage_mark, StudentMarkActivity.class, "英语,96,96.00,96" },
				{ R.id.wjxpage_attendance, StudentAttendanceActivity.class, "07:40" },
				{ R.id.wjxpage_comment, CommentListActivity.class, "王小红积极参加英语角活动。" } };
		for (Object[] screen : screens) {
			Activity a = tile(main, (Integer) screen[0], (Class<? extends Activity>) screen[1]);
			waitFor(() -> shown(a).contains((String) screen[2]));
		}
	}

	// ---- the rules these rest on ----

	@Test
	public void listAnswersAndBadData() {
		List<Notice> notices = new ArrayList<Notice>();
		List<Comment> comments = new ArrayList<Comment>();
		// Both tasks first run against their real list endpoints, then against a page URL that
		// does not answer with list data.
		new GetNoticeListTask(notices, app(), listener).execute(APIs.getNoticeList("1", "2", 0));
		new GetCommentListTask(app(), comments, listener).execute(APIs.getCommentList("1", "1", 0));
		String bad = APIs.getPage("bookstore");
		new GetNoticeListTask(notices, app(), listener).execute(bad);
		new GetCommentListTask(app(), comments, listener).execute(bad);
		waitFor(() -> codes.size() == 4);
		// The callbacks arrive in the order the tasks started: 14 and 18 for the good answers,
		// then 32 for each bad one. The bad answers add nothing, so each list holds one item.
		assertEquals(List.of(14, 18, 32, 32), codes);
		assertEquals(1, notices.size());
		assertEquals("家长会通知", notices.get(0).getTitle());
		// A notice without pictures keeps orgimg as the text [].
		assertEquals("[]", notices.get(0).getOrgimg());
		assertEquals(1, comments.size());
		assertEquals("张老师 李明", comments.get(0).getTeachername() + " " + comments.get(0).getStudentname());
	}

	@Test
	public void syllabusGroupsByDayInSectionOrder() {
		HashMap<Integer, List<String>> hs = new HashMap<Integer, List<String>>();
		GetSyllabusTask task = new GetSyllabusTask(hs, app(), listener);
		task.execute(APIs.getSyllabus("1", "2", 0));
		// Code 10 reports that the syllabus task has finished.
		waitFor(() -> codes.contains(10));
		assertEquals(5, task.getMaxWeek());
		// Day 1 holds its courses in section order.
		assertEquals(List.of("数学", "语文", "英语", "美术"), hs.get(1));
		// With day 3 removed, the adapter still has five rows because its count comes from the 5
		// passed in. Row index 2 is day 3, with its name but empty course text.
		hs.remove(3);
		NewSyllabusAdapter adapter = new NewSyllabusAdapter(app(), hs, 5);
		assertEquals(5, adapter.getCount());
		View day3 = adapter.getView(2, null, null);
		assertEquals("星期三", ((TextView) day3.findViewById(R.id.syllabus_week)).getText().toString());
		assertEquals("", ((TextView) day3.findViewById(R.id.syllabus_courses)).getText().toString());
	}

	@Test
	public void scoreTableAverages() throws Exception {
		// Sets up a parent with one child, id 2 in school 1, without going through login.
		app().setIsTeacher(0);
		app().setStudentList(new ArrayList<Map<String, String>>(List.of(Map.of("id", "2", "schoolid", "1"))));
		StudentMarkActivity s = Robolectric.buildActivity(StudentMarkActivity.class).setup().get();
		waitFor(() -> s.pb.getVisibility() == View.GONE);
		// Three exams: one with scores for child 2, one with no students, and one listing only
		// child 3.
		JSONArray exams = new JSONArray("[{title:测验,school:一小,class:二班,studentlist:[{studentid:'2',scorelist:["
				+ "{course:语文,score:'60',avg:'85.5',top:'99'},{course:数学,score:'0',avg:'0.5',top:'1'}]}]},"
				+ "{title:补考,school:一小,class:二班,studentlist:[]},"
				+ "{title:期末,school:一小,class:二班,studentlist:[{studentid:'3',scorelist:[{course:语文,score:'70',avg:'70',top:'70'}]}]}]");
		s.result = exams.toString();
		// Refreshing twice must not repeat the tables, so the heading 学生成绩 directly precedes the
		// first exam.
		s.refreshActivity();
		s.refreshActivity();
		// The exam with no students is left out, and the exam without this child shows only its
		// header. Averages print with two decimals: 85.5 gives 85.50 and 0.5 gives .50.
		assertTrue(shown(s).endsWith("学生成绩,测验,一小  二班,科目,分数,平均分,最高分,语文,60,85.50,99,数学,0,.50,1,"
				+ "期末,一小  二班,科目,分数,平均分,最高分"));
		// An empty result toasts the text with its leading space.
		s.result = "";
		s.refreshActivity();
		assertEquals(" 课程未上传！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void badgeCountRules() {
		MainActivity main = login(P1, true);
		// Stores counts 7, 150 and 0 for this parent; the notice broadcast makes the home screen
		// read them again.
		marks().edit().putString("mobile", P1).putInt("homework_notif_mark", 7).putInt("notice_notif_mark", 150)
				.putInt("attence_notif_mark", 0).commit();
		app().sendBroadcast(new Intent("notice"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("+7", badge(main, R.id.wjx_homework_mark).getText().toString());
		// Counts above 99 show as +99; a zero or missing count hides the badge.
		assertEquals("+99", badge(main, R.id.wjx_notice_mark).getText().toString());
		assertEquals(View.GONE, badge(main, R.id.wjx_attendance_mark).getVisibility());
		assertEquals(View.GONE, badge(main, R.id.wjx_comment_mark).getVisibility());
		// Once the stored mobile belongs to another parent, every badge hides and the whole
		// preferences file is cleared.
		marks().edit().putString("mobile", "13800000002").commit();
		app().sendBroadcast(new Intent("notice"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, badge(main, R.id.wjx_homework_mark).getVisibility());
		assertEquals(View.GONE, badge(main, R.id.wjx_notice_mark).getVisibility());
		assertTrue(marks().getAll().isEmpty());
		// a closed home screen no longer listens
		long listening = noticeReceivers();
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		assertEquals(listening, noticeReceivers());
	}

	static long noticeReceivers() {
		// Receivers registered on the application whose filter includes the notice action.
		return shadowOf(app()).getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction("notice")).count();
	}

	@Test
	public void serviceAddsNewCountsEveryMinute() {
		app().setUserId("1");
		app().setMobile(P1);
		// A since of 0 makes the first ask count from the start; homework starts at 1 before that
		// ask.
		marks().edit().putLong("since", 0).putInt("homework_notif_mark", 1).commit();
		ServiceController<NewNotifyService> service = Robolectric.buildService(NewNotifyService.class).create();
		// The first ask writes mobile, so once it appears the counts are ready.
		waitFor(() -> marks().contains("mobile"));
		assertEquals("4 2 5 2", counts());
		// The first ask sends exactly one notice broadcast and posts notification 0.
		assertEquals("notice", shadowOf(app()).getBroadcastIntents().get(0).getAction());
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(0));
		// Cancelled so the next check can show whether a later ask posts a new one.
		nm.cancel(0);
		long since = marks().getLong("since", 0);
		// The next ask is queued on the main looper exactly 60000 ms of uptime after now.
		long nextAsk = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
		assertEquals(SystemClock.uptimeMillis() + 60000, nextAsk);
		// With nothing new in that minute, the counts stay the same, no notification is posted and
		// no second broadcast is sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		waitFor(() -> marks().getLong("since", 0) != since);
		assertEquals("4 2 5 2", counts());
		assertNull(shadowOf(nm).getNotification(0));
		assertEquals(1, shadowOf(app()).getBroadcastIntents().size());
		service.destroy();
	}

	/** A check-in in the same minute as the last ask, but after it, counts once at the next ask. */
	@Test
	public void checkinJustAfterAnAskCountsOnce() throws Exception {
		app().setUserId("1");
		app().setMobile(P1);
		// Adds student 4 to class 1 under parent 1, so the check-in below is counted for this
		// parent.
		post(APIs.getSetStudent(), "id", "4", "parentid", "1", "name", "张伟", "gender", "0", "classid", "1");
		// Waits until at least 5 seconds remain in the current wall-clock minute, so the service's
		// first ask and the check-in fall in the same minute.
		waitFor(() -> System.currentTimeMillis() % 60000 < 55000);
		ServiceController<NewNotifyService> service = Robolectric.buildService(NewNotifyService.class).create();
		waitFor(() -> marks().contains("since"));
		String[] got = new String[1];
		// get blocks until the background work ends; the callback is then awaited, and 29 with an
		// empty list means the check-in went through.
		new PostAttendanceCheckinTask(app(), "1", Arrays.asList("4"), (w, r) -> got[0] = w + ":" + r).execute().get();
		waitFor(() -> got[0] != null);
		assertEquals("29:", got[0]);
		// Over two asks the attendance count stays at 1, so the check-in is counted at the first
		// ask after it and not again.
		for (int ask = 0; ask < 2; ask++) {
			long since = marks().getLong("since", 0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
			waitFor(() -> marks().getLong("since", 0) != since);
			assertEquals("0 0 1 0", counts());
		}
		service.destroy();
	}
}
