/*
 * Binds recommended courses (TuiJianCourseBean) from the home page into the same row layout as the
 * filter list. Remaining seats (maxUser minus userTotal) control which of the hot, remaining, full
 * and price views appear. courseType picks the label, price and schedule text. addTeacher shows up
 * to three teachers. A click on rl_course opens a detail screen by courseType. This adapter shows
 * a group price only for live courses that still have seats; double-teacher courses always show
 * the regular price. The context must be an Activity wherever a click handler casts it.
 */
package com.qualatec.twschool.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.HomepageBean;
import com.qualatec.twschool.util.ImgUtils;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.util.UMengEventUtil;

import java.util.List;

/**
 * Row type is HomepageBean's TuiJianCourseBean. It fills the same view ids as the filter-list
 * adapter.
 */
public class CourseListQuickAdapter extends BaseQuickAdapter<HomepageBean.ResultBean.TuiJianCourseBean, BaseViewHolder> {
    /**
     * Used for resources, inflation and image loading, and cast to Activity in click handlers.
     */
    private Context mContext;

    public CourseListQuickAdapter(List<HomepageBean.ResultBean.TuiJianCourseBean> data, Context context) {
        super(R.layout.list_item_homepage_course_selection_course_item, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomepageBean.ResultBean.TuiJianCourseBean item) {
        helper.setText(R.id.title, item.getTitle());
        // The address is hidden when empty, but its text is still set.
        helper.setVisible(R.id.adress, !TextUtils.isEmpty(item.getSchoolArea()));
        helper.setText(R.id.adress, item.getSchoolArea());

        addTeacher(helper, item);

        // For example, maxUser 20 and userTotal 20 give usable 0. Only the full label shows, and
        // both price views and framelayout are hidden. At usable 8, hot shows and user_total is
        // hidden.
        int usable = item.getMaxUser() - item.getUserTotal();
        helper.setVisible(R.id.hot, usable > 5);
        helper.setVisible(R.id.user_total, usable <= 5);
        helper.setVisible(R.id.apply_status, usable == 0);
        // Hidden also when courseStatus is 3, whatever the seat count.
        helper.setVisible(R.id.framelayout, (usable != 0 && item.getCourseStatus() != 3));
        helper.setVisible(R.id.price_type, usable != 0);
        helper.setVisible(R.id.money, usable != 0);

        helper.setText(R.id.apply_status, mContext.getResources().getString(R.string.full));
        // The full label is grey for courseStatus 3 and orange otherwise.
        helper.setTextColor(R.id.apply_status, item.getCourseStatus() == 3 ? mContext.getResources().getColor(R.color.text_cacaca) : mContext.getResources().getColor(R.color.text_fe9a5d));

        // Reset before the switch, so only the live branch can show the line.
        helper.setVisible(R.id.line, false);
        // Types 0 and 3 share the double-teacher branch. Any type outside 0 to 3 leaves
        // class_count, money, price_type and time untouched.
        switch (item.getCourseType()) {
            case 0:
            case 3:
                //线上双师
                helper.setText(R.id.class_count, mContext.getResources().getString(R.string.double_teacher));
                helper.setBackgroundRes(R.id.class_count, R.drawable.rect_fa8074);

                // The double-teacher branch always uses the regular price here and never a group
                // price.
                helper.setText(R.id.money, item.getPrice());
                helper.setText(R.id.price_type, "¥ ");
                // Builds "nextPlanName nextPlanTime  共N课次 ", where N is the planned session count.
                helper.setText(R.id.time, item.getNextPlanName() + " " + item.getNextPlanTime() + "  共" + item.getPlanNum() + "课次 ");
                break;
            case 2:
                //线上直播
                helper.setText(R.id.class_count, mContext.getResources().getString(R.string.on_line));
                helper.setBackgroundRes(R.id.class_count, R.drawable.rect_409dfb);

                helper.setText(R.id.price_type, "¥ ");
                // A group price is used only when it is non-empty, is not the literal "0", and
                // seats remain. "line" is shown only in this branch.
                if (!TextUtils.isEmpty(item.getGroupPrice()) && !"0".equals(item.getGroupPrice())  && usable != 0) {
                    helper.setText(R.id.money, item.getGroupPrice());
                    helper.setVisible(R.id.line,true);
                } else {
                    helper.setText(R.id.money, item.getPrice());
                    helper.setVisible(R.id.line,false);
                }

                // Status 1 shows the start time with "开课" (starts). Status 2 shows the next
                // session. Anything else shows "已结束" (ended), followed by the session count.
                if (item.getCourseStatus() == 1) {
                    helper.setText(R.id.time, item.getStartTime() + "开课" + "  共" + item.getPlanNum() + "课次 ");
                } else if (item.getCourseStatus() == 2) {
                    helper.setText(R.id.time, item.getNextPlanName() + " " + item.getNextPlanTime() + "  共" + item.getPlanNum() + "课次 ");
                } else {
                    helper.setText(R.id.time, "已结束" + "  共" + item.getPlanNum() + "课次 ");
                }
                break;
            case 1://线下
                helper.setText(R.id.class_count, mContext.getResources().getString(R.string.face_to_face));
                helper.setBackgroundRes(R.id.class_count, R.drawable.rect_07b971);
                // Equal prices show with a plain "¥ ". Otherwise the current price shows with
                // "插班价" (join-late price). getPrice must be non-null.
                if (item.getPrice().equals(item.getCurrentPrice())) {
                    helper.setText(R.id.money, item.getPrice());
                    helper.setText(R.id.price_type, "¥ ");
                } else {
                    helper.setText(R.id.money, item.getCurrentPrice());
                    helper.setText(R.id.price_type, "插班价¥ ");
                }

                if (item.getCourseStatus() == 1) {
                    // Offline courses that have not started use nextPlanTime, not startTime.
                    helper.setText(R.id.time, item.getNextPlanTime() + "开课" + "  共" + item.getPlanNum() + "课次 ");
                } else if (item.getCourseStatus() == 2) {
                    helper.setText(R.id.time, item.getNextPlanName() + " " + item.getNextPlanTime() + "  共" + item.getPlanNum() + "课次 ");
                } else {
                    helper.setText(R.id.time, "已结束" + "  共" + item.getPlanNum() + "课次 ");
                }
                break;
        }

        // More than 5 seats shows hot_repl. From 1 to 5 it shows "剩余N个". For usable 5, the text
        // "剩余5个" has its color span on index 2 to 3, which is the digit.
        if (usable > 5) {
            helper.setText(R.id.user_total, mContext.getResources().getString(R.string.hot_repl));
        } else if (usable > 0 && usable <= 5) {
            String text = "剩余" + usable + "个";
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_fd8100)),
                    2, text.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            helper.setText(R.id.user_total, spannableString);
        }

