/*
 * Shows a cancelable hint dialog with a single message. The caller sets the text with setMsg, and
 * tapping the OK view dismisses it. The public constructor uses the student_class_dialog theme
 * through the private one, which requests no title, inflates the layout and registers this class
 * as the OK click listener.
 */
package com.qualatec.twschool.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualatec.twschool.R;

public class IosHintDialog extends Dialog implements View.OnClickListener {
	private View contentView;
	private View tvOk;
	private TextView tvTitle;

	private IosHintDialog(Context context, boolean flag,
                          DialogInterface.OnCancelListener listener) {
		super(context, flag, listener);
	}

	@SuppressLint("InflateParams")
	private IosHintDialog(Context context, int theme) {
		super(context, theme);

		contentView = this.getLayoutInflater().inflate(R.layout.layout_ios_hint_dialog, null);

		// Requested before setContentView below, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		tvOk = contentView.findViewById(R.id.tv_ok);
		tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
		tvOk.setOnClickListener(this);

		super.setContentView(contentView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public IosHintDialog(Context context) {
		this(context, R.style.student_class_dialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			this.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes the message into the title view; the view exists once the dialog is constructed, so
	 * this works before or after show.
	 */
	public void setMsg(String msg){
		this.tvTitle.setText(msg);
	}

}
