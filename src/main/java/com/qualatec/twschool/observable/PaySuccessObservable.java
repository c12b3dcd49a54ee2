/*
 * Subclasses AppObservable and holds one lazily built PaySuccessObservable. getInstance checks for
 * null twice, the second time inside a class lock, so only the first thread to take the lock
 * constructs it.
 */
package com.qualatec.twschool.observable;

/**
 * 支付成功的时候，返回我的订单
 *
 */

public class PaySuccessObservable extends AppObservable {

    private static PaySuccessObservable observerManager;

    public static PaySuccessObservable getInstance() {
        if (observerManager == null) {
            synchronized (PaySuccessObservable.class) {
                if (observerManager == null) {
                    observerManager = new PaySuccessObservable();
                }
            }
        }

        return observerManager;
    }

}
