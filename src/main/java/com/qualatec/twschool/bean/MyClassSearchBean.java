/*
 * Carries one saved search row. The constructor sets all three public fields at once, and nothing
 * is derived from them.
 */
package com.qualatec.twschool.bean;

/**
 * 本地"我的课程"搜索记录（表 MyClassSearchDao 的一行）：搜索词 name、用户 uid、自增主键 _id。
 */
public class MyClassSearchBean extends Entity {
    public String name;
    public int _id;
    public String uid;

    public MyClassSearchBean(String name, int _id, String uid) {
        this.name = name;
        this._id = _id;
        this.uid = uid;
    }
}
