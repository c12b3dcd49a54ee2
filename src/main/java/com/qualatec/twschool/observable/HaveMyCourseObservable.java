/*
 * Subclasses AppObservable and keeps one lazily created HaveMyCourseObservable in a static field.
 * getInstance repeats the null check inside a lock on the class, so a thread that waited for the
 * lock does not build a second instance.
 */
package com.qualatec.twschool.observable;

/**
 * 更新
 *
 */

public class HaveMyCourseObservable extends AppObservable {

    private static HaveMyCourseObservable observerManager;

    public static HaveMyCourseObservable getInstance() {
        if (observerManager == null) {
            synchronized (HaveMyCourseObservable.class) {
                if (observerManager == null) {
                    observerManager = new HaveMyCourseObservable();
                }
            }
        }

        return observerManager;
    }

}
