/*
 * Binds the five views of InterestDetailsFragmentTwo to its fields when the fragment's views are
 * bound, and releases them on unbind. Each view is found by resource id under the root passed as
 * source, then cast to the type of its field. Every method of the fragment that touches these
 * fields depends on bind having filled them first.
 */
package com.qualatec.twschool.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class InterestDetailsFragmentTwo$$ViewBinder<T extends InterestDetailsFragmentTwo> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // ButterKnife's findRequiredView throws if the id is absent from source, so a layout
        // without any of these ids fails here rather than leaving a field null.
        target.rvInterestSecond = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_interest_second, "field 'rvInterestSecond'"), R.id.rv_interest_second, "field 'rvInterestSecond'");
        target.rvInterestThirdly = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_interest_thirdly, "field 'rvInterestThirdly'"), R.id.rv_interest_thirdly, "field 'rvInterestThirdly'");
        target.tv_class_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_class_name, "field 'tv_class_name'"), R.id.tv_class_name, "field 'tv_class_name'");
        target.btn_ok = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_ok, "field 'btn_ok'"), R.id.btn_ok, "field 'btn_ok'");
        target.tv_select_city = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_select_city, "field 'tv_select_city'"), R.id.tv_select_city, "field 'tv_select_city'");
    }

    @Override
    public void unbind(T target) {

        // Nulling the fields stops the fragment from holding references to the views once they
        // have been unbound.
        target.rvInterestSecond = null;
        target.rvInterestThirdly = null;
        target.tv_class_name = null;
        target.btn_ok = null;
        target.tv_select_city = null;
    }
}
