/*
 * Wraps one DatePicker from select_data in an AlertDialog whose own listeners do the work: every
 * picker change rewrites the title, and the positive button reads the picker's current values into
 * the callback. The negative button only closes the dialog.
 */
package com.zendenor.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.zendenor.app.R;

/**
 * Date dialog whose title follows the picked date; "确定" reports it (month 0-based).
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
		DatePicker.OnDateChangedListener {

	private DatePicker datePickerStart;
	private OnDateSetListener callBack;

	/**
	 * isDayVisible and mode: every caller passes true and 0, the plain year-month-day picker.
	 */
	public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, boolean isDayVisible, int mode) {
		super(context, theme);
		this.callBack = callBack;
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
		View view = LayoutInflater.from(context).inflate(R.layout.select_data, null);
		setView(view);
		datePickerStart = (DatePicker) view.findViewById(R.id.datePickerStart);
		datePickerStart.init(year, monthOfYear, dayOfMonth, this);
		// Sets the title for the starting date before any change is made in the picker.
		onDateChanged(datePickerStart, year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && callBack != null) {
			// Clearing focus commits a value still being typed into a picker field before it is
			// read.
			datePickerStart.clearFocus();
			callBack.onDateSet(datePickerStart, datePickerStart.getYear(), datePickerStart.getMonth(),
					datePickerStart.getDayOfMonth());
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The picker's month is 0-based, hence the +1: monthOfYear 11 shows as 12.
		setTitle(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
	}

	public interface OnDateSetListener {
		void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth);
	}
}
