/*
 * Connects the activity's seventeen view fields to the views in its layout. bind looks up each id
 * under the given source and casts the result to the field's type. unbind sets the same fields
 * back to null. The activity's setup and callback code reads these fields with almost no null
 * checks, so bind must have filled them before that code runs. Once unbind has run, every field is
 * null again.
 */
package com.qualatec.twschool.ui.study_cousre_detail;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.CourseDetailEmptyLayout;
import com.qualatec.twschool.widget.EmptyLayout;

/**
 * Works for StudyCourseOnlineActivity or any subclass, because T only needs those package-visible
 * fields to write into.
 */
public class StudyCourseOnlineActivity$$ViewBinder<T extends StudyCourseOnlineActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of lines finds one required view by id and casts it to the declared field type.
     * The quoted text names the field in the error ButterKnife raises when an id is missing from
     * the layout or the cast fails. So a layout lacking any of these ids stops binding before the
     * activity uses the fields.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Scratch reference reused for every lookup; only the typed fields on target keep the
        // views.
        View view;
        view = (View) finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
        target.goBack = (ImageButton) finder.castView(view, R.id.go_back, "field 'goBack'");
        view = (View) finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
        target.refresh = (SmartRefreshLayout) finder.castView(view, R.id.refresh, "field 'refresh'");
        view = (View) finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = (TextView) finder.castView(view, R.id.tv_type, "field 'tvType'");
        view = (View) finder.findRequiredView(source, R.id.tv_tile, "field 'tvTile'");
        target.tvTile = (TextView) finder.castView(view, R.id.tv_tile, "field 'tvTile'");
        view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = (View) finder.findRequiredView(source, R.id.ll_online_two, "field 'llOnlineTwo'");
        target.llOnlineTwo = (LinearLayoutCompat) finder.castView(view, R.id.ll_online_two, "field 'llOnlineTwo'");
        view = (View) finder.findRequiredView(source, R.id.tv_tipe, "field 'tvTipe'");
        target.tvTipe = (TextView) finder.castView(view, R.id.tv_tipe, "field 'tvTipe'");
        view = (View) finder.findRequiredView(source, R.id.tv_class, "field 'tvClass'");
        target.tvClass = (TextView) finder.castView(view, R.id.tv_class, "field 'tvClass'");
        view = (View) finder.findRequiredView(source, R.id.ll_face_one, "field 'llFaceOne'");
        target.llFaceOne = (LinearLayoutCompat) finder.castView(view, R.id.ll_face_one, "field 'llFaceOne'");
        view = (View) finder.findRequiredView(source, R.id.tv_addess, "field 'tvAddess'");
        target.tvAddess = (TextView) finder.castView(view, R.id.tv_addess, "field 'tvAddess'");
        view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = (View) finder.findRequiredView(source, R.id.rcy_teacher, "field 'rcyTeacher'");
        target.rcyTeacher = (RecyclerView) finder.castView(view, R.id.rcy_teacher, "field 'rcyTeacher'");
        view = (View) finder.findRequiredView(source, R.id.rcy_online_two_course, "field 'rcyOnlineTwoCourse'");
        target.rcyOnlineTwoCourse = (RecyclerView) finder.castView(view, R.id.rcy_online_two_course, "field 'rcyOnlineTwoCourse'");
        view = (View) finder.findRequiredView(source, R.id.rcy_face_one_course, "field 'rcyFaceOneCourse'");
        target.rcyFaceOneCourse = (RecyclerView) finder.castView(view, R.id.rcy_face_one_course, "field 'rcyFaceOneCourse'");
        // emptyLayout is the full-screen loading and error overlay that the activity's network
        // callbacks toggle.
        view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.emptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
        // This scroll view and the course detail empty layout are bound separately. processData
        // shows or hides them when page one has no plans.
        view = (View) finder.findRequiredView(source, R.id.course_detail_directory_nested_scrollview, "field 'nestedScrollView'");
        target.nestedScrollView = (NestedScrollView) finder.castView(view, R.id.course_detail_directory_nested_scrollview, "field 'nestedScrollView'");
        view = (View) finder.findRequiredView(source, R.id.course_detail_directory_empty_layout, "field 'courseDetailEmptyLayout'");
        target.courseDetailEmptyLayout = (CourseDetailEmptyLayout) finder.castView(view, R.id.course_detail_directory_empty_layout, "field 'courseDetailEmptyLayout'");
    }

    /**
     * Clears exactly the fields bind filled, so the target no longer holds the views. Any later
     * read of these fields gets null.
     */
    @Override
    public void unbind(T target) {
        target.goBack = null;
        target.refresh = null;
        target.tvType = null;
        target.tvTile = null;
        target.tvTime = null;
        target.llOnlineTwo = null;
        target.tvTipe = null;
        target.tvClass = null;
        target.llFaceOne = null;
        target.tvAddess = null;
        target.tvContent = null;
        target.rcyTeacher = null;
        target.rcyOnlineTwoCourse = null;
        target.rcyFaceOneCourse = null;
        target.emptyLayout = null;
        target.nestedScrollView = null;
        target.courseDetailEmptyLayout = null;
    }
}
