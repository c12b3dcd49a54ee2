/*
 * Fills the seven view fields of a CheckBindActivity from their layout ids, and clears them again.
 * bind looks up each id as a required view in the given source and casts it to the field's type.
 * unbind sets the same fields to null, so bind must run again before the target touches any of
 * them.
 */
package com.qualatec.twschool.ui;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class CheckBindActivity$$ViewBinder<T extends com.qualatec.twschool.ui.CheckBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so a layout without any one of these ids stops binding at that field.
    target.ivQQHeadPortrait = finder.castView(finder.findRequiredView(source, R.id.iv_qq_head_portrait, "field 'ivQQHeadPortrait'"), R.id.iv_qq_head_portrait, "field 'ivQQHeadPortrait'");
    target.tvQQNickName = finder.castView(finder.findRequiredView(source, R.id.tv_qq_nickName, "field 'tvQQNickName'"), R.id.tv_qq_nickName, "field 'tvQQNickName'");
    target.etCode = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'etCode'"), R.id.et_code, "field 'etCode'");
    target.etPhoneNumber = finder.castView(finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'"), R.id.et_phone_number, "field 'etPhoneNumber'");
    target.tvGetCode = finder.castView(finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode'"), R.id.tv_get_code, "field 'tvGetCode'");
    target.goBack = finder.castView(finder.findRequiredView(source, R.id.go_back, "field 'goBack'"), R.id.go_back, "field 'goBack'");
    target.btBind = finder.castView(finder.findRequiredView(source, R.id.bt_bind, "field 'btBind'"), R.id.bt_bind, "field 'btBind'");
  }

  @Override
  public void unbind(T target) {
    // Every field that bind set is cleared here, which drops the target's references to the views.
    target.ivQQHeadPortrait = null;
    target.tvQQNickName = null;
    target.etCode = null;
    target.etPhoneNumber = null;
    target.tvGetCode = null;
    target.goBack = null;
    target.btBind = null;
  }
}
