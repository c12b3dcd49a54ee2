/*
 * Callback fired when a grade list item is clicked, passing the item, a string value and the
 * item's position.
 */
package com.qualatec.twschool.interf;

import com.qualatec.twschool.bean.GradeListBean;

public interface IOnClickGrade {
    public void onClickGradeListener(GradeListBean.ResultBean.ListBean item, String value, int itemPosition) ;
}
