/*
 * Shows a short toast whose whole view is inflated from the given layout resource id; this method
 * sets no text.
 */
package com.qualatec.twschool.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class MyToast {
    public static void showToast(Context context, int id) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(context).inflate(id, null, false);
        // This replaces the CENTER gravity set above, so FILL is what takes effect.
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setView(view);
        toast.show();
    }
}
