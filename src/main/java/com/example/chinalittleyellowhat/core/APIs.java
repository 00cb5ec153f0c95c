/*
 * Builds request URLs for the server's web interface. Every route becomes Globals.DOMAIN +
 * "index.php?r=webInterface/" + route, followed by "&name=value" query pairs. String values pass
 * through enc, while int and long values are appended as decimal text. POST routes return the bare
 * URL, and login, notice and comment have companion methods that put the form fields in a HashMap.
 * DOMAIN is a mutable static read on every call, so changing it affects every URL built
 * afterwards.
 */
package com.example.chinalittleyellowhat.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 服务器接口地址
 */
public class APIs {

	private static String api(String route) {
		return Globals.DOMAIN + "index.php?r=webInterface/" + route;
	}

	/**
	 * URL-encodes a value; for example, "a b&c" becomes "a+b%26c". String.valueOf turns null into
	 * the text "null", so a null id is sent as that word rather than being omitted.
	 */
	private static String enc(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this fallback of sending the raw text is practically
			// unreachable.
			return String.valueOf(value);
		}
	}

	/** 登录（POST） */
	public static String getLogin() {
		return api("login");
	}

	/** 登录的参数：账号与密码放在正文里，不进地址 */
	public static HashMap<String, String> postLogin(String mobile, String password, int isteacher, int phonetype,
			String clientid) {
		// Values are stored as given, not URL-encoded; any encoding of the body is up to the code
		// that sends the map.
		HashMap<String, String> hs = new HashMap<String, String>();
		hs.put("mobile", mobile);
		hs.put("password", password);
		// The map holds only strings, so int flags are stored as decimal text.
		hs.put("isteacher", String.valueOf(isteacher));
		hs.put("phonetype", String.valueOf(phonetype));
		hs.put("clientid", clientid);
		return hs;
	}

	/** 教师的班级与课程 */
	public static String getClassAndCourseInfo(String teacherid, int type) {
		// Example: teacherid "t 1" with type 2 gives ...classcourse&teacherid=t+1&type=2.
		return api("classcourse") + "&teacherid=" + enc(teacherid) + "&type=" + type;
	}

	/** 家长的孩子列表 */
	public static String getChildren(String parentid) {
		return api("children") + "&parentid=" + enc(parentid);
	}

	/** 孩子的最新位置 */
	public static String getChildPosition(String imei) {
		return api("position") + "&imei=" + enc(imei);
	}

	/** 孩子今天的轨迹 */
	public static String getTrajectory(String imei) {
		return api("trajectory") + "&imei=" + enc(imei);
	}

	/** 附近医院 */
	public static String getSafeHospital(String province, String city, String district) {
		return api("hospital") + "&province=" + enc(province) + "&city=" + enc(city) + "&district=" + enc(district);
	}

	/** 信息卡 */
	public static String getInfoCard(String studentid) {
		return api("infocard") + "&studentid=" + enc(studentid);
	}

	/** 保存信息卡（POST） */
	public static String getSetInfoCard() {
		return api("setinfocard");
	}

	/** 设备类型 */
	public static String getPhoneType(String imei) {
		return api("phonetype") + "&imei=" + enc(imei);
	}

	/** 绑定设备（POST） */
	public static String getBindDevice() {
		return api("binddevice");
	}

	/** 安全教育 */
	public static String getSafeEducation() {
		return api("safeedu");
	}

	/** 学校通知 */
	public static String getSchoolNotice(String schoolid) {
		return api("schoolnotice") + "&schoolid=" + enc(schoolid);
	}

	/** 宣传视频 */
	public static String getVideo() {
		return api("video");
	}

	/**
	 * Shared shape for the five per-user list routes; for example, getNoticeList("5", "u", 1)
	 * gives ...noticelist&schoolid=5&userid=u&isteacher=1.
	 */
	private static String schoolUser(String route, String schoolid, String userid, int isteacher) {
		return api(route) + "&schoolid=" + enc(schoolid) + "&userid=" + enc(userid) + "&isteacher=" + isteacher;
	}

	/** 班级通知列表 */
	public static String getNoticeList(String schoolid, String userid, int isteacher) {
		return schoolUser("noticelist", schoolid, userid, isteacher);
	}

	/** 作业列表 */
	public static String getHomeworkList(String schoolid, String userid, int isteacher) {
		return schoolUser("homeworklist", schoolid, userid, isteacher);
	}

	/** 评语列表 */
	public static String getCommentList(String schoolid, String userid, int isteacher) {
		return schoolUser("commentlist", schoolid, userid, isteacher);
	}

	/** 课程表 */
	public static String getSyllabus(String schoolid, String userid, int isteacher) {
		return schoolUser("syllabus", schoolid, userid, isteacher);
	}

	/** 今日考勤 */
	public static String getAttendanceList(String schoolid, String userid, int isteacher) {
		return schoolUser("attendancelist", schoolid, userid, isteacher);
	}

	/** 签到（POST） */
	public static String getCheckin() {
		return api("checkin");
	}

	/** 孩子的考勤记录 */
	public static String getStudentAttendance(String studentid) {
		return api("studentattendance") + "&studentid=" + enc(studentid);
	}

	/** 班级学生 */
	public static String getStudentList(String classid) {
		return api("studentlist") + "&classid=" + enc(classid);
	}

	/** 新消息数 */
	public static String getNewCount(String parentid, long since) {
		// since is appended unencoded as decimal text.
		return api("newcount") + "&parentid=" + enc(parentid) + "&since=" + since;
	}

	/** 发布通知（POST） */
	public static String getAddNotice() {
		return api("addnotice");
	}

	/** 发布通知的参数 */
	public static HashMap<String, String> postNotice(String title, String content, String schoolid, String classid,
			String teacherid, String hasimg) {
		HashMap<String, String> hs = new HashMap<String, String>();
		hs.put("title", title);
		hs.put("content", content);
		hs.put("schoolid", schoolid);
		hs.put("classid", classid);
		hs.put("teacherid", teacherid);
		hs.put("hasimg", hasimg);
		return hs;
	}

	/** 发布评语（POST） */
	public static String getAddComment() {
		return api("addcomment");
	}

	/** 发布评语的参数 */
	public static HashMap<String, String> postComment(String content, String schoolid, String classid,
			String teacherid, String studentids, String type) {
		HashMap<String, String> hs = new HashMap<String, String>();
		hs.put("content", content);
		hs.put("schoolid", schoolid);
		hs.put("classid", classid);
		hs.put("teacherid", teacherid);
		// studentids is one string; how several ids are combined is left to the caller.
		hs.put("studentids", studentids);
		hs.put("type", type);
		return hs;
	}

	/** 发布作业（POST） */
	public static String getAddHomework() {
		return api("addhomework");
	}

	/** 省 / 市 / 区 / 学校 / 班级 列表 */
	public static String getProvince() {
		return api("province");
	}

	/**
	 * Each step of the location chain takes the id from the step before: a province id gives
	 * cities, a city id gives areas, an area id gives schools, and a school id gives classes. The
	 * query keys are sent exactly as spelled here.
	 */
	public static String getCity(String proviceid) {
		return api("city") + "&proviceid=" + enc(proviceid);
	}

	public static String getArea(String cityid) {
		return api("area") + "&cityid=" + enc(cityid);
	}

	public static String getSchool(String areaid) {
		return api("school") + "&areaid=" + enc(areaid);
	}

	public static String getClassList(String schoolid) {
		return api("classlist") + "&schoolid=" + enc(schoolid);
	}

	/** 添加、修改孩子（POST） */
	public static String getSetStudent() {
		return api("setstudent");
	}

	/** 保存教师的课程班级（POST） */
	public static String getSetCourseClass() {
		return api("setcourseclass");
	}

	/** 找回密码（POST） */
	public static String getForgetPwd() {
		return api("forgetpwd");
	}

	/** 页面：insurance, happyschool, parentscommittee, bookstore */
	public static String getPage(String name) {
		// The page name is encoded like any other string value.
		return api("page") + "&name=" + enc(name);
	}
}
