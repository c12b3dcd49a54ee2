// Small replacement for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): the row holder BaseQuickAdapter passes to convert().
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 行视图的持有者：缓存 findViewById 的结果，setXxx 方法都返回自身以便链式调用。
 * addOnClickListener 登记的子控件 id 由 listener.OnItemChildClickListener 在点击时读取。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * 行的根视图，与 itemView 相同。
     */
    public View convertView;

    private final SparseArray<View> views = new SparseArray<>();
    private final Set<Integer> childClickViewIds = new LinkedHashSet<>();

    public BaseViewHolder(View view) {
        super(view);
        this.convertView = view;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * 按 id 取行内控件，第一次查找后缓存。找不到时返回 null。
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * true 显示，false 设为 GONE（不占位）。
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hiding gives GONE in this stub, so the row frees that space. The library's setVisible
        // uses INVISIBLE, which keeps the space, and it leaves GONE to setGone.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 登记一个子控件：点中它时 RecyclerView 上的 OnItemChildClickListener 收到
     * SimpleOnItemChildClick(adapter, 该控件, 数据位置)。
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        childClickViewIds.add(viewId);
        return this;
    }

    /**
     * addOnClickListener 登记过的控件 id，按登记顺序。
     */
    public Set<Integer> getChildClickViewIds() {
        return Collections.unmodifiableSet(childClickViewIds);
    }
}
