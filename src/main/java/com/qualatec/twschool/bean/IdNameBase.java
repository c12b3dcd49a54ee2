package com.qualatec.twschool.bean;

/**
 * 带 id 与名称的筛选项基类。
 */
public class IdNameBase extends Entity {
    public String id;
    public String name;
}
