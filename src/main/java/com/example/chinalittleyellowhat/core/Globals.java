package com.example.chinalittleyellowhat.core;

/**
 * 全局变量
 */
public class Globals {
	/** 服务器地址，与登录所用的相同（登录前的找回密码也要用） */
	public static String DOMAIN = "https://app.server.example/";
	/** 底部页签是点击（1）还是滑动（0）切换的 */
	public static int viewPagerType = 0;
}
