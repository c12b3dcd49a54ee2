package com.qualatec.twschool.bean;

/**
 * 个人中心顶部数据中的"高招榜"条目（MineTopBean.ResultBean.gaozhao 的元素）。
 * 客户端目前不读取其中任何字段。
 */
public class GaoZhaoBangBean extends Entity {
}
