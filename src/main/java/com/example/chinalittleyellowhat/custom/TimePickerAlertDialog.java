/*
 * Shows a date picker and a 24-hour time picker in one dialog view and formats their current
 * values together as a single timestamp string for the caller.
 */
package com.example.chinalittleyellowhat.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.example.chinalittleyellowhat.R;

/**
 * 日期和时间选择对话框；按钮由调用者 setButton 添加
 */
public class TimePickerAlertDialog extends AlertDialog {

	private DatePicker datePicker;
	private TimePicker timePicker;

	public TimePickerAlertDialog(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_picker, null);
		datePicker = (DatePicker) view.findViewById(R.id.time_dialog_date);
		timePicker = (TimePicker) view.findViewById(R.id.time_dialog_time);
		timePicker.setIs24HourView(true);
		setView(view);
	}

	/** 选中的时间，格式 yyyy-MM-dd HH:mm */
	public String getOutTime() {
		// DatePicker months are zero-based, hence the +1. A month index of 2 prints as 03, and
		// hour 9 with minute 7 prints as 09:07.
		return String.format("%04d-%02d-%02d %02d:%02d", datePicker.getYear(), datePicker.getMonth() + 1,
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
	}
}
