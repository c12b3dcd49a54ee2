/*
 * Shows a course's teachers in a RecyclerView, one row per TeacherBean with an avatar, the real
 * name and an assistant badge. The avatar is loaded through GN100Image.updateCourseImageView with
 * the course image options.
 */
package com.qualatec.twschool.adapter.studyc_course;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.bean.TeacherBean;
import com.qualatec.twschool.widget.CircleImageView;

import java.util.List;

public class StudyCourseTeacherListAdapter extends RecyclerView.Adapter<StudyCourseTeacherListAdapter.ViewHolder> {



    private Context context;
    private List<TeacherBean> list ;

    public StudyCourseTeacherListAdapter(Context context, List<TeacherBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public StudyCourseTeacherListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_stc_teacher, parent, false);
        return new StudyCourseTeacherListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StudyCourseTeacherListAdapter.ViewHolder holder, int position) {
        // updateCourseImageView swaps an empty thumbMed for a placeholder, so the loader still
        // runs with the course options instead of leaving the recycled avatar untouched.
        GN100Image.updateCourseImageView(list.get(position).thumbMed, holder.iv_avator);
        holder.tv_name.setText(list.get(position).realName);
        // Visibility is set on every bind, so a recycled row never keeps another teacher's badge.
        // GONE also frees the badge's layout space.
        holder.iv_assistant.setVisibility(list.get(position).isAssistant?View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView iv_avator;
        public TextView tv_name;
        public ImageView iv_assistant;
        public ViewHolder(View view) {
            super(view);

            // itemView is the view passed to super, so these lookups search the inflated row.
            iv_avator = (CircleImageView) itemView.findViewById(R.id.iv_avator);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_assistant = (ImageView) itemView.findViewById(R.id.iv_assistant);


        }
    }

}
