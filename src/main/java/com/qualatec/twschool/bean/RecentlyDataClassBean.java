package com.qualatec.twschool.bean;

/**
 * 最近课程列表中的一条数据（RecentlyClassInfoBean.classData 的元素）。
 * 客户端目前不读取其中任何字段。
 */
public class RecentlyDataClassBean extends Entity {
}
