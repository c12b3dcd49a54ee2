/*
 * Shows a one-column picker of string choices taken from an integer-keyed map, and reports the
 * chosen entry's key and text through OnConfirmListener. The public constructor fills the picker's
 * labels from the map's values. The first show runs onCreate, which wires the buttons and pushes
 * the range, the labels and mCurrentValue into the picker. show(int) then moves the picker to a
 * given row, and the OK button maps the selected label back to its key.
 */
package com.qualatec.twschool.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.numberpicker.YunKeNumberPicker;

import java.util.HashMap;
import java.util.Map;

public class SingleSelectionDialog extends Dialog {


    private Button bt_ok;
    private Button bt_cancel;
    private YunKeNumberPicker mNumberPicker;
    private OnConfirmListener mOnConfirmListener;
    private View mView;
    /**
     * Choice key to label; it is replaced by a two-entry default when the caller passes too few
     * entries.
     */
    private Map<Integer,String> datas;
    public int mMinValue,mMaxValue,mCurrentValue;


    /**
     * A null map or one with fewer than two entries becomes {0:"0", 1:"1"}, so the picker always
     * has at least two rows. mMaxValue is the size minus one; for example, three entries give the
     * range 0 to 2.
     */
    public SingleSelectionDialog(Activity context,Map<Integer,String> datas) {
        this(context, R.style.student_class_dialog);
        if (datas==null||datas.size()<2) {
            this.datas=new HashMap<>();
            this.datas.put(0,"0");
            this.datas.put(1,"1");
            mMinValue = 0;
            mMaxValue = 1;
        }else{
            this.datas=datas;
            mMinValue = 0;
            mMaxValue = datas.size() - 1;
        }
        mDisplayedValues = new String[this.datas.size()];
        // Labels follow the map's own iteration order, so picker row i is the i-th value the map
        // yields, not the value stored under key i.
        this.datas.values().toArray(mDisplayedValues);
    }

    private String[] mDisplayedValues;


    private SingleSelectionDialog(Activity context, int theme) {
        super(context, theme);
        mView= View.inflate(context, R.layout.view_gender_datedialog, null);
        mNumberPicker=(YunKeNumberPicker)mView.findViewById(R.id.np_gender);
        mNumberPicker.isDrawLine(true);
        mNumberPicker.setVisibleItem(3);
        bt_ok = (Button)mView.findViewById(R.id.bt_ok);
        bt_cancel = (Button)mView.findViewById(R.id.bt_cancel);
        super.setContentView(mView);
    }

    /**
     * The row is set after super.show() because the first show runs onCreate, and its initData
     * would otherwise reset the picker to mCurrentValue.
     */
    public void show(int oldIndex){
        super.show();
        mNumberPicker.setValue(oldIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();

    }



    public void initData(){
        mNumberPicker.setValue(mCurrentValue);
        mNumberPicker.setMaxValue(mMaxValue);
        mNumberPicker.setMinValue(mMinValue);
        mNumberPicker.setDisplayedValues(mDisplayedValues);
    }

    public void initViews() {
        setCanceledOnTouchOutside(false);
        mNumberPicker=(YunKeNumberPicker)mView.findViewById(R.id.np_gender);
        bt_ok = (Button)mView.findViewById(R.id.bt_ok);
        bt_cancel = (Button)mView.findViewById(R.id.bt_cancel);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnConfirmListener != null){
                    // Example: with {5:"A", 7:"B"} and row "B" selected, the loop below finds key
                    // 7. If two keys share a label, the first key the keySet yields wins, and key
                    // stays 0 when no match is found.
                    String value=mDisplayedValues[mNumberPicker.getValue()];
                    // look up the key belonging to the selected value
                    int key=0;
                    if(datas.containsValue(value)) {
                        for (int k:datas.keySet()){
                            if(value.equals(datas.get(k))){
                                key=k;
                                break;
                            }
                        }
                    }
                    mOnConfirmListener.onConfirm(SingleSelectionDialog.this,key,mDisplayedValues[mNumberPicker.getValue()]);
                }
                // The dialog closes whether or not a listener is set.
                dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener){
        this.mOnConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener{
        void onConfirm(Dialog dialog,int key,String value);
    }

}
