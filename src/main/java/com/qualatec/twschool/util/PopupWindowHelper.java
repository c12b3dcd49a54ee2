/*
 * Shows a caller-supplied view as a focusable drop-down popup under an anchor view, wrapping one
 * PopupWindow that is created lazily on the first showAsDropDown call. The content view and
 * dismiss listener are kept in fields so they can be set before the window exists and are applied
 * when initPopupWindow builds it; once it exists, the setters push their values straight into it.
 * Before the first show, isShowing reports false and dismiss does nothing.
 */
package com.qualatec.twschool.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 下拉弹窗的封装。弹窗可获取焦点，点击弹窗外部或按返回键即关闭，关闭时回调 OnDismissListener。
 */
public class PopupWindowHelper {

    private View popupView;
    /**
     * Null until the first showAsDropDown; afterwards the same window is reused for every later
     * show.
     */
    private PopupWindow mPopupWindow;
    private PopupWindow.OnDismissListener onDismissListener;

    public PopupWindowHelper(View view) {
        this.popupView = view;
    }

    /**
     * 更换弹窗内容。弹窗正在显示时立即替换，否则下次显示时生效。
     */
    public void setPopupView(View view) {
        this.popupView = view;
        if (mPopupWindow != null) {
            mPopupWindow.setContentView(view);
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
        if (mPopupWindow != null) {
            mPopupWindow.setOnDismissListener(listener);
        }
    }

    /**
     * 显示在 anchor 下方，xoff/yoff 为相对 anchor 左下角的偏移（px）。
     */
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        initPopupWindow();
        // A call while the popup is already showing is ignored, so a different anchor or offset
        // takes effect only after dismiss.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void initPopupWindow() {
        if (mPopupWindow == null) {
            // The last argument makes the window focusable, which routes key events such as back
            // to it; both sizes wrap the content view.
            mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 需要背景才能响应外部点击关闭
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchable(true);
            if (onDismissListener != null) {
                mPopupWindow.setOnDismissListener(onDismissListener);
            }
        } else if (mPopupWindow.getContentView() != popupView) {
            mPopupWindow.setContentView(popupView);
        }
    }
}
