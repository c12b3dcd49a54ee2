/*
 * Subclasses AppObservable and gives out one shared UpdataBindPhoneObservable. getInstance builds
 * it lazily, with the null check repeated under a class lock so that racing first calls do not
 * produce two instances.
 */
package com.qualatec.twschool.observable;

/**
 * 更新绑定手机
 *
 */

public class UpdataBindPhoneObservable extends AppObservable {

    private static UpdataBindPhoneObservable observerManager;

    public static UpdataBindPhoneObservable getInstance() {
        if (observerManager == null) {
            synchronized (UpdataBindPhoneObservable.class) {
                if (observerManager == null) {
                    observerManager = new UpdataBindPhoneObservable();
                }
            }
        }

        return observerManager;
    }

}
