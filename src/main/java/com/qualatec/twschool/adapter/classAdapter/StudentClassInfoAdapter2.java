/*
 * Binds one row of a student's timetable: the start time, a title that starts with a coloured,
 * rounded class-type tag, an action button, and a line that joins the section name and
 * description. The row's classType (1 to 4) drives two switches. The first picks the tag text and
 * colour for the title. The second picks the button label and what a tap opens, handing the bound
 * Activity to UIHelper: a school map for types 1 and 3, or video playback for types 2 and 4.
 */
package com.qualatec.twschool.adapter.classAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.class_entity.StudentDataClassBean;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.RadiusBackgroundSpan;
import com.qualatec.twschool.widget.dialog.StudentClassHintAddressDialog;

import java.util.List;

/**
 * 学生课表信息 adapter
 */
public class StudentClassInfoAdapter2 extends BaseQuickAdapter<StudentDataClassBean, BaseViewHolder> {
    private final Activity activity;
    private final StudentClassHintAddressDialog dialog;
    private StudentDataClassBean mCurrentDownBean;
    /**
     * The row layout is fixed to item_student_class_info2, and the list goes to the base adapter,
     * which calls convert for each row it shows.
     */
    public StudentClassInfoAdapter2(Activity activity, List<StudentDataClassBean> data) {
        super(R.layout.item_student_class_info2, data);
        this.activity = activity;
        dialog = new StudentClassHintAddressDialog(activity);
    }
    @Override
    protected void convert(BaseViewHolder helper, final StudentDataClassBean dataClassBean) {
        Log.d("wyz", "dataClassBean:"+dataClassBean);
        // The corner radius is read in pixels from a dimension resource on every bind, and
        // whichever tag span is built below uses it.
        int radius = (int) activity.getResources().getDimensionPixelOffset(R.dimen.x6);
        helper.setText(R.id.tv_time,dataClassBean.getStartTime());
        String className = dataClassBean.getTitle();
        SpannableString spannableString = null;
        final int classType = dataClassBean.getClassType();
        // Each case puts a tag and a space in front of the title and spans only the tag's
        // characters. For type 1 with title "Math", the text becomes the four-character tag, a
        // space and "Math", and the span covers indexes 0 to 4, so the space and title keep the
        // plain style. INCLUSIVE_EXCLUSIVE means text inserted at index 0 would join the span,
        // while text inserted at its end would not.
        switch (classType) {
            case 1:
                className = "面授班课" + " " + className;
                spannableString = new SpannableString(className);
                RadiusBackgroundSpan textBackgroundSpan2 = new RadiusBackgroundSpan(Color.parseColor("#07b971"),
                        radius, 11);
                spannableString.setSpan(textBackgroundSpan2, 0, "面授班课".length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case 2:
                className = "在线班课" + " " + className;
                spannableString = new SpannableString(className);
                RadiusBackgroundSpan textBackgroundSpan3 = new RadiusBackgroundSpan(Color.parseColor("#409dfb"),
                        radius, 11);
                spannableString.setSpan(textBackgroundSpan3, 0, "在线班课".length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case 3:
                className = "一对一" + " " + className;
                spannableString = new SpannableString(className);
                RadiusBackgroundSpan textBackgroundSpan = new RadiusBackgroundSpan(Color.parseColor("#fd7c3c"),
                        radius, 11);
                spannableString.setSpan(textBackgroundSpan, 0, "一对一".length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case 4:
                className = "双师" + " " + className;
                spannableString = new SpannableString(className);
                RadiusBackgroundSpan textBackgroundSpan4 = new RadiusBackgroundSpan(Color.parseColor("#fa8074"),
                        radius, 11);
                spannableString.setSpan(textBackgroundSpan4, 0, "双师".length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
        }
        helper.setText(R.id.tv_title, spannableString);
        // Types 1 and 3 share one button behaviour and types 2 and 4 the other. The same
        // background is set in every case, so the buttons differ only by label and target.
        switch (classType) {
            case 1:
                helper.setText(R.id.tv_btn_message, "查看上课地址");
                helper.setBackgroundRes(R.id.ll_btn_go, R.drawable.rounded_btn_12b7f5);
                // A new listener is set on every bind because rows are recycled. Each listener
                // captures its own final dataClassBean, so a tap acts on the row it was bound
                // with.
                helper.setOnClickListener(R.id.ll_btn_go, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIHelper.showSchoolMap(activity, dataClassBean.getSchoolName());
                    }
                });
                break;
            case 4:
                helper.setText(R.id.tv_btn_message, "去上课");
                helper.setBackgroundRes(R.id.ll_btn_go, R.drawable.rounded_btn_12b7f5);
                helper.setOnClickListener(R.id.ll_btn_go, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // planId is turned into a string by joining it with an empty string, and
                        // the section name goes along as the second argument.
                        UIHelper.showPlayVideoActivity(activity, dataClassBean.getPlanId() + "", dataClassBean.getSectionName());
                    }
                });
                break;
            case 3:
                helper.setText(R.id.tv_btn_message, "查看上课地址");
                helper.setBackgroundRes(R.id.ll_btn_go, R.drawable.rounded_btn_12b7f5);
                helper.setOnClickListener(R.id.ll_btn_go, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIHelper.showSchoolMap(activity, dataClassBean.getSchoolName());

                    }
                });
                break;
            case 2:
                helper.setText(R.id.tv_btn_message, "去上课");
                helper.setBackgroundRes(R.id.ll_btn_go, R.drawable.rounded_btn_12b7f5);
                helper.setOnClickListener(R.id.ll_btn_go, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIHelper.showPlayVideoActivity(activity, dataClassBean.getPlanId() + "", dataClassBean.getSectionName());
                    }
                });
                break;
        }
        // This line is set on every bind, whatever the classType. A section "Unit 3" with
        // description "Fractions" shows as "Unit 3 Fractions".
        helper.setText(R.id.tv_class_desc,dataClassBean.getSectionName()+" "+dataClassBean.getSectionDesc());
    }
}
