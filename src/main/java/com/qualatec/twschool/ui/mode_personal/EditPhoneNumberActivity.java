/*
 * Collects a phone number and returns it to the launching screen, without any network call. The
 * save button reads the field and rejects empty text with a centred error toast. Otherwise it puts
 * the number into the launching intent under PHONE_NUMBER_KEY and finishes with RESULT_OK. The
 * field starts empty, and a text watcher shows the clear icon only while the field holds text.
 */
package com.qualatec.twschool.ui.mode_personal;

import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.util.SimpleTextWatcher;
import com.qualatec.twschool.util.ToastUtil;

public class EditPhoneNumberActivity extends BaseFragmentActivity {

    /**
     * Extra key under which the result intent carries the entered number; the caller reads it back
     * with this same key.
     */
    public static final String PHONE_NUMBER_KEY = "phoneNumber";

    @Bind(R.id.go_back)
    ViewGroup goBack;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.et_phone_number)
    AutoCompleteTextView etPhoneNumber;
    @Bind(R.id.iv_clear_phone_number)
    ImageView ivClearPhoneNumber;

    private String mPhoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_phone_number;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // Validates and, on success, finishes with the number as the result; on failure
                // the screen stays open.
                saveNickname();
                break;
            case R.id.iv_clear_phone_number:
                clearNickname();
                break;
            case R.id.go_back:
                finish();
                break;
        }
    }

    @Override
    public void initView() {

        goBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        ivClearPhoneNumber.setOnClickListener(this);

        etPhoneNumber.addTextChangedListener(mPhoneNumberWatcher);
    }

    private final TextWatcher mPhoneNumberWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // Hidden as INVISIBLE rather than GONE, so the row keeps its layout when the field is
            // empty.
            ivClearPhoneNumber.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
    };

    private void saveNickname() {
        if (prepareForSave()) {
            Intent intent = getIntent();
            intent.putExtra(PHONE_NUMBER_KEY, mPhoneNumber);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private boolean prepareForSave() {
        // Only emptiness is checked, and the text is not trimmed, so input made only of spaces
        // passes and is returned as typed.
        mPhoneNumber = etPhoneNumber.getText().toString();

        if (TextUtils.isEmpty(mPhoneNumber)) {
            ToastUtil.showToast(
                    R.string.tip_error_for_nickname_is_empty,
                    Toast.LENGTH_SHORT,
                    R.drawable.tip_error_icon,
                    Gravity.CENTER
            );
            return false;
        }

        return true;
    }

    private void clearNickname() {
        etPhoneNumber.getText().clear();
    }

}
