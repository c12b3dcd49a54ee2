/*
 * Empty marker interface; it declares no methods or constants, so implementing it adds no
 * obligations.
 */
package com.qualatec.twschool.ui.mode_course_detail;

public interface IConsultorListView {
}
