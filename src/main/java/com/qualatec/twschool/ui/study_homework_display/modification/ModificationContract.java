/*
 * Defines the three roles of the homework review screen. The view receives the parsed result, the
 * presenter takes a user id and a homework-student id, and the model runs the request and reports
 * back through a callback.
 */
package com.qualatec.twschool.ui.study_homework_display.modification;

import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseModel;
import com.qualatec.twschool.base.BasePresenter;
import com.qualatec.twschool.base.BaseView;
import com.qualatec.twschool.bean.HomeWorkModificationResult;

public interface ModificationContract {

    interface View extends BaseView {
        void setHomeWorkData(HomeWorkModificationResult homeWorkBean);
        }

    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getHomeWorkData(int user,int pk_homework_student);
    }


    interface Model extends BaseModel {

        void getHomeWorkData(int user,int pk_homework_student, TextHttpCallback mHandler);

    }
}
