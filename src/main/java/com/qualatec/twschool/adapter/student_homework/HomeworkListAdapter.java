/*
 * Backs a ListView of a student's homework, one row per MyHomework entry, and turns each entry's
 * status and correct strings into a single action button. The list type, set at construction or in
 * upData, then decides which UIHelper screen a tap opens. Type 0 opens writing for flag 1 or
 * correction for flag 2 and does nothing for flag 0. Type 1 opens modification and type 2 opens
 * correction in mode 2, whatever the flag. Rows are recycled through a tag holder, and the click
 * listener is set again on every getView so it captures the current position and flag.
 */
package com.qualatec.twschool.adapter.student_homework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.student_homework.HomeworkListBean;
import com.qualatec.twschool.util.UIHelper;

import java.util.ArrayList;

public class HomeworkListAdapter extends BaseAdapter {
    /**
     * Must be an Activity whenever a tap can act, since the click handler casts it to Activity for
     * each UIHelper call.
     */
    private Context context;
    /**
     * Selects the click behaviour: 0, 1 and 2 each lead to a different screen, and any other value
     * makes the action button do nothing.
     */
    private int type;
    private ArrayList<HomeworkListBean.ResultEntity.MyHomework> listData = new ArrayList<>();

    public HomeworkListAdapter(Context context, int type, ArrayList<HomeworkListBean.ResultEntity.MyHomework>listData) {
        this.context = context;
        this.type = type;
        this.listData=listData;
    }

    /**
     * Replaces the type and the list reference together, so rows bound after the notify use the
     * new pair.
     */
    public void upData(int type, ArrayList<HomeworkListBean.ResultEntity.MyHomework>listData){
        this.type = type;
        this.listData=listData;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {

        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView tvStatus;
        TextView tvTitle;
        TextView tvCourseName;
        TextView tvSectionName;
        TextView tvTime;
        TextView tvAction;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_homework_list_item, null);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tvSectionName = (TextView) convertView.findViewById(R.id.tv_section_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvAction = (TextView) convertView.findViewById(R.id.tv_action);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvStatus.setText("【"+listData.get(position).type_name+"】");
        holder.tvTitle.setText(listData.get(position).title);
        // Course names longer than seven characters are cut to their first six, e.g. a
        // nine-character name shows six; a name of exactly seven is shown whole.
        if (listData.get(position).course_name.length()>7){
            String cpurseName = listData.get(position).course_name.substring(0,6);
            holder.tvCourseName.setText(cpurseName);
        }else {
            holder.tvCourseName.setText(listData.get(position).course_name);
        }
        holder.tvSectionName.setText("第"+listData.get(position).order_no+"课次");
        holder.tvTime.setText(listData.get(position).start_time + "发布");
        // -1 marks a missing value, so an empty status or correct never matches the cases below;
        // non-numeric text makes parseInt throw.
        int status = -1;
        if (!TextUtils.isEmpty(listData.get(position).status)){
            status= Integer.parseInt(listData.get(position).status);
        }
        int cStatus =-1;
        if (!TextUtils.isEmpty(listData.get(position).correct)){
            cStatus= Integer.parseInt(listData.get(position).correct);
        }
        // 1: write homework, 2: go correct, 0: view only
        final int finalFlag;
        // Status 0 with correct 0 offers writing, and status 1 with correct 2 offers correction;
        // every other pair, including a missing value, falls to the view-only style.
        if (status==0&&cStatus==0){
            holder.tvAction.setText("写作业");
            finalFlag =1;
            holder.tvAction.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_127bf5));
            holder.tvAction.setTextColor(context.getResources().getColor(R.color.white));
        }else if (status==1&&cStatus==2){
            holder.tvAction.setText("去订正");
            holder.tvAction.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvAction.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_127bf5));
            finalFlag =2;
        }else {
            holder.tvAction.setText("查看");
            finalFlag =0;
            holder.tvAction.setTextColor(context.getResources().getColor(R.color.main_12b7f5));
            holder.tvAction.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_line_blue));
        }
        holder.tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With type 0 only flags 1 and 2 act; flag 0 does nothing here.
                if (type==0){
                    if (finalFlag ==1){
                        // The write screen takes the ids as raw strings, while the correction call
                        // below needs them parsed to int, with empty mapped to 0.
                        UIHelper.showGoHomework((Activity) context, listData.get(position).fk_homework, listData.get(position).pk_homework_student);
                    }else if (finalFlag ==2){
                        int homeworkTd = !TextUtils.isEmpty(listData.get(position).fk_homework)?Integer.parseInt(listData.get(position).fk_homework):0;
                        int pkHomeworkStudent = !TextUtils.isEmpty(listData.get(position).pk_homework_student)?Integer.parseInt(listData.get(position).pk_homework_student):0;
                        UIHelper.goHomeWorkCorrect((Activity) context,homeworkTd,0,pkHomeworkStudent);
                    }
                }else {
                    // For types 1 and 2 the ids are parsed whatever the flag, defaulting to 0 when
                    // empty.
                    int homeworkTd = 0;
                    int pkHomeworkStudent = 0;
                    if (!TextUtils.isEmpty(listData.get(position).fk_homework)){
                        homeworkTd = Integer.parseInt(listData.get(position).fk_homework);
                    }
                    if (!TextUtils.isEmpty(listData.get(position).pk_homework_student)){
                        pkHomeworkStudent= Integer.parseInt(listData.get(position).pk_homework_student);
                    }
                    if (type==1){
                        UIHelper.goHomeWorkModification((Activity) context, homeworkTd);
                    }else if (type==2){
                        // Opens the same correction screen as type 0, but passes 2 as the middle
                        // argument instead of 0.
                        UIHelper.goHomeWorkCorrect((Activity) context,homeworkTd,2,pkHomeworkStudent);
                    }
                }
              }
        });
        return convertView;
    }
}
