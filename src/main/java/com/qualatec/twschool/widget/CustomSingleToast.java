/*
 * Builds a centred short toast in code: a rounded, translucent black vertical panel holding a 60
 * dp image above white text. Nothing happens when activity is null.
 */
package com.qualatec.twschool.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Centred toast for a single gift that was received: the gift's picture above the line
 * "获得" + name, for example "获得鲜花". Sibling of CustommultipleToast, which shows experience
 * and points; this one's view is built in code.
 */
public class CustomSingleToast {

    public static void showToast(Activity activity, String name, int imageRes) {
        if (activity == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Sizes are dp times density, truncated to whole pixels: at density 3 the padding is 48 px
        // and the image 180 px square.
        int padding = (int) (16 * density);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B3000000"));
        background.setCornerRadius(8 * density);
        root.setBackgroundDrawable(background);

        ImageView icon = new ImageView(activity);
        icon.setImageResource(imageRes);
        int iconSize = (int) (60 * density);
        root.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        TextView tv = new TextView(activity);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setGravity(Gravity.CENTER);
        // A null name shows only the prefix, with nothing after it.
        tv.setText("获得" + (name == null ? "" : name));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8 dp gap separates the text from the image.
        textParams.topMargin = (int) (8 * density);
        root.addView(tv, textParams);

        // Each call makes a new Toast, with no check for a repeated message like the one in
        // ToastUtil.
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(root);
        toast.show();
    }
}
