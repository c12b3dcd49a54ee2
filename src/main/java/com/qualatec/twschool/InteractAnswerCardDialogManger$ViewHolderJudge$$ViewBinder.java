/*
 * Fills the four view fields of an InteractAnswerCardDialogManger.ViewHolderJudge from the judge
 * row layout: two FrameLayout tap areas and the two ImageViews whose backgrounds show which choice
 * is picked. bind finds each id as a required view and casts it. unbind nulls the same fields.
 */
package com.qualatec.twschool;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class InteractAnswerCardDialogManger$ViewHolderJudge$$ViewBinder<T extends InteractAnswerCardDialogManger.ViewHolderJudge> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the row has no view with this id,
        // so the layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.judge_right, "field 'judge_right'");
        target.judge_right = finder.castView(view, R.id.judge_right, "field 'judge_right'");
        view = finder.findRequiredView(source, R.id.judge_wrong, "field 'judge_wrong'");
        target.judge_wrong = finder.castView(view, R.id.judge_wrong, "field 'judge_wrong'");
        view = finder.findRequiredView(source, R.id.ib_judge_right, "field 'ib_judge_right'");
        target.ib_judge_right = finder.castView(view, R.id.ib_judge_right, "field 'ib_judge_right'");
        view = finder.findRequiredView(source, R.id.ib_judge_wrong, "field 'ib_judge_wrong'");
        target.ib_judge_wrong = finder.castView(view, R.id.ib_judge_wrong, "field 'ib_judge_wrong'");
    }

    /**
     * Clears the same four fields that bind set, leaving the holder with no view references.
     */
    @Override public void unbind(T target) {
        target.judge_right = null;
        target.judge_wrong = null;
        target.ib_judge_right = null;
        target.ib_judge_wrong = null;
    }
}
