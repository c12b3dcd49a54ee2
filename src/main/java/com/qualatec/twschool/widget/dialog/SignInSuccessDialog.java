/*
 * Dialog shown after a successful sign-in. It shows a row of flower icons and a title with the
 * number of flowers each sign-in earns at the current level. The public constructor applies the
 * student_class_dialog style and builds the whole view at once, so setData can be called before
 * show(). The "know" button closes the dialog.
 */
package com.qualatec.twschool.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.SignInResult;

/**
 * 签到后成功的dialog
 *
 */
public class SignInSuccessDialog extends Dialog implements View.OnClickListener{
	
	private View contentView; //整个对话框的view
	
	private SignInSuccessDialog(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	@SuppressLint("InflateParams")
	private SignInSuccessDialog(Context context, int theme) {
		super(context, theme);
		// The view is inflated in the constructor so that setData has contentView to work on.
		contentView = getLayoutInflater().inflate(R.layout.layout_sign_in_success, null);
		Log.d("SignInSuccessDialog","创建dialog");
		// The title feature has to be requested before setContentView, which is why it comes
		// before the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		super.setContentView(contentView);
		contentView.findViewById(R.id.bt_know).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public SignInSuccessDialog(Context context) {
		this(context, R.style.student_class_dialog);
	}
	
	/**
	 * 传递当前登录学生的信息
	 * @param signInInfo
	 */
	public void setData(SignInResult.ResultBean signInInfo){
		//设置小红花的个数
		ViewGroup viewGroup =((ViewGroup)contentView.findViewById(R.id.ll_content));
		// Marks 5 minus continueDay slots as selected, counting from the first. For example,
		// continueDay 2 selects slots 0 to 2, and 5 or more selects none. Each slot in ll_content
		// must be a ViewGroup whose first child is a TextView. Earlier selections are never
		// cleared.
		for (int i = 0; i<5-signInInfo.getContinueDay(); i++){
            ((TextView) ((ViewGroup) viewGroup.getChildAt(i)).getChildAt(0)).setSelected(true);
		}
		//设置标题
		((TextView)contentView.findViewById(R.id.tv_sigin_title)).setText("当前等级，每次签到可得"+signInInfo.getLevelFlowerNum()+"朵");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// bt_know is the only view given this listener.
		case R.id.bt_know:
			dismiss();
			break;

		default:
			break;
		}
	}
}
