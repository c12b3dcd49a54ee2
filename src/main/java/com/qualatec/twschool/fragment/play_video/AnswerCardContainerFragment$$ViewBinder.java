/*
 * Wires the seven @Bind fields of AnswerCardContainerFragment to views. bind looks up each id in
 * the source and casts the view into the matching field, and unbind sets the same seven fields
 * back to null so the fragment keeps no views once they are released.
 */
package com.qualatec.twschool.fragment.play_video;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class AnswerCardContainerFragment$$ViewBinder<T extends com.qualatec.twschool.fragment.play_video.AnswerCardContainerFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, with the quoted field description, when the id is missing from
        // the inflated layout, so binding stops at the first missing view.
        view = finder.findRequiredView(source, R.id.close, "field 'mClose'");
        // castView converts the found view to the field's declared type, so a layout widget of
        // another type fails here with the same description.
        target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.bt_commit, "field 'mCommit'");
        target.mCommit = finder.castView(view, R.id.bt_commit, "field 'mCommit'");
        view = finder.findRequiredView(source, R.id.answer, "field 'mAnswer'");
        target.mAnswer = finder.castView(view, R.id.answer, "field 'mAnswer'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.tv_time, "field 'mTime'");
        view = finder.findRequiredView(source, R.id.iv_answer_status, "field 'mAnswerStatus'");
        target.mAnswerStatus = finder.castView(view, R.id.iv_answer_status, "field 'mAnswerStatus'");
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field lets the released view hierarchy be collected even while the
        // fragment object lives on.
        target.mClose = null;
        target.mViewPager = null;
        target.mCommit = null;
        target.mAnswer = null;
        target.mTime = null;
        target.mAnswerStatus = null;
        target.mScrollView = null;
    }
}
