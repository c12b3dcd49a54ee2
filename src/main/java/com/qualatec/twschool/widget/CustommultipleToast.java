/*
 * Shows a short, centred toast with a custom view holding two "+value" lines: tv_jf from str1 and
 * tv_jy from str2. Each call inflates a fresh view from the application context. The static fields
 * only point at the views from the latest call. The four-argument overload also sets a title. The
 * one- and two-argument overloads pass empty strings to the three-argument version.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;

public class CustommultipleToast {

	private static RelativeLayout rl_info;
	private static LinearLayout ll_jy;
	private static LinearLayout ll_jf;
	private static TextView tv_jy;
	private static TextView tv_jf;
	private static TextView tv_title;

	public static void showToast(Context context, String str1, String str2) {
		
		View view = LayoutInflater.from(AppContext.getInstance()).inflate(
				R.layout.my_multiple_toast, null);
		
		rl_info = (RelativeLayout) view.findViewById(R.id.rl_info);
		ll_jy = (LinearLayout) view.findViewById(R.id.ll_jy);
		ll_jf = (LinearLayout) view.findViewById(R.id.ll_jf);
		tv_jy = (TextView) view.findViewById(R.id.tv_jy);
		tv_jf = (TextView) view.findViewById(R.id.tv_jf);
		
		// Both empty hides the whole info block, str1 empty hides the jf row, and str2 empty hides
		// the jy row. Otherwise the layout's own visibility applies. A null str1 or str2 throws
		// NullPointerException from equals.
		if (str1.equals("") && str2.equals("")) {
			rl_info.setVisibility(View.GONE);
		} else if (str1.equals("")) {
			rl_info.setVisibility(View.VISIBLE);
			ll_jf.setVisibility(View.GONE);
		} else if (str2.equals("")) {
			rl_info.setVisibility(View.VISIBLE);
			ll_jy.setVisibility(View.GONE);
		}

		// Text is set even for hidden rows. For example, showToast(ctx, "5", "") shows "+5" in the
		// jf row and hides the jy row.
		tv_jy.setText("+" + str2);
		tv_jf.setText("+" + str1);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	public static void showToast(Context context,String title, String str1, String str2){
		View view = LayoutInflater.from(AppContext.getInstance()).inflate(
				R.layout.my_multiple_toast, null);

		rl_info = (RelativeLayout) view.findViewById(R.id.rl_info);
		ll_jy = (LinearLayout) view.findViewById(R.id.ll_jy);
		ll_jf = (LinearLayout) view.findViewById(R.id.ll_jf);
		tv_jy = (TextView) view.findViewById(R.id.tv_jy);
		tv_jf = (TextView) view.findViewById(R.id.tv_jf);
		tv_title = (TextView) view.findViewById(R.id.tv_title);

		tv_jf = (TextView) view.findViewById(R.id.tv_jf);
 
		// The jy row is shown or hidden explicitly from str2 here. The jf row is hidden below only
		// when str1 is empty and str2 is not.
		if (TextUtils.isEmpty(str2)){
			ll_jy.setVisibility(View.GONE);
		}else {
			ll_jy.setVisibility(View.VISIBLE);
		}

		if(str1.equals("")&&str2.equals("")){
			rl_info.setVisibility(View.GONE);
		}else if(str1.equals("")){
			rl_info.setVisibility(View.VISIBLE);
			ll_jf.setVisibility(View.GONE);
		}

		tv_jy.setText("+"+str2);
		tv_jf.setText("+"+str1);

		// The title is applied as given, whether or not the info block is visible.
		tv_title.setText(title);


		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	/**
	 * Both strings are empty, so the info block is hidden and only the rest of the layout appears.
	 */
	public static void showToast(Context context) {
		showToast(context, "", "");
	}

	/**
	 * A single value goes to the jy row, and the jf row is hidden.
	 */
	public static void showToast(Context context, String str2) {
		showToast(context, "", str2);
	}
}
