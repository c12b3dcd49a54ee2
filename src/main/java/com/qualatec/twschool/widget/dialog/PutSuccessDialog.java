/*
 * Builds a confirmation dialog that shows the experience and points gained. The Builder setters
 * store values and return the builder for chaining. create then inflates the layout into a new
 * PutSuccessDialog with the confirm_dialog style and binds the stored values. Setters called after
 * create do not change a dialog already built.
 */
package com.qualatec.twschool.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.twschool.R;

/**
 * 显示获得的经验值和积分
 */

public class PutSuccessDialog extends Dialog {

    public PutSuccessDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder{
        private Context context;
        private String experienceText, scoreText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        /**
         * Defaults to 0, which hides the info block; any other value shows it.
         */
        private int flag;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setFlag(int f){
            this.flag = f;
            return this;
        }

        public Builder setScore(String scoreText){
            this.scoreText = scoreText;
            return this;
        }

        public Builder setExperiencee(String experienceText){
            this.experienceText = experienceText;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Both amounts are shown with a leading plus sign, so setScore("5") displays "+5". The OK
         * view gets a handler only when a positive listener was set. That handler calls the
         * listener with BUTTON_POSITIVE, then dismisses the dialog.
         */
        public PutSuccessDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final PutSuccessDialog dialog = new PutSuccessDialog(context, R.style.confirm_dialog);
            View layout = inflater.inflate(R.layout.view_put_success_dialog, null);
            // The layout is added at full parent width and at its own height, instead of being set
            // as the only content view.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            RelativeLayout rl_info = (RelativeLayout) layout.findViewById(R.id.rl_info);
            TextView tv_jy = (TextView) layout.findViewById(R.id.tv_jy);
            TextView tv_jf = (TextView) layout.findViewById(R.id.tv_jf);
            TextView tv_ok = (TextView) layout.findViewById(R.id.tv_ok);
            if (flag == 0){
                rl_info.setVisibility(View.GONE);
            }else {
                rl_info.setVisibility(View.VISIBLE);
            }
            tv_jy.setText("+"+experienceText);
            tv_jf.setText("+"+scoreText);
            if (positiveButtonClickListener != null) {
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
                });
            }
            return dialog;
        }
    }
}
