/*
 * Contract that a face-to-face course detail screen offers its presenter. It is mostly getters for
 * the widgets the presenter fills directly, such as the name, teacher, prices, seat, address,
 * status, list, header and empty state. It also has setNewData to push a loaded result and
 * showCourseTab, which takes a position.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.twschool.bean.mode_course_detail.Face2FaceCourseDetailResult;
import com.qualatec.twschool.widget.EmptyLayout;

public interface ICourseDetailFace2FaceView {

    Activity getActivity();

    TextView getCourseNameView();

    TextView getTeacherNameView();

    ImageView getTeacherAvatarView();

    TextView getCoursePrimaryPriceView();

    TextView getCoursePriceView();

    TextView getCourseSeatView();

    TextView getCourseAddressView();

    TextView getCourseStatusView();

    RecyclerView getRecyclerView();

    EmptyLayout getCourseDetailEmpty();

    ViewGroup getCourseDetailHeader();

    TextView getMakeSureView();

    View getFabTopView();

    void setNewData(Face2FaceCourseDetailResult.ResultBean resultBean);

    void showCourseTab(int position);
}