        // Set on each bind with the bound item captured. Types 0, 2 and 3 open the online detail
        // in modes 0, 2 and 4. Type 1 opens face-to-face with the id as a string. Other types
        // ignore the click.
        helper.getConvertView().findViewById(R.id.rl_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.getCourseType()) {
                    case 0:
                        UIHelper.goToOnlieDoubleCourseDetail(mContext,
                                item.getCourseId(),0);
                        break;
                    case 1://线下面授课
                        // The cast fails with ClassCastException unless mContext is an Activity.
                        UIHelper.showCourseDetailFace2Face((Activity) mContext, item.getCourseId()+"");
                        break;
                    case 2://线上直播课
                        UIHelper.goToOnlieDoubleCourseDetail(mContext,
                                item.getCourseId(),2);
                        break;
                    case 3:
                        UIHelper.goToOnlieDoubleCourseDetail(mContext,
                                item.getCourseId(),4);
                        break;
                }
            }
        });
    }


    /**
     * Rebuilds the teacher row from scratch on each bind, showing at most the first three
     * teachers. A null list leaves the row empty.
     */
    private void addTeacher(BaseViewHolder helper, HomepageBean.ResultBean.TuiJianCourseBean item) {
        LinearLayout teacherContainer = (LinearLayout) helper.getConvertView().findViewById(R.id.teacher_container);
        teacherContainer.removeAllViews();
        List<HomepageBean.ResultBean.TuiJianCourseBean.TeacherInfoBean> teacherInfo = item.getTeacherInfo();
        if (teacherInfo != null) {
            for (int i = 0; i < (teacherInfo.size() > 3 ? 3 : teacherInfo.size()); i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Inflated without a parent, so layout params are passed to addView below.
                FrameLayout teacher = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.list_course_teacher, null);
                ImageView ivTeacherIcon = (ImageView) teacher.findViewById(R.id.iv_teacher_icon);
                TextView tvTeacherName = (TextView) teacher.findViewById(R.id.teacher_name);
                FrameLayout rlTeacher = (FrameLayout) teacher.findViewById(R.id.rl_teacher);

                ImgUtils.loadRound(mContext, teacherInfo.get(i).getThumbMed(), ivTeacherIcon);
                // A name longer than five characters shows only its first five. getRealName must
                // not be null.
                tvTeacherName.setText(teacherInfo.get(i).getRealName().length() > 5 ? teacherInfo.get(i).getRealName().substring(0, 5) : teacherInfo.get(i).getRealName());

                rlTeacher.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only clicks on rl_teacher match. They log the "home_recommendTeacher"
                        // event without opening any screen.
                        switch (v.getId()) {
                            case R.id.rl_teacher://名师推荐
                                UMengEventUtil.event((Activity) mContext, "home_recommendTeacher");
                                break;
                        }
                    }
                });

                teacherContainer.addView(teacher, layoutParams);
            }
        }
    }
}
