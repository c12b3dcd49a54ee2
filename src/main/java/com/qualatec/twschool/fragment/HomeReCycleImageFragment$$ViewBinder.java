/*
 * ButterKnife binder for HomeReCycleImageFragment: bind looks up the viewpager and ll_points views
 * in the source and casts them into the fragment's fields, failing when either is absent, while
 * unbind clears both.
 */
package com.qualatec.twschool.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class HomeReCycleImageFragment$$ViewBinder<T extends HomeReCycleImageFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.ll_points, "field 'llPoints'");
        target.llPoints = finder.castView(view, R.id.ll_points, "field 'llPoints'");
    }

    /**
     * Nulling the fields keeps the fragment from holding views after its view hierarchy is gone.
     */
    @Override public void unbind(T target) {
        target.viewpager = null;
        target.llPoints = null;
    }
}
