/*
 * Walks through the settings screen: adding and renaming a child through chained pickers, binding
 * a device by IMEI, editing a teacher's courses and logging out. Pickers are started for a result,
 * so after each tap the test hands the picker's result back to its parent with back(), as pick()
 * does for a single list. imeiChainBranches instead passes made-up answers for codes 39 and 33 to
 * onTaskCompleted to reach each branch. Saved state is checked through the app object, and for
 * courses through a direct request to the server.
 */
package com.example.chinalittleyellowhat.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.core.APIs;
import com.example.chinalittleyellowhat.ui.*;
import com.example.chinalittleyellowhat.utils.HttpRequestUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Settings: child info, binding a device, the teacher's courses, logging out. */
public class SettingsTest extends HomeBase {

	static SettingActvity settings(MainActivity m) {
		m.findViewById(R.id.mainpage_setting).performClick();
		return next(m, SettingActvity.class);
	}

	/** Picks the named row in the SelectListActivity that {@code parent} opened. */
	static void pick(Activity parent, String name) {
		SelectListActivity select = next(parent, SelectListActivity.class);
		tap(list(select, R.id.select_list), name);
		// The parent started the picker for a result, so the choice reaches the parent only when
		// back() passes that result on.
		back(parent, select);
	}

	@Test
	public void childInfoAddAndEdit() {
		MainActivity m = login("13800000001", true);
		SettingActvity s = settings(m);
		s.findViewById(R.id.setting_childinfo).performClick();
		StudentListActivity children = next(s, StudentListActivity.class);
		children.findViewById(R.id.add_child).performClick();
		ChildInfoSettingActivity add = next(children, ChildInfoSettingActivity.class);
		type(add, R.id.child_name, "李小");
		add.findViewById(R.id.child_gender_female).performClick();
		add.findViewById(R.id.child_school).performClick();
		SelectSchoolActivity school = next(add, SelectSchoolActivity.class);
		// The school picker chains four lists, each pick filling the next; one name appears twice
		// because two levels share it.
		for (String place : new String[] { "北京市", "北京市", "海淀区", "海淀实验小学" }) {
			pick(school, place);
		}
		// The school screen also returns a result, and that result is what fills the add screen's
		// school field.
		back(add, school);
		add.findViewById(R.id.child_class).performClick();
		pick(add, "三年级1班");
		assertEquals("海淀实验小学 三年级1班", text(add, R.id.child_school, R.id.child_class));
		assertEquals("保存成功", toastAfter(() -> click(add, "保存")));
		// The female button stores gender 1; the new child is third in the app's list.
		assertEquals("1", app().getStudentList().get(2).get("gender"));
		m.findViewById(R.id.mainpage_location).performClick();
		// The location tile's picker now lists the new child as well.
		assertEquals("李明\n李华\n李小\n", rows(list(next(m, StudentListActivity.class), R.id.student_list)));

		s.findViewById(R.id.setting_childinfo).performClick();
		ChildInfoSettingActivity edit = next(child(s, "李华"), ChildInfoSettingActivity.class);
		// The edit screen opens holding the child's current values.
		assertEquals("李华 五年级2班", text(edit, R.id.child_name, R.id.child_class));
		type(edit, R.id.child_name, "李华华");
		assertEquals("保存成功", toastAfter(() -> click(edit, "保存")));
		assertEquals("李华华", app().getStudentList().get(1).get("name"));
	}

	@Test
	public void bindDevice() {
		MainActivity m = login("13800000001", true);
		SettingActvity s = settings(m);
		s.findViewById(R.id.setting_binddevice).performClick();
		ImeiActivity imei = next(child(s, "李华"), ImeiActivity.class);
		// An empty IMEI is turned away with a toast.
		assertEquals("请先设置IMEi号", toastAfter(() -> click(imei, "下一步")));
		type(imei, R.id.imei_et, "860000000000001");
		// An IMEI that already belongs to another child gives a toast and leaves the screen open.
		assertEquals("该设备已绑定其他孩子", toastAfter(() -> click(imei, "下一步")));
		type(imei, R.id.imei_et, "860000000000003");
		click(imei, "下一步");
		DeviceSettingActivity device = next(imei, DeviceSettingActivity.class);
		// The device type shown is the one the server sends for this IMEI.
		assertEquals("设备号：860000000000003 设备类型：1", text(device, R.id.device_imei, R.id.device_type));
		type(device, R.id.device_tel, "13700000003");
		assertEquals("绑定成功", toastAfter(() -> click(device, "保存")));

		m.findViewById(R.id.mainpage_location).performClick();
		// Once bound, the child gets a track screen that reports no track today, instead of the
		// no-device toast.
		waitForText(next(child(m, "李华"), TrajectoryPlaybackActivity.class), "今天暂无轨迹");
	}

