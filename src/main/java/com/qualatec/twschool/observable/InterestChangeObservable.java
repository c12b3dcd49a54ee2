/*
 * Subclasses AppObservable and gives the app one InterestChangeObservable. getInstance builds it
 * on first use and checks for null again inside a class lock, so concurrent first callers do not
 * each construct their own.
 */
package com.qualatec.twschool.observable;

/**
 * 关注服务器
 *
 */

public class InterestChangeObservable extends AppObservable {

    private static InterestChangeObservable observerManager;

    public static InterestChangeObservable getInstance() {
        if (observerManager == null) {
            synchronized (InterestChangeObservable.class) {
                if (observerManager == null) {
                    observerManager = new InterestChangeObservable();
                }
            }
        }

        return observerManager;
    }

}
