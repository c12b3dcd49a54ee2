/*
 * ButterKnife binder for AgreementActivity's three view fields. bind requires each view to exist
 * and casts it to the field's type, and unbind nulls all three.
 */
package com.qualatec.twschool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class AgreementActivity$$ViewBinder<T extends AgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  @Override
  public void unbind(T target) {
    target.goBack = null;
    target.webView = null;
    target.content = null;
  }
}
