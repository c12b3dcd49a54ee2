/*
 * Feeds a RecyclerView with plan rows, binding each row in onBindViewHolder from the PlanItemBean
 * at its position in planItemBeansList, the one list every method reads. Data arrives through a
 * constructor, setNewData or upPlanData, and both setters call notifyDataSetChanged so visible
 * rows are bound again. Binding fills the same views in one of two ways: an empty name shows the
 * plan fields, otherwise the lesson fields name, orderNo and a start or end time are shown. In
 * both cases status decides the tip and the selected marker.
 */
package com.qualatec.twschool.adapter.course_detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.mode_study_course.course_detail.PlanItemBean;

import java.util.ArrayList;
import java.util.List;

public class PlanListQuickAdapter extends RecyclerView.Adapter<PlanListQuickAdapter.ViewHolder> {
    /**
     * Backing list for every row; it starts empty, so getItemCount returns 0 until data is
     * supplied.
     */
    private ArrayList<PlanItemBean> planItemBeansList = new ArrayList<>();
    private Context context;
    public PlanListQuickAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so later setNewData calls, which clear and refill in place,
     * also change that caller's list.
     */
    public PlanListQuickAdapter(Context context, ArrayList<PlanItemBean> planItemBeansList) {
        this.context = context;
        this.planItemBeansList = planItemBeansList;
    }

    public void setNewData(List<PlanItemBean> data){
        if (data == null) {
            data = new ArrayList<>();
        }
        // Refills the held list in place instead of replacing the reference; a null argument was
        // turned into an empty list above, so null simply empties the rows.
        planItemBeansList.clear();
        planItemBeansList.addAll(data);
        notifyDataSetChanged();
    }

    public void upPlanData(ArrayList<PlanItemBean> list){
        // Unlike setNewData, this swaps in the caller's list reference, so later edits to that
        // list show after the next notify.
        this.planItemBeansList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_course_detail_online_course_item,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
       // The connector above row 0 is hidden so the first row has no line leading into it; every
       // other row shows it.
       if (position == 0){
            holder.vFirTop.setVisibility(View.GONE);
       }else {
           holder.vFirTop.setVisibility(View.VISIBLE);
       }
        // An empty or null name selects the plan branch; any non-empty name selects the lesson
        // branch.
        if (TextUtils.isEmpty(planItemBeansList.get(position).name)){
            holder.tvName.setText(planItemBeansList.get(position).planName);
            holder.tvTime.setText(planItemBeansList.get(position).studyTime);
            holder.tvOrder.setText("");
            // In the plan branch only status 1 shows the tip and marks v1P selected; any other
            // status hides and deselects them.
            holder.tvTip.setVisibility(planItemBeansList.get(position).status == 1 ? View.VISIBLE : View.GONE);
            holder.v1P.setSelected(planItemBeansList.get(position).status == 1 ? true : false);
        }else {
            holder.tvName.setText(planItemBeansList.get(position).name);
            holder.tvOrder.setText(planItemBeansList.get(position).orderNo);
            // In the lesson branch status 3 shows endTime with the tip and selected marker; any
            // other value, e.g. 1, shows startTime with both cleared.
            if (planItemBeansList.get(position).status == 3){
                holder.tvTime.setText(planItemBeansList.get(position).endTime);
                holder.tvTip.setVisibility(View.VISIBLE);
                holder.v1P.setSelected(true);
            }else {
                holder.tvTime.setText(planItemBeansList.get(position).startTime);
                holder.tvTip.setVisibility(View.GONE);
                holder.v1P.setSelected(false);        }

        }

    }

    @Override
    public int getItemCount() {
        return planItemBeansList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View vFirTop;
        View v1P;
        TextView tvName;
        TextView tvOrder;
        TextView tvTime;
        TextView tvTip;
        public ViewHolder(View itemView) {
            super(itemView);
            vFirTop = itemView.findViewById(R.id.v_fir_top);
            v1P = itemView.findViewById(R.id.v1_p);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvOrder = (TextView) itemView.findViewById(R.id.tv_order);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvTip = (TextView) itemView.findViewById(R.id.tv_tip);

        }
    }


}
