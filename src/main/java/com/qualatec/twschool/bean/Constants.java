package com.qualatec.twschool.bean;

/**
 * 进程内共享的常量与状态（注意：与 wxapi.Constants 不同）。
 */
public class Constants {

    /**
     * 当前在内存中选中的年级。始终非空，名称为空表示尚未选择，
     * 此时读取方回退到 key_grade 中缓存的年级。
     */
    public static GradeListBean.ResultBean.ListBean GRADE_INFO = new GradeListBean.ResultBean.ListBean();

    private Constants() {
    }
}
