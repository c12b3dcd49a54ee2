package com.qualatec.twschool.bean;

/**
 * 笔记中心的课时筛选项。id 为排课 planId，空串表示"全部课时"。
 */
public class NoteSectionBean extends Entity {
    private String id;
    private String name;

    public NoteSectionBean() {
    }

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
