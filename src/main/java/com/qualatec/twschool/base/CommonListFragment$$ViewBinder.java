/*
 * Fills the three view fields of a CommonListFragment from the inflated layout and clears them
 * again; findRequiredView throws when listview, swiperefreshlayout or error_layout is missing, and
 * castView converts each view to its field's type.
 */
package com.qualatec.twschool.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

public class CommonListFragment$$ViewBinder<T extends CommonListFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'"), R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
        target.mErrorLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'"), R.id.error_layout, "field 'mErrorLayout'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null, which is why CommonListFragment reads the error
        // state before unbinding and onRefresh checks mListView for null.
        target.mListView = null;
        target.mSwipeRefreshLayout = null;
        target.mErrorLayout = null;
    }
}
