package com.qualatec.twschool.base;

/**
 * 类描述：mvp中m层
 */
public interface BaseModel {
}
