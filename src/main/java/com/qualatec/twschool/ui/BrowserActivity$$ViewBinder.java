/*
 * Binds BrowserActivity's title bar, web view container, progress web view and bottom toolbar
 * controls to their layout views, and releases them in unbind. Each of the nine fields is looked
 * up as a required view and cast to the field's type, so a missing or mistyped view in the layout
 * fails at bind time instead of at first use. unbind nulls the same nine fields, and the activity
 * must not touch them after that.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.ProgressWebView;

public class BrowserActivity$$ViewBinder<T extends BrowserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    // container is the parent that BrowserActivity.onDestroy removes the web view from.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    // The field is typed ProgressWebView, so the layout's webview element must be that widget for
    // the cast to succeed.
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.browser_back, "field 'browserBack'");
    target.browserBack = finder.castView(view, R.id.browser_back, "field 'browserBack'");
    view = finder.findRequiredView(source, R.id.browser_forward, "field 'browserForward'");
    target.browserForward = finder.castView(view, R.id.browser_forward, "field 'browserForward'");
    view = finder.findRequiredView(source, R.id.browser_refresh, "field 'browserRefresh'");
    target.browserRefresh = finder.castView(view, R.id.browser_refresh, "field 'browserRefresh'");
    view = finder.findRequiredView(source, R.id.browser_system_browser, "field 'browserSystemBrowser'");
    target.browserSystemBrowser = finder.castView(view, R.id.browser_system_browser, "field 'browserSystemBrowser'");
    // browserBottom is the toolbar that the activity's double-tap handler animates in and out.
    view = finder.findRequiredView(source, R.id.browser_bottom, "field 'browserBottom'");
    target.browserBottom = finder.castView(view, R.id.browser_bottom, "field 'browserBottom'");
  }

  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order bind set them.
    target.goBack = null;
    target.tvCenter = null;
    target.container = null;
    target.webview = null;
    target.browserBack = null;
    target.browserForward = null;
    target.browserRefresh = null;
    target.browserSystemBrowser = null;
    target.browserBottom = null;
  }
}
