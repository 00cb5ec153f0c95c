package com.example.chinalittleyellowhat.core;

/**
 * 全局变量
 */
public class Globals {
	/** 服务器地址，登录时设置 */
	public static String DOMAIN = "";
	/** 底部页签是点击（1）还是滑动（0）切换的 */
	public static int viewPagerType = 0;
}
