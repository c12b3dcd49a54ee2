/*
 * Shows a modal notice with an address text and a single button that closes it; touching outside
 * does not dismiss it. The view is inflated in the constructor, so setAddressData can be called
 * before the dialog is first shown.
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
import android.widget.TextView;

import com.qualatec.twschool.R;

public class StudentClassHintAddressDialog extends Dialog implements View.OnClickListener {

    private Button btNow;
    private TextView tvAddresInfo;
    private View contentView;




    private StudentClassHintAddressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @SuppressLint("InflateParams")
    private StudentClassHintAddressDialog(Context context, int theme) {
        super(context, theme);
        contentView = getLayoutInflater().inflate(R.layout.student_class_address_hint, null);

        tvAddresInfo=(TextView)contentView.findViewById(R.id.tv_address);

        btNow=(Button)contentView.findViewById(R.id.bt_know);
        btNow.setOnClickListener(this);

        // Android requires window features to be requested before any content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        super.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Measuring with 0, 0 means an unspecified size, so the logged height is the content's
        // natural height with no parent limit.
        contentView.measure(0,0);
        Log.d("wyz","measuredHeight:"+contentView.getMeasuredHeight());
    }

    public StudentClassHintAddressDialog(Context context) {
        this(context, R.style.student_class_dialog);
    }


    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.bt_know){
            dismiss();
        }
    }

    public void setAddressData(String addressInfo){
        tvAddresInfo.setText(addressInfo);
    }


    public interface OnQuickOptionformClick{
        public void onQuickOptionClick(int type);
    }

}
