/*
 * Copies views from the login layout into the matching fields of a LoginActivity and later clears
 * them. bind looks up each id through the finder, casts the view to the field's declared type and
 * stores it. unbind sets the same seven fields back to null. bind must run before the activity
 * touches any of these fields, and after unbind they hold null again.
 */
package com.qualatec.twschool.ui.mode_login_register;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every one
    // of these ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.login_bg_view, "field 'login_bg_view'");
    target.login_bg_view = finder.castView(view, R.id.login_bg_view, "field 'login_bg_view'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    view = finder.findRequiredView(source, R.id.tv_user_login, "field 'tv_user_login'");
    target.tv_user_login = finder.castView(view, R.id.tv_user_login, "field 'tv_user_login'");
    view = finder.findRequiredView(source, R.id.tv_sms_login, "field 'tv_sms_login'");
    target.tv_sms_login = finder.castView(view, R.id.tv_sms_login, "field 'tv_sms_login'");
    view = finder.findRequiredView(source, R.id.long_top_bg, "field 'long_top_bg'");
    target.long_top_bg = finder.castView(view, R.id.long_top_bg, "field 'long_top_bg'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the activity's references to the view tree once it is unbound.
    target.login_bg_view = null;
    target.viewPager = null;
    target.tv_register = null;
    target.tv_user_login = null;
    target.tv_sms_login = null;
    target.long_top_bg = null;
    target.go_back = null;
  }
}
