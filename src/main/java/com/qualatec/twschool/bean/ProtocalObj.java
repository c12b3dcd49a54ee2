package com.qualatec.twschool.bean;

import com.qualatec.twschool.AppContext;

/**
 * 长连接协议对象的基类，子类的字段名即 JSON 键名，toJson 用 Gson 序列化整个对象。
 */
public abstract class ProtocalObj extends Entity {

    public String toJson() {
        return AppContext.getGson().toJson(this);
    }
}
