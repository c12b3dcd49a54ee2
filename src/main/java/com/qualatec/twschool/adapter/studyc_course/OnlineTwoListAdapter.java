/*
 * Lists online course sections in a RecyclerView built on the BaseQuickAdapter library's
 * multi-item adapter. Each MultiItemEntity's item type picks the parent or child row layout, and
 * convert fills in the row for that type. Parent rows show the section name, description, start
 * time and a live label driven by planStatus. Tapping a parent row or a child's go-to-class button
 * opens the video player for that item's planId, and updata replaces the whole data set.
 */
package com.qualatec.twschool.adapter.studyc_course;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.mode_study_course.OnlineTwoBeanChild;
import com.qualatec.twschool.bean.mode_study_course.OnlineTwoBeanParent;
import com.qualatec.twschool.util.UIHelper;

import java.util.List;

public class OnlineTwoListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>{


    private Context context;


    private int openFlag = -1;
    private boolean openStatus = false;

    public OnlineTwoListAdapter(Context context, List<MultiItemEntity> list) {
        super(list);
        this.context = context;
        // item type 0: parent row, 1: child row
        addItemType(0, R.layout.list_item_stc_online_two_parent);
        addItemType(1, R.layout.list_item_stc_online_two_child);

    }

    /**
     * setNewData makes the given list the adapter's data, and the notifyDataSetChanged that
     * follows asks for a full rebind.
     */
    public void updata(List<MultiItemEntity> list){
        setNewData(list);
        notifyDataSetChanged();
    }



    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        final OnlineTwoBeanParent parent;

        switch (helper.getItemViewType()) {
            case 0:
                // The cast relies on every item that reports type 0 being an OnlineTwoBeanParent;
                // a mismatch throws ClassCastException here.
                parent = (OnlineTwoBeanParent) item;
                TextView tvNumber = (TextView) helper.getView(R.id.tv_number);
                TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
                helper.setText(R.id.tv_number,parent.sectionName);
                helper.setText(R.id.tv_title,parent.sectionDesc);
                helper.setText(R.id.tv_time,parent.startTime);
                // planStatus 1 hides the live label and greys the text, 2 shows the label with
                // black text, and 3 hides it with black text. Other values change neither, leaving
                // what a recycled row showed before.
                if(1 == parent.planStatus){
                    helper.setVisible(R.id.tv_course_live_status,false);
                    tvNumber.setTextColor(context.getResources().getColor(R.color.text_main_gray));
                    tvTitle.setTextColor(context.getResources().getColor(R.color.text_main_gray));
                }else if(2 == parent.planStatus){
                    helper.setVisible(R.id.tv_course_live_status,true);
                    tvNumber.setTextColor(context.getResources().getColor(R.color.main_black));
                    tvTitle.setTextColor(context.getResources().getColor(R.color.main_black));
                }else if(3 == parent.planStatus){
                    helper.setVisible(R.id.tv_course_live_status,false);
                    tvNumber.setTextColor(context.getResources().getColor(R.color.main_black));
                    tvTitle.setTextColor(context.getResources().getColor(R.color.main_black));
                }
                // Each bind sets a new listener that captures this row's parent, so a recycled row
                // always opens the item it currently shows. The planId is passed as a string.
                helper.setOnClickListener(R.id.ll_course_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIHelper.showPlayVideoActivity(context,String.valueOf(parent.planId),parent.sectionDesc);
                    }
                });
                break;
            case 1:
                // Child rows bind no text here, only the button that opens the same player for the
                // child's planId and description.
                final OnlineTwoBeanChild child = (OnlineTwoBeanChild) item;
                helper.setOnClickListener(R.id.tv_go_class, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIHelper.showPlayVideoActivity(context,String.valueOf(child.planId),child.sectionDesc);
                    }
                });
                break;
            default:
                break;
        }
    }


}
