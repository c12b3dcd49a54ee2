/*
 * Bottom dialog that wraps a date picker view, keeps a Calendar updated as the date changes and
 * reports its time in milliseconds to a listener when OK is pressed; cancel only closes it.
 */
package com.qualatec.twschool.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.DateTimePickerView;

import java.util.Calendar;

/**
 * 主要用于选择时间
 */
public class DateTimePickerDialog extends Dialog {

    private OnDateTimeSetListener mOnDateTimeSetListener;
    /**
     * Starts at the current time but is overwritten with the constructor's date argument at the
     * end of construction.
     */
    private Calendar mDate = Calendar.getInstance();
    private DateTimePickerView mDateTimePicker;
    private Button bt_ok,bt_cancel;
    public interface OnDateTimeSetListener {
        void OnDateTimeSet(Dialog dialog, long date);
    }

    public DateTimePickerDialog(Activity activity, long date, int theme) {
        super(activity, theme);
        mDateTimePicker = new DateTimePickerView(activity);
        bt_ok = (Button) mDateTimePicker.findViewById(R.id.bt_ok);
        bt_cancel = (Button) mDateTimePicker.findViewById(R.id.bt_cancel);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDateTimeSetListener != null) {
                    // If the picker never changed, the date argument given to the constructor
                    // comes back unchanged.
                    mOnDateTimeSetListener.OnDateTimeSet(DateTimePickerDialog.this,mDate.getTimeInMillis());
                }
                dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mDateTimePicker);
        // Only year, month and day come from the picker; the hour and minute of the initial date
        // are kept and seconds are reset to 0, e.g. an initial 10:30:45 becomes 10:30:00 on the
        // newly picked day.
        mDateTimePicker.setOnDateTimeChangedListener(new DateTimePickerView.OnDateTimeChangedListener(){
            public void onDateTimeChanged(DateTimePickerView view, int year, int month, int day) {
                mDate.set(Calendar.YEAR, year);
                mDate.set(Calendar.MONTH, month);
                mDate.set(Calendar.DAY_OF_MONTH, day);
                mDate.set(Calendar.SECOND,0);
            }
        });

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);   //此处可以设置dialog显示的位置
        WindowManager manager = window.getWindowManager();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高用
        // Height is 40 percent of the display, e.g. 768 pixels on a 1920-pixel tall screen, with
        // full width.
        lp.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
        lp.width = d.getWidth(); //宽度设置为屏幕
        window.setAttributes(lp);

        mDate.setTimeInMillis(date);

    }

    /**
     * 设置DateTimeSet事件监听器
     */
    public void setOnDateTimeSetListener(OnDateTimeSetListener l) {
        mOnDateTimeSetListener = l;
    }
}
