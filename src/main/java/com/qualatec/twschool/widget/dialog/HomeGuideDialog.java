/*
 * Shows a home guide overlay across the full width at the bottom of the screen, using the
 * dialog_common theme. The private constructor builds the view and makes a tap on the guide image
 * dismiss the dialog. onCreate then places and sizes the window once the dialog is first created.
 */
package com.qualatec.twschool.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qualatec.twschool.R;

public class HomeGuideDialog extends Dialog {

    public HomeGuideDialog(Context context) {
        this(context, R.style.dialog_common);
    }

    @SuppressLint("InflateParams")
    private HomeGuideDialog(Context context, int theme) {
        super(context, theme);
        // The tagged guide image is the view that closes the dialog when tapped.
        View view = getLayoutInflater().inflate(R.layout.dialog_home_guide, null);
        View live_view = view.findViewById(R.id.iv_home_list_guide_1);//关闭


        live_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The no-title feature must be requested before setContentView on the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    private HomeGuideDialog(Context context, boolean flag,
                            DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the window to the bottom edge, then sets its width to the display width in pixels;
        // setAttributes applies the changed width.
        getWindow().setGravity(Gravity.BOTTOM);

        Display display = getWindow().getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        getWindow().setAttributes(lp);
    }

}
