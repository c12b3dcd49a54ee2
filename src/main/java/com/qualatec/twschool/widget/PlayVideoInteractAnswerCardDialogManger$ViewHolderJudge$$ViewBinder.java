/*
 * Binds the true/false row holder. bind finds the two tappable frames and the two image views by
 * id in the source and casts them into the target's fields, and unbind nulls all four so the
 * holder no longer keeps the row's views.
 */
package com.qualatec.twschool.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class PlayVideoInteractAnswerCardDialogManger$ViewHolderJudge$$ViewBinder<T extends PlayVideoInteractAnswerCardDialogManger.ViewHolderJudge>
        implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes the field's name as its description, so a failed lookup or cast names the
   * holder field involved.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.judge_right = finder.castView((View) finder.findRequiredView(source, R.id.judge_right, "field 'judge_right'"), R.id.judge_right, "field 'judge_right'");
    target.judge_wrong = finder.castView((View) finder.findRequiredView(source, R.id.judge_wrong, "field 'judge_wrong'"), R.id.judge_wrong, "field 'judge_wrong'");
    target.ib_judge_right = finder.castView((View) finder.findRequiredView(source, R.id.ib_judge_right, "field 'ib_judge_right'"), R.id.ib_judge_right, "field 'ib_judge_right'");
    target.ib_judge_wrong = finder.castView((View) finder.findRequiredView(source, R.id.ib_judge_wrong, "field 'ib_judge_wrong'"), R.id.ib_judge_wrong, "field 'ib_judge_wrong'");
  }

  @Override public void unbind(T target) {
    target.judge_right = null;
    target.judge_wrong = null;
    target.ib_judge_right = null;
    target.ib_judge_wrong = null;
  }
}
