/*
 * Looks up each of the seven views in the answer-card layout by resource id and assigns it to the
 * matching public field of AnswerCardQuestionFragment. unbind sets those same fields back to null.
 * bind must run after the layout is inflated and before the fragment touches any of these fields.
 */
package com.qualatec.twschool.fragment.play_video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class AnswerCardQuestionFragment$$ViewBinder<T extends AnswerCardQuestionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when the id is missing from the
   * source. castView then converts the found view to the field's declared type, so a layout whose
   * view type differs from the field fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mQuestionType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.question_type, "field 'mQuestionType'"), R.id.question_type, "field 'mQuestionType'");
    target.mOptionRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mOptionRecyclerView'"), R.id.recycler_view, "field 'mOptionRecyclerView'");
    target.mWebView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.web_view, "field 'mWebView'"), R.id.web_view, "field 'mWebView'");
    target.mTianKong = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.tiankong, "field 'mTianKong'"), R.id.tiankong, "field 'mTianKong'");
    target.mJudge = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_judge, "field 'mJudge'"), R.id.ll_judge, "field 'mJudge'");
    target.mJudgeRight = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.ib_judge_right, "field 'mJudgeRight'"), R.id.ib_judge_right, "field 'mJudgeRight'");
    target.mJudgeWrong = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.ib_judge_wrong, "field 'mJudgeWrong'"), R.id.ib_judge_wrong, "field 'mJudgeWrong'");
  }

  /**
   * Clears every field that bind set, so the fragment keeps no reference to the old view tree
   * after it is released.
   */
  @Override public void unbind(T target) {
    target.mQuestionType = null;
    target.mOptionRecyclerView = null;
    target.mWebView = null;
    target.mTianKong = null;
    target.mJudge = null;
    target.mJudgeRight = null;
    target.mJudgeWrong = null;
  }
}
