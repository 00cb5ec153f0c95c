/*
 * Application object holding the session data set after login: user identity and role flags,
 * banner and talk settings, the parent's children, and the teacher's class, course and
 * course-class lists. onCreate initialises the shared ImageLoader before any activity starts, and
 * the image calls in the adapters and in ViewHolder depend on that. The values are plain fields
 * that nothing here saves, so after the process is recreated they are null or 0 until they are set
 * again.
 */
package com.example.chinalittleyellowhat.base;

import android.app.Application;

import com.example.chinalittleyellowhat.custom.FLoatWindow;
import com.example.chinalittleyellowhat.model.TCourseAClass;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用全局数据：登录用户、孩子、教师的班级与课程
 */
public class MyApp extends Application {

	/**
	 * The password is held in memory as a plain String.
	 */
	private String userId;
	private String password;
	private List<HashMap<String, String>> bannerList;
	private String bannerUrl;
	private String userName;
	private String mobile;
	private String status;
	private int isTeacher;
	/**
	 * Raw teacher JSON, stored as given; readers pick out the fields they need.
	 */
	private JSONObject jsonTeacher;
	private int interfaceType;
	private int isFuncOpen;
	private int isHavePartner;
	private String talkTitle;
	private String talkcount;
	private String talkUrl;
	private String shareUrl;
	/**
	 * One map of string fields per child.
	 */
	private List<Map<String, String>> studentList;
	private String student;
	private JSONArray renk_classList;
	/**
	 * Held on the Application, so it outlives any single activity.
	 */
	private FLoatWindow fLoatWindow;
	/**
	 * These class and course lists are raw org.json arrays; whoever reads them parses the entries.
	 */
	private JSONArray classList;
	private JSONArray courseList;
	private JSONArray myCourseList;
	private int openAllCourse;
	/**
	 * Typed course-class pairs, kept alongside the raw JSON lists.
	 */
	private ArrayList<TCourseAClass> courseClassList;

	@Override
	public void onCreate() {
		super.onCreate();
		// displayImage needs an initialised ImageLoader, and initialising here, before any
		// activity is created, covers every list that loads images.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** 当前用户（家长或教师）的 id */
	public String getUserId_2() {
		return userId;
	}

	public boolean isStudentListEmpty() {
		// null and empty both count as empty, so callers need no separate null check.
		return studentList == null || studentList.isEmpty();
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public List<HashMap<String, String>> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<HashMap<String, String>> bannerList) {
		this.bannerList = bannerList;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getIsTeacher() {
		return isTeacher;
	}

	public void setIsTeacher(int isTeacher) {
		this.isTeacher = isTeacher;
	}

	public JSONObject getJsonTeacher() {
		return jsonTeacher;
	}

	public void setJsonTeacher(JSONObject jsonTeacher) {
		this.jsonTeacher = jsonTeacher;
	}

	public void setInterfaceType(int interfaceType) {
		this.interfaceType = interfaceType;
	}

	public void setIsFuncOpen(int isFuncOpen) {
		this.isFuncOpen = isFuncOpen;
	}

	public void setIsHavePartner(int isHavePartner) {
		this.isHavePartner = isHavePartner;
	}

	public void setTalkTitle(String talkTitle) {
		this.talkTitle = talkTitle;
	}

	public void setTalkcount(String talkcount) {
		this.talkcount = talkcount;
	}

	public void setTalkUrl(String talkUrl) {
		this.talkUrl = talkUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public List<Map<String, String>> getStudentList() {
		return studentList;
	}

	public void setStudentList(List<Map<String, String>> studentList) {
		this.studentList = studentList;
	}

	public void setStudent(String student) {
		this.student = student;
	}

	public JSONArray getRenk_classList() {
		return renk_classList;
	}

	public void setRenk_classList(JSONArray renk_classList) {
		this.renk_classList = renk_classList;
	}

	public void setfLoatWindow(FLoatWindow fLoatWindow) {
		this.fLoatWindow = fLoatWindow;
	}

	public JSONArray getClassList() {
		return classList;
	}

	public void setClassList(JSONArray classList) {
		this.classList = classList;
	}

	public JSONArray getCourseList() {
		return courseList;
	}

	public void setCourseList(JSONArray courseList) {
		this.courseList = courseList;
	}

	public JSONArray getMyCourseList() {
		return myCourseList;
	}

	public void setMyCourseList(JSONArray myCourseList) {
		this.myCourseList = myCourseList;
	}

	public int getOpenAllCourse() {
		return openAllCourse;
	}

	public void setOpenAllCourse(int openAllCourse) {
		this.openAllCourse = openAllCourse;
	}

	public ArrayList<TCourseAClass> getCourseClassList() {
		return courseClassList;
	}

	public void setCourseClassList(ArrayList<TCourseAClass> courseClassList) {
		this.courseClassList = courseClassList;
	}
}
