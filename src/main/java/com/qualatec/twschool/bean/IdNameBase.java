/*
 * Holds a string id and a display name as public fields with plain accessors, and is the shared
 * base of MyRegion and NoteSectionBean.
 */
package com.qualatec.twschool.bean;

/**
 * 带 id 与名称的基类：筛选项、地区、年级、笔记课时筛选项。
 */
public class IdNameBase extends Entity {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
