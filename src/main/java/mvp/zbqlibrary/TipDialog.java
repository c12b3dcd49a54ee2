/*
 * Shows a modal prompt built entirely in code: a title, a message, a thin rule, and a row of two
 * equal-width buttons split by a hairline divider. The constructor builds the content first, then
 * sizes the window to 80% of the screen width and centres it. Both buttons share one click
 * handler. That handler closes the dialog and, for the settings button only, passes the activity
 * to Utils.showAppPressionMgrShow.
 */
package mvp.zbqlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.twschool.R;

/**
 * 相机权限被拒绝（且系统不再弹出申请）时的提示框：取消，或去系统设置里的应用详情页打开权限。
 */
public class TipDialog extends Dialog implements View.OnClickListener {

    /**
     * Fixed view ids for the two buttons, so onClick can tell them apart; they only need to differ
     * within this dialog's own view tree.
     */
    private static final int ID_CANCEL = 1;
    private static final int ID_SETTING = 2;

    /**
     * The host activity serves as the Context for every built view and for resources and strings.
     * It is also the argument the settings button passes on.
     */
    private final Activity mActivity;

    public TipDialog(Activity activity) {
        super(activity, R.style.custom_dialog);
        mActivity = activity;
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent());
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // Example: a 1080 px wide display gives (int)(1080 * 0.8) = 864 px of width, and the
            // height follows the content.
            int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Lays the dialog out from top to bottom, converting every size from dp with the display
     * density; for example, 20 dp of padding becomes 60 px at density 3.
     */
    private View buildContent() {
        float density = mActivity.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(mActivity);
        title.setText("提示");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        title.setPadding(padding, padding, padding, 0);
        root.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(mActivity);
        message.setText("没有相机权限，无法拍照。请在“设置-应用-权限”中打开相机权限。");
        message.setTextColor(Color.parseColor("#666666"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setPadding(padding, padding / 2, padding, padding);
        root.addView(message, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(mActivity);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // The line is half a dp thick but at least 1 px: at density 1.5 the cast gives 0, so
        // Math.max keeps it visible, and at density 3 it is 1 px.
        root.addView(line, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (density / 2))));

        LinearLayout buttons = new LinearLayout(mActivity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) (48 * density);
        buttons.addView(makeButton(ID_CANCEL, mActivity.getString(R.string.cancel), "#666666"),
                new LinearLayout.LayoutParams(0, buttonHeight, 1f));
        View divider = new View(mActivity);
        divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
        buttons.addView(divider, new LinearLayout.LayoutParams(
                Math.max(1, (int) (density / 2)), ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(makeButton(ID_SETTING, "去设置", "#12b7f5"),
                new LinearLayout.LayoutParams(0, buttonHeight, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private TextView makeButton(int id, String text, String color) {
        TextView button = new TextView(mActivity);
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // Either button dismisses the dialog first, so it is already closed when the settings page
        // opens.
        dismiss();
        if (v.getId() == ID_SETTING) {
            Utils.showAppPressionMgrShow(mActivity);
        }
    }
}
