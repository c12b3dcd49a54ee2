/*
 * Subclasses AppObservable and provides one shared OnStudentRaiseHandObservable through
 * getInstance. The instance is built on demand, and the null check is repeated inside a class lock
 * so a thread that waited does not make another.
 */
package com.qualatec.twschool.observable;

/**
 * 学生更新界面功能的对象
 *
 */

public class OnStudentRaiseHandObservable extends AppObservable {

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
