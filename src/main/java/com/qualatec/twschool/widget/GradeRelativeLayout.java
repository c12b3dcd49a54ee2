/*
 * Shows a school-stage title and up to three tappable grade labels, filled by setData from a grade
 * list. After filling, updateSelected highlights the label whose name matches the current grade.
 * That grade comes from Constants.GRADE_INFO or from JSON read through AppContext. A tap marks one
 * label selected and passes the matching list item, the stage name and the index to the registered
 * IOnClickGrade. mGradeList and mSchoolStageName are stored by setData and read by both the
 * selection and click paths, so setData must run before either is used.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.JsonSyntaxException;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.Constants;
import com.qualatec.twschool.bean.GradeListBean;
import com.qualatec.twschool.interf.IOnClickGrade;

import java.util.List;

public class GradeRelativeLayout extends RelativeLayout implements View.OnClickListener {
    public AppCompatTextView mTvSchoolStage;
    public AppCompatTextView mGradeBtn1;
    public AppCompatTextView mGradeBtn2;
    public AppCompatTextView mGradeBtn3;
    /**
     * Index of the last tapped label, 0 to 2. It picks the list item handed to the click listener.
     */
    private int mIndex = 0;
    private List<GradeListBean.ResultBean.ListBean> mGradeList;
    private String mSchoolStageName;
    private IOnClickGrade mIOnClickGrade;

    public GradeRelativeLayout(Context context) {
        super(context);
        initView();
    }

    public GradeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.grade_title);
        // Reads the first attribute of the grade_title styleable, defaulting to true, so the stage
        // title stays visible unless the attribute turns it off. The other constructors leave the
        // visibility set by the layout.
        boolean showSchoolStage = typedArray.getBoolean(0, true);
        typedArray.recycle();
        initView();
        // Applied after initView because mTvSchoolStage only exists once the layout is inflated.
        mTvSchoolStage.setVisibility(showSchoolStage ? VISIBLE : GONE);
    }

    public GradeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates into this view with attachToParent true, so the title and the three labels
        // become children that findAllViews can look up.
        LayoutInflater.from(getContext()).inflate(R.layout.view_grade_layout, this, true);
        findAllViews();
    }

    private void findAllViews() {
        mTvSchoolStage = (AppCompatTextView) findViewById(R.id.school_section);
        mGradeBtn1 = (AppCompatTextView) findViewById(R.id.grade_1);
        mGradeBtn2 = (AppCompatTextView) findViewById(R.id.grade_2);
        mGradeBtn3 = (AppCompatTextView) findViewById(R.id.grade_3);

        mGradeBtn1.setOnClickListener(this);
        mGradeBtn2.setOnClickListener(this);
        mGradeBtn3.setOnClickListener(this);

    }

    /**
     * gradeList needs at least one item, since the first is always read. With one item labels 2
     * and 3 are hidden, and with two only label 3 is hidden. With three or more, the first three
     * names are shown and the rest are ignored.
     */
    public void setData(String schoolStage, List<GradeListBean.ResultBean.ListBean> gradeList) {
        mGradeList = gradeList;
        mSchoolStageName = schoolStage;
        mTvSchoolStage.setText(mSchoolStageName);
        // Labels 2 and 3 are made visible first, so a longer list set after a shorter one shows
        // them again.
        mGradeBtn2.setVisibility(View.VISIBLE);
        mGradeBtn3.setVisibility(View.VISIBLE);
        if (mGradeList.size() == 1) {
            mGradeBtn1.setText(mGradeList.get(0).getName());
            mGradeBtn2.setVisibility(View.GONE);
            mGradeBtn3.setVisibility(View.GONE);
        } else if (mGradeList.size() == 2) {
            mGradeBtn1.setText(mGradeList.get(0).getName());
            mGradeBtn2.setText(mGradeList.get(1).getName());
            mGradeBtn3.setVisibility(View.GONE);
        } else {
            mGradeBtn1.setText(mGradeList.get(0).getName());
            mGradeBtn2.setText(mGradeList.get(1).getName());
            mGradeBtn3.setText(mGradeList.get(2).getName());
        }
        updateSelected();
    }

    public void updateSelected() {
        try {
            GradeListBean.ResultBean.ListBean gradeDetail;
            // A grade held in Constants.GRADE_INFO with a non-empty name wins. Otherwise the
            // key_grade value from AppContext, or the built-in JSON default, is parsed.
            if (!TextUtils.isEmpty(Constants.GRADE_INFO.getName())) {
                gradeDetail = Constants.GRADE_INFO;
            } else {
                String grade = AppContext.get("key_grade", "{\"id\":\"33\",\"name\":\"五年级\",\"schoolStageName\":\"小学阶段\"}");
                gradeDetail = AppContext.getGson().fromJson(grade, GradeListBean.ResultBean.ListBean.class);
            }
            if (gradeDetail != null) {
                // Matching is by name, and the first equal name selects its index. With no match
                // the current selection is left as is. A match beyond index 2 clears all three
                // labels.
                for (int i = 0; i < mGradeList.size(); i++) {
                    if (mGradeList.get(i).getName().equals(gradeDetail.getName())) {
                        initStatus(i);
                        break;
                    }
                }

            }
        } catch (JsonSyntaxException e) {
            // Malformed stored JSON only skips the highlighting.
            e.printStackTrace();
        }
    }

    private void initStatus(int i) {
        // Clears all three before selecting one, so at most one label shows as selected.
        updateStatus(false, false, false);
        switch (i) {
            case 0:
                mGradeBtn1.setSelected(true);
                break;
            case 1:
                mGradeBtn2.setSelected(true);
                break;
            case 2:
                mGradeBtn3.setSelected(true);
                break;
        }
    }

    public void setTitle(String title) {
        mTvSchoolStage.setText(title);
    }

    public void setOnClickGradeListener(IOnClickGrade iOnClickGrade) {
        mIOnClickGrade = iOnClickGrade;
    }

    @Override
    public void onClick(View v) {

        // Only the three grade labels register this listener, so one of these cases always sets
        // mIndex before the callback.
        switch (v.getId()) {
            case R.id.grade_1:
                mIndex = 0;
                updateStatus(true, false, false);
                break;
            case R.id.grade_2:
                mIndex = 1;
                updateStatus(false, true, false);
                break;
            case R.id.grade_3:
                mIndex = 2;
                updateStatus(false, false, true);
                break;
        }
        if (mIOnClickGrade != null) {
            // Index 2 is reachable only when label 3 is visible, that is when the list has three
            // or more items.
            mIOnClickGrade.onClickGradeListener(mGradeList.get(mIndex), mSchoolStageName, mIndex);
        }
    }

    public void clearSelect() {
        updateStatus(false, false, false);
    }

    private void updateStatus(boolean isSelected1, boolean isSelected2, boolean isSelected3) {
        mGradeBtn1.setSelected(isSelected1);
        mGradeBtn2.setSelected(isSelected2);
        mGradeBtn3.setSelected(isSelected3);
    }
}
