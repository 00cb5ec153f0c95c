/*
 * Keeps the Context and MyApp it is constructed with; the class defines no other state or
 * behaviour.
 */
package com.example.chinalittleyellowhat.custom;

import android.content.Context;

import com.example.chinalittleyellowhat.base.MyApp;

/**
 * 悬浮窗，登录后创建并保存在 MyApp 中
 */
public class FLoatWindow {

	private Context context;
	private MyApp myApp;

	public FLoatWindow(Context context, MyApp myApp) {
		this.context = context;
		this.myApp = myApp;
	}
}
