/*
 * Title-less dialog with a message and two buttons. OK hands this dialog to the listener; any
 * other clicked view, the cancel button, dismisses it. OK does not dismiss by itself, so the
 * listener must do that if the dialog should close.
 */
package com.example.chinalittleyellowhat.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.chinalittleyellowhat.R;
import com.example.chinalittleyellowhat.interfaces.OnOkCommonDialogListener;

/**
 * 通用提示对话框：消息、确定（回调 onOk）和取消
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

	private OnOkCommonDialogListener listener;

	public CommonDialog(Context context, String message, OnOkCommonDialogListener listener) {
		super(context);
		this.listener = listener;
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_common);
		((TextView) findViewById(R.id.common_dialog_message)).setText(message);
		findViewById(R.id.common_dialog_ok).setOnClickListener(this);
		findViewById(R.id.common_dialog_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_dialog_ok) {
			listener.onOk(this);
		} else {
			dismiss();
		}
	}
}
