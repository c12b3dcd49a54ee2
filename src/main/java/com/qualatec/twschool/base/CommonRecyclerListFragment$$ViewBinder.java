/*
 * Binds the list fragment's RecyclerView, SwipeRefreshLayout and EmptyLayout fields to the views
 * with matching ids, and clears them again in unbind. ButterKnife.bind and ButterKnife.unbind in
 * the fragment end up calling these two methods.
 */
package com.qualatec.twschool.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

public class CommonRecyclerListFragment$$ViewBinder<T extends CommonRecyclerListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the inflated layout, so all three views
    // must exist in it.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mListView'");
    target.mListView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (EmptyLayout) finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets the destroyed view hierarchy be freed while the fragment itself
    // stays alive.
    target.mListView = null;
    target.mSwipeRefreshLayout = null;
    target.mErrorLayout = null;
  }
}
