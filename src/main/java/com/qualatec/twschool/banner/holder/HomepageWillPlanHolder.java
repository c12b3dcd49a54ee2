/*
 * Builds and fills one page of the home-page carousel for an upcoming class plan. createView
 * inflates the item layout and keeps its time and status TextViews in fields, and UpdateUI then
 * writes into those cached views, so the carousel must call createView on a holder before
 * UpdateUI. The status label depends on both the plan's status and its type. The time line gets a
 * coloured, rounded course-type label in front of the plan's time.
 */
package com.qualatec.twschool.banner.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.HomepageBean;
import com.qualatec.twschool.widget.RadiusBackgroundSpan;

/**
 * 类描述：课程直播即将开始轮播
 */
public class HomepageWillPlanHolder implements Holder<HomepageBean.ResultBean.WillPlanBean> {

    private TextView mTime;
    private TextView mClassStatus;

    @Override
    public View createView(Context context) {
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_item_homepage_course_live_play, null);
        mTime = (TextView) rootView.findViewById(R.id.time);
        mClassStatus = (TextView) rootView.findViewById(R.id.class_status);
        return rootView;
    }

    @Override
    public void UpdateUI(Context context, int position, HomepageBean.ResultBean.WillPlanBean data) {
        // Read once per update and passed to each RadiusBackgroundSpan below.
        int minTextSize = context.getResources().getDimensionPixelOffset(R.dimen.x6);
        // Face-to-face plans (type 1) never show the live label, even with status 2.
        if (data.getStatus() == 2 && data.getType() != 1) {
            mClassStatus.setText("正在直播");
        } else {
            mClassStatus.setText("查看课程");
        }
        SpannableString sp = null;
        // For types 1 to 4 the text is the label, a space, then the time, and the span runs from 0
        // up to the first space. For example, "面授 " + time gives a span over indexes 0 and 1, so
        // only the label is highlighted.
        switch (data.getType()) {
            case 1:
                String str_1 = "面授 " + data.getWillTime();
                sp = new SpannableString(str_1);
                sp.setSpan(new RadiusBackgroundSpan(Color.parseColor("#07b971"), minTextSize, 10), 0, str_1.indexOf(" "), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 2:
                String str_2 = "在线 " + data.getWillTime();
                sp = new SpannableString(str_2);
                sp.setSpan(new RadiusBackgroundSpan(Color.parseColor("#409dfb"), minTextSize, 10), 0, str_2.indexOf(" "), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 3:
                String str_3 = "一对一 " + data.getWillTime();
                sp = new SpannableString(str_3);
                sp.setSpan(new RadiusBackgroundSpan(Color.parseColor("#fd7c3c"), minTextSize, 10), 0, str_3.indexOf(" "), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 4:
                String str_4 = "双师 " + data.getWillTime();
                sp = new SpannableString(str_4);
                sp.setSpan(new RadiusBackgroundSpan(Color.parseColor("#fa8074"), minTextSize, 10), 0, str_4.indexOf(" "), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                break;
        }
        // Any other type leaves sp null, which clears the time text.
        mTime.setText(sp);
    }
}
