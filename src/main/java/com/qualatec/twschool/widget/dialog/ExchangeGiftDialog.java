/*
 * Lets the user pick how many units of a gift to exchange for points, then submits the exchange.
 * The plus and minus buttons, or typing, change the count in et_num. A TextWatcher turns each
 * count into its point cost on tv_expand and lowers the count to what score can pay for. setData
 * must run before the count is edited, so that score and giftType are set. The OK button sends the
 * request, and its callback broadcasts the new point total and closes the dialog; the field number
 * carries the count from requestInternet to that callback.
 */
package com.qualatec.twschool.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.mode_play_video.GiftExchangeBean;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.SendBroadcastUtils;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;

import org.apache.http.Header;

public class ExchangeGiftDialog extends Dialog implements View.OnClickListener {

    /**
     * Replaced by setData; used for the wait dialog and for the broadcast after a reply.
     */
    private Context context;
    /**
     * Holds the count last read by a button, setData or requestInternet; the watcher works on its
     * own local copy and never writes this field.
     */
    private int number = 1;
    private ImageView iv_reduce, iv_add;
    private TextView tv_expand, tv_score, tv_no, tv_ok;
    /**
     * Point balance as text. It is parsed as an int on every non-empty text change, so it must
     * hold digits before the count changes.
     */
    private String score;
    /**
     * Picks the cost per unit: 1 costs one point, 2 costs 50, 4 costs 66 and 3 costs 88. Any other
     * value leaves the cost label untouched.
     */
    private int giftType;
    private EditText et_num;

    public ExchangeGiftDialog(@NonNull Context context) {
        this(context, R.style.student_class_dialog);
    }

    public ExchangeGiftDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        super.setContentView(this.getLayoutInflater().inflate(R.layout.exchange_gift_dialog, null));
        // Back-key and outside-touch cancelling are both off, so the dialog closes only through
        // the cancel button or a handled server reply.
        super.setCancelable(false);
        super.setCanceledOnTouchOutside(false);
        // Centers the window by updating its attributes in place and writing them back.
        WindowManager.LayoutParams win = super.getWindow().getAttributes();
        win.gravity = Gravity.CENTER;
        super.getWindow().setAttributes(win);

        iv_reduce = (ImageView) findViewById(R.id.iv_reduce);
        et_num = (EditText) findViewById(R.id.et_num);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_expand = (TextView) findViewById(R.id.tv_expand);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_ok = (TextView) findViewById(R.id.tv_ok);

        tv_ok.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        iv_reduce.setOnClickListener(this);
        iv_add.setOnClickListener(this);

