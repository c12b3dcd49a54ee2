/*
 * Wires MineInfoActivity's view fields to the views of its layout through ButterKnife and releases
 * them again. bind looks up each id in source through the Finder and assigns the view to the
 * matching field of the target. unbind sets those same fourteen fields back to null. The two
 * methods cover the same field list, so a field added to one belongs in the other as well.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.CircleImageView;
import com.qualatec.twschool.widget.EmptyLayout;

public class MineInfoActivity$$ViewBinder<T extends MineInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView takes the quoted field description to report an id missing from source, and
     * castView checks the type for the TextView, RelativeLayout, CircleImageView and EmptyLayout
     * fields; plain View fields skip the cast. Field names and ids differ for empty
     * (R.id.empty_layout) and tvBirthday (R.id.tv_birthday).
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.go_back = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.go_back, "field 'go_back'"), R.id.go_back, "field 'go_back'");
        target.tv_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        target.ll_tv_name = (View) finder.findRequiredView(source, R.id.ll_tv_name, "field 'll_tv_name'");
        target.tv_gender = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_gender, "field 'tv_gender'"), R.id.tv_gender, "field 'tv_gender'");
        target.ll_tv_gender = (View) finder.findRequiredView(source, R.id.ll_tv_gender, "field 'll_tv_gender'");
        target.head_img = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.head_img, "field 'head_img'"), R.id.head_img, "field 'head_img'");
        target.ll_head_img = (View) finder.findRequiredView(source, R.id.ll_head_img, "field 'll_head_img'");
        target.empty = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'empty'"), R.id.empty_layout, "field 'empty'");
        target.tv_school = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_school, "field 'tv_school'"), R.id.tv_school, "field 'tv_school'");
        target.ll_tv_school = (View) finder.findRequiredView(source, R.id.ll_tv_school, "field 'll_tv_school'");
        target.tv_grade = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_grade, "field 'tv_grade'"), R.id.tv_grade, "field 'tv_grade'");
        target.ll_tv_grade = (View) finder.findRequiredView(source, R.id.ll_tv_grade, "field 'll_tv_grade'");
        target.ll_birthday = (View) finder.findRequiredView(source, R.id.ll_birthday, "field 'll_birthday'");
        target.tvBirthday = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'"), R.id.tv_birthday, "field 'tvBirthday'");
    }

    /**
     * Clears every field set in bind so the activity no longer holds its views; nothing else on
     * the target changes.
     */
    @Override public void unbind(T target) {
        target.go_back = null;
        target.tv_name = null;
        target.ll_tv_name = null;
        target.tv_gender = null;
        target.ll_tv_gender = null;
        target.head_img = null;
        target.ll_head_img = null;
        target.empty = null;
        target.tv_school = null;
        target.ll_tv_school = null;
        target.tv_grade = null;
        target.ll_tv_grade = null;
        target.ll_birthday = null;
        target.tvBirthday = null;
    }
}
