/*
 * Fills a grid of question numbers from a list of status beans. Each cell is a fixed-height frame
 * with a centered circular TextView styled by the bean's status. A tap posts the cell's position
 * on the default EventBus for any subscriber. upData swaps in the whole list and redraws, and a
 * null list counts as empty.
 */
package com.qualatec.twschool.adapter.student_homework;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.student_homework.ContentBean;
import com.qualatec.twschool.bean.student_homework.HomeworkStatusBean;
import com.qualatec.twschool.util.PxToDp;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 做作业的答题卡：每道题一个圆形题号，已上传答案（status 1）的为蓝底白字，未做的为灰色描边。
 * 点题号通过 EventBus 发出 ContentBean（position 为题目下标），GoHomeworkActivity 收到后跳到该题并关闭答题卡。
 */
public class HomeworkAncerAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HomeworkStatusBean> listData;

    public HomeworkAncerAdapter(Activity activity, ArrayList<HomeworkStatusBean> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    /**
     * 换成新的状态列表并刷新。
     */
    public void upData(ArrayList<HomeworkStatusBean> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView tvNumber;
        if (convertView == null) {
            // New cells are 56 dp tall with a 40 dp circle centered in them. The TextView itself
            // is the tag, since it is the only child needed on reuse.
            int cell = PxToDp.dip2px(activity, 56);
            int circle = PxToDp.dip2px(activity, 40);
            FrameLayout frame = new FrameLayout(activity);
            frame.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
            tvNumber = new TextView(activity);
            tvNumber.setGravity(Gravity.CENTER);
            tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            frame.addView(tvNumber, new FrameLayout.LayoutParams(circle, circle, Gravity.CENTER));
            frame.setTag(tvNumber);
            convertView = frame;
        } else {
            tvNumber = (TextView) convertView.getTag();
        }

        HomeworkStatusBean bean = listData.get(position);
        // id 是从 1 开始的题号
        tvNumber.setText(String.valueOf(bean.id > 0 ? bean.id : position + 1));
        // Both branches set background and text color so a reused cell never keeps the other
        // style. Unanswered cells get a fresh white oval with a 1 dp grey stroke on each bind.
        if (bean.status == 1) {
            tvNumber.setBackgroundResource(R.drawable.oval_bg_12b7f5);
            tvNumber.setTextColor(Color.WHITE);
        } else {
            GradientDrawable oval = new GradientDrawable();
            oval.setShape(GradientDrawable.OVAL);
            oval.setColor(Color.WHITE);
            oval.setStroke(PxToDp.dip2px(activity, 1), activity.getResources().getColor(R.color.text_cacaca));
            tvNumber.setBackground(oval);
            tvNumber.setTextColor(activity.getResources().getColor(R.color.text_36404a));
        }

        // The listener is replaced on every bind so it posts the position this view now shows. The
        // event carries only the index, not the bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentBean contentBean = new ContentBean();
                contentBean.position = position;
                EventBus.getDefault().post(contentBean);
            }
        });
        return convertView;
    }
}