        et_num.addTextChangedListener(new EditChangedListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reduce:
                // An empty field counts as 1, so minus on an empty field reaches 0, is clamped
                // back to 1 and shows a toast; "3" becomes "2".
                number = TextUtils.isEmpty(et_num.getText().toString().trim()) ? 1 : Integer.parseInt(et_num.getText().toString().trim());
                number--;
                if (number < 1) {
                    number = 1;
                    ToastUtil.showErrorInfoTip("不能再少了");
                }
                // Setting the text fires the watcher, which recomputes the cost and may clamp the
                // count again.
                et_num.setText(String.valueOf(number));
                //定位光标位置
                CharSequence text = et_num.getText();
                // Moves the caret after the new digits so that typing appends to them.
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.iv_add:
                // An empty field counts as 0 here, so plus on an empty field gives 1; the watcher
                // then lowers the count if its cost exceeds the balance.
                number = TextUtils.isEmpty(et_num.getText().toString().trim()) ? 0 : Integer.parseInt(et_num.getText().toString().trim());
                number++;
                et_num.setText(String.valueOf(number));
                CharSequence text1 = et_num.getText();
                if (text1 instanceof Spannable) {
                    Spannable spanText = (Spannable) text1;
                    Selection.setSelection(spanText, text1.length());
                }
                break;
            case R.id.tv_no:
                // Hides the soft keyboard tied to the count field, then closes without sending a
                // request.
                TDevice.hideSoftKeyboard(et_num);
                dismiss();
                break;
            case R.id.tv_ok:
                requestInternet();
                break;
        }
    }

    /**
     * Fills the dialog for one gift. score and giftType are stored before the count is reset to
     * "1" because that setText runs the watcher, which reads both.
     */
    public void setData(Context context, String score, int giftType) {
        this.context = context;
        this.score = score;
        this.giftType = giftType;
        tv_score.setText(score);
        number = 1;
        et_num.setText(String.valueOf(number));
        CharSequence text = et_num.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Sends the exchange only when the device reports a connection. Empty text is sent as 1 and
     * shown as "1"; otherwise the text is parsed into number, which the callback later broadcasts.
     * Any exception, such as a NumberFormatException from the text, ends in an error toast.
     */
    private void requestInternet() {
        try {
            if (TDevice.hasInternet()) {
                if (TextUtils.isEmpty(et_num.getText().toString())){
                    number = 1;
                    et_num.setText("1");
                }else {
                    number = Integer.parseInt(et_num.getText().toString());
                }
                TwNetApi.exchangeGift(giftType, number, UserManager.getInstance().getLoginUid(), httpResponseHandler);
                // The wait dialog goes up after the request is started; the callback hides it on
                // both success and failure.
                DialogUtil.showWaitDialog(context, R.string.progress_exchange, false);
            } else {
                ToastUtil.showErrorInfoTip("网络偷懒了，亲");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showErrorInfoTip("有问题了");
        }
    }

    /**
     * 监听输入框
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        /**
         * Updates the cost label as the text changes, before afterTextChanged checks the count.
         * For example, type 3 with "2" shows 176. Empty text leaves the label as it was.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                int number = Integer.parseInt(s.toString());
                if (giftType == 1){
                    tv_expand.setText(String.valueOf(number));
                }else if (giftType == 2){
                    tv_expand.setText(String.valueOf(number*50));
                }else if (giftType == 4){
                    tv_expand.setText(String.valueOf(number*66));
                }else if (giftType == 3){
                    tv_expand.setText(String.valueOf(number*88));
                }
            }
        }

        /**
         * Normalizes and bounds the count. If the cost exceeds score, the count is replaced by the
         * largest affordable count: with type 2, score "120" and typed 3, 150 > 120, so the field
         * becomes 120/50 = 2 and the rerun shows 100. Zero becomes 1 when the balance covers one
         * unit. Each setText here re-enters this watcher, so the replaced value is checked again.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                String httpString = s.toString().trim();
                // Only one leading zero is removed per pass, and setText re-enters the watcher, so
                // "005" becomes "05" and then "5".
                if (httpString.substring(0,1).equals("0")&&httpString.length()>1){
                    httpString = httpString.substring(1,httpString.length());
                    et_num.setText(httpString);
                }
                int number = Integer.parseInt(httpString);
                int point = Integer.parseInt(score);
                if (giftType == 1) {
                    // For type 1 the cost equals the count, so the largest affordable count is
                    // score itself.
                    if (number > Integer.parseInt(score)) {
                        tv_expand.setText(String.valueOf(number));
                        TLog.analytics("papapa1", number + "");
                        ToastUtil.showErrorInfoTip("积分不够了，需要赚取更多积分");
                        et_num.setText(score);
                        et_num.setSelection(et_num.getText().toString().trim().length());
                    } else if (number == 0 && point >= 1) {
                        et_num.setText("1");
                        showEdit();
                        tv_expand.setText(String.valueOf(1));
                        TLog.analytics("papapa1", number + "");
                    } else {
                        tv_expand.setText(String.valueOf(number));
                        showEdit();
                        TLog.analytics("papapa1", number + "");
                    }
                } else if (giftType == 2) {
                    int ff = number * 50;
                    if (ff > Integer.parseInt(score)) {
                        tv_expand.setText(String.valueOf(ff));
                        ToastUtil.showErrorInfoTip("积分不够了，需要赚取更多积分");
                        // Integer division rounds down. Score "30" gives 0, and the rerun with 0
                        // falls to the else branch because 30 < 50, so both the field and the cost
                        // show 0.
                        int dd = point/50;
                        et_num.setText(String.valueOf(dd));
                        et_num.setSelection(et_num.getText().toString().trim().length());
                    } else if (number==0 && point >= 50){
                        et_num.setText("1");
                        showEdit();
                        tv_expand.setText(String.valueOf(1*50));
                        TLog.analytics("papapa1", number + "");
                    }else {
                        tv_expand.setText(String.valueOf(ff));
                        showEdit();
                    }
                } else if (giftType == 4) {
                    int ff = number * 66;
                    if (ff > Integer.parseInt(score)) {
                        tv_expand.setText(String.valueOf(ff));
                        ToastUtil.showErrorInfoTip("积分不够了，需要赚取更多积分");
                        // Same bounding as type 2 with a cost of 66 per unit; score "200" caps the
                        // count at 3.
                        int dd = point/66;
                        et_num.setText(String.valueOf(dd));
                        et_num.setSelection(et_num.getText().toString().trim().length());
                    }else if (number==0 && point >= 66){
                        et_num.setText("1");
                        showEdit();
                        tv_expand.setText(String.valueOf(1*66));
                        TLog.analytics("papapa1", number + "");
                    } else {
                        tv_expand.setText(String.valueOf(ff));
                        showEdit();
                    }
                }else if (giftType == 3) {
                    int ff = number * 88;
                    if (ff > Integer.parseInt(score)) {
                        tv_expand.setText(String.valueOf(ff));
                        ToastUtil.showErrorInfoTip("积分不够了，需要赚取更多积分");
                        // Same bounding with a cost of 88 per unit; score "200" caps the count at
                        // 2, which costs 176.
                        int dd = point/88;
                        et_num.setText(String.valueOf(dd));
                        et_num.setSelection(et_num.getText().toString().trim().length());
                    }else if (number==0 && point >= 88){
                        et_num.setText("1");
                        showEdit();
                        tv_expand.setText(String.valueOf(1*88));
                        TLog.analytics("papapa1", number + "");
                    } else {
                        tv_expand.setText(String.valueOf(ff));
                        showEdit();
                    }
                }
            }
        }

    }

    /**
     * Makes the count field focusable in touch mode, gives it focus and puts the caret after the
     * last digit.
     */
    private void showEdit() {
        et_num.setFocusableInTouchMode(true);
        et_num.setFocusable(true);
        et_num.requestFocus();
        et_num.setSelection(et_num.getText().toString().trim().length());
    }

    /**
     * Handles the exchange reply; the wait dialog shown by requestInternet is hidden first in both
     * the success and the failure method.
     */
    private TextHttpCallback httpResponseHandler = new TextHttpCallback() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();
            try {
                Gson gson = new Gson();
                GiftExchangeBean exchangeBean = gson.fromJson(responseString, GiftExchangeBean.class);
                // Codes 0 and 2072 both broadcast "receive_action_gift" with the count, the total
                // points and giftType as strings, then close the dialog; code 0 reads the total
                // from result and 2072 reads it from ext. Codes 2071 and 1001 only show a toast
                // and keep the dialog open, and any other code does nothing visible.
                if (exchangeBean.code == 0) {
                    ToastUtil.showSuccessInfoTip("兑换成功");
                    int point = exchangeBean.result.allPoint;
                    SendBroadcastUtils.sendBroadcast(ExchangeGiftDialog.this.context, "receive_action_gift", String.valueOf(number), String.valueOf(point), String.valueOf(giftType));
                    ExchangeGiftDialog.this.dismiss();
                } else if (exchangeBean.code == 2071) {
                    ToastUtil.showErrorInfoTip("此礼物不能兑换");
                } else if (exchangeBean.code == 1001) {
                    ToastUtil.showErrorInfoTip("兑换失败");
                } else if (exchangeBean.code == 2072) {
                    ToastUtil.showErrorInfoTip("积分不够兑换");
                    int point = exchangeBean.ext.allPoint;
                    SendBroadcastUtils.sendBroadcast(ExchangeGiftDialog.this.context, "receive_action_gift", String.valueOf(number), String.valueOf(point), String.valueOf(giftType));
                    ExchangeGiftDialog.this.dismiss();
                }
            } catch (Exception e) {
                // Reached when the JSON cannot be parsed or an expected object is absent; the
                // dialog stays open so the user can retry.
                e.printStackTrace();
                ToastUtil.showErrorInfoTip("兑换失败，请重试");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // A transport failure only shows a retry toast; the dialog and its count stay as they
            // were.
            DialogUtil.hideWaitDialog();
            ToastUtil.showErrorInfoTip("兑换失败，请重试");
        }
    };

}
