// The pay part is a stand-in: the Alipay SDK (a billing service) is not served, so pay() always answers unpaid (payFailure), never paid.
package com.qualatec.twschool.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

/**
 * 支付宝支付。pay 在后台线程发起支付，结果通过主线程 Handler 回调 PayResultListener，
 * 所以调用方可以先 pay 再 setPayResult。
 * 支付宝 SDK 在这里不可用：支付结果一律按"未支付"（resultStatus 6001，用户取消）处理，只回调 payFailure。
 */
public class AliPayUtils {

    private static final int SDK_PAY_FLAG = 1;
    /** 支付宝的结果码：9000 成功，8000 处理中，6001 用户取消，4000 失败 */
    private static final String RESULT_SUCCESS = "9000";
    private static final String RESULT_CANCELED = "6001";
    private static final String RESULT_FAILED = "4000";

    private Activity activity;
    private PayResultListener payResultListener;

    public AliPayUtils(Activity activity) {
        this.activity = activity;
    }

    public void setPayResult(PayResultListener listener) {
        this.payResultListener = listener;
    }

    /**
     * 服务端已经签好名的完整订单串。
     */
    public void pay(final String payInfo) {
        if (TextUtils.isEmpty(payInfo)) {
            postResult(RESULT_FAILED);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                postResult(payV2(payInfo));
            }
        }).start();
    }

    /**
     * 订单信息和签名分开给出时，拼成 orderInfo&sign="..."&sign_type="RSA" 的订单串再支付。
     */
    public void pay(String orderInfo, String sign) {
        if (TextUtils.isEmpty(orderInfo) || TextUtils.isEmpty(sign)) {
            postResult(RESULT_FAILED);
            return;
        }
        pay(orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"");
    }

    /**
     * Stand-in for the SDK call: no payment can be made here, so the answer is always "canceled".
     */
    private String payV2(String payInfo) {
        return RESULT_CANCELED;
    }

    private void postResult(String resultStatus) {
        Message msg = mHandler.obtainMessage(SDK_PAY_FLAG, resultStatus);
        mHandler.sendMessage(msg);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != SDK_PAY_FLAG) {
                return;
            }
            if (activity == null || activity.isFinishing() || payResultListener == null) {
                return;
            }
            String resultStatus = (String) msg.obj;
            if (RESULT_SUCCESS.equals(resultStatus)) {
                payResultListener.paySuccess();
            } else {
                payResultListener.payFailure();
            }
        }
    };

    public interface PayResultListener {
        void paySuccess();

        void payFailure();
    }
}
