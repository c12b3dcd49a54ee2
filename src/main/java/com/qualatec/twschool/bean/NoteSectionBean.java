/*
 * Adds only a no-argument constructor to IdNameBase, so id and name are set through the inherited
 * public fields.
 */
package com.qualatec.twschool.bean;

/**
 * 笔记中心的课时筛选项。id 为排课 planId，空串表示"全部课时"。
 */
public class NoteSectionBean extends IdNameBase {
    public NoteSectionBean() {
    }
}
