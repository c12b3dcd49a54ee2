/*
 * Builds a dialog shown when a trial video ends, with a buy button, a close button and an optional
 * extra row. Each one forwards to a DialogInterface.OnClickListener supplied through the Builder.
 * create() inflates the layout, binds the clicks and returns the dialog without showing it, so
 * callers must show it themselves.
 */
package com.qualatec.twschool.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.twschool.R;

public class VideoPlayTrailDialog extends Dialog {
    public VideoPlayTrailDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The setters return this so calls can be chained. The extra listener must be set before
     * create(), because create() decides then whether to show the extra row. The positive and
     * negative listeners are read from the builder's fields when a click happens.
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener extraButtonClickListener;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setExtraButton(DialogInterface.OnClickListener listener) {
            this.extraButtonClickListener = listener;
            return this;
        }

        public VideoPlayTrailDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            final VideoPlayTrailDialog dialog = new VideoPlayTrailDialog(context, R.style.confirm_dialog);
            View layout = inflater.inflate(R.layout.dialog_video_play_trail_finish, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((Button)layout.findViewById(R.id.dialog_video_play_trail_buy)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is called without a null check, so setPositiveButton needs a
                    // non-null listener before the user can tap buy. The dialog closes after the
                    // listener returns.
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                }
            });
            ((ImageButton)layout.findViewById(R.id.dialog_video_play_trail_close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As with buy, a non-null negative listener is required before the close
                    // button can be tapped.
                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    dialog.dismiss();
                }
            });
            LinearLayout vipLL = ((LinearLayout)layout.findViewById(R.id.dialog_video_play_trail_vip_ll));
            // With no extra listener, the whole row is hidden and can never be tapped; otherwise
            // the row is shown and wired.
            if(extraButtonClickListener == null) {
                vipLL.setVisibility(View.GONE);
            } else {
                vipLL.setVisibility(View.VISIBLE);
                ((TextView)layout.findViewById(R.id.dialog_video_play_trail_vip)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // -3 equals DialogInterface.BUTTON_NEUTRAL, so one shared listener can
                        // tell the three taps apart by its which argument: -1 for buy, -2 for
                        // close and -3 for the extra row.
                        extraButtonClickListener.onClick(dialog, -3);
                        dialog.dismiss();
                    }
                });

            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
