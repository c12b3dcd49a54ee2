/*
 * Presenter contract that records a chosen seat type and returns the selection as a string.
 */
package com.qualatec.twschool.presenter.mode_course_detail;

public interface ISchoolSeatPresenter {


    /**
     * 选择记录座位
     */
    void selectedSeat(int seatType);

    /**
     * 获取选择的座位信息
     */
    String getSelectedSeat();

}
