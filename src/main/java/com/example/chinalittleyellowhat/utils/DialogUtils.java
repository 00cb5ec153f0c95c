/*
 * Returns the dialog that DIYAlertDialogs creates with a loading text, so the caller can keep it
 * and dismiss it later.
 */
package com.example.chinalittleyellowhat.utils;

import android.app.Dialog;
import android.content.Context;

import com.example.chinalittleyellowhat.custom.DIYAlertDialogs;

/**
 * 对话框
 */
public class DialogUtils {

	/** 显示加载中对话框并返回它 */
	public static Dialog showLoadingDialog(Context context) {
		return DIYAlertDialogs.createLoadingDialog(context, "加载中...");
	}
}
