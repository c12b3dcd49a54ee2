/*
 * Contract between CourseDetailOne2OneActivity and its presenter: widget getters the presenter
 * reads and writes, setters for the class-hour count and reference prices, plus the hosting
 * activity and its fragment manager.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.qualatec.twschool.bean.mode_course_detail.One2OneCourseDetailResult;
import com.qualatec.twschool.widget.EmptyLayout;

import java.util.List;

public interface ICourseDetailOne2OneView {
    Activity getActivity();

    View getAddView();

    View getMinusView();

    void setClassHour(long classHour);

    TextView getSelectSchoolView();

    TextView getGradeNameView();

    TextView getCourseNameView();

    TextView getCoursePriceView();

    TextView getClassHourView();

    TextView getCounselorView();

    FragmentManager getFM();

    EmptyLayout getEmptyLayout();

    void setNewData(List<One2OneCourseDetailResult.ResultBean.DataBean> dataList);

    /**
     * Request code the activity passes when starting school selection and matches in
     * onActivityResult; interface fields are implicitly static final.
     */
    int REQUEST_CODE_COURSE_DETAIL_ONE_2_ONE = 1000;
}
