/*
 * Connects a WebFragment's four view fields to views in its inflated layout and later clears them.
 * bind looks up each view by id through the given finder and casts it to the field's type. unbind
 * sets the same four fields back to null.
 */
package com.qualatec.twschool.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.XiaoWoWebView;

public class WebFragment$$ViewBinder<T extends WebFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup carries a description naming the field, which the finder uses in its
   * report when the id is missing from source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  /**
   * Once these fields are null, the WebFragment load callbacks that check them for null skip their
   * view updates.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.emptyLayout = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
  }
}