	/** 39: success goes on to 33, fail stops, dataerror (no answer); 33: fail, bad, a type with its own app. */
	@Test
	public void imeiChainBranches() {
		login("13800000001", true);
		ImeiActivity imei = Robolectric.buildActivity(ImeiActivity.class, new Intent().putExtra("studentid", "2")).setup().get();
		type(imei, R.id.imei_et, "860000000000003");
		// no answer: nothing listens on port 1
		String port = System.getProperty("https.proxyPort");
		// Pointing the HTTPS proxy at port 1 makes the request get no answer, which yields two
		// toasts; the port is put back before asserting so later requests work.
		System.setProperty("https.proxyPort", "1");
		ShadowToast.reset();
		click(imei, "下一步");
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		System.setProperty("https.proxyPort", port);
		assertTrue(ShadowToast.showedToast("数据解析错误"));
		// The parse-error toast comes first and the check-failure toast last.
		assertEquals("校验失败！返回结果类型错误", ShadowToast.getTextOfLatestToast());

		// A fail for 39 stops the chain, and a fail for 33 opens nothing.
		imei.onTaskCompleted(39, "fail");
		imei.onTaskCompleted(33, "fail");
		assertNull(shadowOf(imei).getNextStartedActivity());
		// JSON without the device keys gives the parse-error toast in English.
		assertEquals("analysis server data error", toastAfter(() -> imei.onTaskCompleted(33, "{state:404}")));
		// A device type other than 1 shows its own app's package and URL under the type.
		imei.onTaskCompleted(33, "{devicetype:2,appurl_ios:'http://u',apppackage:'com.w'}");
		assertEquals("设备类型：2\n专用应用：com.w\nhttp://u", text(next(imei, DeviceSettingActivity.class), R.id.device_type));
		// Success for 39 goes on to ask for the device type, and the server answers type 1.
		imei.onTaskCompleted(39, "success");
		assertEquals("设备类型：1", text(next(imei, DeviceSettingActivity.class), R.id.device_type));
	}

	@Test
	public void teacherCoursesAndLogout() throws Exception {
		SettingActvity s = settings(login("13900000001", false));
		s.findViewById(R.id.setting_mycourse).performClick();
		SelectCourseActivity courses = next(s, SelectCourseActivity.class);
		// The list is read only after the progress bar hides.
		waitFor(() -> courses.findViewById(R.id.prog).getVisibility() == View.GONE);
		AdapterView<?> list = list(courses, R.id.select_list);
		assertEquals("3年级1班  语文\n5年级2班  数学\n", rows(list));
		courses.findViewById(R.id.add_course).performClick();
		// Spinner positions count from zero: grade 2 and course 2 add a row for grade 3, class 1,
		// 英语, as the final rows show.
		AlertDialog d = dialog();
		((Spinner) d.findViewById(R.id.select_grade_sp)).setSelection(2);
		((Spinner) d.findViewById(R.id.select_course_sp)).setSelection(2);
		press(d, AlertDialog.BUTTON_POSITIVE);
		// Editing row 0 with course position 1 turns 语文 into 数学.
		list.performItemClick(null, 0, 0);
		d = dialog();
		((Spinner) d.findViewById(R.id.select_course_sp)).setSelection(1);
		press(d, AlertDialog.BUTTON_POSITIVE);
		list.performItemClick(null, 1, 1);
		// Pressing the negative button on the second row's dialog removes the row, which leaves
		// two.
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("3年级1班  数学\n3年级1班  英语\n", rows(list));

		courses.findViewById(R.id.goBack).performClick();
		// Handing the course screen's result back to settings is what saves the courses.
		assertEquals("保存成功", toastAfter(() -> back(s, courses)));
		// Both remaining courses share one class, so the app's class list shrinks to a single
		// entry once it updates.
		waitFor(() -> app().getClassList().length() == 1);
		assertEquals("三年级1班", app().getClassList().getJSONObject(0).getString("name"));
		// The server now holds exactly the two edited courses.
		assertEquals("[{courseid:2,coursename:数学,grade:3,class:1},{courseid:3,coursename:英语,grade:3,class:1}]", new JSONObject(
				HttpRequestUtil.getRequest(APIs.getClassAndCourseInfo("1", 0))).getString("courseclass").replace("\"", ""));

		click(s, "退出登录");
		next(s, LoginChooseActivity.class);
		assertTrue(s.isFinishing());

		// After logout the course screen starts with no extras and no courses.
		SelectCourseActivity none = Robolectric.buildActivity(SelectCourseActivity.class).setup().get();
		waitFor(() -> none.findViewById(R.id.prog).getVisibility() == View.GONE);
		none.findViewById(R.id.add_course).performClick();
		// Pressing OK with untouched spinners adds grade 1, class 1, 语文, the first choice in each
		// spinner.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("1年级1班  语文\n", rows(list(none, R.id.select_list)));
	}
}
