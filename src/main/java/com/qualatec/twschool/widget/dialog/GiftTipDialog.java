/*
 * Shows a centered tip dialog from one layout, with no data bound and no click listeners; the back
 * key or a touch outside closes it.
 */
package com.qualatec.twschool.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.qualatec.twschool.R;

public class GiftTipDialog extends Dialog{
    private View contentView;
    private Context context;

    public GiftTipDialog(@NonNull Context context) {
        this(context, R.style.student_class_dialog);
    }

    /**
     * Inflates the tip layout with a null parent, makes the dialog cancelable both ways, then
     * centers the window by changing its gravity and writing the attributes back.
     */
    public GiftTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        contentView = getLayoutInflater().inflate(R.layout.dialog_gift_tip, null);
        super.setContentView(contentView);
        super.setCancelable(true);
        super.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams win = super.getWindow().getAttributes();
        win.gravity = Gravity.CENTER;
        super.getWindow().setAttributes(win);

    }
}
