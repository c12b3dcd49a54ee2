/*
 * Lets the user pick a year and a month on two pickers, and hands both numbers to
 * OnSettingListener when the setting button is tapped. The views are built in the constructor, so
 * setYear, setData and the listener can all be applied before show. The month picker is fixed to 1
 * through 12, while the year picker gets its bounds only from setYear.
 */
package com.qualatec.twschool.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.numberpicker.YunKeNumberPicker;

public class TeacherSelectorDateDialog extends Dialog implements View.OnClickListener {


    private Button btnSetting;
    private Button btnCancel;
    private YunKeNumberPicker numberPickerYear;
    private YunKeNumberPicker numberPickerMoth;
    private View contentView;
    private OnSettingListener listener;


    private TeacherSelectorDateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @SuppressLint("InflateParams")
    private TeacherSelectorDateDialog(Context context, int theme) {
        super(context, theme);
        contentView = getLayoutInflater().inflate(R.layout.dialog_teacher_dialog, null);
        Log.d("wyz","创建dialog");
        numberPickerYear=(YunKeNumberPicker)contentView.findViewById(R.id.number_picker_year);
        numberPickerYear.isDrawLine(true);
        numberPickerMoth=(YunKeNumberPicker)contentView.findViewById(R.id.number_picker_moth);
        numberPickerMoth.setMinValue(1);
        numberPickerMoth.setMaxValue(12);
        btnSetting=(Button)contentView.findViewById(R.id.btn_setting);
        btnCancel=(Button)contentView.findViewById(R.id.btn_cancel);
        btnSetting.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        // Window features must be requested before content is set, which is why this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(contentView);
    }

    /**
     * The upper bound comes first in the argument list and the lower bound second, the reverse of
     * the usual min-then-max order.
     */
    public void setYear(int maxYear,int minYear){
        numberPickerYear.setMaxValue(maxYear);
        numberPickerYear.setMinValue(minYear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public TeacherSelectorDateDialog(Context context) {
        this(context, R.style.student_class_dialog);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_setting:
                // Both values are read from the pickers at tap time, and the dialog closes only
                // after the listener has received them.
                if(listener!=null) {
                    listener.onSetting(numberPickerYear.getValue(),numberPickerMoth.getValue());
                    dismiss();
                }

        }
    }



    public void setOnSettingListener(OnSettingListener listener){
        this.listener = listener;
    }


    /**
     * The month is 1-based to match the month picker's range of 1 to 12; for example, March is 3.
     */
    public void setData(int year,int moth){
        numberPickerYear.setValue(year);
        numberPickerMoth.setValue(moth);
    }
    public interface OnSettingListener{
        public void onSetting(int year,int moth);
    }

}
