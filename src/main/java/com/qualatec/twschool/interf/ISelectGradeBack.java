/*
 * Callback that hands back the grade list item the user selected.
 */
package com.qualatec.twschool.interf;

import com.qualatec.twschool.bean.GradeListBean;

public interface ISelectGradeBack {
    public void onSelectGradeBackListener(GradeListBean.ResultBean.ListBean item);
}
