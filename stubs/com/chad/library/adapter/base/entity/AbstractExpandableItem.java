// Small replacement for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): base of a list item that owns a list of sub items.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开的父条目：持有子条目列表。getLevel() 由子类给出所在层级（0 为最上层）。
 */
public abstract class AbstractExpandableItem<T> {

    protected List<T> mSubItems;

    public abstract int getLevel();

    /**
     * addSubItem 加入的子条目，按加入顺序；一个也没有时为 null。
     */
    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }
}
