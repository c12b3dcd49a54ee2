/*
 * TextWatcher that caps an Editable at maxLength characters by deleting the tail in
 * afterTextChanged. It then moves the cursor to the end and toasts the limit.
 */
package com.qualatec.twschool.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入框的最大字数：超过 maxLength 个字符时截掉多出的部分，光标移到末尾并提示。
 */
public class WatcherText implements TextWatcher {

    private int maxLength;
    private EditText editText;
    private boolean trimming = false;

    public WatcherText(int maxLength, EditText editText) {
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (trimming || s == null) {
            return;
        }
        if (s.length() > maxLength) {
            // Deleting edits the Editable again and re-enters this method, and the flag makes that
            // nested call return. Pasting 15 characters with maxLength 10 keeps the first 10.
            trimming = true;
            s.delete(maxLength, s.length());
            trimming = false;
            if (editText != null) {
                editText.setSelection(s.length());
            }
            ToastUtil.showToast("最多只能输入" + maxLength + "个字");
        }
    }
}
