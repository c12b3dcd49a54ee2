/*
 * Lets a logged-in user enter a code and either apply it as a discount to a course order or redeem
 * it, with the mode taken from the launching intent. initView reads the user id, course id, mode
 * and optional group id once. The text watcher keeps couponCode and the OK button's enabled state
 * in step with the trimmed input. Pressing OK checks the input, shows a wait dialog and sends the
 * request through the shared mHandler, which hides the dialog and passes the response to the
 * process method chosen by codeType. On success the activity returns RESULT_OK, with a Coupon
 * extra only in the use mode.
 */
package com.qualatec.twschool.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseActivity;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.bean.mode_order.Coupon;
import com.qualatec.twschool.bean.mode_order.OrderInfoResult;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.ToastUtil;

import org.apache.http.Header;

public class UseCouponCodeActivity extends BaseActivity {
    /**
     * Extra key under which the applied Coupon is returned to the caller in the use mode.
     */
    public static final String RESULT_DATA_KEY = "result_data_key";
    /**
     * Mode values for the byte extra key_exchange_code; USE is also the default when that extra is
     * absent.
     */
    private static final byte USE = 1;
    public static final byte EXCHANGE = 2;

    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.et_coupon_code)
    EditText etCouponCode;
    @Bind(R.id.btn_ok)
    Button btnOk;
    @Bind(R.id.iv_clean)
    ImageView ivClean;
    @Bind(R.id.tv_center)
    TextView tvCenter;

    /**
     * Trimmed input text, refreshed by afterTextChanged on every edit; this value, not the raw
     * field text, is what gets sent.
     */
    private String couponCode;
    private String uid;
    private String courseId;
    private byte codeType = USE;
    /**
     * Null when the caller passes no key_group_id; it is handed on unchanged to useCouponCode.
     */
    private String groupId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_coupon_codea;
    }

    @Override
    public void initView() {
        goBack.setOnClickListener(this);
        uid = UserManager.getInstance().getLoginUid() + "";
        courseId = "" + getIntent().getIntExtra("key_course_id", 0);
        // Only USE and EXCHANGE are handled in onClick and onSuccess, so any other byte makes OK
        // do nothing.
        codeType = getIntent().getByteExtra("key_exchange_code", USE);
        groupId = getIntent().getStringExtra("key_group_id"); //有团id
        // Any mode other than USE gets the exchange title.
        tvCenter.setText(getString(codeType == USE ? R.string.top_title_use_code : R.string.top_title_exchange_code));
    }

    @Override
    public void initData() {
        btnOk.setOnClickListener(this);
        ivClean.setOnClickListener(this);
        etCouponCode.addTextChangedListener(mSearchKeyWatcher);
        etCouponCode.setOnFocusChangeListener(mSearchKeyOnFocusChangeListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.iv_clean:
                // Clearing the text fires the watcher, which hides the clear icon, empties
                // couponCode and disables OK.
                etCouponCode.getText().clear();
                break;
            case R.id.btn_ok:
                if (USE == codeType) {//使用优惠券
                    requestGn100();
                } else if (EXCHANGE == codeType) {
                    requestExchangeCode();
                }
                break;
        }
    }

    private void requestGn100() {
        // Trimming catches whitespace-only input: "   " becomes empty, so a toast is shown and no
        // request is sent.
        if (TextUtils.isEmpty(etCouponCode.getText().toString().trim())) {
            ToastUtil.showToast(getString(R.string.order_tip_user_input));
            return;
        }
        DialogUtil.showWaitDialog(this, R.string.progress_check_verification_code, true);
        TwNetApi.useCouponCode(uid, couponCode, courseId, groupId, mHandler);//有团
    }

    private void processUseCode(String body) {
        // A null parse result gets a generic failure tip. A result that parses but is not OK shows
        // the server's errMsg instead.
        OrderInfoResult ret = StringUtil.jsonToObject(body, OrderInfoResult.class);
        if (ret == null) {
            ToastUtil.showErrorInfoTip("使用失败");
            return;
        }
        // Success needs a non-null result as well, because the discount price and the code id are
        // read from it.
        if (ret.OK() && ret.result != null) {
            ToastUtil.showSuccessInfoTip(getString(R.string.order_tip_use_success));
            Intent i = new Intent();
            Bundle b = new Bundle();
            // The Coupon joins the server's price and code id with the code the user typed; the
            // caller reads it back under RESULT_DATA_KEY.
            Coupon coupon = new Coupon();
            coupon.disPrice = ret.result.disPirce;
            coupon.code = couponCode;
            coupon.discountCodeId = ret.result.disCodeId;
            b.putSerializable(RESULT_DATA_KEY, coupon);
            i.putExtras(b);
            setResult(RESULT_OK, i);
            finish();
        } else {
            ToastUtil.showErrorInfoTip(ret.errMsg);
        }
    }

    private void requestExchangeCode() {
        if (TextUtils.isEmpty(etCouponCode.getText().toString().trim())) {
            ToastUtil.showToast(getString(R.string.order_tip_user_input));
            return;
        }
        DialogUtil.showWaitDialog(this, R.string.progress_check_verification_code, true);
        TwNetApi.exchangeCode(couponCode, uid, mHandler);
    }

    private void processExchangeCode(String body) {
        Result ret = StringUtil.jsonToObject(body, Result.class);
        if (ret == null) {
            ToastUtil.showErrorInfoTip("兑换失败");
            return;
        }
        // Exchange success sends no data back: only RESULT_OK is set, and the server's message is
        // shown.
        if (ret.OK()) {
            ToastUtil.showSuccessInfoTip(ret.message);
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.showErrorInfoTip(ret.errMsg);
        }
    }

    private final View.OnFocusChangeListener mSearchKeyOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The icon shows only while the field has focus and is non-empty, so losing focus
            // hides it even if text remains.
            if (ivClean != null)
                ivClean.setVisibility(hasFocus && !TextUtils.isEmpty(etCouponCode.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
        }
    };

    private final TextWatcher mSearchKeyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ivClean.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
                    : View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, " ab " stores "ab" and enables OK, while "  " stores "" and disables
            // it.
            couponCode = etCouponCode.getText().toString().trim();
            if (TextUtils.isEmpty(couponCode)) {
                btnOk.setEnabled(false);
            } else {
                btnOk.setEnabled(true);
            }
        }
    };

    /**
     * Both request types share this callback. Because codeType is set only in initView, it picks
     * the matching parser for each response.
     */
    private TextHttpCallback mHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int code, Header[] headers, String response, Throwable throwable) {
            // The dialog is hidden on failure as well as on success, so it does not stay up after
            // a request ends.
            DialogUtil.hideWaitDialog();
            ToastUtil.showToast("使用失败,请检查网络");
        }

        @Override
        public void onSuccess(int code, Header[] headers, String response) {
            DialogUtil.hideWaitDialog();
            if (codeType == USE) {
                processUseCode(response);
            } else if (codeType == EXCHANGE) {
                processExchangeCode(response);
            }
        }
    };

}
