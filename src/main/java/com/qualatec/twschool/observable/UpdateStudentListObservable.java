/*
 * Subclasses AppObservable and provides one UpdateStudentListObservable for the app. The first
 * getInstance call constructs it, and a second null check inside a lock on the class keeps waiting
 * threads from replacing it.
 */
package com.qualatec.twschool.observable;

/**
 * 选择学生
 *
 */

public class UpdateStudentListObservable extends AppObservable {

    private static UpdateStudentListObservable observerManager;

    public static UpdateStudentListObservable getInstance() {
        if (observerManager == null) {
            synchronized (UpdateStudentListObservable.class) {
                if (observerManager == null) {
                    observerManager = new UpdateStudentListObservable();
                }
            }
        }

        return observerManager;
    }

}
