/*
 * ButterKnife binder that fills HomeWorkListFragment's refresh layout, empty layout and list view
 * from the inflated views, and clears them again on unbind.
 */
package com.qualatec.twschool.fragment.student_homework;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

public class HomeWorkListFragment$$ViewBinder<T extends com.qualatec.twschool.fragment.student_homework.HomeWorkListFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up by id in source and cast to its field's type; findRequiredView throws
     * if the id is absent, and the quoted field description goes into the error message.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
        target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    }

    /**
     * Drops the references so the fragment no longer holds its views after unbinding.
     */
    @Override public void unbind(T target) {
        target.refresh = null;
        target.emptyLayout = null;
        target.listView = null;
    }
}
