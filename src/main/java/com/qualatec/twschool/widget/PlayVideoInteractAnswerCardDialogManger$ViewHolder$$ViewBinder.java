/*
 * Binds the four view fields of an answer-option row holder from a row layout and clears them
 * again. bind looks up each id in the source view and casts it to the field's type, and unbind
 * drops every reference.
 */
package com.qualatec.twschool.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class PlayVideoInteractAnswerCardDialogManger$ViewHolder$$ViewBinder<T extends PlayVideoInteractAnswerCardDialogManger.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given field description when an id is missing from the source,
   * so a row layout lacking any of these four ids cannot be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.selected = finder.castView((View) finder.findRequiredView(source, R.id.selected, "field 'selected'"), R.id.selected, "field 'selected'");
    target.trueAnswer = finder.castView((View) finder.findRequiredView(source, R.id.tv_true_answer, "field 'trueAnswer'"), R.id.tv_true_answer, "field 'trueAnswer'");
    target.option = finder.castView((View) finder.findRequiredView(source, R.id.option, "field 'option'"), R.id.option, "field 'option'");
    target.ll_item = finder.castView((View) finder.findRequiredView(source, R.id.ll_item, "field 'll_item'"), R.id.ll_item, "field 'll_item'");
  }

  @Override public void unbind(T target) {
    target.selected = null;
    target.trueAnswer = null;
    target.option = null;
    target.ll_item = null;
  }
}
