/*
 * ListView adapter: getView gets a new or recycled row from CommonViewHolder, passes it with the
 * item and position to the subclass's convert, and returns it.
 */
package com.qualatec.twschool.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 的通用适配器：每行用 layoutId 的布局，子类在 convert 中填充一行。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        // Null becomes an empty list, so getCount and getItem never hit null; a non-null list is
        // stored as is, so later edits to it appear only after notifyDataSetChanged.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * 更新数据源并刷新
     */
    public void upDate(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with items when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * 填充一行
     */
    public abstract void convert(CommonViewHolder holder, T item, int position);
}
