/*
 * Copies views from FilterActivity's inflated layout into the activity's fields, following the
 * ButterKnife binder contract: bind fills the fields once the layout exists, and unbind releases
 * them. Each field is looked up by its resource id through the Finder and then cast to the field's
 * declared type. If a view is missing, the lookup fails with the quoted field description. Both
 * methods must cover the same fields, so a field added to bind needs a matching null assignment in
 * unbind.
 */
package com.qualatec.twschool.ui;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

/**
 * The type parameter accepts FilterActivity or any subclass, so the same binder can fill the
 * default-access fields declared in FilterActivity.
 */
public class FilterActivity$$ViewBinder<T extends FilterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
       // Lookup and cast are split into two steps here and the view is held in a local first; the
       // result is the same as the one-line form used below.
       View empty_layout = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmpty'");
        target.mEmpty = finder.castView(empty_layout, R.id.empty_layout, "field 'mEmpty'");

        // The local's name differs from the id; only the id school_empty_layout decides which view
        // ends up in mSchoolEmpty.
        View schooll_view = (View) finder.findRequiredView(source, R.id.school_empty_layout, "field 'mSchoolEmpty'");
        target.mSchoolEmpty = finder.castView(schooll_view, R.id.school_empty_layout, "field 'mSchoolEmpty'");


        // Every remaining view is required. If a layout lacks one of these ids, bind fails at that
        // point, and the fields after it are never assigned.
        target.mGoBack = finder.castView(finder.findRequiredView(source, R.id.go_back, "field 'mGoBack'"), R.id.go_back, "field 'mGoBack'");
        target.mChoiceSubject = finder.castView(finder.findRequiredView(source, R.id.fl_choice_subject, "field 'mChoiceSubject'"), R.id.fl_choice_subject, "field 'mChoiceSubject'");
        target.mChoiceSesson = finder.castView(finder.findRequiredView(source, R.id.fl_choice_sesson, "field 'mChoiceSesson'"), R.id.fl_choice_sesson, "field 'mChoiceSesson'");
        // Ids and field names do not pair up word for word: fl_choice_status fills mChoiceStyle,
        // and below tv_choice_style fills mTvChoiceStatus. Match by id when editing the layout.
        target.mChoiceStyle = finder.castView(finder.findRequiredView(source, R.id.fl_choice_status, "field 'mChoiceStyle'"), R.id.fl_choice_status, "field 'mChoiceStyle'");
        target.mTvChoiceSubject = finder.castView(finder.findRequiredView(source, R.id.tv_choice_subject, "field 'mTvChoiceSubject'"), R.id. tv_choice_subject, "field 'mTvChoiceSubject'");
        target.mTvChoiceSesson = finder.castView(finder.findRequiredView(source, R.id.tv_choice_sesson, "field 'mTvChoiceSesson'"), R.id. tv_choice_sesson, "field 'mTvChoiceSesson'");
        target.mTvChoiceStatus = finder.castView(finder.findRequiredView(source, R.id.tv_choice_style, "field 'mTvChoiceStatus'"), R.id. tv_choice_style, "field 'mTvChoiceStatus'");
        target.mFilterContainer = finder.castView(finder.findRequiredView(source, R.id.filter_container, "field 'mFilterContainer'"), R.id. filter_container, "field 'mFilterContainer'");
        target.mCourseListRecyclerView = finder.castView(finder.findRequiredView(source, R.id.rv_course_type, "field 'mCourseListRecyclerView'"), R.id.rv_course_type, "field 'mCourseListRecyclerView'");
        target.mSchoolRecyclerView = finder.castView(finder.findRequiredView(source, R.id.school_recycler_view, "field 'mSchoolRecyclerView'"), R.id.school_recycler_view, "field 'mSchoolRecyclerView'");
        target.mSchooleContainer = finder.castView(finder.findRequiredView(source, R.id.fl_schoole_container, "field 'mSchooleContainer'"), R.id.fl_schoole_container, "field 'mSchooleContainer'");
        // The field's type is the SmartRefresh RefreshLayout interface, so castView depends on the
        // view with id srl implementing it.
        target.mSwipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.srl, "field 'mSwipeRefreshLayout'"), R.id.srl, "field 'mSwipeRefreshLayout'");
        target.mNavigationView = finder.castView(finder.findRequiredView(source, R.id.nv, "field 'mNavigationView'"), R.id.nv, "field 'mNavigationView'");
        target.mFilter = finder.castView(finder.findRequiredView(source, R.id.fl_more, "field 'mFilter'"), R.id.fl_more, "field 'mFilter'");
        target.mDrawerLayout = finder.castView(finder.findRequiredView(source, R.id.dl, "field 'mDrawerLayout'"), R.id.dl, "field 'mDrawerLayout'");
        target.mTvGrade = finder.castView(finder.findRequiredView(source, R.id.tv_center, "field 'mTvGrade'"), R.id.tv_center, "field 'mTvGrade'");
        target.mClassTypeAll = finder.castView(finder.findRequiredView(source, R.id.all_style, "field 'mClassTypeAll'"), R.id.all_style, "field 'mClassTypeAll'");
        target.mClassTypeWill= finder.castView(finder.findRequiredView(source, R.id.will_type, "field 'mClassTypeWill'"), R.id.will_type, "field 'mClassTypeWill'");
        target.mClassTypeIng = finder.castView(finder.findRequiredView(source, R.id.ing_type, "field 'mClassTypeIng'"), R.id.ing_type, "field 'mClassTypeIng'");
        target.mReset = finder.castView(finder.findRequiredView(source, R.id.reset, "field 'mReset'"), R.id.reset, "field 'mReset'");
        target.mFinish = finder.castView(finder.findRequiredView(source, R.id.finish, "field 'mFinish'"), R.id.finish, "field 'mFinish'");
        target.mSelectSchool = finder.castView(finder.findRequiredView(source, R.id.tv_select_school, "field 'mSelectSchool'"), R.id.tv_select_school, "field 'mSelectSchool'");
        // No castView step is needed because mBottom is declared as plain View, so any view with
        // the bottom id is accepted.
        target.mBottom = (View) finder.findRequiredView(source,R.id.bottom,"field 'mBottom'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field after unbinding stops the activity from keeping views of a layout
        // that is gone. The order does not matter, but the set of fields must equal the set
        // assigned in bind.
        target.mEmpty = null;
        target.mSchoolEmpty = null;
        target.mGoBack = null;
        target.mChoiceSubject = null;
        target.mChoiceSesson = null;
        target.mChoiceStyle = null;
        target.mTvChoiceSubject = null;
        target.mTvChoiceSesson = null;
        target.mTvChoiceStatus = null;
        target.mFilterContainer = null;
        target.mCourseListRecyclerView = null;
        target.mSchoolRecyclerView = null;
        target.mSchooleContainer = null;
        target.mSwipeRefreshLayout = null;
        target.mNavigationView = null;
        target.mFilter = null;
        target.mDrawerLayout = null;
        target.mTvGrade = null;
        target.mClassTypeAll = null;
        target.mClassTypeWill = null;
        target.mClassTypeIng =null;
        target.mReset =null;
        target.mFinish = null;
        target.mSelectSchool = null;
        target.mBottom =null;
    }
}
