/*
 * Holds one child row of a two-level expandable course list. Its fixed item type of 1 lets a
 * multi-item adapter tell it apart from parent rows, which report 0.
 */
package com.qualatec.twschool.bean.mode_study_course;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**扩展二级目录子*/
public class OnlineTwoBeanChild implements MultiItemEntity {
    public OnlineTwoBeanChild(int planId, String sectionDesc, int trys, int planStatus) {
        super();
        this.planId = planId;
        this.sectionDesc = sectionDesc;
        this.trys = trys;
        this.planStatus = planStatus;
    }

    public int planId;//3279,
    public String sectionDesc;//"B组第1讲",
    public int trys;//允许试看的具体节数 eg：2 ，表示前两讲可以试看 ;0、不开启试听  N 、试听讲次数
    public int planStatus;//0表示为授课， 1表示该节目前无法使用;  2表示课程播放完毕但是没有视频和录音;

    @Override
    public int getItemType() {
        // This constant 1 differs from the parent's 0, which is how the adapter picks the child
        // layout for this row.
        return 1;
    }
}
