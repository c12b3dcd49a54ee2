package com.qualatec.twschool.bean;

/**
 * 本地地区库中的一条记录（省、市或区），id 为地区编码，name 为显示名称。
 */
public class MyRegion extends Entity {
    private String id;
    private String name;

    public MyRegion() {
    }

    public MyRegion(String id, String name) {
        this.id = id;
        this.name = name;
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
