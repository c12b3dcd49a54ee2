/*
 * Shows styled toasts from any thread. Calls made off the main thread are reposted to it through
 * one shared Handler. A text repeated within REPEAT_INTERVAL is then dropped, and a rounded dark
 * view with an optional icon is built for each toast. The int overloads first resolve a string
 * resource through AppContext; the error and success helpers only preset the icon and position.
 * lastMessage and lastTime are touched only on the main thread, because the repeat check runs
 * after the repost.
 */
package com.qualatec.twschool.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;

/**
 * 全局 Toast。用 AppContext 显示，所以在任何地方都能调用；不在主线程时转到主线程显示。
 * 同一段文字在 2 秒内重复请求只显示一次。
 */
public class ToastUtil {

    /**
     * Window in milliseconds: the same text at 0 ms and 1500 ms shows once, while at 0 ms and 2100
     * ms it shows twice.
     */
    private static final long REPEAT_INTERVAL = 2000;

    private static String lastMessage = "";
    private static long lastTime = 0;
    private static Handler mainHandler;

    public static void showToast(int message) {
        showToast(message, Toast.LENGTH_SHORT, 0, Gravity.BOTTOM);
    }

    public static void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT, 0, Gravity.BOTTOM);
    }

    public static void showToast(int message, int duration, int icon, int gravity) {
        Context context = AppContext.getInstance();
        if (context == null) {
            return;
        }
        // The resource is resolved here; when AppContext is not available nothing is shown.
        showToast(context.getString(message), duration, icon, gravity);
    }

    /**
     * @param duration Toast.LENGTH_SHORT（0）或 Toast.LENGTH_LONG（1）
     * @param icon     文字左边的图标资源，0 表示没有图标
     * @param gravity  显示位置，如 Gravity.CENTER
     */
    public static void showToast(final String message, final int duration, final int icon, final int gravity) {
        // Null or empty text shows nothing and leaves the repeat record unchanged.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // The posted task repeats the same call on the main thread, where the repeat check and
            // the view building happen.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(message, duration, icon, gravity);
                }
            });
            return;
        }
        long now = System.currentTimeMillis();
        // Only the last text is remembered, so A, B, A in quick succession shows all three.
        if (message.equals(lastMessage) && now - lastTime < REPEAT_INTERVAL) {
            return;
        }
        lastMessage = message;
        lastTime = now;

        Context context = AppContext.getInstance();
        if (context == null) {
            return;
        }
        Toast toast = new Toast(context);
        toast.setView(buildView(context, message, icon));
        // Any value other than LENGTH_LONG is treated as short.
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // BOTTOM and 0 keep the system's default position instead of setting a gravity.
        if (gravity == Gravity.CENTER) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else if (gravity != Gravity.BOTTOM && gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    /** 失败提示：带错误图标，屏幕居中。 */
    public static void showErrorInfoTip(String message) {
        showToast(message, Toast.LENGTH_SHORT, R.drawable.tip_error_icon, Gravity.CENTER);
    }

    public static void showErrorInfoTip(int message) {
        showToast(message, Toast.LENGTH_SHORT, R.drawable.tip_error_icon, Gravity.CENTER);
    }

    /** 成功提示：屏幕居中，不带图标。 */
    public static void showSuccessInfoTip(String message) {
        showToast(message, Toast.LENGTH_SHORT, 0, Gravity.CENTER);
    }

    public static void showSuccessInfoTip(int message) {
        showToast(message, Toast.LENGTH_SHORT, 0, Gravity.CENTER);
    }

    public static void showNetworkError() {
        showErrorInfoTip(R.string.network_error);
    }

    public static void showLoadFailed() {
        showErrorInfoTip(R.string.loading_failed);
    }

    private static LinearLayout buildView(Context context, String message, int icon) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounded to the nearest value: at density 2.0 this gives 32 px at
        // the sides and 20 px at the top and bottom.
        int padH = (int) (16 * density + 0.5f);
        int padV = (int) (10 * density + 0.5f);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        // Semi-transparent black ARGB background behind the white text.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(6 * density);
        layout.setBackground(bg);

        // The icon goes to the left of the text, 20 dp square with an 8 dp gap.
        if (icon != 0) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(icon);
            int size = (int) (20 * density + 0.5f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = (int) (8 * density + 0.5f);
            layout.addView(iv, lp);
        }

        TextView tv = new TextView(context);
        tv.setText(message);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layout.addView(tv);
        return layout;
    }
}
