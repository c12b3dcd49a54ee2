/*
 * Shared base for order screens: it reads the course type and logged-in user, finds the order
 * detail TextViews, and fills them from plain strings. initData takes the course type from the
 * launching intent's "key_course_type" extra, which is 0 when absent. initView looks up the views.
 * Both must have run before setOrderInfoUI, which uses courseType to pick the title icon and
 * writes into the views. Empty optional fields hide their row instead of showing a label with no
 * value.
 */
package com.qualatec.twschool.base;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;

public abstract class BaseOrderActivity extends BaseActivity {

    /**
     * Course type codes; each one is also the index of its icon in RESOURCE_ID.
     */
    protected static final int FACE_COURSE = 1;//面授
    protected static final int ON_LINE = 2;//在线
    protected static final int ONE_TO_ONE = 3;//一对一
    protected static final int DOUBLE_TEACHER = 4;//双师

    /**
     * Indexed by courseType: slot 0 holds no drawable, and slot 5 has an icon but no named
     * constant here.
     */
    protected static final int[] RESOURCE_ID = {
            0,
            R.drawable.course_detail_course_type_face_to_face,
            R.drawable.course_detail_course_type_online,
            R.drawable.course_detail_course_type_one_2_one,
            R.drawable.course_type_double_teacher,
            R.drawable.course_detail_course_type_one_2_more};
    protected int userId;
    protected String orderNumber;
    protected int courseType;
    protected TextView tvOrderName;
    protected TextView tvCourseTime;
    protected TextView tvStartTime;
    protected TextView tvTeacherName;
    protected TextView tvCounselorName;
    protected TextView tvGroupName;
    protected TextView tvAddress;

    @Override
    public void initView() {
        tvOrderName = (TextView) findViewById(R.id.tv_order_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvCourseTime = (TextView) findViewById(R.id.tv_course_time);
        tvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
        tvCounselorName = (TextView) findViewById(R.id.tv_counselor_name);
        tvGroupName = (TextView) findViewById(R.id.tv_group_name);
    }

    public int getCourseType() {
        return courseType;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    @Override
    public void initData() {
        userId = UserManager.getInstance().getLoginUid();
        courseType = getIntent().getIntExtra("key_course_type", 0);
    }

    /**
     * Shorter form for orders with no group or counselor; it passes null for both, which hides
     * those two rows.
     */
    protected void setOrderInfoUI(@NonNull String orderName, @Nullable String teacherName,
                                  @Nullable String address, @Nullable String courseTime,
                                  @Nullable String startTime) {
        setOrderInfoUI(orderName, teacherName, address, courseTime, startTime, null, null);
    }

    protected void setOrderInfoUI(@NonNull String orderName, @Nullable String teacherName,
                                  @Nullable String address, @Nullable String courseTime,
                                  @Nullable String startTime, @Nullable String gruopName,
                                  String counselorName) {
        Drawable drawable = null;
        try {
            // courseType 0 (the default when the extra is missing) looks up resource id 0, and a
            // type above 5 overruns the array. Either one throws, the catch leaves drawable null,
            // and the title then shows no left icon.
            drawable = getResources().getDrawable(RESOURCE_ID[courseType]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setCompoundDrawables draws with the bounds set above; without them the icon would have
        // no size.
        tvOrderName.setCompoundDrawables(drawable, null, null, null);
        tvOrderName.setText(orderName);

        // The teacher, address, course time and start time rows are only ever hidden here and
        // never made visible again, while the group and counselor rows are switched both ways.
        if (TextUtils.isEmpty(teacherName)) {
            tvTeacherName.setVisibility(View.GONE);
        } else {
            CharSequence cs = "授课老师：" + teacherName;
            cs = String.valueOf(cs);
            tvTeacherName.setText(cs);
        }

        if (!TextUtils.isEmpty(address)) {
            tvAddress.setText(address);
        } else {
            tvAddress.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(courseTime)) {
            CharSequence cs = "课时：" + courseTime;
            cs = String.valueOf(cs);
            tvCourseTime.setText(cs);
        } else {
            tvCourseTime.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(startTime)) {
            tvStartTime.setText(String.valueOf(startTime));
        } else {
            tvStartTime.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(gruopName)) {
            tvGroupName.setVisibility(View.GONE);
        } else {
            tvGroupName.setVisibility(View.VISIBLE);
            tvGroupName.setText(gruopName);
        }

        if (TextUtils.isEmpty(counselorName)) {
            tvCounselorName.setVisibility(View.GONE);
        } else {
            tvCounselorName.setVisibility(View.VISIBLE);
            CharSequence charSequence = "辅导老师：" + counselorName;
            tvCounselorName.setText(String.valueOf(charSequence));
        }

    }
}
