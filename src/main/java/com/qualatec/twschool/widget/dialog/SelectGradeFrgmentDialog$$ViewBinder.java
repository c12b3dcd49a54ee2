/*
 * ButterKnife binder that fills SelectGradeFrgmentDialog's five view fields from an inflated
 * layout and clears them again. bind looks up each view by id as a required view and casts it to
 * the field's type. ButterKnife throws when a required view is missing, and the quoted field
 * descriptions are used in that error. unbind sets the same five fields back to null.
 */
package com.qualatec.twschool.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.GradeRelativeLayout;

public class SelectGradeFrgmentDialog$$ViewBinder<T extends SelectGradeFrgmentDialog> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.mPrimarySchool1 = (GradeRelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.primary_school_1, "field 'mPrimarySchool1'"), R.id.primary_school_1, "field 'mPrimarySchool1'");
        target.mPrimarySchool2 = (GradeRelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.primary_school_2, "field 'mPrimarySchool2'"), R.id.primary_school_2, "field 'mPrimarySchool2'");
        target.mMiddleSchool = (GradeRelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.middle_school, "field 'mMiddleSchool'"), R.id.middle_school, "field 'mMiddleSchool'");
        target.mHighSchool = (GradeRelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.high_school, "field 'mHighSchool'"), R.id.high_school, "field 'mHighSchool'");
        target.mEmpty = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmpty'"), R.id.empty_layout, "field 'mEmpty'");
    }

    /**
     * After this, the target no longer holds references to views from its old layout.
     */
    public void unbind(T target) {
        target.mPrimarySchool1 = null;
        target.mPrimarySchool2 = null;
        target.mMiddleSchool = null;
        target.mHighSchool = null;
        target.mEmpty = null;
    }
}
