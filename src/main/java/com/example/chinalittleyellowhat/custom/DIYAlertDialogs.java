/*
 * Builds a title-less, non-cancelable loading dialog showing msg and shows it at once. The back
 * key cannot close it, so the caller must keep the returned Dialog and dismiss it.
 */
package com.example.chinalittleyellowhat.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;

/**
 * 自定义对话框
 */
public class DIYAlertDialogs {

	/** 创建并显示加载对话框（进度圈 + 提示文字） */
	public static Dialog createLoadingDialog(Context context, String msg) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_loading);
		((TextView) dialog.findViewById(R.id.loading_text)).setText(msg);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
}
