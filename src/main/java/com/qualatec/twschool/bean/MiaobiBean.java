package com.qualatec.twschool.bean;

/**
 * 个人中心顶部数据中的"妙笔"条目（MineTopBean.ResultBean.miaobi 的元素）。
 * 客户端目前不读取其中任何字段。
 */
public class MiaobiBean extends Entity {
}
