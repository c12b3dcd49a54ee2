/*
 * Wraps any payload with an item type, so a multi-type list adapter can pick a layout through
 * getItemType.
 */
package com.qualatec.twschool.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MyMultiItemEntity implements MultiItemEntity {
    public Object date;
    public int type;
    public MyMultiItemEntity(Object date,int type){
        this.date=date;
        this.type=type;
    }
    @Override
    public int getItemType() {
        return type;
    }
}
