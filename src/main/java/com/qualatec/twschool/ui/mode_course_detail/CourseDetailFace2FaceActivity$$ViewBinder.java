/*
 * Binds the activity's views to its fields by resource id, and clears those fields again when
 * unbinding. bind looks up each id in the given source, casts the view to the field's declared
 * type and assigns it. unbind sets the same nineteen fields back to null, so every field filled by
 * bind has a matching reset.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

/**
 * The type parameter lets one binder serve this activity and any subclass of it, because every
 * field it writes is declared on the activity.
 */
public class CourseDetailFace2FaceActivity$$ViewBinder<T extends CourseDetailFace2FaceActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each view is looked up with findRequiredView and then cast with castView, in a fixed order.
	 * The quoted text names the target field, so an error message points at that field when a
	 * lookup or cast fails.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup. Each value is only needed until the next
		// assignment to a field.
		View view;
		// findRequiredView fails instead of returning null, so a layout without one of these ids
		// stops binding at that view. Later fields then stay unset.
		view = finder.findRequiredView(source, R.id.tv_course_price, "field 'tvCoursePrice'");
		target.tvCoursePrice = finder.castView(view, R.id.tv_course_price, "field 'tvCoursePrice'");
		view = finder.findRequiredView(source, R.id.tv_course_price_primary, "field 'tvCoursePricePrimary'");
		target.tvCoursePricePrimary = finder.castView(view, R.id.tv_course_price_primary, "field 'tvCoursePricePrimary'");
		view = finder.findRequiredView(source, R.id.tv_make_sure, "field 'tvMakeSure'");
		target.tvMakeSure = finder.castView(view, R.id.tv_make_sure, "field 'tvMakeSure'");
		view = finder.findRequiredView(source, R.id.rl_course_detail_bottom, "field 'rlCourseDetailBottom'");
		target.rlCourseDetailBottom = finder.castView(view, R.id.rl_course_detail_bottom, "field 'rlCourseDetailBottom'");
		view = finder.findRequiredView(source, R.id.tv_course_name, "field 'tvCourseName'");
		target.tvCourseName = finder.castView(view, R.id.tv_course_name, "field 'tvCourseName'");
		view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
		target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
		view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
		target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
		view = finder.findRequiredView(source, R.id.tv_seat, "field 'tvSeat'");
		target.tvSeat = finder.castView(view, R.id.tv_seat, "field 'tvSeat'");
		view = finder.findRequiredView(source, R.id.tv_course_info, "field 'tvCourseInfo'");
		target.tvCourseInfo = finder.castView(view, R.id.tv_course_info, "field 'tvCourseInfo'");
		view = finder.findRequiredView(source, R.id.tv_course_catalogue, "field 'tvCourseCatalogue'");
		target.tvCourseCatalogue = finder.castView(view, R.id.tv_course_catalogue, "field 'tvCourseCatalogue'");
		view = finder.findRequiredView(source, R.id.tv_teacher_info, "field 'tvTeacherInfo'");
		target.tvTeacherInfo = finder.castView(view, R.id.tv_teacher_info, "field 'tvTeacherInfo'");
		view = finder.findRequiredView(source, R.id.ll_course_detail_tab, "field 'llCourseDetailTab'");
		target.llCourseDetailTab = finder.castView(view, R.id.ll_course_detail_tab, "field 'llCourseDetailTab'");
		view = finder.findRequiredView(source, R.id.iv_teacher_avatar, "field 'ivTeacherAvatar'");
		target.ivTeacherAvatar = finder.castView(view, R.id.iv_teacher_avatar, "field 'ivTeacherAvatar'");
		view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tvTeacherName'");
		target.tvTeacherName = finder.castView(view, R.id.tv_teacher_name, "field 'tvTeacherName'");
		view = finder.findRequiredView(source, R.id.course_detail_empty, "field 'courseDetailEmpty'");
		target.courseDetailEmpty = finder.castView(view, R.id.course_detail_empty, "field 'courseDetailEmpty'");
		view = finder.findRequiredView(source, R.id.fab_top, "field 'fabTop'");
		target.fabTop = finder.castView(view, R.id.fab_top, "field 'fabTop'");
		view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
		// The id and the field name differ here. The description string uses the field name, which
		// matches the field actually assigned.
		view = finder.findRequiredView(source, R.id.ll_course_detail_header, "field 'courseDetailHeader'");
		target.courseDetailHeader = finder.castView(view, R.id.ll_course_detail_header, "field 'courseDetailHeader'");
		view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
		target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
	}

	/**
	 * Clears the references in the same order bind set them. Any later use of a view field before
	 * binding again will see null.
	 */
	@Override
	public void unbind(T target) {
		target.tvCoursePrice = null;
		target.tvCoursePricePrimary = null;
		target.tvMakeSure = null;
		target.rlCourseDetailBottom = null;
		target.tvCourseName = null;
		target.tvStartTime = null;
		target.tvAddress = null;
		target.tvSeat = null;
		target.tvCourseInfo = null;
		target.tvCourseCatalogue = null;
		target.tvTeacherInfo = null;
		target.llCourseDetailTab = null;
		target.ivTeacherAvatar = null;
		target.tvTeacherName = null;
		target.courseDetailEmpty = null;
		target.fabTop = null;
		target.recyclerView = null;
		target.courseDetailHeader = null;
		target.appBar = null;
	}
}
