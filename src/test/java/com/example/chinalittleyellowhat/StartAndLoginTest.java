/*
 * Runs the app with Robolectric from its launcher through the welcome page, the login screen,
 * forgot password and the home screen. It checks screens, toasts, preferences and what MyApp holds
 * after login against the accounts the StubServer serves. The private helpers build on each other:
 * loginScreen walks the first-run path, chooseTeacher switches role through the popup, and submit
 * types the fields and taps login. home joins them and waits until a teacher's class list arrives.
 * Waiting uses waitFor and next from the base class, which idle the main looper until a condition
 * holds or ten seconds pass.
 */
package com.example.chinalittleyellowhat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chinalittleyellowhat.model.TCourseAClass;
import com.example.chinalittleyellowhat.ui.*;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Start, log in, forgot password, the home screen's tabs and tiles: each from the launcher.
 */
public class StartAndLoginTest extends AppTestBase {

	/** Launcher → welcome (first run) → enter → the login screen. */
	private static LoginChooseActivity loginScreen() {
		// In a fresh test the welcome flag is unset, so the launcher is expected to open the
		// welcome page.
		AppStartupActivity startup = Robolectric.buildActivity(AppStartupActivity.class).setup().get();
		WelcomePageFragmentActivity welcome = next(startup, WelcomePageFragmentActivity.class);
		// 立即进入 is the enter button's text, so this confirms that the welcome layout is showing.
		assertTrue(texts(welcome).contains("立即进入"));
		welcome.findViewById(R.id.welcome_enter_btn).performClick();
		return next(welcome, LoginChooseActivity.class);
	}

	private static int image(Activity a, int id) {
		// The login button shows availability by its image, so the test compares the resource id
		// the drawable was created from.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void submit(LoginChooseActivity login, String mobile, String password) {
		type(login, R.id.account_edt, mobile);
		type(login, R.id.password_edt, password);
		// Nothing waits here; callers wait for a toast or for the next activity.
		login.findViewById(R.id.login_loginbtn).performClick();
	}

	private static void chooseTeacher(LoginChooseActivity login) {
		login.findViewById(R.id.login_choose_img).performClick();
		// The teacher button lives in a popup window, not in the activity's views, so it is
		// reached through the latest popup the application shadow recorded.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.role_teacher_btn).performClick();
	}

	/** Logs in from the launcher; a teacher picks the role in the popup first. */
	private static MainActivity home(String mobile, boolean teacher) {
		LoginChooseActivity login = loginScreen();
		if (teacher) {
			chooseTeacher(login);
		}
		submit(login, mobile, "123456");
		MainActivity main = next(login, MainActivity.class);
		if (teacher) {
			// A teacher's MainActivity starts before the class list loads, so without this wait
			// tests would see a null list.
			waitFor(() -> app().getClassList() != null);
		}
		return main;
	}

