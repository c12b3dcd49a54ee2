/*
 * Connects the fragment's annotated view fields to the inflated layout and later clears them. bind
 * looks up each id in the given source through the finder and stores the view in the matching
 * field, casting to ImageView or TextView where the field type needs it. unbind nulls the same
 * thirteen fields, so the fragment keeps no views once its layout is gone. bind must run before
 * any code reads these fields.
 */
package com.qualatec.twschool.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T fragment, Object source) {
        fragment.status_bar = (View) finder.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
        // castView checks the found view against the field type, here ImageView, and reports a
        // mismatch using the same id and field text.
        fragment.ivIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'"), R.id.iv_icon, "field 'ivIcon'");
        fragment.tv_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        fragment.tv_number = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'"), R.id.tv_number, "field 'tv_number'");
        fragment.iv_setting = (View) finder.findRequiredView(source, R.id.iv_setting, "field 'iv_setting'");
        fragment.rl_go_sign_class = (View) finder.findRequiredView(source, R.id.rl_go_sign_class, "field 'rl_go_sign_class'");
        fragment.rl_go_my_order = (View) finder.findRequiredView(source, R.id.rl_go_my_order, "field 'rl_go_my_order'");
        fragment.rl_edit_profile = (View) finder.findRequiredView(source, R.id.rl_edit_profile, "field 'rl_edit_profile'");
        fragment.rl_go_my_report = (View) finder.findRequiredView(source, R.id.rl_go_my_report, "field 'rl_go_my_report'");
        fragment.rl_go_my_work = (View) finder.findRequiredView(source, R.id.rl_go_my_work, "field 'rl_go_my_work'");
        fragment.rl_user_info = (View) finder.findRequiredView(source, R.id.rl_user_info, "field 'rl_user_info'");
        fragment.rl_go_discounts = (View) finder.findRequiredView(source, R.id.rl_go_discounts, "field 'rl_go_discounts'");
        fragment.tv_my_work_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_my_work_count, "field 'tv_my_work_count'"), R.id.tv_my_work_count, "field 'tv_my_work_count'");
    }

    @Override
    public void unbind(T fragment) {
        fragment.status_bar = null;
        fragment.ivIcon = null;
        fragment.tv_name = null;
        fragment.tv_number = null;
        fragment.iv_setting = null;
        fragment.rl_go_sign_class = null;
        fragment.rl_go_my_order = null;
        fragment.rl_edit_profile = null;
        fragment.rl_go_my_report = null;
        fragment.rl_go_my_work = null;
        fragment.rl_user_info = null;
        fragment.rl_go_discounts = null;
        fragment.tv_my_work_count = null;
    }
}
