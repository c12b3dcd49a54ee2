package com.qualatec.twschool.bean;

/**
 * 实体类 所有下述定义的POJO类都必须继承此类
 *
 */
public class Entity extends Base
{

}
