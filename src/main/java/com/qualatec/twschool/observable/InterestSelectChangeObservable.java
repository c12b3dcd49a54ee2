/*
 * Subclasses AppObservable and keeps a single InterestSelectChangeObservable in a static field.
 * The first getInstance call creates it, and a second null check under the class lock stops a
 * waiting thread from replacing it.
 */
package com.qualatec.twschool.observable;

/**
 * 关注服务器 点击
 *
 */

public class InterestSelectChangeObservable extends AppObservable {

    private static InterestSelectChangeObservable observerManager;

    public static InterestSelectChangeObservable getInstance() {
        if (observerManager == null) {
            synchronized (InterestSelectChangeObservable.class) {
                if (observerManager == null) {
                    observerManager = new InterestSelectChangeObservable();
                }
            }
        }

        return observerManager;
    }

}
