/*
 * Subclasses AppObservable and exposes one shared HaveNewMssageObservable. It is created on the
 * first getInstance call, with the null check repeated under a class lock so that threads racing
 * on that first call reuse one object.
 */
package com.qualatec.twschool.observable;

/**
 * 是否有新的讯息
 *
 */

public class HaveNewMssageObservable extends AppObservable {

    private static HaveNewMssageObservable observerManager;

    public static HaveNewMssageObservable getInstance() {
        if (observerManager == null) {
            synchronized (HaveNewMssageObservable.class) {
                if (observerManager == null) {
                    observerManager = new HaveNewMssageObservable();
                }
            }
        }

        return observerManager;
    }

}
