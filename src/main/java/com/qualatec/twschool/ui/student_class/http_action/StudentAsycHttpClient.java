/*
 * Declares an empty public class in the student-class HTTP action package.
 */
package com.qualatec.twschool.ui.student_class.http_action;

public class StudentAsycHttpClient {
}
