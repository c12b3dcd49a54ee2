/*
 * Shows a level-progress dialog: a bar filled by current experience toward the next level, the
 * current and next level names, and a hint with the experience still needed. The public
 * constructor passes a theme to the private one, which builds and wires the view, and setData
 * fills it. Tapping the content area or the close icon dismisses it.
 */
package com.qualatec.twschool.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualatec.twschool.R;

public class ExpDialog extends Dialog implements View.OnClickListener {
    private View contentView;

    private TextView tvHint;


    private TextView tvCurrentLevel;
    private TextView tvNextLevel;

    private ProgressBar progressBar;

    private View ll_dialog_content;
    private ImageView iv_close;


    private ExpDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @SuppressLint("InflateParams")
    private ExpDialog(Context context, int themeResId) {
        super(context, themeResId);

        // Inflated with a null parent and kept in contentView so its children can be found before
        // it is attached.
        contentView = getLayoutInflater().inflate(R.layout.layout_exp_dialog, null);

        progressBar = (ProgressBar) contentView.findViewById(R.id.level_progressBar);
        tvHint = (TextView) contentView.findViewById(R.id.tv_hint);
        tvCurrentLevel = (TextView) contentView.findViewById(R.id.tv_current_level);
        tvNextLevel = (TextView) contentView.findViewById(R.id.tv_next_level);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_dialog_close);
        ll_dialog_content = contentView.findViewById(R.id.ll_dialog_content);

        // A tap anywhere on the content container closes the dialog, as does the close icon below.
        ll_dialog_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // requestWindowFeature must run before setContentView; Android rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ExpDialog(Context context) {
        this(context, R.style.student_class_dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_know:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the bar maximum to current plus remaining experience, so the bar shows the share
     * already earned: currentExp "30" and lexExp 70 give a maximum of 100 and progress 30.
     * currentExp must be an integer string, or parseInt throws. The hint repeats lexExp.
     */
    public void setData(String currentExp, int lexExp, String currentLevel, String nextLevel) {
        int maxProgress = Integer.parseInt(currentExp) + lexExp;
        progressBar.setMax(maxProgress);
        progressBar.setProgress(Integer.parseInt(currentExp));
        this.tvCurrentLevel.setText(currentLevel);
        this.tvNextLevel.setText(nextLevel);
        tvHint.setText("距下一次升级还需要" + lexExp + "个经验值，加油!");
    }
}
