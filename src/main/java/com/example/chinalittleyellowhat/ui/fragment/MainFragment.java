/*
 * Home-screen fragment with an auto-scrolling banner of four bundled images and a set of tiles
 * that each open a feature screen. Views are looked up through the host activity in
 * onActivityCreated, and every tile shares this fragment as its click listener. onClick routes by
 * view id. The school notice, info card, aid and location tiles first branch on the role stored in
 * MyApp and then on how many students it holds. They then open a student picker, open the screen
 * for the only student, or show a toast. onResume and onPause start and stop the banner scrolling.
 */
package com.example.chinalittleyellowhat.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseFragment;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.ui.AboutLittleYellowHatActivity;
import com.example.chinalittleyellowhat.ui.AidActity;
import com.example.chinalittleyellowhat.ui.ElectronicDeviceActivity;
import com.example.chinalittleyellowhat.ui.InfoCardActivity;
import com.example.chinalittleyellowhat.ui.SafeEduActivity;
import com.example.chinalittleyellowhat.ui.SchoolNoticeActivity;
import com.example.chinalittleyellowhat.ui.SettingActvity;
import com.example.chinalittleyellowhat.ui.StudentListActivity;
import com.example.chinalittleyellowhat.ui.TrajectoryPlaybackActivity;
import com.example.chinalittleyellowhat.ui.VideoListNewActivity;
import com.example.chinalittleyellowhat.utils.GetCheckUtils;
import com.example.chinalittleyellowhat.utils.UtilStatic;
import com.example.chinalittleyellowhat.utils.UtilsToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout mainpage_about;
	private RelativeLayout mainpage_safeedu;
	private RelativeLayout mainpage_aid;
	private RelativeLayout mainpage_schoolnotice;
	private RelativeLayout mainpage_infocard;
	private RelativeLayout mainpage_location;
	private RelativeLayout mainpage_video;
	private RelativeLayout mainpage_tree;
	private RelativeLayout mainpage_device;
	private ImageView setting;
	private InfiniteIndicatorLayout mDefaultIndicator_main;
	private MyApp myApp;
	private Context mContext;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With attachToRoot false the fragment manager adds the returned view to container itself.
		View view = inflater.inflate(R.layout.mainfragment, container, false);
		return view;
	}

	/**
	 * 这个函数在activity 创建完成后 调用
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: init fills the view fields that initOnClick dereferences, and myApp and
		// mContext are set before initCircleIndicator and before any click handler can read them.
		init();
		initOnClick();
		myApp = (MyApp) getActivity().getApplication();
		mContext = getActivity();
		initCircleIndicator();
	}

	private void init() {
		// Looked up through the activity, so each id must be present in the activity's view
		// hierarchy at this point; a missing id leaves a null field and initOnClick then throws.
		mainpage_about = (RelativeLayout) getActivity().findViewById(R.id.mainpage_about);
		mainpage_safeedu = (RelativeLayout) getActivity().findViewById(R.id.mainpage_safeedu);
		mainpage_aid = (RelativeLayout) getActivity().findViewById(R.id.mainpage_aid);
		mainpage_schoolnotice = (RelativeLayout) getActivity().findViewById(R.id.mainpage_schoolnotice);
		mainpage_infocard = (RelativeLayout) getActivity().findViewById(R.id.mainpage_infocard);
		mainpage_location = (RelativeLayout) getActivity().findViewById(R.id.mainpage_location);
		mainpage_video = (RelativeLayout) getActivity().findViewById(R.id.mainpage_video);
		mainpage_tree = (RelativeLayout) getActivity().findViewById(R.id.mainpage_tree);
		mainpage_device = (RelativeLayout) getActivity().findViewById(R.id.mainpage_device);
		setting = (ImageView) getActivity().findViewById(R.id.mainpage_setting);

	}

	private void initOnClick() {
		mainpage_about.setOnClickListener(this);
		mainpage_safeedu.setOnClickListener(this);
		mainpage_aid.setOnClickListener(this);
		mainpage_schoolnotice.setOnClickListener(this);
		mainpage_infocard.setOnClickListener(this);
		mainpage_location.setOnClickListener(this);
		mainpage_video.setOnClickListener(this);
		mainpage_tree.setOnClickListener(this);
		mainpage_device.setOnClickListener(this);
		setting.setOnClickListener(this);
	}

	private void initCircleIndicator() {
		mDefaultIndicator_main = (InfiniteIndicatorLayout) getActivity().findViewById(R.id.main_indicator_default_circle);
		myApp.getBannerList();
		// The map keys only label entries; each slider receives just the drawable resource.
		// Iteration follows HashMap order rather than the order of the put calls, so the four
		// banners are not guaranteed to appear as A to D.
		HashMap<String, Integer> url_maps = new HashMap<String, Integer>();
		url_maps.put("Page A", R.mipmap.main_banner1);
		url_maps.put("Page B", R.mipmap.main_banner2);
		url_maps.put("Page C", R.mipmap.main_banner3);
		url_maps.put("Page D", R.mipmap.main_banner4);
		for (String name : url_maps.keySet()) {
			DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
			textSliderView.image(url_maps.get(name)).setScaleType(BaseSliderView.ScaleType.Fit);

			mDefaultIndicator_main.addSlider(textSliderView);
		}
		// set indicator position
		mDefaultIndicator_main.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);

	}

	@Override
	public void onClick(View v) {
		// Each id opens a screen or calls a handler; the tree tile only shows a toast, and unknown
		// ids do nothing.
		switch (v.getId()) {
		case R.id.mainpage_setting:
			gotoActivity(SettingActvity.class);
			break;
		case R.id.mainpage_about:
			gotoActivity(AboutLittleYellowHatActivity.class);
			break;
		case R.id.mainpage_schoolnotice:
			onSchoolNoticeClick();
			break;
		case R.id.mainpage_video:
			gotoActivity(VideoListNewActivity.class);
			break;
		case R.id.mainpage_safeedu:
			gotoActivity(SafeEduActivity.class);
			break;
		case R.id.mainpage_location:
			onLocationClick();

			break;
		case R.id.mainpage_tree:
			toast("\u529f\u80fd\u5373\u5c06\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85\uff01");
			break;
		case R.id.mainpage_aid:
			onAidClick();
			break;
		case R.id.mainpage_infocard:
			onInfoCardClick();
			break;
		case R.id.mainpage_device:
			gotoActivity(ElectronicDeviceActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * Role value 0 takes the student path. With several students it opens StudentListActivity and
	 * passes the target class name under "activityname". With exactly one it opens the notice
	 * screen with that student's "schoolid", and with none nothing happens. Any other role value
	 * reads "schoolid" from the teacher JSON instead.
	 */
	private void onSchoolNoticeClick() {

		// 如果是老师，直接获取学校ID，然后发送
		if (myApp.getIsTeacher() == 0) {

			if (myApp.getStudentList().size() > 1) {
				Intent it = new Intent(mContext, StudentListActivity.class);
				it.putExtra("activityname", SchoolNoticeActivity.class.getName());
				startActivity(it);
			} else if (myApp.getStudentList().size() == 1) {
				Map<String, String> studentInfoMap = myApp.getStudentList().get(0);
				Bundle bundle = new Bundle();
				bundle.putString("schoolid", studentInfoMap.get("schoolid"));
				gotoActivity(SchoolNoticeActivity.class, bundle);
			}
		} else {
			JSONObject jsonTeacher = myApp.getJsonTeacher();
			// The value returned by getValueFromJsonObject is converted with toString, so it is
			// passed on as a string whatever its stored type.
			String schoolid = GetCheckUtils.getValueFromJsonObject(jsonTeacher, "schoolid", mContext).toString();
			Bundle bundle = new Bundle();
			bundle.putString("schoolid", schoolid);
			gotoActivity(SchoolNoticeActivity.class, bundle);
		}
	}

	/**
	 * Same role and student-count split as onSchoolNoticeClick. The single-student case passes id,
	 * name and gender, zero students does nothing, and a non-zero role shows a toast.
	 */
	private void onInfoCardClick() {

		if (myApp.getIsTeacher() == 0) {

			if (myApp.getStudentList().size() > 1) {
				Intent it = new Intent(mContext, StudentListActivity.class);
				it.putExtra("activityname", InfoCardActivity.class.getName());
				startActivity(it);
			} else if (myApp.getStudentList().size() == 1) {
				Map<String, String> studentInfoMap = myApp.getStudentList().get(0);
				Bundle bundle = new Bundle();
				bundle.putString("studentid", studentInfoMap.get("id"));
				bundle.putString("studentname", studentInfoMap.get("name"));
				bundle.putString("studentgender", studentInfoMap.get("gender"));
				gotoActivity(InfoCardActivity.class, bundle);
			}
		} else {
			toast("\u8001\u5e08\u89d2\u8272\u8be5\u670d\u52a1\u4e0d\u63d0\u4f9b\u3002");
		}

	}

	/**
	 * For role 0 with one student, the aid screen opens only when "imei" is non-empty and
	 * "appurl_ios" is empty. Every other case shows a toast: a non-empty "appurl_ios", a missing
	 * "imei", zero students, or a non-zero role.
	 */
	private void onAidClick() {

		if (myApp.getIsTeacher() == 0) {
			if (myApp.getStudentList().size() > 1) {
				Intent it = new Intent(mContext, StudentListActivity.class);
				it.putExtra("activityname", AidActity.class.getName());
				startActivity(it);
			} else if (myApp.getStudentList().size() == 1) {
				Intent it = new Intent();
				Map<String, String> studentInfoMap = myApp.getStudentList().get(0);
				if (!TextUtils.isEmpty(studentInfoMap.get("imei"))) {
					String phoneTypeUrl = studentInfoMap.get("appurl_ios");
					if (TextUtils.isEmpty(phoneTypeUrl)) {
						it.setClass(mContext, AidActity.class);
						// Index 0 matches the only student, read above with get(0).
						it.putExtra("position", 0);
						startActivity(it);
					} else {
						toast("\u8be5\u79cd\u8bbe\u5907\u6682\u4e0d\u652f\u6301");
					}
				} else {
					toast("\u8bf7\u5148\u7ed9\u5b69\u5b50\u7ed1\u5b9a\u8bbe\u5907");
				}
			} else {
				toast("\u65e0\u60a8\u5b69\u5b50\u7684\u4fe1\u606f\uff0c\u8bf7\u5148\u5355\u51fb\u53f3\u4e0a\u89d2\u7684\u6309\u94ae\u8fdb\u884c\u8bbe\u7f6e\uff01");
			}
		} else {
			toast("\u8001\u5e08\u89d2\u8272\u8be5\u670d\u52a1\u4e0d\u63d0\u4f9b\u3002");
		}

	}

	/**
	 * Same checks as onAidClick, except that a non-empty "appurl_ios" is not refused. In that case
	 * the app named by "apppackage" is launched if it is installed, and otherwise phoneTypeUrl is
	 * opened.
	 */
	private void onLocationClick() {

		if (myApp.getIsTeacher() == 0) {
			if (myApp.getStudentList().size() > 1) {
				Intent it = new Intent(mContext, StudentListActivity.class);
				it.putExtra("activityname", TrajectoryPlaybackActivity.class.getName());
				startActivity(it);
			} else if (myApp.getStudentList().size() == 1) {
				Intent it = new Intent();
				Map<String, String> studentInfoMap = myApp.getStudentList().get(0);
				if (!TextUtils.isEmpty(studentInfoMap.get("imei"))) {
					String phoneTypeUrl = studentInfoMap.get("appurl_ios");
					if (TextUtils.isEmpty(phoneTypeUrl)) {
						it.setClass(mContext, TrajectoryPlaybackActivity.class);
						it.putExtra("position", 0);
						startActivity(it);
					} else {
						String packageName = studentInfoMap.get("apppackage");
						if (UtilStatic.isAppInstalled(mContext, packageName)) {
							UtilStatic.startAppWithPackageName(mContext, packageName);
						} else {
							// Reached only when the package is not installed; the URL goes to
							// whatever activity handles ACTION_VIEW for it.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(phoneTypeUrl));
							startActivity(intent);
						}
					}
				} else {
					UtilsToast.showShortToast(mContext, "\u8bf7\u5148\u7ed9\u5b69\u5b50\u7ed1\u5b9a\u8bbe\u5907");
				}

			} else {
				toast("\u65e0\u60a8\u5b69\u5b50\u7684\u4fe1\u606f\uff0c\u8bf7\u5148\u5355\u51fb\u53f3\u4e0a\u89d2\u7684\u6309\u94ae\u8fdb\u884c\u8bbe\u7f6e\uff01");
			}
		} else {
			Toast.makeText(mContext, "\u8001\u5e08\u89d2\u8272\u8be5\u670d\u52a1\u4e0d\u63d0\u4f9b\u3002", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The indicator is found in onActivityCreated, which runs before onResume, so it is set
		// here; the banner scrolls only while the fragment is resumed.
		mDefaultIndicator_main.startAutoScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		mDefaultIndicator_main.stopAutoScroll();
	}
}
