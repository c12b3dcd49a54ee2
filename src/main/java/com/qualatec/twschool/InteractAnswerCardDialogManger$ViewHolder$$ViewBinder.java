/*
 * Fills the four view fields of an InteractAnswerCardDialogManger.ViewHolder from one option row.
 * bind looks up each id through the ButterKnife finder as a required view, casts it to the field's
 * type and stores it. unbind clears the same four fields so the holder lets go of its views.
 */
package com.qualatec.twschool;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class InteractAnswerCardDialogManger$ViewHolder$$ViewBinder<T extends InteractAnswerCardDialogManger.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description is what the finder puts in its error when the id is missing from
        // the row or the cast fails, so it names the target field.
        view = finder.findRequiredView(source, R.id.selected, "field 'selected'");
        target.selected = finder.castView(view, R.id.selected, "field 'selected'");
        view = finder.findRequiredView(source, R.id.tv_true_answer, "field 'trueAnswer'");
        target.trueAnswer = finder.castView(view, R.id.tv_true_answer, "field 'trueAnswer'");
        view = finder.findRequiredView(source, R.id.option, "field 'option'");
        target.option = finder.castView(view, R.id.option, "field 'option'");
        view = finder.findRequiredView(source, R.id.ll_item, "field 'll_item'");
        target.ll_item = finder.castView(view, R.id.ll_item, "field 'll_item'");
    }

    /**
     * Clears exactly the fields that bind set.
     */
    @Override public void unbind(T target) {
        target.selected = null;
        target.trueAnswer = null;
        target.option = null;
        target.ll_item = null;
    }
}
