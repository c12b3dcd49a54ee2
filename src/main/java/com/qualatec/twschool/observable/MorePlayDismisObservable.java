/*
 * Extends AppObservable, but its static getInstance lazily builds and returns an
 * OnStudentRaiseHandObservable. That instance is stored in this class's own static field and is
 * created while holding a lock on OnStudentRaiseHandObservable.class.
 */
package com.qualatec.twschool.observable;

/**
 * 更多视频播放消失
 *
 */

public class MorePlayDismisObservable extends AppObservable {

    private static OnStudentRaiseHandObservable observerManager;

    public static OnStudentRaiseHandObservable getInstance() {
        if (observerManager == null) {
            synchronized (OnStudentRaiseHandObservable.class) {
                if (observerManager == null) {
                    observerManager = new OnStudentRaiseHandObservable();
                }
            }
        }

        return observerManager;
    }

}
