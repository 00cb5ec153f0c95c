/*
 * Opens each remaining home tile from a logged-in account and checks the screen it leads to
 * against the test server's data. The tiles covered are the about topics, school notices, the two
 * video tabs, safety articles, the child's track, the devices page and the tree tile. Whether a
 * child picker comes first depends on the tile and the account. A few tiles answer with a toast or
 * an outside app page instead of a screen.
 */
package com.example.chinalittleyellowhat.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.*;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.ui.*;

import org.junit.Test;

/** The home tab's tiles other than aid, info card and settings. */
public class HomeTilesTest extends HomeBase {

	@Test
	public void aboutTopicsAndPictures() {
		MainActivity m = login("13800000001", true);
		m.findViewById(R.id.mainpage_about).performClick();
		AboutLittleYellowHatActivity about = next(m, AboutLittleYellowHatActivity.class);
		// Seven topics; row 4 holds a single text view.
		assertEquals(7, list(about, R.id.about_listview).getCount());
		assertEquals("关于宝贝在哪\n", text(row(about, R.id.about_listview, 4)));
		// Tapping the picture inside the first row, not the row itself, opens that topic's detail
		// list with three entries.
		row(about, R.id.about_listview, 0).findViewById(R.id.about_img).performClick();
		assertEquals(3, list(next(about, AboutLittleYellowHatDetailActivity.class), R.id.about_detail_listview).getCount());
	}

	@Test
	public void schoolNotices() {
		// This account goes straight to the notice list with no child picker, unlike the next
		// account.
		MainActivity m = login("13800000002", true);
		m.findViewById(R.id.mainpage_schoolnotice).performClick();
		SchoolNoticeActivity one = next(m, SchoolNoticeActivity.class);
		// Dates come from daysAgo, so the fixture's notices stay relative to the day the test
		// runs.
		assertTrue(rows(list(one, R.id.schoolnotice_listview)).matches("开放日活动\n.*\n" + daysAgo(2) + "\n"));

		m = login("13800000001", true);
		m.findViewById(R.id.mainpage_schoolnotice).performClick();
		SchoolNoticeActivity notices = next(child(m, "李明"), SchoolNoticeActivity.class);
		assertTrue(rows(list(notices, R.id.schoolnotice_listview)).matches(
				"秋季运动会通知\n.*\n" + daysAgo(1) + "\n国庆放假安排\n.*\n" + daysAgo(6) + "\n"));
		row(notices, R.id.schoolnotice_listview, 0).performClick();
		SchoolNoticeDetailActivity detail = next(notices, SchoolNoticeDetailActivity.class);
		assertEquals("秋季运动会通知 校长办公室 " + daysAgo(1), text(detail, R.id.schoolnotice_detail_title,
				R.id.schoolnotice_detail_author, R.id.schoolnotice_detail_date));

		// The account logged in with false is the one the location tile refuses as a teacher; it
		// also skips the picker and sees two notices.
		m = login("13900000001", false);
		m.findViewById(R.id.mainpage_schoolnotice).performClick();
		assertEquals(2, list(next(m, SchoolNoticeActivity.class), R.id.schoolnotice_listview).getCount());
	}

	@Test
	public void videosInTwoTabs() {
		MainActivity m = login("13800000001", true);
		m.findViewById(R.id.mainpage_video).performClick();
		VideoListNewActivity videos = next(m, VideoListNewActivity.class);
		// Tab labels fill in after loading, so the test waits for the second label.
		waitForText(videos, "微家校");
		assertEquals("小黄帽 微家校", text(videos, R.id.videolist_textview_xhm, R.id.videolist_textview_wjx));
		ListView[] tabs = new ListView[2];
		for (int i = 0; i < 2; i++) {
			// Each of the two fragments holds its own list; fragment 0 is the first tab.
			tabs[i] = videos.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.videolist_listview);
		}
		waitFor(() -> tabs[1].getCount() == 1);
		assertEquals("小黄帽宣传片\n交通安全儿歌\n", rows(tabs[0]));
		tabs[0].getAdapter().getView(0, null, tabs[0]).performClick();
		PromotionVideoActivity player = next(videos, PromotionVideoActivity.class);
		assertEquals("小黄帽宣传片", text(player, R.id.title_content));
		// The player shows the video by loading a web page, which is identified by the end of the
		// URL.
		assertTrue(shadowOf((WebView) player.findViewById(R.id.web_view_video)).getLastLoadedUrl().endsWith("page&name=video1"));
	}

	@Test
	public void safetyEducation() {
		MainActivity m = login("13800000001", true);
		m.findViewById(R.id.mainpage_safeedu).performClick();
		SafeEduActivity articles = next(m, SafeEduActivity.class);
		assertEquals(3, list(articles, R.id.safeedu_listview).getCount());
		row(articles, R.id.safeedu_listview, 0).performClick();
		SafeEduDetailActivity detail = next(articles, SafeEduDetailActivity.class);
		assertEquals("过马路要走斑马线 安全办 " + daysAgo(1),
				text(detail, R.id.safeedu_detail_title, R.id.safeedu_detail_author, R.id.safeedu_detail_date));
	}

	@Test
	public void childLocation() {
		MainActivity m = login("13800000001", true);
		m.findViewById(R.id.mainpage_location).performClick();
		StudentListActivity children = child(m, "李明");
		TrajectoryPlaybackActivity track = next(children, TrajectoryPlaybackActivity.class);
		// The info line appears only once the track has loaded.
		waitForText(track, "个位置点");
		String today = daysAgo(0);
		assertEquals("李明的今日轨迹 共5个位置点：" + today + " 07:30:00 至 " + today + " 16:40:00",
				text(track, R.id.trajectory_title, R.id.trajectory_info));
		MapView map = track.findViewById(R.id.trajectory_mapview);
		// The map holds one child per point; the last sits at 39.9572, the latitude AidTest uses
		// for the child's current position.
		assertEquals(5, map.getChildCount());
		assertEquals(39.9525, ((LatLng) map.getChildAt(0).getTag()).latitude, 0);
		assertEquals(39.9572, ((LatLng) map.getChildAt(4).getTag()).latitude, 0);
		// The second child in the picker has no device, so choosing it gives a toast instead of a
		// track screen.
		assertEquals("请先给孩子绑定设备", toastAfter(() -> ((ListView) children.findViewById(R.id.student_list)).performItemClick(null, 1, 1)));

		m = login("13800000002", true);
		m.findViewById(R.id.mainpage_location).performClick();
		// For this account the tile opens an outside page by ACTION_VIEW rather than a screen of
		// the app.
		Intent app = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, app.getAction());
		assertTrue(app.getDataString().endsWith("page&name=watchapp"));

		MainActivity t = login("13900000001", false);
		// The teacher account gets a refusal toast and no screen.
		assertEquals("老师角色该服务不提供。", toastAfter(() -> t.findViewById(R.id.mainpage_location).performClick()));
	}

	@Test
	public void devicesPage() {
		MainActivity m = login("13800000001", true);
		m.findViewById(R.id.mainpage_device).performClick();
		ElectronicDeviceActivity devices = next(m, ElectronicDeviceActivity.class);
		devices.findViewById(R.id.eletronicback).performClick();
		// The back button finishes the page.
		assertTrue(devices.isFinishing());
	}

	@Test
	public void treeTileComingSoon() {
		MainActivity m = login("13800000001", true);
		// This tile leads nowhere yet and only shows a toast.
		assertEquals("功能即将开放，敬请期待！", toastAfter(() -> m.findViewById(R.id.mainpage_tree).performClick()));
	}
}
