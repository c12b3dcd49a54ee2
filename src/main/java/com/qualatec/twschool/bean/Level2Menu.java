/*
 * Holds the read-only id and name of a second-level subject, plus a mutable flag that callers set
 * directly.
 */
package com.qualatec.twschool.bean;

/**
 * 兴趣分类的二级科目。isSelecter 为界面上的选中状态，不来自接口。
 */
public class Level2Menu extends Entity {
    private int id;
    private String name;
    public boolean isSelecter;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
