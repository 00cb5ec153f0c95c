/*
 * Drives the aid screens and the info card as a user would, and checks what each screen shows
 * against the test server's answers. The aid tests open the first account's child, read the
 * district and the hospital list, follow a hospital into its details and pictures, and show the
 * child's position on a map. Other tests pass hand-made answers to onTaskCompleted to check
 * distance formatting, picture counts and failure toasts. The info card tests read a card, edit
 * and save it, then pause and resume the screen to see it reload.
 */
package com.example.chinalittleyellowhat.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.*;

import com.baidu.mapapi.map.MapView;
import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.ui.*;
import com.example.chinalittleyellowhat.utils.Distance;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Aid (the child's district, hospitals, the child on the map) and the info card. */
public class AidTest extends HomeBase {
	/**
	 * View ids in the order text(Activity, int...) joins them: name, sex, height, blood pressure,
	 * allergy.
	 */
	static final int[] CARD = { R.id.infocard_student_name, R.id.infocard_student_sex, R.id.infocard_student_height,
			R.id.infocard_bloodpressure, R.id.infocard_allergic_history_symptom };

	/** 李明's aid screen, once its hospitals are listed. */
	static AidActity openAid() {
		MainActivity m = login("13800000001", true);
		m.findViewById(R.id.mainpage_aid).performClick();
		AidActity aid = next(child(m, "李明"), AidActity.class);
		// Waits until the hospital list has rows, so callers can read it at once.
		list(aid, R.id.aid_listview);
		return aid;
	}

	@Test
	public void aidScreens() {
		AidActity aid = openAid();
		assertEquals("北京市海淀区", text(aid, R.id.aid_childaddress_text));
		// Each .* stands for one row line between a name and its distance, because . does not
		// match a newline; the farther hospital is listed first.
		assertTrue(rows(list(aid, R.id.aid_listview)).matches("北京大学第三医院\n.*\n5.65千米\n海淀医院\n.*\n3.126千米\n"));
		row(aid, R.id.aid_listview, 0).performClick();
		AidDetail detail = next(aid, AidDetail.class);
		assertEquals("北京大学第三医院 三级甲等 海淀区花园北路49号 010-82266699",
				text(detail, R.id.aid_detail_name, R.id.aid_detail_level, R.id.aid_detail_address, R.id.aid_detail_tel));
		assertEquals(2, list(detail, R.id.aid_detail_gridview).getCount());
		row(detail, R.id.aid_detail_gridview, 1).performClick();
		// Tapping the second picture passes that picture's address to the image viewer under the
		// extra url.
		assertTrue(next(detail, ShowImageActivity.class).getIntent().getStringExtra("url").endsWith("hospital1b.jpg"));

		aid.findViewById(R.id.aid_showonmap_button).performClick();
		MapView map = next(aid, AidMapDetail.class).findViewById(R.id.aid_map_detail_mapview);
		// The map gets a second child, the info panel, once the position and its address arrive;
		// child 0 is the marker.
		waitFor(() -> map.getChildCount() == 2);
		// daysAgo(0) is today, so the fixture's last point reads as today at 16:40:00, the same
		// time childLocation sees as the end of the track.
		assertEquals("电力：68\n信号：4\n定位类型：GPS\n时间：" + daysAgo(0) + " 16:40:00\n位置：北京市海淀区\n", text(map.getChildAt(1)));
	}

	@Test
	public void distanceInMetresLongitudeFirst() {
		// Each point is given as longitude then latitude. One degree along a meridian is 111319.49
		// m, one degree of arc on a sphere of radius 6378137 m; one degree of longitude at
		// latitude 60 is 55659.22 m, a little under half of that (cos 60° = 0.5), because the
		// great-circle path is shorter than the parallel.
		assertEquals(111319.49, Distance.getDistance(60, 0, 60, 1), 0.01);
		assertEquals(55659.22, Distance.getDistance(0, 60, 1, 60), 0.01);
	}

	static String hospital(String lat, String imgs) {
		// Builds one hospital in lenient JSON at the child's longitude, so its distance depends on
		// latitude only; imgs appends picture keys.
		return "{mark:'',name:H,introduce:'',latitude:'" + lat + "',longitude:116.2962,address:'',levelname:'',phone:''" + imgs + "}";
	}

	/** Distances from the child at 39.9572,116.2962; pictures up to the first gap; bad answers. */
	@Test
	public void hospitalAnswers() {
		AidActity aid = openAid();
		// These four hospitals come after the two already listed, which is why the rows read below
		// start at index 2.
		aid.onTaskCompleted(100, "[" + hospital("39.9572", ",img_url1:a,img_url3:c") + "," + hospital("39.9652", "") + ","
				+ hospital("39.9672", "") + "," + hospital("", "") + "]");
		// 0.008° of latitude is about 890.6 m, shown to one decimal as 891.0米; 0.01° is about
		// 1113.2 m, which reaches a kilometre and shows as 1.113千米; an empty latitude gives no
		// distance.
		String[] distances = { "0.0米", "891.0米", "1.113千米", "暂无距离信息" };
		for (int i = 0; i < 4; i++) {
			assertEquals(distances[i] + "\n", text(row(aid, R.id.aid_listview, i + 2).findViewById(R.id.aid_distance)));
		}
		row(aid, R.id.aid_listview, 2).performClick();
		// The first hospital has img_url1 and img_url3 but no img_url2, and only one picture is
		// shown.
		assertEquals(1, list(next(aid, AidDetail.class), R.id.aid_detail_gridview).getCount());
		// A non-JSON answer for code 100, and code 21 answers that lack keys or carry empty
		// coordinates, each end in a failure toast.
		assertEquals("医院信息获取失败", toastAfter(() -> aid.onTaskCompleted(100, "busy")));
		assertEquals("孩子信息获取失败", toastAfter(() -> aid.onTaskCompleted(21, "{lat:1}")));
		assertEquals("孩子信息获取失败", toastAfter(() -> aid.onTaskCompleted(21,
				"{lat:'',lng:'',power:68,signal:4,datetime:'',datatype:GPS}")));
		// With an empty picture list, the detail screen uses the aid_test image as its icon.
		Intent noIcon = new Intent().putStringArrayListExtra("detailimage", new ArrayList<String>());
		AidDetail detail = Robolectric.buildActivity(AidDetail.class, noIcon).setup().get();
		assertEquals(R.mipmap.aid_test,
				shadowOf(((ImageView) detail.findViewById(R.id.aid_detail_icon)).getDrawable()).getCreatedFromResId());
	}

	/** A point the geocoder does not know: no panel, and a tap on the marker changes nothing. */
	@Test
	public void mapWithoutAnAddress() {
		// A point at 0,0 gets no address, so the map keeps only its marker.
		Intent far = new Intent().putExtra("lat", "0").putExtra("lng", "0");
		MapView map = Robolectric.buildActivity(AidMapDetail.class, far).setup().get().findViewById(R.id.aid_map_detail_mapview);
		waitFor(() -> true);
		map.getChildAt(0).performClick();
		assertEquals(1, map.getChildCount());
	}

	@Test
	public void infoCardEditAndReload() {
		MainActivity m = login("13800000001", true);
		m.findViewById(R.id.mainpage_infocard).performClick();
		Intent it = shadowOf(child(m, "李明")).getNextStartedActivity();
		ActivityController<InfoCardActivity> controller = Robolectric.buildActivity(InfoCardActivity.class, it).setup();
		InfoCardActivity card = controller.get();
		// The card fills in after it loads, so the test waits for the last field before reading
		// any of them.
		waitForText(card, "青霉素过敏");
		assertEquals("李明 男 135 100/65 青霉素过敏", text(card, CARD));
		assertEquals("（更新时间：" + daysAgo(3) + " 10:00）", text(card, R.id.infocard_data_time));

		card.findViewById(R.id.infocard_edit).performClick();
		InfoCardEditActivity edit = next(card, InfoCardEditActivity.class);
		type(edit, R.id.infocard_edit_student_height, "150");
		edit.findViewById(R.id.infocard_edit_data_time).performClick();
		AlertDialog picker = dialog();
		((DatePicker) picker.findViewById(R.id.time_dialog_date)).updateDate(2024, 4, 6);
		TimePicker time = picker.findViewById(R.id.time_dialog_time);
		time.setHour(9);
		time.setMinute(30);
		press(picker, AlertDialog.BUTTON_POSITIVE);
		assertEquals("保存成功", toastAfter(() -> edit.findViewById(R.id.infocard_edit_save).performClick()));
		edit.findViewById(R.id.infocard_edit_goback).performClick();

		// The card is expected to fetch again on resume and show the saved time and height.
		controller.pause().resume();
		waitForText(card, "2024-05-06 09:30");
		assertEquals("150", text(card, R.id.infocard_student_height));
	}

	/** A child without a card gets a blank one; an answer missing a key changes nothing. */
	@Test
	public void infoCardAnswers() {
		login("13800000001", true);
		// Gender 1 shows as 女; this child has no card on the server.
		Intent it = new Intent().putExtra("studentid", "2").putExtra("studentname", "李华").putExtra("studentgender", "1");
		InfoCardActivity card = Robolectric.buildActivity(InfoCardActivity.class, it).setup().get();
		waitForText(card, "更新时间");
		// Blank fields leave trailing spaces in the joined text, hence trim.
		assertEquals("李华 女", text(card, CARD).trim());
		// An answer that lacks the other card keys leaves the height blank rather than showing
		// 120.
		card.onTaskCompleted(100, "{height:120}");
		assertEquals("", text(card, R.id.infocard_student_height));
	}
}
