/*
 * Binds the five views that ChoiceAreaActivity reads by id, and releases them again. bind looks
 * each id up in the source with findRequiredView and casts it to the field's type. unbind nulls
 * the same five fields so the activity stops referring to those views.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.qualatec.twschool.R;

public class ChoiceAreaActivity$$ViewBinder<T extends ChoiceAreaActivity> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {

        // The quoted field name goes into the error that findRequiredView or castView raises, so a
        // missing or wrong-typed view in the layout points straight at the field that needed it.
        target.go_back = finder.castView((View) finder.findRequiredView(source, R.id.go_back, "field 'go_back'"), R.id.go_back, "field 'go_back'");
        target.tv_province = finder.castView((View) finder.findRequiredView(source, R.id.tv_province, "field 'tv_province'"), R.id.tv_province, "field 'tv_province'");
        target.tv_city = finder.castView((View) finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'"), R.id.tv_city, "field 'tv_city'");
        target.tv_not_district = finder.castView((View) finder.findRequiredView(source, R.id.tv_not_district, "field 'tv_not_district'"), R.id.tv_not_district, "field 'tv_not_district'");
        target.lv_city = finder.castView((View) finder.findRequiredView(source, R.id.lv_city, "field 'lv_city'"), R.id.lv_city, "field 'lv_city'");

    }

    @Override
    public void unbind(T target) {

        target.go_back = null;
        target.tv_province = null;
        target.tv_city = null;
        target.tv_not_district = null;
        target.lv_city = null;

    }
}
