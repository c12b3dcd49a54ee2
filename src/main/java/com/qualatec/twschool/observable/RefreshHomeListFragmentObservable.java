/*
 * Subclasses AppObservable and exposes a single RefreshHomeListFragmentObservable. The first
 * getInstance call creates it, and the null check is repeated under a lock on the class so that
 * later waiting threads reuse that instance.
 */
package com.qualatec.twschool.observable;

/**
 * 点击首页进入，进入的是选课的界面
 *
 */

public class RefreshHomeListFragmentObservable extends AppObservable {

    private static RefreshHomeListFragmentObservable observerManager;

    public static RefreshHomeListFragmentObservable getInstance() {
        if (observerManager == null) {
            synchronized (RefreshHomeListFragmentObservable.class) {
                if (observerManager == null) {
                    observerManager = new RefreshHomeListFragmentObservable();
                }
            }
        }

        return observerManager;
    }

}
