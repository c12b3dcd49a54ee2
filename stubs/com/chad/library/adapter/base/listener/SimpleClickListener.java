// Small replacement for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): shared tap detection for the item listeners that are added with RecyclerView.addOnItemTouchListener.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 只旁观 RecyclerView 的触摸事件（从不拦截，行内控件照常收到事件）。按下后手指移动不超过
 * touch slop 就抬起算一次点击：找出点中的数据行（头部、尾部行不算），以及点中的、用
 * BaseViewHolder.addOnClickListener 登记过的子控件（没有则为 null），交给子类处理。
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private float mDownX;
    private float mDownY;
    private boolean mTapPending;
    private int mTouchSlop = -1;

    /**
     * 一次点击落在数据行 position 上。childView 为点中的登记子控件，没有点中时为 null。
     */
    abstract void onItemTap(BaseQuickAdapter adapter, View itemView, View childView, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mTapPending = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTapPending && (Math.abs(e.getX() - mDownX) > mTouchSlop
                        || Math.abs(e.getY() - mDownY) > mTouchSlop)) {
                    mTapPending = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A press held for any length of time still counts as a tap here. The library's
                // gesture detector turns a long hold into a long click, and this stub has no
                // long-click callbacks.
                if (mTapPending) {
                    mTapPending = false;
                    dispatchTap(rv, e.getX(), e.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                mTapPending = false;
                break;
            default:
                break;
        }
        // 只旁观，不拦截
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // 从不拦截，所以不会被调用
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // 子控件接管了手势（比如开始横向滑动），后面的事件看不到了，这次不算点击
        if (disallowIntercept) {
            mTapPending = false;
        }
    }

    private void dispatchTap(RecyclerView rv, float x, float y) {
        View itemView = rv.findChildViewUnder(x, y);
        if (itemView == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(itemView);
        if (!(holder instanceof BaseViewHolder) || holder.getLayoutPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size()) {
            // 头部或尾部行
            return;
        }
        View childView = null;
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        for (Integer id : baseHolder.getChildClickViewIds()) {
            View view = baseHolder.getView(id);
            if (view != null && isUnder(rv, view, x, y)) {
                childView = view;
                break;
            }
        }
        // This stub sets no pressed state on the row or the child before the callback. The library
        // marks the touched view as pressed to show feedback.
        onItemTap(adapter, itemView, childView, position);
    }

    /**
     * view 是否可见且覆盖 RecyclerView 坐标 (x, y)。
     */
    private static boolean isUnder(RecyclerView rv, View view, float x, float y) {
        float left = 0;
        float top = 0;
        View current = view;
        while (current != rv) {
            if (current.getVisibility() != View.VISIBLE) {
                return false;
            }
            left += current.getLeft() + current.getTranslationX();
            top += current.getTop() + current.getTranslationY();
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) {
                return false;
            }
            current = (View) parent;
            if (current != rv) {
                left -= current.getScrollX();
                top -= current.getScrollY();
            }
        }
        return x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight();
    }
}
