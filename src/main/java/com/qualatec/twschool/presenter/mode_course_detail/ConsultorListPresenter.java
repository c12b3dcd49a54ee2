/*
 * Reads the cached native school info from AppContext once, during construction, and hands its
 * one2one school list to the consultant list view through getData.
 */
package com.qualatec.twschool.presenter.mode_course_detail;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.bean.NativeSchoolInfo;
import com.qualatec.twschool.ui.mode_course_detail.IConsultorListView;

import java.util.List;

public class ConsultorListPresenter implements IConsultorListPresenter {

    private static final String TAG = ConsultorListPresenter.class.getSimpleName();

    private IConsultorListView mView;
    private List<NativeSchoolInfo.SchoolInfo> mList;

    public ConsultorListPresenter(IConsultorListView view) {
        mView = view;
        initData();
    }

    private void initData() {
        // Looks up the value stored under native_school_info, passing a fresh NativeSchoolInfo as
        // the second argument, and casts the result.
        NativeSchoolInfo schoolInfo = (NativeSchoolInfo) AppContext.get("native_school_info", new NativeSchoolInfo());
        mList = schoolInfo.one2one;
    }

    @Override
    public List<NativeSchoolInfo.SchoolInfo> getData() {
        // Returns the list captured at construction, which is null when one2one was null; the
        // field is read only once, so storing new info later does not change what this returns.
        return mList != null ? mList : null;
    }
}
