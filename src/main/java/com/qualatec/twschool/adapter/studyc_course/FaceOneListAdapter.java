/*
 * Shows a course's sections in a RecyclerView, one row per CourseList entry with the section name,
 * description and start time. The adapter reads straight from the list it was given, and updata
 * swaps in a new list and redraws every row. The colour of the number and title follows each
 * entry's planStatus.
 */
package com.qualatec.twschool.adapter.studyc_course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.mode_study_course.StudyCourseResult;

import java.util.ArrayList;
import java.util.List;

public class FaceOneListAdapter extends RecyclerView.Adapter<FaceOneListAdapter.ViewHolder>{


    private Context context;
    /**
     * Holds the caller's list itself rather than a copy, so changes the caller makes to it appear
     * after the next notify; the constructor replaces the initial empty list.
     */
    private List<StudyCourseResult.ResultEntrity.CourseList> listData = new ArrayList<>();



    public FaceOneListAdapter(Context context, List<StudyCourseResult.ResultEntrity.CourseList> listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row rebinds
     * from the new data.
     */
    public void updata(List<StudyCourseResult.ResultEntrity.CourseList> listData){
        this.listData = listData;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_stc_face_one, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder,@SuppressLint("RecyclerView") final int position) {
        holder.tvNumber.setText(listData.get(position).sectionName);
        holder.tvTitle.setText(listData.get(position).sectionDesc);
        holder.tvTime.setText(listData.get(position).startTime);
        // Status 1 greys the number and title, and 2 or 3 turns them black. Any other value sets
        // no colour, so a recycled row keeps the colour left by the item it showed before.
        if(listData.get(position).planStatus == 1){
            holder.tvNumber.setTextColor(context.getResources().getColor(R.color.text_main_gray));
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_main_gray));
        }else if(listData.get(position).planStatus == 2 || listData.get(position).planStatus == 3){
            holder.tvNumber.setTextColor(context.getResources().getColor(R.color.main_black));
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.main_black));
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }




    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llCourseItem;
        public TextView tvNumber;
        public TextView tvTitle;
        public TextView tvTime;

        public ViewHolder(View view) {
            super(view);
            llCourseItem = (LinearLayout) view.findViewById(R.id.ll_course_item);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }




}
