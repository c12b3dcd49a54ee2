/*
 * Shows a horizontal row of class names and draws the item at classIndex as selected. A tap works
 * out a sign status from the item's isSign and checkSign. It sends that status, with the position
 * and classId, in a "message_info" broadcast through SendBroadcastUtils, then rebinds every item.
 * After that rebind, selection follows classIndex again, and classIndex changes only through
 * upClassData.
 */
package com.qualatec.twschool.adapter.course_detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.mode_study_course.course_detail.ClassItemBean;
import com.qualatec.twschool.util.SendBroadcastUtils;

import java.util.ArrayList;

public class ClassListQuickAdapter extends RecyclerView.Adapter<ClassListQuickAdapter.ViewHolder> {
    private int classIndex = 0;

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvNames;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNames = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    private ArrayList<ClassItemBean> classItemBeansLsit = new ArrayList<>();
    private Context context;

    /**
     * The constructor is package-private. The list reference is kept as given, so changes the
     * caller makes to that list show up on the next rebind.
     */
    ClassListQuickAdapter(Context context, ArrayList<ClassItemBean> classItemBeansLsit, int classIndex){
        this.context = context;
        this.classItemBeansLsit = classItemBeansLsit;
        this.classIndex = classIndex;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.activity_course_detail_class_item, null);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    public void upClassData(int classIndex){
        this.classIndex = classIndex;
        notifyDataSetChanged();
    }

    /**
     * Selection is set in both branches because a recycled holder may still carry the selected
     * state of the item it showed before. The lint suppression covers capturing position in the
     * listener; each notifyDataSetChanged rebinds every item and so refreshes these captured
     * positions.
     */
    @SuppressLint("RecyclerView") @Override public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (position == classIndex){
            holder.tvNames.setSelected(true);
        }else {
            holder.tvNames.setSelected(false);
        }

        holder.tvNames.setText(classItemBeansLsit.get(position).name);
        holder.tvNames.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                holder.tvNames.setSelected(true);
                // If isSign is not 0, the status is 2 whatever checkSign is. Otherwise checkSign 0
                // gives 0 and any other value gives 1; for example, isSign 0 with checkSign 5
                // gives 1.
                int signStatus = 0;
                if (classItemBeansLsit.get(position).isSign == 0){
                    if (classItemBeansLsit.get(position).checkSign == 0){
                        //不可点击
                        signStatus = 0;
                    }else {
                        //可签到
                        signStatus = 1;
                    }

                }else {
                    //签到完成
                    signStatus = 2;
                }
                SendBroadcastUtils.sendBroadcast(context,"message_info",position,classItemBeansLsit.get(position).classId,signStatus);
                notifyDataSetChanged();
            }
        });



    }

    @Override public int getItemCount() {
        return classItemBeansLsit.size();
    }


}
