/*
 * Assembles a confirm dialog entirely in code, with no layout file. The Builder's setters only
 * record values. create() reads them once to stack a rounded white vertical layout (title, then
 * content view or message, then a separator and a row of buttons) and sizes the window. makeButton
 * gives each button a click handler that holds that dialog and a which code, so every button
 * closes the dialog it was built for.
 */
package com.qualatec.twschool.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.twschool.R;

/**
 * 确认对话框。
 * <p>
 * Either used directly as a plain Dialog with the caller's own content (new ConfirmDialog(ctx,
 * theme) then addContentView / setContentView), or built with the Builder: an optional title, a
 * message or a custom content view, and up to two buttons in a row at the bottom (negative on the
 * left, positive on the right). A button runs its listener with BUTTON_NEGATIVE or
 * BUTTON_POSITIVE and then closes the dialog; a button without a listener just closes it.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Custom content shown instead of the message.
         */
        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * A null text means no negative or positive button at all. An empty string still makes a
         * button, since create() checks these with != null, unlike the title and message, which
         * are checked with TextUtils.isEmpty.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Builds the dialog without showing it. Each call builds a new dialog from the current
         * values.
         */
        public ConfirmDialog create() {
            // Each call makes a new ConfirmDialog on R.style.confirm_dialog, so changing the
            // Builder afterwards does not touch dialogs already built.
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.confirm_dialog);
            // This has to run before setContentView further down; the platform rejects window
            // feature requests once content has been set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Density turns the dp sizes below into pixels: at 3.0, pad is 60 px, the corner
            // radius 18 px and a button 135 px high.
            float density = context.getResources().getDisplayMetrics().density;

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(6 * density);
            root.setBackgroundDrawable(bg);
            int pad = (int) (20 * density);

            // A null or empty title adds no view at all, so the content starts at the top edge.
            if (!TextUtils.isEmpty(title)) {
                TextView tvTitle = new TextView(context);
                tvTitle.setText(title);
                tvTitle.setTextColor(Color.parseColor("#333333"));
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                tvTitle.setGravity(Gravity.CENTER);
                tvTitle.getPaint().setFakeBoldText(true);
                // The bottom padding is 0, so the gap under the title comes from the message's own
                // top padding; a custom content view gets no gap unless it brings its own.
                tvTitle.setPadding(pad, pad, pad, 0);
                root.addView(tvTitle, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // When a content view is set, the message is ignored even if both were given.
            if (contentView != null) {
                // addView throws if the view already has a parent, so it is detached first.
                // Calling create() a second time therefore moves the same view out of the first
                // dialog's layout into the new one.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                root.addView(contentView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (!TextUtils.isEmpty(message)) {
                TextView tvMessage = new TextView(context);
                tvMessage.setText(message);
                tvMessage.setTextColor(Color.parseColor("#666666"));
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tvMessage.setGravity(Gravity.CENTER);
                tvMessage.setPadding(pad, pad, pad, pad);
                root.addView(tvMessage, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // With both texts null, there is no separator and no button row.
            if (negativeText != null || positiveText != null) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#dddddd"));
                // The line is half a dp thick, never under 1 px. At density 1.5, (int) 0.75 is 0,
                // so max gives 1 px; at density 4 it is 2 px.
                root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Math.max(1, (int) (density / 2))));

                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                int buttonHeight = (int) (45 * density);
                // Width 0 with weight 1 splits the row evenly between the buttons, so a single
                // button fills the whole row.
                if (negativeText != null) {
                    buttons.addView(makeButton(dialog, negativeText, negativeListener,
                            DialogInterface.BUTTON_NEGATIVE, Color.parseColor("#666666")),
                            new LinearLayout.LayoutParams(0, buttonHeight, 1));
                }
                // The vertical divider goes in only when both buttons exist, between negative and
                // positive.
                if (negativeText != null && positiveText != null) {
                    View divider = new View(context);
                    divider.setBackgroundColor(Color.parseColor("#dddddd"));
                    buttons.addView(divider, new LinearLayout.LayoutParams(
                            Math.max(1, (int) (density / 2)), ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (positiveText != null) {
                    buttons.addView(makeButton(dialog, positiveText, positiveListener,
                            DialogInterface.BUTTON_POSITIVE, Color.parseColor("#07b971")),
                            new LinearLayout.LayoutParams(0, buttonHeight, 1));
                }
                root.addView(buttons, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            dialog.setContentView(root);
            // Dialog width: 80% of the screen.
            Window window = dialog.getWindow();
            if (window != null) {
                // At a screen width of 1080 px, this gives 864 px; the height wraps the content.
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private TextView makeButton(final ConfirmDialog dialog, String text,
                                    final DialogInterface.OnClickListener listener,
                                    final int which, int color) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(color);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets this dialog and the which code first, then dismiss() runs
                    // once it returns, so the listener still sees the dialog showing.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
            return button;
        }
    }
}
