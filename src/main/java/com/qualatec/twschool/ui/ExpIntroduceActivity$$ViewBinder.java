/*
 * Butter Knife binder for ExpIntroduceActivity. bind looks up the back button, the WebView and the
 * content frame by id, treats each one as required and casts it to the field's type. unbind nulls
 * the same three fields so the activity releases them.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

// Generated code from Butter Knife. Do not modify!
public class ExpIntroduceActivity$$ViewBinder<T extends ExpIntroduceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id fails here; the quoted names appear only in error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  @Override public void unbind(T target) {
    target.goBack = null;
    target.webView = null;
    target.content = null;
  }
}
