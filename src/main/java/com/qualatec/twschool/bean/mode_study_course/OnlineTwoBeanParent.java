/*
 * Represents a top-level row of a two-level expandable course list. The constructor copies every
 * field it is given, and the inherited expandable base holds the OnlineTwoBeanChild rows. The
 * fixed item type 0 and level 0 mark the row as a parent for a multi-item adapter.
 */
package com.qualatec.twschool.bean.mode_study_course;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**扩展二级目录父*/
public class OnlineTwoBeanParent extends AbstractExpandableItem<OnlineTwoBeanChild> implements MultiItemEntity {

    public OnlineTwoBeanParent(int planId, int trys, String sectionName, String sectionDesc, String startTime, int planStatus, String subjectName, int openStatus) {
        super();
        this.planId = planId;
        this.trys = trys;
        this.sectionName = sectionName;
        this.sectionDesc = sectionDesc;
        this.startTime = startTime;
        this.planStatus = planStatus;
        this.subjectName = subjectName;
        this.openStatus = openStatus;
    }

    public int planId;//5071,
    public int trys;//显示的具体节数 eg：2 ，表示前两讲可以试看     0、不开启试听  N 、试听讲次数
    public String sectionName;//"第3节音乐课",
    public String sectionDesc;//节的描述
    public String startTime;//"2016-01-04 09:00:00",
    public int planStatus;//0表示为授课， 1表示该节目前无法使用;  2表示课程播放完毕但是没有视频和录音;
    public String subjectName;//"数学",
    /**
     * The 0 initializer runs first and is then overwritten by the constructor argument, so a value
     * the caller passes always wins.
     */
    public int openStatus = 0;//用来判断当前节点是否有子项在播放

    @Override
    public int getItemType() {
        // Type 0 here versus 1 in the child row lets the adapter choose a layout per row.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 places this row at the top of the expandable tree; its children hang below it
        // through the base class's sub-item list.
        return 0;
    }
}
