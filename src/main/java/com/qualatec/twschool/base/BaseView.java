/*
 * Calls a presenter can make on its screen to show or hide loading, dialogs, toasts and an error
 * layout.
 */
package com.qualatec.twschool.base;

/**
 *  类描述：mvp中v层
 */
public interface BaseView {

    void showLoading(String content);

    void stopLoading();

    void showDialog(String title);

    void hideDialog();

    void showErrorToast(String msg);

    void showSuccessToast(String msg);

    void showErrorTip(int errorlayout, String msg);

}
