package com.example.chinalittleyellowhat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.base.BaseFragment;
import com.example.chinalittleyellowhat.base.MyApp;
import com.example.chinalittleyellowhat.service.NewNotifyService;
import com.example.chinalittleyellowhat.ui.AttendancListActivity;
import com.example.chinalittleyellowhat.ui.BookstoreActivity;
import com.example.chinalittleyellowhat.ui.ClassSelectActivity;
import com.example.chinalittleyellowhat.ui.CommentListActivity;
import com.example.chinalittleyellowhat.ui.CommentPostActivity;
import com.example.chinalittleyellowhat.ui.HappySchoolActivity;
import com.example.chinalittleyellowhat.ui.HomeworkListActivity;
import com.example.chinalittleyellowhat.ui.HomeworkPostActivity;
import com.example.chinalittleyellowhat.ui.NoticeListActivity;
import com.example.chinalittleyellowhat.ui.NoticePostActivity;
import com.example.chinalittleyellowhat.ui.ParentsCommitteeActivity;
import com.example.chinalittleyellowhat.ui.SettingActvity;
import com.example.chinalittleyellowhat.ui.StudentAttendanceActivity;
import com.example.chinalittleyellowhat.ui.StudentListActivity;
import com.example.chinalittleyellowhat.ui.StudentMarkActivity;
import com.example.chinalittleyellowhat.ui.SyllabusActivity;
import com.example.chinalittleyellowhat.utils.GetCheckUtils;
import com.example.chinalittleyellowhat.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class WjxFragment extends BaseFragment implements View.OnClickListener{

	private RelativeLayout wjx_homework;
	private RelativeLayout wjx_attendance;
	private RelativeLayout wjx_classcourse;
	private RelativeLayout wjx_mark;
	private RelativeLayout wjx_notice;
	private RelativeLayout wjx_comment;
	private RelativeLayout wjx_happyschool;
	private RelativeLayout wjx_parents_committee;
	private RelativeLayout wjx_bookstore;
	
	private ImageView setting;
	private Context mContext;
	private SharedPreferences sharedPreferences;
	private MyApp myApp;
	private InfiniteIndicatorLayout mDefaultIndicator;
	private ReceiveBroadCast receiveBroadCast;
	private TextView   wjx_homework_mark;
	private TextView   wjx_notice_mark;
	private TextView   wjx_attendance_mark;
	private TextView   wjx_comment_mark;
	
	//通用变量 身份变量
	private String teachername ="";
	private String schoolid="";
	private String teacherid="";
	private int isHeadTeacher=0;
	private String firstClassId = "";
	
	private JSONObject jsonTeacher; 
	private SharedPreferences sharedPreference_count;
	
	private int roleType = -1;//是否是老师
	
	private Bundle bundle_Parent = new Bundle();
	
	
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.wjxfragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();

	}

	/**
	 * Views are looked up through the activity, so this has to run after the activity's layout
	 * holds this fragment's views. initMark must run before initRole and the receiver, which show
	 * and hide the badges.
	 */
	private void init(){
		myApp=(MyApp) getActivity().getApplication();
		mContext=getActivity();
		initIcon();
		initOnClick();
		initMark();
		initBroadCast();
		initRole();
		initCircleIndicator();
		
	}

	
	/**
	 * 0 is a parent, 1 a teacher; any other value leaves the badges and the service alone, and
	 * every role-checked tile then only shows a toast.
	 */
	private void initRole(){//初始化身份变量
		 roleType = myApp.getIsTeacher();
		 //启动服务
		 Intent itService=new Intent();
		 itService=itService.setClass(mContext, NewNotifyService.class);
		 // The service is stopped before it is started, so a parent always gets a fresh start
		 // rather than reusing a running instance.
		 if(roleType==0){ //家长
			 showMark();
			 getActivity().stopService(itService);
			 getActivity().startService(itService);
		 }
		 // Teachers get no badges and no notify service; their identity fields are filled here and
		 // nowhere else, so isHeadTeacher stays 0 for other roles.
		 if(roleType==1){//老师
			 initTeacherinfo();
			 wjx_homework_mark.setVisibility(View.GONE);   
			 wjx_notice_mark.setVisibility(View.GONE);
			 wjx_attendance_mark.setVisibility(View.GONE);
			 wjx_comment_mark.setVisibility(View.GONE);	
			 getActivity().stopService(itService);
		 }
	}
	
	private void initBroadCast(){
		
		receiveBroadCast=new ReceiveBroadCast();
		IntentFilter filter=new IntentFilter();
		filter.addAction("notice");
		getActivity().registerReceiver(receiveBroadCast, filter);
	}
	
	private void initTeacherinfo(){
		
		 jsonTeacher = myApp.getJsonTeacher();   
			teacherid =GetCheckUtils.getValueFromJsonObject(jsonTeacher, "id",mContext).toString();
			schoolid =GetCheckUtils.getValueFromJsonObject(jsonTeacher, "schoolid",mContext).toString();
			teachername =GetCheckUtils.getValueFromJsonObject(jsonTeacher, "name",mContext).toString(); 
			// "isheader" must hold an integer string, or parseInt throws NumberFormatException and
			// init stops here.
			isHeadTeacher=Integer.parseInt(GetCheckUtils.getValueFromJsonObject(jsonTeacher, "isheader",mContext).toString());
		
		sharedPreferences=getActivity().getSharedPreferences("teacherinfo", 
		Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor=sharedPreferences.edit();
		
		editor.putString("teacherid", teacherid);
		editor.putString("schoolid", schoolid);
		editor.putString("teachername", teachername);
		// commit() writes synchronously, so these values are on disk before any teacher screen is
		// opened.
		editor.putBoolean("isFirst", true);	
		editor.commit();
	}
	
	private void initIcon(){
		wjx_homework=(RelativeLayout) getActivity().findViewById(R.id.wjxpage_homework);
		wjx_classcourse=(RelativeLayout) getActivity().findViewById(R.id.wjxpage_classcourse);
		wjx_attendance=(RelativeLayout) getActivity().findViewById(R.id.wjxpage_attendance);
		wjx_notice=(RelativeLayout) getActivity().findViewById(R.id.wjxpage_notice);
		wjx_mark=(RelativeLayout) getActivity().findViewById(R.id.wjxpage_mark);
		wjx_happyschool=(RelativeLayout) getActivity().findViewById(R.id.wjxpage_happyschool);
		wjx_comment=(RelativeLayout) getActivity().findViewById(R.id.wjxpage_comment);
		wjx_parents_committee=(RelativeLayout) getActivity().findViewById(R.id.wjxpage_parents_committee);
		wjx_bookstore=(RelativeLayout) getActivity().findViewById(R.id.wjxpage_bookstore);
		setting=(ImageView) getActivity().findViewById(R.id.wjxpage_setting);

	}
	private void initOnClick(){
		wjx_homework.setOnClickListener(this);
		wjx_classcourse.setOnClickListener(this);
		wjx_attendance.setOnClickListener(this);
		wjx_notice.setOnClickListener(this);
		wjx_mark.setOnClickListener(this);
		wjx_happyschool.setOnClickListener(this);
		wjx_comment.setOnClickListener(this);
		wjx_parents_committee.setOnClickListener(this);
		wjx_bookstore.setOnClickListener(this);
		setting.setOnClickListener(this);
	}
	private void initMark(){
		 wjx_homework_mark=(TextView) getActivity().findViewById(R.id.wjx_homework_mark);
		 wjx_attendance_mark=(TextView) getActivity().findViewById(R.id.wjx_attendance_mark);
		 wjx_notice_mark=(TextView) getActivity().findViewById(R.id.wjx_notice_mark);
		 wjx_comment_mark=(TextView) getActivity().findViewById(R.id.wjx_comment_mark);
	}
	/**
	 * A count above 99 is capped, e.g. 150 shows "+99" and 7 shows "+7"; zero or the -1 default
	 * for a missing key hides the badge.
	 */
	private void showTextViewMark(int count,TextView view){
		if(count>0){
			view.setVisibility(View.VISIBLE);
			if(count>99){
				view.setText("+99");
			}else{
				view.setText("+"+count);
			}
		}else{
			view.setVisibility(View.GONE);
		}
	}
	
	private void initCircleIndicator(){
		mDefaultIndicator=(InfiniteIndicatorLayout) getActivity().findViewById(R.id.wjxpage_indicator_default_circle);
		myApp.getBannerList();
		HashMap<String,Integer> url_maps = new HashMap<String, Integer>();
		url_maps.put("Page A", R.mipmap.wjxbanner1);
		url_maps.put("Page B", R.mipmap.wjxbanner2);
		url_maps.put("Page C", R.mipmap.wjxbanner3);
		url_maps.put("Page D", R.mipmap.wjxbanner4);
		// Slides are added in HashMap iteration order, which is not tied to the order of the put
		// calls above.
		for(String name : url_maps.keySet()){
			DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
			textSliderView
					.image(url_maps.get(name))
					.setScaleType(BaseSliderView.ScaleType.Fit);

			mDefaultIndicator.addSlider(textSliderView);
		}
        mDefaultIndicator.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
	}
	
	/**
	 * Called at start-up for parents and again on every "notice" broadcast.
	 */
	public void showMark(){//获取通知信息
		//包含 作业 通告 出勤 评价四个部分的通知条目
		SharedPreferences sharedPreferences=getActivity().getSharedPreferences("message_mark", 
        		Context.MODE_PRIVATE);
		//父母学校变更，通知重置
		//判断为上一次的记录，则保存，否则刷新清空
		if(myApp.getMobile().equals(sharedPreferences.getString("mobile", ""))){
			showTextViewMark(sharedPreferences.getInt("homework_notif_mark", -1), wjx_homework_mark);
			showTextViewMark(sharedPreferences.getInt("notice_notif_mark", -1), wjx_notice_mark);
			showTextViewMark(sharedPreferences.getInt("attence_notif_mark", -1),  wjx_attendance_mark);
			showTextViewMark(sharedPreferences.getInt("comment_notif_mark", -1),  wjx_comment_mark);
			
		}else{
			// A different stored mobile means another account, so all four counts are wiped and
			// the badges hidden rather than showing another user's numbers.
			SharedPreferences.Editor editor=sharedPreferences.edit();		
			editor.clear();
			editor.commit();
			
			wjx_homework_mark.setVisibility(View.GONE);
			wjx_notice_mark.setVisibility(View.GONE);
			wjx_attendance_mark.setVisibility(View.GONE);
			wjx_comment_mark.setVisibility(View.GONE);			
		}
		
	}
	
	
	/**
	 * The two numbers are the teacher action code (see baseTeacherAction) and the parent extras
	 * code (see checkStudentList).
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wjxpage_setting:
				gotoActivity(SettingActvity.class);
				break;		
			case R.id.wjxpage_homework:
				baseClickAction(roleType, HomeworkListActivity.class, HomeworkPostActivity.class, 2, 0);
				break;
			case R.id.wjxpage_notice:
				baseClickAction(roleType, NoticeListActivity.class, NoticePostActivity.class, 2, 0);
				break;
			case R.id.wjxpage_happyschool:
				gotoActivity(HappySchoolActivity.class);
				break;
			case R.id.wjxpage_classcourse:
				baseClickAction(roleType, SyllabusActivity.class, SyllabusActivity.class, 4, 1);
				break;
			case R.id.wjxpage_mark:
				baseClickAction(roleType, StudentMarkActivity.class, StudentMarkActivity.class, 1, 2);
				break;
			case R.id.wjxpage_parents_committee:
				gotoActivity(ParentsCommitteeActivity.class);
				break;
			case R.id.wjxpage_attendance:
				baseClickAction(roleType, StudentAttendanceActivity.class, AttendancListActivity.class, 3, 0);
				break;
			case R.id.wjxpage_comment:
				baseClickAction(roleType, CommentListActivity.class, CommentPostActivity.class, 0, 0);
				break;
			case R.id.wjxpage_bookstore:
				gotoActivity(BookstoreActivity.class);
				break;
			default:
				break;
		}
	}
	

	//按身份分别处理：家长先检查孩子列表，老师先检查班级列表
	private void baseClickAction(int isTeacher, Class<?> targetActivity_Parent, Class<?> targetActivity_Teacher, int founctionTypeTeacher, int founctionTypeParent) {
		switch (isTeacher) {
		case 0://parents
			
			// The bundle is a shared field, so it is cleared first to keep extras from a
			// previously tapped tile out of this launch.
			bundle_Parent.clear();
			if (!checkStudentList(founctionTypeParent)) {
				baseParentAction(myApp.getStudentList().size(), targetActivity_Parent, bundle_Parent, founctionTypeParent);
			}
			
			
			break;
		case 1: //teacher

			if (!checkClassList()) {
				baseTeacherAction(founctionTypeTeacher, targetActivity_Teacher);
			}
			
			break;
		default:
			toast(getString(R.string.wjx_toast_isteacher_null));
			break;
		}
	}
	
	/**
	 * Returns true, after a toast, when there is no student list. Otherwise it fills bundle_Parent
	 * from the first student only: 0 puts studentid, 1 studentid and schoolid, 2 and 3 put
	 * position 0; other codes add nothing.
	 */
	private boolean checkStudentList(int founctionTypeParent) {
		boolean result;
		if (StringUtils.isNull(myApp.getStudentList())) {
			toast(getString(R.string.wjx_toast_nochild));
			result = true;
		} else {
			switch (founctionTypeParent) {
			case 0:
				bundle_Parent.putString("studentid", myApp.getStudentList().get(0).get("id"));
				break;
			case 1:
				bundle_Parent.putString("studentid", myApp.getStudentList().get(0).get("id"));
				bundle_Parent.putString("schoolid", myApp.getStudentList().get(0).get("schoolid"));
				break;
			case 2:
				bundle_Parent.putInt("position", 0);
				break;	
			case 3:
				bundle_Parent.putInt("position", 0);
				break;
			default:
				break;
			}
			result = false;
		}
		return result;
	}
	
	
	private boolean checkClassList() {
		boolean result;
		if (StringUtils.isNull(myApp.getClassList())) {
			toast(getString(R.string.wjx_toast_noclass));
			result = true;
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * With several students the filled bundle is not used; the student list screen is told which
	 * activity to open through "activityname". With exactly one, the extras go straight to the
	 * target.
	 */
	private void baseParentAction(int studentListLength, Class<?> targetActivity_Parent, Bundle bundle, int founctionTypeParent) {
		if (studentListLength> 1) {
			Bundle activitySource = new Bundle();
			activitySource.putString("activityname", targetActivity_Parent.getName());
			gotoActivity(StudentListActivity.class, activitySource);
		} else if(studentListLength == 1){
			gotoActivity(targetActivity_Parent, bundle);
		} else {
			showTips();
		}
	}
	
	/**
	 * Codes: 0 opens directly, 1 is unsupported, 2 resets stored flags first, 3 is for head
	 * teachers only, 4 picks a class for the syllabus.
	 */
	private void baseTeacherAction(int type, Class<?> targetActivity_Teacher) {
		switch (type) {
		case 0:
			gotoActivity(targetActivity_Teacher);
			break;
		case 1:
			toast(getString(R.string.wjx_toast_notsupported));
			break;
		case 2:
			setSharedPrefrences();
			gotoActivity(targetActivity_Teacher);
			break;
		case 3:
			if (isHeadTeacher==1) {
				gotoActivity(targetActivity_Teacher);
			} else {
				toast(getString(R.string.wjx_toast_justforheadteacher));
			}
			break;
		case 4:
			Bundle bundle = new Bundle();
			// With one class, index 0 is the only entry, so its id is passed directly and the
			// class selection screen is skipped.
			if (myApp.getClassList().length() > 1) {//班级有多个，就跳转到班级选择界面
				bundle.putString("activityname", SyllabusActivity.class.getName());
				bundle.putString("schoolid", schoolid);
				gotoActivity(ClassSelectActivity.class, bundle);
			} else {//班级只有一个，就直接跳转到课表展示界面
				firstClassId = GetCheckUtils.getValueFromJsonArray(myApp.getClassList(), 0, "id", mContext).toString();
				bundle.putString("classid", firstClassId);
				bundle.putString("schoolid", schoolid);
				gotoActivity(SyllabusActivity.class, bundle);
			}
			break;
		default:
			toast(getString(R.string.wjx_toast_fuctioncode_error));
			break;
		}
	}
	
	/**
	 * Sets "isFirst" back to true and the "cameraimage" count to 0 before a teacher opens a list
	 * or post screen.
	 */
	private void setSharedPrefrences(){
		sharedPreferences=getActivity().getSharedPreferences("teacherinfo", 
		Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();		
		editor.putBoolean("isFirst", true);	
		editor.commit();
		
		sharedPreference_count=getActivity().getSharedPreferences("cameraimage", 
		Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_count=sharedPreference_count.edit();		
        editor_count.putInt("count", 0);	
        editor_count.commit();
	}
	
	public void showTips(){
		toast("无您孩子的信息，请先单击右上角的按钮进行设置！");
	}

	
	
	
	/**
	 * Registered for the "notice" action in initBroadCast until the view is destroyed; every
	 * matching broadcast re-reads the stored counts.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			showMark();
		}	
	}
	
	
	

	@Override
	public void onResume() {
		super.onResume();
		// Auto scroll runs only while the fragment is resumed; onPause stops it again.
		mDefaultIndicator.startAutoScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		mDefaultIndicator.stopAutoScroll();
	}

	@Override
	public void onDestroyView() {
		// registered again in onActivityCreated when the view is made anew
		getActivity().unregisterReceiver(receiveBroadCast);
		super.onDestroyView();
	}

	
	
	
	
	

}