	private static void toastIs(String text) {
		// Polls because the toast appears only once a background request answers; the text must
		// match exactly, and waitFor fails after ten seconds.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void back(Activity a) {
		// Sends a full down and up pair, as a real key press does.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static SharedPreferences prefs(String name) {
		// Mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	@Test
	public void firstRunWelcomeLaterRunsSplash() {
		// 家长用户 is the default role label; reaching the login screen also stores the welcome flag
		// checked next.
		assertTrue(texts(loginScreen()).contains("家长用户"));
		assertTrue(prefs("login_shown").getBoolean("shown", false));
		AppStartupActivity splash = Robolectric.buildActivity(AppStartupActivity.class).setup().get();
		// At 1.9 seconds nothing has started, and by 3.9 seconds the login screen has, so the
		// splash delay lies between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		next(splash, LoginChooseActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void parentLogsIn() {
		MainActivity main = home("13800000001", false);
		// These are the three tab labels and the nine tiles of the first page, and the pager holds
		// one page per tab.
		assertTrue(texts(main).containsAll(Arrays.asList("安全", "微家校", "保险", "关于小黄帽", "安全教育",
				"安全救助", "安全公告", "宝贝在哪", "信息卡", "宣传视频", "成长树", "智能设备")));
		assertEquals(3, ((ViewPager) main.findViewById(R.id.vPager)).getAdapter().getCount());
		// the account and password go in the body of a request over TLS, not in its address
		assertTrue(server.requests.contains("POST https://app.server.example/index.php?r=webInterface/login"));
	}

	@Test
	public void teacherLogsInThroughTheRolePopup() {
		LoginChooseActivity login = loginScreen();
		chooseTeacher(login);
		// Picking teacher in the popup relabels the role as 教师用户.
		assertEquals("教师用户", ((TextView) login.findViewById(R.id.user_name)).getText().toString());
		submit(login, "13900000001", "123456");
		assertTrue(texts(next(login, MainActivity.class)).contains("关于小黄帽"));
		waitFor(() -> app().getClassList() != null);
		// The seeded teacher has two classes and two own courses.
		assertEquals(2, app().getClassList().length());
		assertEquals(2, app().getMyCourseList().length());
	}

	@Test
	public void badInputsStayOnTheLoginScreen() {
		LoginChooseActivity login = loginScreen();
		type(login, R.id.password_edt, "123456");
		// With one digit short, the button keeps its unavailable image even though a password is
		// typed.
		type(login, R.id.account_edt, "1380000000");
		assertEquals(R.mipmap.loginchoose_login_unavailable, image(login, R.id.login_loginbtn));
		type(login, R.id.account_edt, "13800000001");
		assertEquals(R.mipmap.loginchoose_login_avaliable, image(login, R.id.login_loginbtn));
		// Clearing the password turns the button back to unavailable.
		type(login, R.id.password_edt, "");
		assertEquals(R.mipmap.loginchoose_login_unavailable, image(login, R.id.login_loginbtn));
		// A number starting with 2 is rejected locally; the next two attempts reach the server and
		// get its wrong-password and unknown-account answers.
		submit(login, "23800000001", "123456");
		toastIs("请输入正确的手机号码");
		submit(login, "13800000001", "654321");
		toastIs("密码错误");
		submit(login, "13800000009", "123456");
		toastIs("账号不存在");
		// None of the three failures leaves the screen or starts another one.
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void forgotPassword() {
		LoginChooseActivity login = loginScreen();
		login.findViewById(R.id.login_longlongnev_tv).performClick();
		ForgetPwdFirstActivity forget = next(login, ForgetPwdFirstActivity.class);
		type(forget, R.id.forgetpwd_mobile_edt, "13800000009");
		forget.findViewById(R.id.forgetpwd_submit_btn).performClick();
		toastIs("账号不存在");
		assertFalse(forget.isFinishing());
		type(forget, R.id.forgetpwd_mobile_edt, "13800000001");
		forget.findViewById(R.id.forgetpwd_submit_btn).performClick();
		toastIs("新密码已发送到您的手机，请查收");
		assertTrue(forget.isFinishing());
		// The login screen stays alive under the forgot-password screen, so its role can be
		// switched for a second round.
		chooseTeacher(login);
		login.findViewById(R.id.login_longlongnev_tv).performClick();
		forget = next(login, ForgetPwdFirstActivity.class);
		type(forget, R.id.forgetpwd_mobile_edt, "13800000001");
		forget.findViewById(R.id.forgetpwd_submit_btn).performClick();
		// Under the teacher role the parent's number is unknown, which shows that the lookup
		// follows the chosen role.
		toastIs("账号不存在");
		type(forget, R.id.forgetpwd_mobile_edt, "13900000002");
		forget.findViewById(R.id.forgetpwd_submit_btn).performClick();
		toastIs("新密码已发送到您的手机，请查收");
		assertTrue(forget.isFinishing());
	}

	@Test
	public void bottomTabsAndBackTwiceToExit() {
		MainActivity main = home("13800000001", false);
		ViewPager pager = main.findViewById(R.id.vPager);
		int[] tabs = { R.id.safe_layout, R.id.wjx_layout, R.id.insurance_layout };
		int[] icons = { R.id.safe_icon, R.id.wjx_icon, R.id.insurance_icon };
		int[] on = { R.mipmap.safe_icon_on, R.mipmap.wjx_icon_on, R.mipmap.insurance_icon_on };
		int[] off = { R.mipmap.safe_icon_off, R.mipmap.wjx_icon_off, R.mipmap.insurance_icon_off };
		// Visiting 2, 1, 0 makes every click change the page, the last one included, since the
		// pager starts on 0.
		for (int i : new int[] { 2, 1, 0 }) {
			main.findViewById(tabs[i]).performClick();
			// Idles so the page change and the icon updates from the click can run.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, pager.getCurrentItem());
			for (int j = 0; j < 3; j++) {
				// Only the tab just tapped shows its on icon; the other two show their off icons.
				assertEquals(i == j ? on[j] : off[j], image(main, icons[j]));
			}
			if (i == 2) {
				WebView web = main.findViewById(R.id.insurance_webview);
				assertTrue(web.isShown());
				assertEquals("https://app.server.example/index.php?r=webInterface/page&name=insurance",
						shadowOf(web).getLastLoadedUrl());
			}
		}
		// The first back press only warns with 再按一次退出程序.
		back(main);
		toastIs("再按一次退出程序");
		// The manager permits everything but exit, so the second back press's System.exit surfaces
		// as a SecurityException carrying the status instead of stopping the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			assertEquals("exit 0", assertThrows(SecurityException.class, () -> back(main)).getMessage());
		} finally {
			// Removed in finally so that later tests run without the trap.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void everyTileWorksForAParent() throws Exception {
		// The arguments are pairs of tile id and expectation: a class for the screen the tile
		// opens, or a text for its toast. For a parent, the child-specific tiles go through
		// StudentListActivity.
		tiles(home("13800000001", false), R.id.mainpage_setting, SettingActvity.class,
				R.id.mainpage_about, AboutLittleYellowHatActivity.class, R.id.mainpage_safeedu, SafeEduActivity.class,
				R.id.mainpage_aid, StudentListActivity.class, R.id.mainpage_schoolnotice, StudentListActivity.class,
				R.id.mainpage_location, StudentListActivity.class, R.id.mainpage_infocard, StudentListActivity.class,
				R.id.mainpage_video, VideoListNewActivity.class, R.id.mainpage_tree, "功能即将开放，敬请期待！",
				R.id.mainpage_device, ElectronicDeviceActivity.class, R.id.wjxpage_setting, SettingActvity.class,
				R.id.wjxpage_homework, StudentListActivity.class, R.id.wjxpage_notice, StudentListActivity.class,
				R.id.wjxpage_classcourse, StudentListActivity.class, R.id.wjxpage_mark, StudentListActivity.class,
				R.id.wjxpage_attendance, StudentListActivity.class, R.id.wjxpage_comment, StudentListActivity.class,
				R.id.wjxpage_happyschool, HappySchoolActivity.class,
				R.id.wjxpage_parents_committee, ParentsCommitteeActivity.class, R.id.wjxpage_bookstore, BookstoreActivity.class);
	}

	@Test
	public void everyTileWorksForATeacher() throws Exception {
		String notForTeachers = "老师角色该服务不提供。";
		// Teachers get a toast on the aid, location, info card and mark tiles, and their own
		// screens for homework, notice, class course, attendance and comment.
		tiles(home("13900000001", true), R.id.mainpage_setting, SettingActvity.class,
				R.id.mainpage_about, AboutLittleYellowHatActivity.class, R.id.mainpage_safeedu, SafeEduActivity.class,
				R.id.mainpage_aid, notForTeachers, R.id.mainpage_schoolnotice, SchoolNoticeActivity.class,
				R.id.mainpage_location, notForTeachers, R.id.mainpage_infocard, notForTeachers,
				R.id.mainpage_video, VideoListNewActivity.class, R.id.mainpage_tree, "功能即将开放，敬请期待！",
				R.id.mainpage_device, ElectronicDeviceActivity.class, R.id.wjxpage_setting, SettingActvity.class,
				R.id.wjxpage_homework, HomeworkPostActivity.class, R.id.wjxpage_notice, NoticePostActivity.class,
				R.id.wjxpage_classcourse, ClassSelectActivity.class, R.id.wjxpage_mark, "该功能暂不支持",
				R.id.wjxpage_attendance, AttendancListActivity.class, R.id.wjxpage_comment, CommentPostActivity.class,
				R.id.wjxpage_happyschool, HappySchoolActivity.class,
				R.id.wjxpage_parents_committee, ParentsCommitteeActivity.class, R.id.wjxpage_bookstore, BookstoreActivity.class);
	}

	/** Taps each tile: a class is the screen it must open (built and its tasks finished), a text its toast. */
	@SuppressWarnings("unchecked")
	private static void tiles(MainActivity main, Object... expected) throws Exception {
		for (int i = 0; i < expected.length; i += 2) {
			// Clearing the toasts keeps a previous tile's toast from matching.
			ShadowToast.reset();
			main.findViewById((Integer) expected[i]).performClick();
			if (expected[i + 1] instanceof String) {
				toastIs((String) expected[i + 1]);
			} else {
				// next checks the class of the started activity and builds that screen.
				next(main, (Class<Activity>) expected[i + 1]);
				FutureTask<Object> done = new FutureTask<Object>(() -> null);
				AsyncTask.SERIAL_EXECUTOR.execute(done);
				// The empty task runs only after everything queued before it on the serial
				// executor, so the screen's AsyncTasks have finished once get returns; idle then
				// runs their main-thread callbacks.
				done.get(10, TimeUnit.SECONDS);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// next consumed the one expected start; anything left means a toast tile started an
			// activity, or a screen tile started more than one.
			assertNull(shadowOf(main).peekNextStartedActivity());
		}
	}

	@Test
	public void parentAnswerFillsMyApp() {
		home("13800000001", false);
		// 0 marks a parent, and 1 marks a teacher in the next test.
		assertEquals(0, app().getIsTeacher());
		assertEquals("1", app().getUserId_2());
		assertEquals("李建国", app().getUserName());
		assertEquals("13800000001", app().getMobile());
		List<java.util.Map<String, String>> children = app().getStudentList();
		// The seeded parent has two children, and the first one has an imei for the track screen.
		assertEquals("李明", children.get(0).get("name"));
		assertEquals("860000000000001", children.get(0).get("imei"));
		assertEquals("李华", children.get(1).get("name"));
		assertEquals("[{\"id\":\"1\",\"name\":\"三年级1班\"},{\"id\":\"2\",\"name\":\"五年级2班\"}]",
				app().getRenk_classList().toString());
		assertEquals(2, app().getBannerList().size());
		// Login stores the account and the parent role in userRole.
		assertEquals("13800000001", prefs("userRole").getString("Account", ""));
		assertTrue(prefs("userRole").getBoolean("Role", false));
	}

	@Test
	public void teacherAnswerAndClassCourseFillMyApp() throws Exception {
		home("13900000001", true);
		assertEquals(1, app().getIsTeacher());
		assertEquals("1", app().getUserId_2());
		assertEquals("张老师", app().getUserName());
		// The teacher answer is also kept as a JSON object, with a school id and a header flag.
		assertEquals("1", app().getJsonTeacher().getString("schoolid"));
		assertEquals("1", app().getJsonTeacher().getString("isheader"));
		assertEquals("[{\"id\":\"1\",\"name\":\"三年级1班\"},{\"id\":\"2\",\"name\":\"五年级2班\"}]",
				app().getClassList().toString());
		// There are three courses in all, two of them the teacher's own.
		assertEquals(3, app().getCourseList().length());
		assertEquals("数学", app().getMyCourseList().getJSONObject(1).getString("name"));
		TCourseAClass pair = app().getCourseClassList().get(1);
		// Each pair joins a course name with a grade and a class number.
		assertEquals("数学 5 2", pair.getCourseName() + " " + pair.getClassGrade() + " " + pair.getClazz());
		// The default is true, so false proves that the teacher role was stored.
		assertFalse(prefs("userRole").getBoolean("Role", true));
	}

	/** A phone number is 11 digits starting with 1, on the login and the forgot-password screens. */
	@Test
	public void phoneNumberRule() {
		LoginChooseActivity login = loginScreen();
		submit(login, "23800000001", "123456");
		// Read without waiting, because the format check shows its toast within the click.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// Eleven digits starting with 1 pass the format rule, so the answer is the server's
		// unknown-account toast.
		submit(login, "10000000000", "123456");
		toastIs("账号不存在");
		login.findViewById(R.id.login_longlongnev_tv).performClick();
		ForgetPwdFirstActivity forget = next(login, ForgetPwdFirstActivity.class);
		// Reset so that the login screen's earlier toast with the same text cannot satisfy the
		// check below.
		ShadowToast.reset();
		type(forget, R.id.forgetpwd_mobile_edt, "23800000001");
		forget.findViewById(R.id.forgetpwd_submit_btn).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
	}
}
