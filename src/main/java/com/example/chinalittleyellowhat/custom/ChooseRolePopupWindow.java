/*
 * Shows the role-choice layout as a full-width popup. The buttons are wired in that layout, so
 * this class only creates, shows and dismisses the window, and because the window is focusable it
 * takes input while shown.
 */
package com.example.chinalittleyellowhat.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.chinalittleyellowhat.R;

/**
 * 选择用户角色的弹出框；按钮通过 android:onClick 调用 Activity 的 onParentClick/onTeacherClick/onCancelClick。
 * 包装 PopupWindow，只公开 showAtLocation(View, ...)，调用方传 findViewById 的结果时不会有歧义。
 */
public class ChooseRolePopupWindow {

	private PopupWindow window;

	public ChooseRolePopupWindow(Activity activity) {
		// The layout is inflated with no parent because the popup supplies its own window.
		window = new PopupWindow(LayoutInflater.from(activity).inflate(R.layout.popup_choose_role, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background drawable lets outside touches and the back key dismiss the
		// popup on older platforms.
		window.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		window.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		window.dismiss();
	}
}
