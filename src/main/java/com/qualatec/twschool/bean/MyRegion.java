/*
 * Adds two constructors to IdNameBase: an empty one, and one that fills id and name.
 */
package com.qualatec.twschool.bean;

/**
 * 本地地区库中的一条记录（省、市或区），id 为地区编码，name 为显示名称。
 */
public class MyRegion extends IdNameBase {
    public MyRegion() {
    }

    public MyRegion(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
