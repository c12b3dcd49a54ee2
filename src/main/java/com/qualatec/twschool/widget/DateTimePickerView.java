/*
 * A frame holding three NumberPickers for year, month and day, each initialised to today's date.
 * Years run from 1990 to the current year. Months are shown as 1..12 but kept 0-based in mMonth,
 * as Calendar uses. The day picker's maximum is recomputed by is2Month whenever year or month
 * changes. Each picker's listener refreshes the cached fields and then reports year, 0-based month
 * and day to the optional listener.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.qualatec.twschool.R;

import java.util.Calendar;

public class DateTimePickerView extends FrameLayout {

	private final NumberPicker mYearSpinner;
	private final NumberPicker mMonthSpinner;
	private final NumberPicker mDaySpinner;

	private Calendar mDate;
	private int mYear;
	private int mMonth;
	private int mDay;

	private OnDateTimeChangedListener mOnDateTimeChangedListener;

	public DateTimePickerView(Context context) {
		super(context);
		mDate = Calendar.getInstance();
		mYear = mDate.get(Calendar.YEAR);
		mMonth = mDate.get(Calendar.MONTH);
		mDay = mDate.get(Calendar.DAY_OF_MONTH);
		
		inflate(context, R.layout.view_date_dialog, this);

		mYearSpinner = (NumberPicker) findViewById(R.id.np_date);

		mYearSpinner.setMinValue(1990);
		mYearSpinner.setMaxValue(mYear);
		mYearSpinner.setValue(mYear);
		mYearSpinner.setOnValueChangedListener(mOnYearChangedListener);

		mMonthSpinner = (NumberPicker) findViewById(R.id.np_hour);
		mMonthSpinner.setMaxValue(12);
		mMonthSpinner.setMinValue(1);
		// Calendar.MONTH is 0-based, so March (2) is shown as 3.
		mMonthSpinner.setValue(mMonth+1);
		mMonthSpinner.setOnValueChangedListener(mOnMonthChangedListener);

		mDaySpinner = (NumberPicker) findViewById(R.id.np_minute);
		// The maximum is set before setValue, because NumberPicker clamps values to its range. The
		// month picker and mYear must already hold their values, since is2Month reads both.
		is2Month();
		mDaySpinner.setMinValue(1);
		mDaySpinner.setValue(mDay);
		mDaySpinner.setOnValueChangedListener(mOnDayChangedListener);

	}

	public void setOnDateTimeChangedListener(OnDateTimeChangedListener mOnDateTimeChangedListener) {
		this.mOnDateTimeChangedListener = mOnDateTimeChangedListener;
	}

	private void onDateTimeChanged() {
		if(mOnDateTimeChangedListener != null){
			// The month is passed 0-based, matching Calendar.MONTH.
			mOnDateTimeChangedListener.onDateTimeChanged(this, mYear, mMonth, mDay);
		}
	}

	private NumberPicker.OnValueChangeListener mOnYearChangedListener = new NumberPicker.OnValueChangeListener(){
		@Override
		public void onValueChange(NumberPicker picker, int oldval, int newval){
			mYear = mYearSpinner.getValue();
			// A year change matters only for February, where it can move the maximum between 28
			// and 29.
			is2Month();
			// 最大天数变小时日期会被截断
			mDay = mDaySpinner.getValue();
			onDateTimeChanged();
		}
	};
	
	private NumberPicker.OnValueChangeListener mOnMonthChangedListener = new NumberPicker.OnValueChangeListener(){
		@Override
		public void onValueChange(NumberPicker picker, int oldval, int newval){
			mMonth = mMonthSpinner.getValue();
			// Converts the picker's 1-based month back to Calendar's 0-based convention before
			// reporting.
			mMonth = mMonth-1;
			is2Month();
			// 最大天数变小时日期会被截断
			mDay = mDaySpinner.getValue();
			onDateTimeChanged();
		}
	};
	
	private NumberPicker.OnValueChangeListener mOnDayChangedListener = new NumberPicker.OnValueChangeListener(){
		@Override
		public void onValueChange(NumberPicker picker, int oldval, int newval){
			mDay = mDaySpinner.getValue();
			onDateTimeChanged();
		}
	};

	/**
	 * The month comes from the picker value and the year from mYear. The leap test gives 2000 → 29
	 * (divisible by 400 and 4), 1900 → 28 (divisible by 100 but not 400) and 2024 → 29.
	 */
	public void is2Month() {
		if (mMonthSpinner.getValue() == 4 || mMonthSpinner.getValue() == 6 || mMonthSpinner.getValue() == 9 || mMonthSpinner.getValue() == 11) {
			mDaySpinner.setMaxValue(30);
		} else if (mMonthSpinner.getValue() == 2) {
			if (((mYear % 400 == 0) || (mYear % 100 != 0)) && (mYear % 4 == 0)) {
				mDaySpinner.setMaxValue(29);
			} else {
				mDaySpinner.setMaxValue(28);
			}
		} else {
			mDaySpinner.setMaxValue(31);
		}
	}

	public interface OnDateTimeChangedListener{
		void onDateTimeChanged(DateTimePickerView view, int year, int month, int day);
	}
}
