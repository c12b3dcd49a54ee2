/*
 * Binds the back button, empty-state layout and content container of ChoiceGradeActivity by id,
 * casting each found view to its field's type. unbind nulls the same three fields so the activity
 * stops referring to those views.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

public class ChoiceGradeActivity$$ViewBinder<T extends ChoiceGradeActivity> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {

        target.go_back = finder.castView((View) finder.findRequiredView(source, R.id.go_back, "field 'go_back'"), R.id.go_back, "field 'go_back'");
        // Resource ids el_empty and ll_content map to fields elEmpty and llContent; the quoted
        // name is the field reported if the lookup fails.
        target.elEmpty = finder.castView((View) finder.findRequiredView(source, R.id.el_empty, "field 'elEmpty'"), R.id.el_empty, "field 'elEmpty'");
        target.llContent  = finder.castView((View) finder.findRequiredView(source, R.id.ll_content, "field 'llContent'"), R.id.ll_content, "field 'llContent'");

    }

    @Override
    public void unbind(T target) {

        target.go_back = null;
        target.elEmpty = null;
        target.llContent = null;

    }
}
