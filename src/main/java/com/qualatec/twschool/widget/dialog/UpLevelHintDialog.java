/*
 * Shows a hint message, set through setHint, with one confirm button that closes the dialog.
 * Because setCancelable(true) is called, the back key closes it as well. The views exist from the
 * constructor onward, so setHint may be called before show.
 */
package com.qualatec.twschool.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.qualatec.twschool.R;

public class UpLevelHintDialog extends Dialog implements View.OnClickListener {

    private Button sureBtn;
    private TextView tv_up_des;
    private View contentView;




    private UpLevelHintDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @SuppressLint("InflateParams")
    private UpLevelHintDialog(Context context, int theme) {
        super(context, theme);
        contentView = getLayoutInflater().inflate(R.layout.view_upgrade_dialog, null);
        tv_up_des=(TextView)contentView.findViewById(R.id.tv_up_des);
        sureBtn=(Button)contentView.findViewById(R.id.sure);
        sureBtn.setOnClickListener(this);
        // This must come before setContentView, because Android accepts window feature requests
        // only before content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        super.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }



    public UpLevelHintDialog(Context context) {
        this(context, R.style.student_class_dialog);
    }


    @Override
    public void onClick(View view) {

        if (view.getId()==R.id.sure){

            dismiss();
        }
    }

    public void setHint(String hint){
        tv_up_des.setText(hint);
    }
}
