/*
 * Connects an EditNicknameActivity to four views of its layout and disconnects them again. bind
 * looks up each view by resource id through the ButterKnife finder, casts it to the type of the
 * matching field and assigns it. unbind sets the same four fields back to null, so the activity
 * keeps no view references once it is unbound.
 */
package com.qualatec.twschool.ui.mode_personal;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class EditNicknameActivity$$ViewBinder<T extends EditNicknameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field when the id is absent from the
    // layout, so every id bound here must exist there.
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'");
    target.etNickname = finder.castView(view, R.id.et_nickname, "field 'etNickname'");
    view = finder.findRequiredView(source, R.id.iv_clear_nickname, "field 'ivClearNickname'");
    target.ivClearNickname = finder.castView(view, R.id.iv_clear_nickname, "field 'ivClearNickname'");
  }

  @Override public void unbind(T target) {
    target.go_back = null;
    target.tvRight = null;
    target.etNickname = null;
    target.ivClearNickname = null;
  }
}
