// Small replacement for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): an item that tells BaseMultiItemQuickAdapter its row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /**
     * 行类型，BaseMultiItemQuickAdapter 按它选择 addItemType 登记的布局。
     */
    int getItemType();
}
