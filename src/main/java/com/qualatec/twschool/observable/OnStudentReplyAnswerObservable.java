/*
 * Subclasses AppObservable and keeps one OnStudentReplyAnswerObservable for the whole app.
 * getInstance creates it lazily and checks again under a lock on the class, so racing first calls
 * end up sharing a single object.
 */
package com.qualatec.twschool.observable;

/**
 * 学生回复问题
 *
 */

public class OnStudentReplyAnswerObservable extends AppObservable {

    private static OnStudentReplyAnswerObservable observerManager;

    public static OnStudentReplyAnswerObservable getInstance() {
        if (observerManager == null) {
            synchronized (OnStudentReplyAnswerObservable.class) {
                if (observerManager == null) {
                    observerManager = new OnStudentReplyAnswerObservable();
                }
            }
        }

        return observerManager;
    }

}
