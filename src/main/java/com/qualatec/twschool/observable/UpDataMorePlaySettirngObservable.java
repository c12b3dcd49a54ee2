/*
 * Subclasses AppObservable and keeps one UpDataMorePlaySettirngObservable in a static field.
 * getInstance creates it on first use, rechecking for null inside a class lock so that a thread
 * blocked on the lock does not build a second copy.
 */
package com.qualatec.twschool.observable;

/**
 * 实时更新视频播放设置
 *
 */

public class UpDataMorePlaySettirngObservable extends AppObservable {

    private static UpDataMorePlaySettirngObservable observerManager;

    public static UpDataMorePlaySettirngObservable getInstance() {
        if (observerManager == null) {
            synchronized (UpDataMorePlaySettirngObservable.class) {
                if (observerManager == null) {
                    observerManager = new UpDataMorePlaySettirngObservable();
                }
            }
        }

        return observerManager;
    }

}
