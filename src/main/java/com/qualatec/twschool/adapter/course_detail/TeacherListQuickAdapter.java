/*
 * Binds TeacherBean items to teacher rows through BaseQuickAdapter, which inflates the given
 * layout and calls convert for each item. convert loads the thumbnail into the round head image
 * and fills the name and description text.
 */
package com.qualatec.twschool.adapter.course_detail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.bean.TeacherBean;
import com.qualatec.twschool.widget.CircleImageView;

import java.util.ArrayList;

public class TeacherListQuickAdapter extends BaseQuickAdapter<TeacherBean,BaseViewHolder>{

    public TeacherListQuickAdapter() {
        super(R.layout.list_item_course_detail_online_teacher_item,null);
    }

    public TeacherListQuickAdapter(ArrayList<TeacherBean> list) {
        super(R.layout.list_item_course_detail_online_teacher_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherBean item) {
        // The round head view is fetched directly so GN100Image can load thumbMed into it.
        CircleImageView civHead= (CircleImageView) helper.convertView.findViewById(R.id.civ_head);
        GN100Image.updateCourseImageView(item.thumbMed, civHead);
        helper.setText(R.id.tv_name,item.realName);
        helper.setText(R.id.tv_content,item.desc);

    }
}
