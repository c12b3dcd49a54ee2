/*
 * Shows a year, month and day birthday picker in a dialog with no title bar and hands the chosen
 * date to an OnSettingListener. The style constructor inflates the layout and wires the year and
 * month pickers to upDay, which fits the day picker's maximum to the length of the chosen month
 * through getDaysOfMonth. Callers set the year range with setYear and the starting date with
 * setData before showing the dialog. The confirm button reads all three pickers and dismisses,
 * while cancel only dismisses.
 */
package com.qualatec.twschool.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.numberpicker.YunKeNumberPicker;

import java.util.Calendar;

/**
 * 生日日期选择对话框
 */
public class BirthdaySelectorDateDialog extends Dialog implements View.OnClickListener {
    private Button btnCancel;
    private Button btnSetting;
    private YunKeNumberPicker numberPickerYear;
    private YunKeNumberPicker numberPickerMoth;
    private YunKeNumberPicker numberPickerDay;
    private View contentView;
    private OnSettingListener listener;

    private BirthdaySelectorDateDialog(Context paramContext, boolean paramBoolean, DialogInterface.OnCancelListener paramOnCancelListener) {
        super(paramContext, paramBoolean, paramOnCancelListener);
    }

    /**
     * The layout is inflated with a null parent. Month is fixed to 1..12 and day starts at 1, but
     * the day maximum is set only later by setData or upDay, and the year range only by setYear.
     */
    @SuppressLint("InflateParams")
    private BirthdaySelectorDateDialog(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        contentView = getLayoutInflater().inflate(R.layout.dialog_birthday_dialog, null);

        numberPickerYear = (YunKeNumberPicker) contentView.findViewById(R.id.number_picker_year);
        numberPickerYear.isDrawLine(true);
        numberPickerMoth = (YunKeNumberPicker) contentView.findViewById(R.id.number_picker_moth);
        numberPickerMoth.setMinValue(1);
        numberPickerMoth.setMaxValue(12);

        numberPickerDay = (YunKeNumberPicker) contentView.findViewById(R.id.number_picker_day);
        numberPickerDay.setMinValue(1);
        // Both listeners recompute from the year and month together, so February follows leap
        // years when either picker changes.
        numberPickerYear.setOnValueChangedListener(new YunKeNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(YunKeNumberPicker piker, int oldVal, int newVal) {
                int year = newVal;
                int month = numberPickerMoth.getValue();
                upDay(year, month);
            }
        });
        numberPickerMoth.setOnValueChangedListener(new YunKeNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(YunKeNumberPicker piker, int oldVal, int newVal) {
                int year = numberPickerYear.getValue();
                int month = newVal;
                upDay(year, month);
            }
        });

        btnSetting = (Button) contentView.findViewById(R.id.btn_setting);
        btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btnSetting.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        setCanceledOnTouchOutside(false);

        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.setContentView(contentView);
    }

    /**
     * Only resets the maximum when the month length differs. Moving from January to March keeps 31
     * untouched, while moving to February 2023 sets it to 28.
     */
    private void upDay(int year, int month) {
        int maxDay = numberPickerDay.getMaxValue();
        int daysOfMonth = getDaysOfMonth(year, month);
        if (maxDay != daysOfMonth) {
            numberPickerDay.setMaxValue(daysOfMonth);
        }
    }

    /**
     * 设置年虚拟显示范围
     *
     * @param max 最大值
     * @param min 最小值
     */
    public void setYear(int max, int min) {
        // Max is applied before min, so callers pass the later year first, e.g. setYear(2024,
        // 1950).
        numberPickerYear.setMaxValue(max);
        numberPickerYear.setMinValue(min);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    public BirthdaySelectorDateDialog(Context paramContext) {
        this(paramContext, R.style.student_class_dialog);
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.btn_setting:
                // With no listener set, the confirm button neither reports the date nor dismisses.
                // The month is reported 1-based, as shown in the picker.
                if (listener != null) {
                    int year = numberPickerYear.getValue();
                    int month = numberPickerMoth.getValue();
                    int day = numberPickerDay.getValue();
                    listener.onSetting(year, month, day);
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public void setOnSettingListener(BirthdaySelectorDateDialog.OnSettingListener listener) {
        this.listener = listener;
    }

    public interface OnSettingListener {
        void onSetting(int year, int month, int day);
    }

    public void setData(int year, int month, int day) {
        //根据月份处理天数
        int maxDay = getDaysOfMonth(year, month);
        // The day range is fitted to the month before the day value is applied. For example,
        // setData(2020, 2, 29) raises the maximum to 29 before selecting 29.
        numberPickerDay.setMaxValue(maxDay);

        numberPickerYear.setValue(year);
        numberPickerMoth.setValue(month);
        numberPickerDay.setValue(day);
    }

    /**
     *
     * @param year :年
     * @param month ： 月份
     * @return ：天数
     */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // 先置为1号，避免当前日期超出目标月份天数时月份进位
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        // Month arrives 1-based while Calendar.MONTH is 0-based, so month 2 becomes 1.
        // getDaysOfMonth(2024, 2) returns 29 and getDaysOfMonth(2023, 2) returns 28.
        calendar.set(Calendar.MONTH, month - 1);
        int lastDay = calendar.getActualMaximum(Calendar.DATE);
        return lastDay;
    }
}
